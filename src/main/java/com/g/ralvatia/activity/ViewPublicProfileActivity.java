/*
 * Shows a user's public profile, which may be the viewer's own, from the user id in the launching
 * intent. initViews binds and wires the views first, because everything after it writes to those
 * fields. When online, fetchProfile loads the profile over Retrofit; when offline, a stored
 * HubPerson is used, and if none is stored a retry placeholder appears. bindProfile fills the
 * screen. If the profile has stories it keeps them in the shared stories list, builds the
 * thumbnail strip and adds a ViewStoryFragment whose callbacks come back to this activity;
 * otherwise it shows a static profile picture. Scrolling fades in an overlay, and confirmed single
 * taps on the scroll view are forwarded to the story container behind it.
 */
package com.g.ralvatia.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.g.ralvatia.R;
import com.g.ralvatia.adapter.HubStoryAdapter;
import com.g.ralvatia.adapter.InterestsAdapter;
import com.g.ralvatia.appConfig.AppConfigController;
import com.g.ralvatia.controllers.SettingsController;
import com.g.ralvatia.custom_views.ActionImageView;
import com.g.ralvatia.custom_views.SweetAlertDialog;
import com.g.ralvatia.custom_views.SwipeBackLayout;
import com.g.ralvatia.fragments.ViewStoryFragment;
import com.g.ralvatia.interfaces.InterfaceStoryPlaying;
import com.g.ralvatia.interfaces.InterfaceSwipedDown;
import com.g.ralvatia.retrofit.RetrofitHelper;
import com.g.ralvatia.retrofit.api.ReactionsAPI;
import com.g.ralvatia.retrofit.model.hub.HubPerson;
import com.g.ralvatia.retrofit.model.hub.HubStory;
import com.g.ralvatia.retrofit.model.interests.Interest;
import com.g.ralvatia.retrofit.model.profile_Content.Location;
import com.g.ralvatia.retrofit.model.profile_Content.ProfileContentModel;
import com.g.ralvatia.utils.ImageUtilities;
import com.g.ralvatia.utils.NetworkHelper;
import com.g.ralvatia.utils.SpaceItemDecoration;
import com.g.ralvatia.utils.ToolsAndFunctions;
import com.g.ralvatia.workerAsyncTasks.Utils;
import com.squareup.picasso.Picasso;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The two interfaces let the added ViewStoryFragment report when playback should start, when each
 * story is about to start and when the list is over.
 */
public class ViewPublicProfileActivity extends CircleRevealActivity implements InterfaceStoryPlaying, ViewStoryFragment.StartPlayingStoryInterface {
    /**
     * Read from the "VIEW_USER_ID" extra. initViews and addStoryFragment call equalsIgnoreCase on
     * it, so the launching intent must supply it.
     */
    private String viewUserId;
    /**
     * Taken from the bound profile and passed to the private message screen.
     */
    private String userName;
    /**
     * When true, bindProfile hides the message button instead of showing and theming it.
     */
    private boolean watchingMyProfile = false;
    FragmentManager fragmentManager = getSupportFragmentManager();
    private FrameLayout storyContainer, errorFrame;
    private ScrollView profileScrollView;
    private RecyclerView storyRecycler, interestsRecycler;
    private ImageView profilePic, closeButton, retryImage;
    private RelativeLayout fadeContainer;
    private ImageView myProfileImage, editProfileButton;
    private ActionImageView messageButton;
    private TextView userNameText,
            bioText,
            companyNameText,
            designationText;
    private TextView descriptionText;
    private SwipeBackLayout swipeBackLayout;
    private LinearLayout locationLayout, companyNameLayout, designationLayout;
    private View locationTickImage;
    private String profileUserId;
    private HubStoryAdapter storyAdapter;
    /**
     * Set by bindProfile; while true, the message button shows a snackbar instead of opening a
     * conversation. It stays false until a profile is bound.
     */
    private boolean privateMessagingDisabled;
    private InterestsAdapter interestsAdapter;

    /**
     * Ids of the viewed user's interests, matched against the available interests catalog in
     * setupInterests.
     */
    ArrayList<String> interestIds;

    private ViewStoryFragment storyFragment;
    /**
     * Copied into the story fragment only when true; bindProfile sets it just before
     * addStoryFragment.
     */
    private boolean fromEditProfile = false;
    /**
     * Set by bindProfile and read by setupStories, by the thumbnail strip's adapter and by
     * startStory.
     */
    private List<HubStory> stories;

