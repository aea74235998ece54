/*
 * Shows a full-screen run of stories passed in the launching intent, with the poster's profile,
 * caption and like and comment controls laid over them. onCreate reads the extras, adds a
 * ViewStoryFragment into storyContainer and registers this activity for both of its callbacks. The
 * fragment then calls startStory to load the list, and storyAboutToStart before each story, which
 * makes showStory record storyIndex and rebind the overlay. storyIndex and likes are the shared
 * state: click handlers, like rollbacks and the replies dialog all act on stories.get(storyIndex).
 * A completed swipe down and storyOver close the activity through finishStory, while back and the
 * close button are handed to the fragment.
 */
package com.g.ralvatia.activity;

import android.app.ActivityOptions;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Gravity;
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

import com.g.ralvatia.R;
import com.g.ralvatia.appConfig.AppConfigController;
import com.g.ralvatia.chatkit.messages.MessageHolders;
import com.g.ralvatia.controllers.LikePostController;
import com.g.ralvatia.controllers.SettingsController;
import com.g.ralvatia.custom_views.SwipeBackLayout;
import com.g.ralvatia.fragments.RepliesToPostFragment;
import com.g.ralvatia.fragments.ViewStoryFragment;
import com.g.ralvatia.interfaces.InterfaceStoryPlaying;
import com.g.ralvatia.interfaces.InterfaceSwipedDown;
import com.g.ralvatia.retrofit.model.hub.HubPerson;
import com.g.ralvatia.retrofit.model.hub.HubStory;
import com.g.ralvatia.utils.ToolsAndFunctions;
import com.g.ralvatia.workerAsyncTasks.Utils;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class ViewStoryActivity extends CircleRevealActivity implements View.OnClickListener, InterfaceStoryPlaying,
        ViewStoryFragment.StartPlayingStoryInterface {

    /**
     * Overlay views, looked up once in onCreate and rebound by showStory for each story.
     */
    public CircleImageView avatarView;
    public ImageView likeButton, unlikeButton, commentButton;
    public TextView likeCountView, userNameView, bioView, imageTextView, commentCountView, tapHereView;
    public View rootView;
    public RelativeLayout fadeContainer;
    public FrameLayout storyContainer;
    public LinearLayout locationLayout;
    public TextView descriptionView;
    public static String TAG = "ViewStory";
    public ArrayList<HubStory> stories;
    /**
     * Like count of the story now shown. showStory seeds it from the story, and showLikedState and
     * showUnlikedState step it by one.
     */
    public int likes;
    public ImageView closeButton;
    /**
     * Set true for sponsor stories and false for the rest in showStory.
     */
    public boolean isVideoAvailable;
    /**
     * Comment count of the story now shown. It is seeded in showStory and raised by the replies
     * dialog's listener.
     */
    public int postCount;
    /**
     * Optional label from the intent, shown upper-cased in the location row for every story.
     */
    public String tag;
    /**
     * When true, updateButtonVisibility keeps the comment button and count hidden.
     */
    public boolean hideComment;
    /**
     * People list handed to the replies dialog; openReplies reloads it from SettingsController
     * before each use.
     */
    public ArrayList<HubPerson> hubPersons = new ArrayList<>();
    public GestureDetector gestureDetector;

    /**
     * Lets the replies dialog report the post's new reply count back to this activity.
     */
    public interface ReplyListener {
        void countUpdated(int count);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Added before super.onCreate and setContentView, so the window is already full screen
        // when the layout is first inflated.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Swaps the default opening transition for the do_not_move pair.
        overridePendingTransition(R.anim.do_not_move, R.anim.do_not_move);
        setContentView(R.layout.activity_story);
        rootView = findViewById(R.id.root);
        Utils.dpToPx((int) (getResources().getDimension(R.dimen.hub_people_comment_width_height) / getResources().getDisplayMetrics().density), this);
        // hideComment keeps its false default when the extra is absent.
        if (getIntent().hasExtra("hideComment")) {
            hideComment = getIntent().getBooleanExtra("hideComment", false);
        }
        stories = new ArrayList<>();
        // The new list is replaced at once by the intent's list, which is null when the
        // "hubStories" extra is missing; the checks below and in startStory allow for that.
        stories = getIntent().getParcelableArrayListExtra("hubStories");
        // Missing extras give index 0 and exitOnFinish true.
        startIndex = getIntent().getIntExtra("startIndex", 0);
        exitOnFinish = getIntent().getBooleanExtra("exitOnFinish", true);
        tag = getIntent().getStringExtra("tag");
        // Must run after exitOnFinish is read above, because addStoryFragment decides from it
        // whether to enable exit on finish.
        addStoryFragment();
        profileScrollView = findViewById(R.id.svProfileInfo);
        fadeContainer = findViewById(R.id.fadeContainer);
        // Starts fully transparent; the scroll listener below raises its alpha as the profile
        // panel is scrolled up.
        fadeContainer.setAlpha(0f);

        storyContainer = findViewById(R.id.storyContainer);
        likeButton = findViewById(R.id.likePost);
        // unlikeButton is still null here, so only likeButton is themed now; the null checks in
        // applyThemeToLikeButtons allow this, and showStory themes both once they exist.
        applyThemeToLikeButtons();

        unlikeButton = findViewById(R.id.unlikePost);
        commentButton = findViewById(R.id.commentPost);
        likeCountView = findViewById(R.id.likeCount);

        commentCountView = findViewById(R.id.commentCount);
        avatarView = findViewById(R.id.messageUserAvatar);
        likeCountView.setTextColor(Color.WHITE);
        commentCountView.setTextColor(Color.WHITE);
        userNameView = findViewById(R.id.lblUserName);
        tapHereView = findViewById(R.id.tv_tapHere);
        imageTextView = findViewById(R.id.lblImageText);
        userNameView.setTextColor(Color.WHITE);
        tapHereView.setTextColor(Color.WHITE);
        imageTextView.setTextColor(Color.WHITE);
        swipeBackLayout = findViewById(R.id.swipeBackLayout);
        // A finished swipe-down closes the activity through finishStory.
        swipeBackLayout.setInterfaceSwipedDown(new InterfaceSwipedDown() {
            @Override
            public void viewSwipeComplete() {
                finishStory();
            }
        });
        closeButton = findViewById(R.id.ivClose);
        avatarView.setOnClickListener(this);
        likeButton.setOnClickListener(this);
        unlikeButton.setOnClickListener(this);
        likeCountView.setOnClickListener(this);
        commentButton.setOnClickListener(this);
        applyThemeToCommentButton();
        commentCountView.setOnClickListener(this);
        tapHereView.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        applyThemeToCloseButton();
        locationLayout = findViewById(R.id.llLocation);
        descriptionView = findViewById(R.id.description);
        descriptionView.setTextColor(Color.WHITE);
        bioView = findViewById(R.id.lblUserBio);
        bioView.setTextColor(Color.WHITE);
        // The avatar opens a profile, so it is hidden when there is no story at all, or when the
        // only story has no user id.
        if (stories != null && stories.size() != 0) {
            if (stories.size() == 1) {
                if (TextUtils.isEmpty(stories.get(0).getUserId())) {
                    avatarView.setVisibility(View.GONE);
                }
            }
        } else {
            avatarView.setVisibility(View.GONE);
        }
        // Fades in the overlay as the panel scrolls: alpha is scrollY / screenHeight * 3. On a
        // 2000 px screen, scrolling 200 px gives 0.3, which is applied; 400 px gives 0.6, which is
        // not below 0.6, so the alpha stays at the last value set.
        profileScrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            public void onScrollChanged() {
                float screenHeight = getResources().getDisplayMetrics().heightPixels;
                float scrollY = getProfileScrollView(ViewStoryActivity.this).getScrollY();
                if (screenHeight > 0) {
                    float alpha = scrollY / screenHeight * 3.0f;
                    if (alpha < 0.6) {
                        getFadeContainer(ViewStoryActivity.this).setAlpha(alpha);
                    }
                }
            }
        });
        gestureDetector = new GestureDetector(this, new StoryGestureListener());
        // Touches on the profile panel go through the gesture detector first. When onTouch returns
        // false, the scroll view handles the event itself. onScroll returns false, so drags keep
        // scrolling the panel.
        profileScrollView.setOnTouchListener(new ScrollView.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return getGestureDetector(ViewStoryActivity.this).onTouchEvent(event);
            }
        });
    }

    /**
     * Each apply method tints a control's background with the app's primary theme colour, and
     * skips any view not yet looked up.
     */
    public final void applyThemeToCommentButton() {
        if (commentButton != null) {
            ToolsAndFunctions.updateBackgroundDrawable(commentButton.getBackground(), Color.parseColor(AppConfigController.getInstance(getApplicationContext()).getThemePrimaryColor()));
        }
    }

    public final void applyThemeToLikeButtons() {
        if (likeButton != null) {
            ToolsAndFunctions.updateBackgroundDrawable(likeButton.getBackground(), Color.parseColor(AppConfigController.getInstance(getApplicationContext()).getThemePrimaryColor()));
        }
        if (unlikeButton != null) {
            ToolsAndFunctions.updateBackgroundDrawable(unlikeButton.getBackground(), Color.parseColor(AppConfigController.getInstance(getApplicationContext()).getThemePrimaryColor()));
        }
    }


    public final void applyThemeToCloseButton() {
        if (closeButton != null) {
            ToolsAndFunctions.updateBackgroundDrawable(closeButton.getBackground(), Color.parseColor(AppConfigController.getInstance(getApplicationContext()).getThemePrimaryColor()));
        }
    }

    /**
     * Back is handed to the story fragment instead of closing the activity; finishStory is the
     * path that calls the base back handling.
     */
    @Override
    public void onBackPressed() {
        storyFragment.onBackPressed();
    }

    /**
     * Static accessors used by the anonymous listeners and StoryGestureListener to reach this
     * activity's views and detector.
     */
    public static ScrollView getProfileScrollView(ViewStoryActivity viewStoryActivity) {
        return viewStoryActivity.profileScrollView;
    }

    public static RelativeLayout getFadeContainer(ViewStoryActivity viewStoryActivity) {
        return viewStoryActivity.fadeContainer;
    }

    public static GestureDetector getGestureDetector(ViewStoryActivity viewStoryActivity) {
        return viewStoryActivity.gestureDetector;
    }

    public static FrameLayout getStoryContainer(ViewStoryActivity viewStoryActivity) {
        return viewStoryActivity.storyContainer;
    }

    public ScrollView profileScrollView;

    public SwipeBackLayout swipeBackLayout;
    /**
     * Used by addStoryFragment to attach the story fragment.
     */
    public FragmentManager fragmentManager = getSupportFragmentManager();
    public int startIndex;
    /**
     * Time in elapsedRealtime milliseconds of the last accepted avatar tap, used for a two-second
     * debounce.
     */
    public long lastClickTime = 0;
    public boolean exitOnFinish;


    /**
     * openReplies overwrites this list from SettingsController, so a list set here lasts only
     * until the replies dialog is next opened.
     */
    public void setHubPersonList(ArrayList<HubPerson> hubPersonList) {
        this.hubPersons = hubPersonList;
    }

    public ViewStoryFragment storyFragment;

    /**
     * Builds the fragment that plays the stories, wires both callbacks to this activity and adds
     * it to storyContainer, tagged with its class name. Playback begins only when the fragment
     * calls startStory back.
     */
    public final void addStoryFragment() {

        storyFragment = new ViewStoryFragment();
        storyFragment.isRegistration = false;
        storyFragment.setInterfaceStoryPlaying(this);
        storyFragment.setStartPlayingStoryInterface(this);
        if (exitOnFinish) {
            storyFragment.enableExitOnFinish();
        }
        FrameLayout container = findViewById(R.id.container);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(R.id.storyContainer, storyFragment, storyFragment.getClass().getName());
        // commitAllowingStateLoss lets the add go through even if the activity's state has already
        // been saved.
        transaction.commitAllowingStateLoss();
    }

    /**
     * Both lifecycle overrides pass the event on to the story fragment after the base call.
     */
    @Override
    public void onPause() {
        super.onPause();
        storyFragment.onPause();
    }


    @Override
    public void onResume() {
        super.onResume();
        storyFragment.onResume();
    }

    @Override
    public void onClick(View view) {
        // Every branch acts on stories.get(storyIndex), the story most recently bound by
        // showStory.
        switch (view.getId()) {
            case R.id.ivMyProfile:
            case R.id.messageUserAvatar:
                Log.v("TAG", "IMG PROFILE");
                // Avatar taps within 2000 ms of the last accepted one are ignored; a tap at 1500
                // ms returns here, and one at 2500 ms opens the profile.
                if (SystemClock.elapsedRealtime() - lastClickTime < 2000) {
                    return;
                }
                lastClickTime = SystemClock.elapsedRealtime();
                // Guards against a null or empty list, or an index past its end, before reading
                // the user id.
                if (stories == null || stories.size() <= 0 || storyIndex >= stories.size()) {
                    return;
                }
                Intent intent = new Intent(this, ViewPublicProfileActivity.class);
                intent.putExtra("VIEW_USER_ID", stories.get(storyIndex).getUserId());
                startActivity(intent, ActivityOptions.makeCustomAnimation(this, R.anim.zoom_enter, R.anim.zoom_exit).toBundle());

                break;
            case R.id.ivClose:
                // Same route as the back key: the fragment decides what closing means.
                storyFragment.onBackPressed();
                break;
            case R.id.likePost:
                handleLike();

                break;
            case R.id.unlikePost:
                handleUnlike();
                break;
            // The comment icon and the comment count both open the replies dialog.
            case R.id.commentPost:

                openReplies();

                break;
            case R.id.commentCount:
                openReplies();
                break;
            case R.id.tv_tapHere:
                // "Tap here" is only made visible for sponsor stories with a well-formed web URL,
                // so the URL passed on has already been matched.
                Intent inBrowser = new Intent(this, BrowserActivity.class);
                inBrowser.putExtra("URL", stories.get(storyIndex).getWww());
                startActivity(inBrowser);
                break;

        }
    }

    /**
     * Opens the replies dialog for the story now shown, after a bounds check. A story with no post
     * id gets the "being uploaded" snack bar instead.
     */
    public final void openReplies() {
        if (stories != null && stories.size() > 0 && storyIndex < stories.size()) {
            hubPersons = SettingsController.getHubPersonsList(this);

            if (!TextUtils.isEmpty(stories.get(storyIndex).getUserpostId())) {
                RepliesToPostFragment repliesToPostFragment = RepliesToPostFragment.newInstance();
                repliesToPostFragment.setUserPostId(stories.get(storyIndex).getUserpostId());
                repliesToPostFragment.setHubPersonList(hubPersons);
                repliesToPostFragment.show(getSupportFragmentManager(), "replies_to_post_fragment");

                // Only positive counts are stored and shown, so a report of zero replies leaves
                // the last count on screen.
                repliesToPostFragment.setReplyListener(new ReplyListener() {
                    @Override
                    public void countUpdated(int size) {
                        if (size > 0) {
                            postCount = size;
                            updateCommentCount(postCount);
                        }
                    }
                });

            } else {
                showUploadingMessage();
            }
        }
    }

    /**
     * Zero hides the counter while keeping its space (INVISIBLE); any other value is shown as
     * text.
     */
    public final void updateCommentCount(int count) {
        if (count == 0) {
            commentCountView.setVisibility(View.INVISIBLE);
        } else {
            commentCountView.setVisibility(View.VISIBLE);

            commentCountView.setText("" + count);
        }
    }

    /**
     * Also writes the count back to the current story, so revisiting it shows the new value.
     * Expects storyIndex to be valid for stories.
     */
    public final void updateLikeCount(int likeCount) {
        if (likeCount == 0) {
            likeCountView.setVisibility(View.INVISIBLE);
        } else {
            likeCountView.setVisibility(View.VISIBLE);
            likeCountView.setText("" + likeCount);
        }
        stories.get(storyIndex).setLikes(likeCount);
    }

    /**
     * Called by the fragment once it is ready. It hands over the whole list and starts at
     * startIndex; with a null or empty list nothing plays.
     */
    @Override
    public void startStory() {
        if (stories != null && stories.size() > 0) {
            storyFragment.loadStoryList(stories);
            storyFragment.setIsFromEditProfile(true);
            storyFragment.startStory(startIndex);
        }
    }


    /**
     * Index of the story now shown, set by showStory. It is the only link between the click
     * handlers and the story they act on.
     */
    public int storyIndex = 0;

    /**
     * Liked state uses 1.0 and unliked uses 0.8, so the controls look dimmer until the story is
     * liked.
     */
    public final void setButtonsAlpha(float myAlpha) {

        likeButton.setAlpha(myAlpha);
        unlikeButton.setAlpha(myAlpha);
        commentButton.setAlpha(myAlpha);
        commentCountView.setAlpha(myAlpha);
        likeCountView.setAlpha(myAlpha);
    }

    public final void updateButtonVisibility() {
        // The two lines are complements: the comment controls show only when comments aren't
        // hidden, exitOnFinish is false and the story has a reply count.
        commentButton.setVisibility((!hideComment && !exitOnFinish && !hasNoPosts()) ? View.VISIBLE : (View.GONE));
        commentCountView.setVisibility((hideComment || exitOnFinish || hasNoPosts()) ? View.GONE : (View.VISIBLE));
    }

    /**
     * True only when the current story exists and its reply count is null. A null list or
     * out-of-range index gives false, which leaves the comment controls shown unless the flags
     * hide them.
     */
    public final boolean hasNoPosts() {
        return (stories != null) && (stories.size() > storyIndex) && (stories.get(storyIndex).getPosts() == null);

    }

    /**
     * Fragment callback before each story plays; it rebinds the overlay and moves storyIndex.
     */
    @Override
    public void storyAboutToStart(int storyIndex, HubStory hubStory) {
        showStory(storyIndex, hubStory);
    }

    /**
     * Fragment callback when playback ends; it closes the activity.
     */
    @Override
    public void storyOver() {
        finishStory();
    }

    /**
     * Optimistic like: the count and buttons change right away. The listener updates the liked
     * story's flag. On error the story's count is taken back, and so are the counter and buttons
     * if that story is still shown.
     */
    public final void handleLike() {


        if (!TextUtils.isEmpty(stories.get(storyIndex).getUserpostId())) {
            // Kept so the callbacks act on the story that was liked even if playback has moved on
            // before the reply arrives.
            final HubStory likedStory = stories.get(storyIndex);
            showLikedState();
            LikePostController.getInstance().likePost(this, likedStory.getUserpostId(), new LikePostController.LikePostListener() {
                @Override
                public void onSuccess() {
                    likedStory.setLiked(true);
                }

                @Override
                public void onError() {
                    likedStory.setLiked(false);
                    if (stories.get(storyIndex) == likedStory) {
                        showUnlikedState();
                    } else {
                        // The story is no longer shown, so its stored count is fixed directly:
                        // liking at 4 stored 5 through updateLikeCount, and this takes it back to
                        // 4.
                        likedStory.setLikes(likedStory.getLikes() - 1);
                    }
                }
            });
        } else {
            showUploadingMessage();
        }
    }

    /**
     * Called for a user like and to roll back a failed unlike. Each call adds one to likes and
     * stores the count on the current story.
     */
    public final void showLikedState() {
        likeButton.setVisibility(View.GONE);
        unlikeButton.setVisibility(View.VISIBLE);
        applyThemeToLikeButtons();
        likes++;
        updateLikeCount(likes);
        setButtonsAlpha(1.0f);
    }

    /**
     * Mirror of showLikedState: removes one from likes, stores it and dims the controls.
     */
    public final void showUnlikedState() {
        likeButton.setVisibility(View.VISIBLE);
        unlikeButton.setVisibility(View.GONE);
        likes--;
        updateLikeCount(likes);
        setButtonsAlpha(.8f);

    }


    /**
     * Mirror of handleLike: the view flips to unliked at once, and a failure restores the liked
     * flag and adds back one like, through showLikedState if the story is still shown. Expects
     * stories non-null and storyIndex in range, as it indexes directly.
     */
    public final void handleUnlike() {


        if (!TextUtils.isEmpty(stories.get(storyIndex).getUserpostId())) {
            // Captured so the callbacks act on the story that was unliked even if playback has
            // moved on.
            final HubStory unlikedStory = stories.get(storyIndex);
            showUnlikedState();

            LikePostController.getInstance().unlikePost(this, unlikedStory.getUserpostId(), new LikePostController.LikePostListener() {
                @Override
                public void onSuccess() {
                    unlikedStory.setLiked(false);
                }

                @Override
                public void onError() {
                    unlikedStory.setLiked(true);
                    if (stories.get(storyIndex) == unlikedStory) {
                        showLikedState();
                    } else {
                        unlikedStory.setLikes(unlikedStory.getLikes() + 1);
                    }
                }
            });
        } else {
            showUploadingMessage();
        }
    }

    /**
     * Needs rootView from onCreate; before that nothing is shown.
     */
    public final void showUploadingMessage() {
        if (rootView != null) {
            ToolsAndFunctions.showSnackBar(rootView, getResources().getString(R.string.post_being_uploaded));
        }
    }

    /**
     * Binds the overlay to one story. storyIndex is set first so every later click and like acts
     * on this story.
     */
    public final void showStory(int storyIndex, HubStory hubStory) {
        this.storyIndex = storyIndex;
        if (!TextUtils.isEmpty(hubStory.getVideoUrl())) {
            storyFragment.setIsFromEditProfile(true);
        }

        if (hubStory != null) {
            try {
                // A non-null sponsor story selects the centered sponsored layout. That layout
                // hides the like and comment controls and resets the avatar.
                if (hubStory.getSponsorStory() != null) {
                    //This is a sponsor event
                    isVideoAvailable = true;
                    likeButton.setVisibility(View.GONE);
                    unlikeButton.setVisibility(View.GONE);
                    likeCountView.setVisibility(View.GONE);
                    commentButton.setVisibility(View.GONE);
                    commentCountView.setVisibility(View.GONE);
                    Picasso.get().load(R.drawable.icon_user).into(avatarView);
                    if (hubStory.getUserName() != null) {
                        userNameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.sponsored_event_name));
                        userNameView.setText(hubStory.getUserName());
                        userNameView.setGravity(Gravity.CENTER);
                    }
                    if (hubStory.getBody() != null && hubStory.getBody().length() > 0) {
                        imageTextView.setVisibility(View.VISIBLE);
                        imageTextView.setText(hubStory.getBody());                            MessageHolders.setUserTaggingText(this, imageTextView.getText().toString(), imageTextView);
                        imageTextView.setGravity(Gravity.LEFT);
                        applyOverlayAlpha(0.75f);
                    } else {
                        imageTextView.setVisibility(View.GONE);
                        applyOverlayAlpha(0.85f);

                    }
                    // "Tap here" is shown only for a well-formed web URL, and hidden otherwise.
                    if (hubStory.getWww() != null &&
                            Patterns.WEB_URL.matcher(hubStory.getWww()).matches()) {
                        tapHereView.setVisibility(View.VISIBLE);
                    } else {
                        tapHereView.setVisibility(View.GONE);
                    }
                    // The intent's tag is shown upper-cased; for example "paris" shows as "PARIS".
                    if (!TextUtils.isEmpty(tag)) {
                        locationLayout.setVisibility(View.VISIBLE);
                        descriptionView.setText(tag.toUpperCase());
                    }
                    // Defaults to empty so the previous story's bio is cleared. Backslashes are
                    // removed, so It\'s shows as It's.
                    String bio = "";
                    if (hubStory.getBio() != null && hubStory.getBio().length() > 0) {
                        bioView.setVisibility(View.VISIBLE);

                        bio = hubStory.getBio().replace("\\", "");
                    }
                    bioView.setText(bio);
                } else {
                    isVideoAvailable = false;
                    // Regular stories use the same name size as sponsor stories but left-aligned.
                    if (hubStory.getUserName() != null) {
                        userNameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.sponsored_event_name));
                        userNameView.setText(hubStory.getUserName());
                        userNameView.setGravity(Gravity.LEFT);
                    }
                    if (!TextUtils.isEmpty(tag)) {
                        locationLayout.setVisibility(View.VISIBLE);
                        descriptionView.setText(tag.toUpperCase());
                    }

                    String bio = "";
                    if (hubStory.getBio() != null && hubStory.getBio().length() > 0) {
                        bioView.setVisibility(View.VISIBLE);
                        bio = hubStory.getBio().replace("\\", "");
                    }

                    bioView.setText(bio);
                    if (hubStory.getBody() != null && hubStory.getBody().length() > 0) {
                        imageTextView.setVisibility(View.VISIBLE);
                        imageTextView.setText(hubStory.getBody());
                        MessageHolders.setUserTaggingText(this, imageTextView.getText().toString(), imageTextView);
                        imageTextView.setGravity(Gravity.LEFT);
                        applyOverlayAlpha(0.7f);
                    } else {
                        imageTextView.setVisibility(View.GONE);
                        applyOverlayAlpha(0.8f);
                    }
                    tapHereView.setVisibility(View.GONE);
                    // A null like flag means the like state is unknown, so the like and comment
                    // controls are hidden just as when they are disabled.
                    if (hubStory.isLikesAndCommentsDisabled() || hubStory.getIsLiked() == null) {
                        likeButton.setVisibility(View.GONE);
                        unlikeButton.setVisibility(View.GONE);
                        likeCountView.setVisibility(View.GONE);
                        commentButton.setVisibility(View.GONE);
                        commentCountView.setVisibility(View.GONE);
                    } else {
                        // Both buttons are made visible, then one is hidden again according to the
                        // story's like flag.
                        likeButton.setVisibility(View.VISIBLE);
                        unlikeButton.setVisibility(View.VISIBLE);
                        applyThemeToLikeButtons();
                        likeCountView.setVisibility(View.VISIBLE);
                        if (hubStory.getIsLiked()) {
                            likeButton.setVisibility(View.GONE);
                            unlikeButton.setVisibility(View.VISIBLE);
                            applyThemeToLikeButtons();
                            setButtonsAlpha(1.0f);
                        } else {
                            likeButton.setVisibility(View.VISIBLE);
                            unlikeButton.setVisibility(View.GONE);
                            setButtonsAlpha(.8f);
                        }
                        // Runs after the like branch so the comment controls can still be hidden
                        // by hideComment, exitOnFinish or a null reply count.
                        updateButtonVisibility();
                        // Seeds the counters later like taps step from. They are set directly, so
                        // zero shows as "0", whereas updateLikeCount hides it.
                        likes = hubStory.getLikes();
                        postCount = hubStory.getPosts() != null ? hubStory.getPosts() : 0;
                        likeCountView.setText("" + likes);
                        commentCountView.setText("" + postCount);
                    }


                    // A missing or empty picture URL falls back to the default user icon.
                    String profilePicUrl = hubStory.getProfilePicUrl();
                    if (profilePicUrl != null && profilePicUrl.length() > 0) {
                        Picasso.get().load(profilePicUrl).placeholder(R.drawable.icon_user).error(R.drawable.icon_user).into(avatarView);
                    } else {
                        Picasso.get().load(R.drawable.icon_user).placeholder(R.drawable.icon_user).error(R.drawable.icon_user).into(avatarView);
                    }
                }

            } catch (Exception e) {

                // Any failure while binding is only logged, leaving the overlay partly updated for
                // this story.
                e.printStackTrace();
            }
        }
    }

    /**
     * Handles gestures on the profile panel and forwards single taps to the story container
     * beneath it, so the story still reacts to taps made over the panel.
     */
    public class StoryGestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDown(MotionEvent e) {
            Log.d("TAG", "onDown: ");
            // don't return false here or else none of the other
            // gestures will work
            return true;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            Log.i("TAG", "onSingleTapConfirmed: ");
            // GestureDetector calls onSingleTapUp on release and onSingleTapConfirmed later if no
            // second tap follows, so one tap can reach the container by both paths.
            getStoryContainer(ViewStoryActivity.this).dispatchTouchEvent(e);
            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent event) {
            getStoryContainer(ViewStoryActivity.this).dispatchTouchEvent(event);
            return true;
        }

        /**
         * A double tap is consumed and not forwarded.
         */
        @Override
        public boolean onDoubleTap(MotionEvent e) {
            Log.i("TAG", "onDoubleTap: ");
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            Log.i("TAG", "onScroll: ");
            // Returning false lets drag movements reach the scroll view.
            return false;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            Log.i("TAG", "onLongPress: ");
        }

        @Override
        public boolean onFling(MotionEvent event1, MotionEvent event2,
                               float velocityX, float velocityY) {
            Log.d("TAG", "onFling: ");
            return true;
        }
    }

    public final void applyOverlayAlpha(float alphaVal) {
    }


    /**
     * Calls the base back handling directly, skipping this class's override that would hand back
     * to the fragment, then finishes. Used by the swipe-down listener and storyOver.
     */
    public final void finishStory() {
        super.onBackPressed();
        finish();
    }
}