    /**
     * Fraction of the screen height used as top padding above the profile info. bindProfile
     * replaces it with 0.65 when interests exist and with 0.80 otherwise, so 0.50 only lasts until
     * a non-null profile is bound.
     */
    private float topSpaceFraction = 0.50f;

    private TextView retryLabel;
    private CircularProgressBar errorProgressBar;
    /**
     * Gets every touch on the profile scroll view; see ProfileGestureListener.
     */
    private GestureDetector gestureDetector;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The screen stays on while this activity is showing, so story playback is not cut off by
        // the display timeout.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        overridePendingTransition(android.R.anim.fade_in,
                android.R.anim.fade_out);

        viewUserId = getIntent().getStringExtra("VIEW_USER_ID");
        getIntent().getStringExtra("user_post_id");
        watchingMyProfile = getIntent().getBooleanExtra("watchingMyProfile", false);
        getIntent().getStringExtra("source");

        // initViews must follow setContentView, because findViewById searches this layout.
        setContentView(R.layout.fragment_profile_edit_story);

        initViews();

        // Online: fetch from the server. Offline: use a stored copy of the user, or show the
        // connection error placeholder if there is none.
        if (NetworkHelper.isOnline(this)) {
            if (viewUserId != null) {
                String userAuthId = SettingsController.getUserID(this);
                // Appending "" turns a null id or key into the text "null" instead of passing null
                // on.
                fetchProfile(userAuthId + "", SettingsController.getAuthKey(this) + "", viewUserId + "");
            }

        } else {
            if (SettingsController.haveWeStoredThisUser(this, viewUserId)) {
                HubPerson user = SettingsController.getHubPersonFromList(ViewPublicProfileActivity.this, viewUserId);
                bindProfile(user);
            } else {
                // The retry controls are kept in fields so fetchProfile's onFailure can show them
                // again after a failed retry.
                messageButton.setVisibility(View.GONE);
                errorFrame.setVisibility(View.VISIBLE);
                View view = getLayoutInflater().inflate(R.layout.connection_error_placeholder, null);
                RelativeLayout rlErrorMain = view.findViewById(R.id.relError);
                rlErrorMain.setBackgroundResource(R.color.color_main);
                RelativeLayout relRetry = view.findViewById(R.id.relRetry);
                retryImage = view.findViewById(R.id.imgRetry);
                retryLabel = view.findViewById(R.id.lblRetry);
                errorProgressBar = view.findViewById(R.id.pbBar_error);
                errorFrame.addView(view);
                relRetry.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        retryImage.setVisibility(View.INVISIBLE);
                        retryLabel.setVisibility(View.INVISIBLE);
                        errorProgressBar.setVisibility(View.VISIBLE);
                        // Waits 300 ms with the spinner showing before checking connectivity
                        // again. The no-argument Handler posts to the looper of the thread that
                        // built it, here the main thread.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (NetworkHelper.isOnline(ViewPublicProfileActivity.this)) {
                                    // The spinner stays until the response arrives: a profile
                                    // hides errorFrame, and a failure restores the retry controls
                                    // in onFailure.
                                    retryImage.setVisibility(View.INVISIBLE);
                                    retryLabel.setVisibility(View.INVISIBLE);
                                    errorProgressBar.setVisibility(View.VISIBLE);

                                    if (viewUserId != null) {
                                        String userAuthId = SettingsController.getUserID(ViewPublicProfileActivity.this);
                                        fetchProfile(userAuthId + "", SettingsController.getAuthKey(ViewPublicProfileActivity.this) + "", viewUserId + "");
                                    }

                                } else {
                                    // Still offline, so the retry controls return for another
                                    // attempt.
                                    retryImage.setVisibility(View.VISIBLE);
                                    retryLabel.setVisibility(View.VISIBLE);
                                    errorProgressBar.setVisibility(View.INVISIBLE);
                                }
                            }
                        }, 300);
                    }
                });
            }
        }

    }

    /**
     * Registers this activity as both callbacks before adding the fragment into storyContainer.
     * commitAllowingStateLoss still commits when the profile arrives after the activity's state
     * was saved, accepting that the add can be lost on restore.
     */
    private void addStoryFragment() {
        storyFragment = new ViewStoryFragment();
        storyFragment.setInterfaceStoryPlaying(this);
        storyFragment.setStartPlayingStoryInterface(this);
        if (fromEditProfile)
            storyFragment.isFromEditProfile = fromEditProfile;
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        Bundle arguments = new Bundle();
        // The "shared" tag is set only when the viewed user differs from the logged-in user,
        // compared without regard to case.
        if (!viewUserId.equalsIgnoreCase(SettingsController.getUserID(this))) {
            arguments.putString("tag", "shared");
        }
        storyFragment.setArguments(arguments);
        transaction.add(R.id.storyContainer, storyFragment, storyFragment.getClass().getName());
        transaction.commitAllowingStateLoss();
    }

    /**
     * Retrofit delivers these callbacks on the main thread, so views are touched directly. A null
     * body does nothing. A body without a profile shows an alert whose buttons both close the
     * screen. A failure is logged, and any retry controls are shown again.
     */
    private void fetchProfile(String userId, String userAuth, String viewedUserId) {
        try {
            ReactionsAPI viewStoryAPI = RetrofitHelper.getRetrofit().create(ReactionsAPI.class);
            Call<ProfileContentModel> call = viewStoryAPI.callProfile_Content_Api(userId + "", userAuth + "", viewedUserId + "");
            call.enqueue(new Callback<ProfileContentModel>() {
                @Override
                public void onResponse(Call<ProfileContentModel> call, Response<ProfileContentModel> response) {
                    if (response != null) {
                        ProfileContentModel profileContentModel = response.body();
                        if (profileContentModel != null) {
                            if (profileContentModel.getProfile() != null) {
                                if (errorFrame != null)
                                    errorFrame.setVisibility(View.INVISIBLE);
                                HubPerson user = profileContentModel.getProfile();
                                bindProfile(user);
                            } else {
                                // Hides the own-profile image before the alert; both alert buttons
                                // then close the screen.
                                myProfileImage.setVisibility(View.GONE);
                                ToolsAndFunctions.showSweetAlertPopup(ViewPublicProfileActivity.this, "Profile pic not available", SweetAlertDialog.NORMAL_TYPE, new ToolsAndFunctions.DialogCallback() {
                                    @Override
                                    public void onCancel() {
                                        finish();
                                    }

                                    @Override
                                    public void onConfirm() {
                                        finish();
                                    }
                                });
                            }
                        }
                    }
                }

                @Override
                public void onFailure(Call<ProfileContentModel> call, Throwable t) {
                    Log.v("RESPONSE", "FAILURE::" + t);
                    // errorProgressBar is set only when the offline placeholder was inflated, so
                    // on a first online load there are no retry controls to restore.
                    if (errorProgressBar != null) {
                        retryImage.setVisibility(View.VISIBLE);
                        retryLabel.setVisibility(View.VISIBLE);
                        errorProgressBar.setVisibility(View.INVISIBLE);
                    }
                }
            });


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Tints the close icon with the theme's primary text color and its background with the theme's
     * primary color. Color.parseColor throws IllegalArgumentException if the configured string is
     * not a color.
     */
    private void applyThemeToCloseButton() {
        if (closeButton != null) {
            closeButton.setColorFilter(Color.parseColor(AppConfigController.getInstance(getApplicationContext()).getThemePrimaryTextColor()));
            Drawable backgroundDrawable = closeButton.getBackground();
            ToolsAndFunctions.updateBackgroundDrawable(backgroundDrawable, Color.parseColor(AppConfigController.getInstance(getApplicationContext()).getThemePrimaryColor()));
        }
    }

    private void initViews() {
        profileScrollView = findViewById(R.id.svProfileInfo);

        errorFrame = findViewById(R.id.error_frame);

        fadeContainer = findViewById(R.id.fadeContainer);
        // The overlay starts fully transparent; the scroll listener below raises its alpha.
        fadeContainer.setAlpha(0);
        ImageView mapImg = findViewById(R.id.ivMap);
        closeButton = findViewById(R.id.ivClose);

        applyThemeToCloseButton();
        storyContainer = findViewById(R.id.storyContainer);

        locationLayout = findViewById(R.id.llLocation);
        // The tick is looked up inside the location row, so it is that row's tick view.
        locationTickImage = locationLayout.findViewById(R.id.tick_img);

        descriptionText = findViewById(R.id.description);
        descriptionText.setTextColor(Color.WHITE);

        interestsRecycler = findViewById(R.id.recycler_view_interests);
        swipeBackLayout = findViewById(R.id.rlMain);

        companyNameText = findViewById(R.id.lblCompanyName);
        companyNameText.setTextColor(Color.WHITE);

        designationText = findViewById(R.id.lblDesignation);
        designationText.setTextColor(Color.WHITE);


        companyNameLayout = findViewById(R.id.llCompanyName);
        designationLayout = findViewById(R.id.llDesignation);

        myProfileImage = findViewById(R.id.ivMyProfile);
        editProfileButton = findViewById(R.id.ivEditProfile);

        applyThemeToEditButton();

        // The edit button is made visible only on the viewer's own profile; otherwise it keeps the
        // visibility set in the layout.
        if (viewUserId.equalsIgnoreCase(SettingsController.getUserID(ViewPublicProfileActivity.this)))
            editProfileButton.setVisibility(View.VISIBLE);
        editProfileButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the Flutter host on its edit profile screen; this screen stays underneath
                // in the back stack.
                Intent i = new Intent(getApplicationContext(), FlutterPageHostActivity.class);
                i.putExtra("source", "edit_profile");
                i.putExtra("SCREEN_TYPE","edit_profile_screen");
                startActivity(i);
            }
        });
        storyRecycler = findViewById(R.id.recycler_view_story);

        // Swiping the whole layout down closes the screen, as the close button does.
        swipeBackLayout.setInterfaceSwipedDown(new InterfaceSwipedDown() {
            @Override
            public void viewSwipeComplete() {
                finish();
            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Alpha is scrollY divided by screen height, times 3, and is applied only while below 0.6.
        // Example: on a 2000 px screen, scrollY 200 gives 0.3. At scrollY 400 the value is 0.6,
        // which is not applied, so alpha stays at the last value under 0.6. Scrolling back lowers
        // it again. The height check avoids dividing by zero.
        profileScrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
                float deviceHeight = displayMetrics.heightPixels;
                float scrollHeight = profileScrollView.getScrollY();
                if (deviceHeight > 0) {
                    float scroll = scrollHeight / deviceHeight;
                    scroll = scroll * 3.0f;
                    if (scroll < 0.6)
                        fadeContainer.setAlpha(scroll);
                }
            }
        });

        userNameText = findViewById(R.id.lblUser);
        userNameText.setTextColor(Color.WHITE);

        bioText = findViewById(R.id.lblUserBio);
        bioText.setTextColor(Color.WHITE);

        profilePic = findViewById(R.id.ivProfilePic);

        messageButton = findViewById(R.id.btnMessage);
        messageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (privateMessagingDisabled) {
                    showCannotMessageSnackbar();
                } else {
                    Intent intent = new Intent(ViewPublicProfileActivity.this, PrivateMessageConversationActivity.class);
                    // The conversation screen gets the viewed user's id and the name from the
                    // bound profile; userName is null if no profile was bound.
                    intent.putExtra("VIEW_USER_ID", viewUserId);
                    intent.putExtra("userName", userName);
                    startActivity(intent);
                }
            }
        });
        gestureDetector = new GestureDetector(this, new ProfileGestureListener());

        // The detector's result decides each event: true consumes it, so the scroll view's own
        // handling is skipped for that event.
        profileScrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return gestureDetector.onTouchEvent(event);
            }
        });

        // Returning true consumes every touch on the bio, so the text view's own touch handling
        // never runs.
        bioText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

    }

    /**
     * Same theming as the close button: icon tint from the primary text color, background from the
     * primary color.
     */
    private void applyThemeToEditButton() {
        if (editProfileButton != null) {
            editProfileButton.setColorFilter(Color.parseColor(AppConfigController.getInstance(getApplicationContext()).getThemePrimaryTextColor()));
            Drawable backgroundDrawable = editProfileButton.getBackground();
            ToolsAndFunctions.updateBackgroundDrawable(backgroundDrawable, Color.parseColor(AppConfigController.getInstance(getApplicationContext()).getThemePrimaryColor()));
        }
    }

    /**
     * Keeps catalog order and filters by id. Example: ids ["3","7"] over catalog ids 1, 3, 5, 7
     * yields 3 and 7. contains uses equals, so a catalog id matches only when it equals one of the
     * strings. If either list is empty, the adapter gets an empty list but the row is still made
     * visible.
     */
    private void setupInterests() {
        ArrayList<Interest> interestsList = SettingsController.getAvailableInterests(ViewPublicProfileActivity.this);
        ArrayList<Interest> matchedInterests = new ArrayList<>();

        if (interestIds != null && interestIds.size() > 0 && interestsList != null && interestsList.size() > 0) {
            for (Interest interest : interestsList) {
                if (interestIds.contains(interest.getId())) {
                    matchedInterests.add(interest);
                }
            }
        }

        interestsAdapter = new InterestsAdapter(ViewPublicProfileActivity.this, matchedInterests, new SparseBooleanArray(), false);
        interestsRecycler.setVisibility(View.VISIBLE);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(ViewPublicProfileActivity.this, LinearLayoutManager.HORIZONTAL, false);
        interestsRecycler.setLayoutManager(mLayoutManager);
        interestsRecycler.setAdapter(interestsAdapter);
        interestsAdapter.notifyDataSetChanged();
    }

    /**
     * Builds the horizontal thumbnail strip with item spacing and edge padding from dimension
     * resources. A thumbnail click plays from that position in the fragment.
     */
    private void setupStories() {
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(ViewPublicProfileActivity.this, LinearLayoutManager.HORIZONTAL, false);
        storyRecycler.setLayoutManager(mLayoutManager);

        int horizontalSpacing = (int) getResources().getDimension(R.dimen.story_spacing_);
        int edgePadding = (int) getResources().getDimension(R.dimen.menu_side_spacing);
        storyRecycler.addItemDecoration(new SpaceItemDecoration(horizontalSpacing, edgePadding));

        storyAdapter = new HubStoryAdapter(ViewPublicProfileActivity.this, stories, true, false);

        storyAdapter.setListener(new HubStoryAdapter.OnHubStoryItemClickListener() {
            @Override
            public void onHubStoryItemClick(View v, int position) {
                // storyFragment exists by the time of a click, because bindProfile calls
                // addStoryFragment right after setupStories.
                storyFragment.startStory(position);
            }

            @Override
            public void onHubStoryDeleteClick(View v, int position) {

            }
        });

        // The strip is shown only for more than one story; a single story plays in the fragment
        // with no thumbnails.
        if (stories != null && stories.size() > 1) {
            storyRecycler.setVisibility(View.VISIBLE);
            storyRecycler.setAdapter(storyAdapter);
        } else {
            storyRecycler.setVisibility(View.GONE);
        }
    }

    /**
     * Fills every profile view from one HubPerson, whether it came from the server or from the
     * stored copy.
     */
    private void bindProfile(HubPerson hubPerson) {

        if (hubPerson != null) {
            // Stored even when null, so the message screen may receive a null name.
            userName = hubPerson.getUserName();

            if (hubPerson.getUserName() != null)
                this.userNameText.setText(hubPerson.getUserName());

            String bio = "";
            if (hubPerson.getBio() != null && hubPerson.getBio().length() > 0) {
                // Strips every backslash from the bio; for example It\'s becomes It's.
                bio = hubPerson.getBio().replace("\\", "");
            }
            this.bioText.setText(bio);

            // Check for interests
            if (hubPerson.getInterests() != null && hubPerson.getInterests().size() > 0) {
                interestIds = hubPerson.getInterests();
                setupInterests();
                topSpaceFraction = 0.65f;
            } else {
                interestsRecycler.setVisibility(View.GONE);
                topSpaceFraction = 0.80f;
            }

            // Top padding is the fraction times the screen height. Example: at 2000 px, padding is
            // 1300 px with interests and 1600 px without.
            DisplayMetrics displayMetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            int deviceHeight = displayMetrics.heightPixels;
            int topPadding = (int) (topSpaceFraction * deviceHeight);
            LinearLayout topSpaceBetweenProfileImgAndProfileInfoLl = findViewById(R.id.llpaddingForTopSpace);
            topSpaceBetweenProfileImgAndProfileInfoLl.setPadding(0, topPadding, 0, 0);

            // Private messaging settings
            privateMessagingDisabled = hubPerson.getPrivateMessagingDisabled();

            if (watchingMyProfile) {
                // INVISIBLE keeps the button's space in the layout, unlike GONE.
                this.messageButton.setVisibility(View.INVISIBLE);
            } else {
                this.messageButton.setVisibility(View.VISIBLE);

                // Apply theme colors
                messageButton.setColorFilter(Color.parseColor(AppConfigController.getInstance(getApplicationContext()).getThemePrimaryTextColor()));

                // Disabled button?
                if (privateMessagingDisabled) {
                    // A disabled button only gets a grey background; it stays clickable, and a
                    // click shows the snackbar.
                    messageButton.setBackground(ActionImageView.createBackgroundDrawable(getResources().getColor(R.color.grey_light)));
                }
            }

            if (hubPerson.getUserId() != null) {
                profileUserId = hubPerson.getUserId();
            }

            // The company row is hidden when empty. The title row is only ever made visible, so
            // with no title it keeps its layout visibility.
            if (!TextUtils.isEmpty(hubPerson.getCompanyName())) {
                companyNameLayout.setVisibility(View.VISIBLE);
                companyNameText.setText(hubPerson.getCompanyName());

            } else {
               companyNameLayout.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(hubPerson.getTitle())) {
                designationLayout.setVisibility(View.VISIBLE);
                designationText.setText(hubPerson.getTitle());
            }

              // With no picture URL, the default icon sits on the theme text color. Otherwise
              // Picasso loads the URL, using the same icon as placeholder and on error.
              if (TextUtils.isEmpty(hubPerson.getProfilePicUrl())) {
                  myProfileImage.setImageResource(R.drawable.icon_user);
                  myProfileImage.setBackgroundColor(Color.parseColor(AppConfigController.getInstance(getApplicationContext()).getThemePrimaryTextColor()));
              } else {
                  Picasso.get().load(hubPerson.getProfilePicUrl()).placeholder(R.drawable.icon_user).error(R.drawable.icon_user).into(myProfileImage);
              }
        }

        // The location row is shown only for a non-empty description; its tick shows only when the
        // location is marked checked.
        if(hubPerson.getLocation() != null) {
            Location location = hubPerson.getLocation();
            String locationDescription = location.getDescription();

            if (!TextUtils.isEmpty(locationDescription)) {
                locationLayout.setVisibility(View.VISIBLE);
                descriptionText.setText(locationDescription);
                locationTickImage.setVisibility(location.getIsChecked() ? View.VISIBLE : View.INVISIBLE);
            }
        }

        // Profile stories
        if (hubPerson.getProfileStory() != null && hubPerson.getProfileStory().size() > 0) {
            stories = hubPerson.getProfileStory();
            if (stories != null && stories.size() >= 0) {
                Log.v("TAG", "LIST" + stories.size());
                setupStories();

                // The flag only shows the story progress bar and sound icon, as ViewStoryActivity
                // does for every viewer, so it is set whoever owns the profile.
                fromEditProfile = true;
                addStoryFragment();
            }
        } else {

            float scale;
            int w;
            // Converts the dimension from pixels to dp, then through Utils.dpToPx for the width
            // passed as w. The int cast drops fractions: 302 px at density 3.0 gives 100.67, which
            // becomes 100.
            scale = (getResources().getDimension(R.dimen.view_profile_pic_width_height) / this.getResources().getDisplayMetrics().density);
            w = Utils.dpToPx((int) scale, this);

            if (hubPerson != null && hubPerson.getProfilePicUrl() != null) {
                ImageUtilities.displayProfileImage(ViewPublicProfileActivity.this, profilePic, w, hubPerson.getProfilePicUrl(), R.dimen.view_profile_pic_width_height, R.dimen.view_profile_pic_width_height);
            } else {
                // A missing URL is passed as an empty string to the image helper.
                ImageUtilities.displayProfileImage(ViewPublicProfileActivity.this, profilePic, w, "", R.dimen.view_profile_pic_width_height, R.dimen.view_profile_pic_width_height);
            }
        }

    }

    /**
     * The snackbar is anchored to the root swipe layout.
     */
    private void showCannotMessageSnackbar() {
        ToolsAndFunctions.showSnackBarLengthLong(swipeBackLayout, getString(R.string.you_cant_directly_message));
    }

    @Override
    public void startStory() {
        if (stories != null && stories.size() > 0) {
            storyFragment.loadStoryList(stories);
            storyFragment.startStory(0);
        }
    }

    @Override
    public void storyAboutToStart(int pos, HubStory story) {
        showInterfaceForVideo(pos);
    }

    @Override
    public void storyOver() {
        onBackPressed();
    }

    public void showInterfaceForVideo(int position) {

    }

    /**
     * Only a confirmed single tap acts: it is forwarded to the story container. The other
     * callbacks log and report handled, except onScroll, which returns false so scroll moves are
     * reported as unhandled.
     */
    class ProfileGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDown(MotionEvent e) {
            Log.d("TAG", "onDown: ");
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            Log.d("TAG", "onFling: ");
            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            Log.i("TAG", "onLongPress: ");
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            Log.i("TAG", "onScroll: ");
            return false;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            Log.i("TAG", "onSingleTapConfirmed: ");
            // The event is the tap's down event, dispatched directly to the story container so
            // taps on the scroll view reach the player behind it.
            storyContainer.dispatchTouchEvent(e);
            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            Log.i("TAG", "onDoubleTap: ");
            return true;
        }
    }

}
