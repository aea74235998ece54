/*
 * Shows the reactions to one post as a horizontally paged strip, with a story player fragment
 * above it and a camera fragment for recording the user's own reaction. onCreate reads the post
 * id, builds the views, requests the reactions through Retrofit and adds the story fragment. The
 * response appends one placeholder entry for the current user, then feeds the same list to the
 * pager adapter and the story fragment. From then on, the story fragment's storyAboutToStart, the
 * pager's onPageSelected and the camera button all route through showInterfaceForVideo. That
 * method uses the shared reactions list and currentPosition to choose between resuming the story
 * and opening the camera.
 */
package com.g.ralvatia.activity;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.g.ralvatia.R;
import com.g.ralvatia.adapter.MultiViewPager;
import com.g.ralvatia.adapter.ReactionPagerAdapter;
import com.g.ralvatia.controllers.SettingsController;
import com.g.ralvatia.custom_views.SweetAlertDialog;
import com.g.ralvatia.custom_views.SwipeBackLayout;
import com.g.ralvatia.custom_views.toolTips.Tooltip;
import com.g.ralvatia.fragments.CameraFragment;
import com.g.ralvatia.fragments.ReactionCameraFragment;
import com.g.ralvatia.fragments.ViewStoryFragment;
import com.g.ralvatia.interfaces.InterfaceStoryPlaying;
import com.g.ralvatia.interfaces.InterfaceSwipedDown;
import com.g.ralvatia.retrofit.RetrofitHelper;
import com.g.ralvatia.retrofit.api.ReactionsAPI;
import com.g.ralvatia.retrofit.model.CreatePostModel;
import com.g.ralvatia.retrofit.model.hub.HubStory;
import com.g.ralvatia.retrofit.model.reactions.ReactionModel;
import com.g.ralvatia.utils.Methods;
import com.g.ralvatia.utils.NetworkHelper;
import com.g.ralvatia.utils.ToolsAndFunctions;
import com.g.ralvatia.utils.ZoomOutPageTransformer;
import com.sackcentury.shinebuttonlib.ShineButton;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Serves as the click listener for both round buttons and as the story fragment's
 * InterfaceStoryPlaying callback, so story progress can move the pager.
 */
public class ViewReactionsActivity extends CircleRevealActivity implements View.OnClickListener, InterfaceStoryPlaying {
    public String tag = "ReactionsActivity";
    public String userPostId;
    /**
     * Fetched when the activity is constructed and used only by addStoryFragment; the other
     * transactions ask getSupportFragmentManager again.
     */
    public FragmentManager fragmentManager = getSupportFragmentManager();
    public FrameLayout storyContainer;
    public RelativeLayout likeContainer, cameraContainer;
    public ImageView cameraButton;
    public ShineButton likeButton;
    /**
     * Sent unchanged as the limit argument of the reactions request made from onCreate.
     */
    public String limit = "999999999999999999999";
    public ReactionPagerAdapter reactionAdapter;
    public ReactionCameraFragment cameraFragment;
    public ViewStoryFragment storyFragment;
    /**
     * Set by showInterfaceForVideo before it moves the pager, and compared in onPageSelected so
     * that move is not handled a second time; resumeStory reads it to pick the like state.
     */
    public int currentPosition;
    /**
     * Stays empty until the reactions response replaces it with the server list plus one appended
     * entry; the size()==1 and size()-1 checks elsewhere depend on that entry being last.
     */
    public List<HubStory> reactions = new ArrayList<>();
    public String likedPostId;
    public MultiViewPager reactionPager;

    /**
     * Swaps the fragment in frame_container and pushes the swap onto the back stack;
     * commitAllowingStateLoss lets the commit go through even after the activity state has been
     * saved.
     */
    public void callFragment(Fragment myFragment, String tag) {
        try {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.setCustomAnimations(R.anim.do_not_move, R.anim.do_not_move);
            ft.replace(R.id.frame_container, myFragment, tag);
            ft.addToBackStack(null);
            ft.commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
            // When the transaction throws, the story is paused through storyOver instead.
            storyOver();
        }
    }

    public void callReactionCamera() {
        Log.v("TAG", "callReactionCamera");
        // A single camera fragment is created and then reused, so its USER_POST_ID argument is
        // fixed at first use; userPostId is only set once, in onCreate.
        if (cameraFragment == null) {
            cameraFragment = new ReactionCameraFragment();
            Bundle bundle = new Bundle();
            bundle.putString("USER_POST_ID", userPostId);
            cameraFragment.setArguments(bundle);
        }
        callFragment(cameraFragment, "CameraFragment");
    }

    /**
     * Adds the story player into storyContainer and registers this activity for its callbacks. The
     * reactions callback calls storyFragmentOf, so it depends on this having run first.
     */
    public final void addStoryFragment() {
        storyFragment = new ViewStoryFragment();
        storyFragment.setInterfaceStoryPlaying(ViewReactionsActivity.this);
        FragmentTransaction transfrag = fragmentManager.beginTransaction();
        transfrag.add(R.id.storyContainer, storyFragment, storyFragment.getClass().getName());
        transfrag.commitAllowingStateLoss();
    }

    /**
     * Requests the reaction list asynchronously; the callbacks run later on the main thread, after
     * onCreate has finished setting storyFragment and the views.
     */
    public final void loadReactions(String USER_ID, String userPostId, String Authkey, String limit) {
        try {
            Retrofit retrofit = RetrofitHelper.getRetrofit();
            ReactionsAPI feedsService = retrofit.create(ReactionsAPI.class);
            Call<ReactionModel> call = feedsService.callReactions_Api(USER_ID, userPostId, Authkey, limit);
            call.enqueue(new Callback<ReactionModel>() {
                @Override
                public void onResponse(Call<ReactionModel> call, Response<ReactionModel> response) {
                    Log.d(tag, "Success: " + call.request().url());
                    // A null body leaves the screen unchanged: no adapter and no story.
                    if (response != null && response.body() != null) {
                        reactions = response.body().getReactions();
                        // The placeholder carries only the current user id and is appended last.
                        // For example, 3 reactions become 4 entries, and index 3 is the user's own
                        // camera page.
                        if (reactions != null && reactions.size() >= 0) {
                            // Extra last entry for the current user's own reaction page
                            HubStory hubStory = new HubStory();
                            hubStory.setUserId(SettingsController.getUserID(ViewReactionsActivity.this));
                            reactions.add(reactions.size(), hubStory);
                            reactionAdapter = new ReactionPagerAdapter(ViewReactionsActivity.this, reactions);
                            // The adapter is attached before the story fragment loads the same
                            // list and starts at index 0, so the pager exists when
                            // storyAboutToStart fires.
                            pagerOf(ViewReactionsActivity.this).setAdapter(reactionAdapter);
                            storyFragmentOf(ViewReactionsActivity.this).loadStoryList(reactions);
                            storyFragmentOf(ViewReactionsActivity.this).startStory(0);
                            // The tip appears only when there is at least one real reaction
                            // besides the placeholder; its click handler records the tip key with
                            // SettingsController.
                            if (reactions.size() > 1) {
                                ToolsAndFunctions.showPopTip(ViewReactionsActivity.this, 505, pagerOf(ViewReactionsActivity.this), Tooltip.Gravity.TOP, "People who reacted!","people_reacted", new ToolsAndFunctions.OnToolTipClickListener() {
                                    @Override
                                    public void onClick() {
                                        SettingsController.incrementTwoOffKey(ViewReactionsActivity.this, "people_reacted");
                                    }
                                });
                            }
                        } else {
                            // This path is taken when the body holds no reaction list, so the
                            // camera opens directly.
                            callReactionCamera();
                        }
                    }
                }

                @Override
                public void onFailure(Call<ReactionModel> call, Throwable t) {
                    // On network failure the activity closes the progress dialog and finishes.
                    Methods.closeProgressDialog();
                    Log.v("RESPONSE", "FAILURE::" + t);
                    finish();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Looks up the views and wires the listeners; onCreate calls this before loadReactions because
     * the response writes into reactionPager.
     */
    public final void initViews() {
        storyContainer = findViewById(R.id.storyContainer);
        likeContainer = findViewById(R.id.containerLike);
        cameraContainer = findViewById(R.id.containerCamera);

        GradientDrawable gradientDrawable = new GradientDrawable();
        // A radius far larger than either container rounds both containers into pill or circle
        // shapes whatever their size.
        gradientDrawable.setCornerRadius(1000);
        gradientDrawable.setColor(ToolsAndFunctions.getColorWithAlpha(0, 0.5f));

        // One drawable instance backs both containers, so changing it would affect both.
        likeContainer.setBackground(gradientDrawable);
        cameraContainer.setBackground(gradientDrawable);

        SwipeBackLayout mSwipeBackLayout = findViewById(R.id.swipeBackLayout);
        mSwipeBackLayout.setDragEdge(SwipeBackLayout.DragEdge.TOP);
        // Dragging down from the top edge closes the screen through exitActivity.
        mSwipeBackLayout.setInterfaceSwipedDown(new InterfaceSwipedDown() {
            @Override
            public void viewSwipeComplete() {
                exitActivity();
            }
        });

        likeButton = findViewById(R.id.imgLike);
        likeButton.setOnClickListener(this);
        float scale = getResources().getDisplayMetrics().density;
        cameraButton = findViewById(R.id.imgCamera);
        cameraButton.setOnClickListener(this);
        reactionPager = findViewById(R.id.vpUserProfile);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // Keeps up to five pages on each side of the current one alive, so the overlapping
        // neighbours stay drawn.
        reactionPager.setOffscreenPageLimit(5);
        // Negative margin so neighbouring pages overlap and stay visible
        int pageMargin = (int) -(displayMetrics.widthPixels / 1.4);
        reactionPager.setPageMargin(pageMargin);
        reactionPager.setPageTransformer(false, new ZoomOutPageTransformer());
        reactionPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // A programmatic move from showInterfaceForVideo has already set currentPosition,
                // so it falls through here and does not recurse.
                if (ViewReactionsActivity.this.currentPosition != position) {
                    showStoryFromPager(ViewReactionsActivity.this, position);
                    ReactionPagerAdapter adapter = (ReactionPagerAdapter) pagerOf(ViewReactionsActivity.this).getAdapter();
                    // Tells the adapter which page is now current.
                    adapter.setCurrentItemPosition(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        pagerOf(this).setTouchable(false);
    }

    /**
     * Returns the index of the page shown now.
     */
    public int getCurrentReactionIndex() {
        return reactionPager.getCurrentItem();
    }

    /**
     * These static helpers only forward to the given instance: closeFromSwipe to exitActivity,
     * showStoryFromPager to showStoryAt, and the other two to the pager and story fragment fields.
     */
    public static void closeFromSwipe(ViewReactionsActivity viewReactionsActivity) {
        viewReactionsActivity.exitActivity();
    }

    public static void showStoryFromPager(ViewReactionsActivity viewReactionsActivity, int position) {
        viewReactionsActivity.showStoryAt(position);
    }

    public static MultiViewPager pagerOf(ViewReactionsActivity viewReactionsActivity) {
        return viewReactionsActivity.reactionPager;
    }

    public static ViewStoryFragment storyFragmentOf(ViewReactionsActivity viewReactionsActivity) {
        return viewReactionsActivity.storyFragment;
    }

    /**
     * Sends a like for the given entry, together with the user id, auth key and last known
     * latitude and longitude as strings. Only the local isLiked flag changes, and resumeStory
     * reads that flag into the like button.
     */
    public final void likeReaction(HubStory reaction) {
        likedPostId = reaction.getUserpostId();
        try {
            Retrofit retrofit = RetrofitHelper.getRetrofit();
            ReactionsAPI mAPIService = retrofit.create(ReactionsAPI.class);
            Call<CreatePostModel> call = mAPIService.callLike_Reaction(SettingsController.getUserID(this), likedPostId, SettingsController.getAuthKey(this),
                    "" + SettingsController.getLastLocation(this).getLatitude(),
                    "" + SettingsController.getLastLocation(this).getLongitude());
            call.enqueue(new Callback<CreatePostModel>() {
                @Override
                public void onResponse(Call<CreatePostModel> call, Response<CreatePostModel> response) {
                    if (response != null && response.body() != null) {
                        // Only a success value of 1 marks the entry as liked; any other response
                        // leaves it unliked.
                        if (response.body().getSuccess() == 1) {
                            Log.e("TAG", "LIKED REACTION::" + response.body().getMessage() + "::USER_POST_ID:::" + reaction.getUserpostId());
                            if (reaction != null) {
                                reaction.setIsLiked(true);
                            }
                        }
                    }

                }

                // Failures are ignored; the entry stays unliked, so a later tap sends the request
                // again.
                @Override
                public void onFailure(Call<CreatePostModel> call, Throwable t) {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void showStoryAt(int position) {
        showInterfaceForVideo(position);
    }

    /**
     * Calls the fragment's onPause directly rather than through a lifecycle change. INVISIBLE
     * hides the player but keeps its layout space.
     */
    public void pauseStory() {
        storyFragment.onPause();
        storyContainer.setVisibility(View.INVISIBLE);
    }

    /**
     * Switches from story mode to camera mode by pausing the story, hiding both round buttons and
     * their containers, and opening the reaction camera.
     */
    public final void showCameraOnly() {
        pauseStory();
        // A size of 1 means only the user's placeholder exists, so the pager is hidden entirely.
        if (reactions.size() == 1) {
            reactionPager.setVisibility(View.GONE);
        } else {
            reactionPager.setVisibility(View.VISIBLE);
        }
        likeButton.setVisibility(View.GONE);
        cameraButton.setVisibility(View.GONE);
        cameraContainer.setVisibility(View.GONE);
        likeContainer.setVisibility(View.GONE);
        callReactionCamera();
    }

    /**
     * Runs the default back handling, releases the story's video player, then finishes the
     * activity.
     */
    public final void exitActivity() {
        super.onBackPressed();
        storyFragment.finishedWithVideoPlayer();
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Back goes through exitActivity, so the video player is released on every back press.
        super.onBackPressed();
        exitActivity();
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the view id; only the camera and like images register this listener.
        switch (v.getId()) {
            case R.id.imgCamera:
                // With no real reactions the camera opens in place; otherwise the pager jumps to
                // its last page. The resulting onPageSelected reaches showCameraOnly through
                // showInterfaceForVideo.
                if (reactions.size() == 1) {
                    reactionPager.setVisibility(View.GONE);
                    likeButton.setVisibility(View.GONE);
                    cameraButton.setVisibility(View.GONE);
                    callReactionCamera();
                } else {
                    // Scroll to the last page of the pager
                    if (reactionPager != null) {
                        if (reactionPager.getAdapter() != null) {
                            // With 4 adapter pages this selects index 3, the user's own entry.
                            reactionPager.setCurrentItem(reactionPager.getAdapter().getCount() - 1);
                        }
                    }
                }
                break;

            case R.id.imgLike:
                // A like is sent only when online, when at least one real reaction exists, when
                // the current page index is inside the list, and when that entry is not already
                // liked.
                if (NetworkHelper.isOnline(this)) {
                    if (reactions != null && reactions.size() > 0) {
                        if (reactions.size() > 1) {
                            if (reactionPager.getCurrentItem() < reactions.size()) {
                                if (!reactions.get(reactionPager.getCurrentItem()).getIsLiked()) {
                                    likeReaction(reactions.get(reactionPager.getCurrentItem()));
                                }
                            }
                        }
                    }

                }
                break;
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        // Keeps the screen awake while reactions play.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        overridePendingTransition(R.anim.do_not_move, R.anim.do_not_move);
        // Without this extra, no reactions are requested; the views and the story fragment are
        // still set up.
        userPostId = getIntent().getStringExtra("USER_POST_ID");
        setContentView(R.layout.activity_reaction_pager);
        initViews();
        // When offline, no request is made and only a short toast is shown.
        if (NetworkHelper.isOnline(this)) {
            if (userPostId != null) {
                loadReactions(SettingsController.getUserID(this), userPostId, SettingsController.getAuthKey(this), limit);
            }
        } else {
            Methods.toastShort("Device Offline..", this);
        }
        // Runs after loadReactions has only enqueued the call, which is still in time because the
        // response is delivered after onCreate returns.
        addStoryFragment();

        // Shows an explanatory popup whose confirm handler does nothing; the last argument is the
        // key passed to showInfoPopup.
        ToolsAndFunctions.showInfoPopup(this, ToolsAndFunctions.getHexColourUserpostReplies(), SweetAlertDialog.NORMAL_TYPE, "Send a reaction to this post!", new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
            }
        }, "One off reaction explanation");
    }

    /**
     * Undoes showCameraOnly by removing a CameraFragment from frame_container if one is there,
     * restoring the pager and buttons, and resuming the player.
     */
    public void resumeStory() {
        Fragment fragment = getSupportFragmentManager().
                findFragmentById(R.id.frame_container);
        if (fragment != null && fragment instanceof CameraFragment) {
            getSupportFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
        }
        reactionPager.setVisibility(View.VISIBLE);
        cameraContainer.setVisibility(View.VISIBLE);
        likeContainer.setVisibility(View.VISIBLE);
        likeButton.setVisibility(View.VISIBLE);
        cameraButton.setVisibility(View.VISIBLE);
        // currentPosition must be a valid index here; showInterfaceForVideo checks position <
        // reactions.size() before calling this.
        HubStory hubStory = reactions.get(currentPosition);
        likeButton.setSelected(hubStory.getIsLiked());
        storyContainer.setVisibility(View.VISIBLE);
        // Resumes the fragment by calling its onResume directly, mirroring pauseStory.
        storyFragment.onResume();
        reactionPager.requestDisallowInterceptTouchEvent(false);
    }

    /**
     * Records the position first, then picks the mode. The last index or a single-entry list opens
     * the camera, and any other index resumes the story. With 4 entries, position 3 gives the
     * camera and position 1 gives the story.
     */
    public void showInterfaceForVideo(int position) {
        this.currentPosition = position;
        if (position < reactions.size()) {
            Log.e("TAG", "Reaction list size :: " + reactions.size() + "::Reaction list -1 size :: " + (reactions.size() - 1));
            if (reactions.size() - 1 == position || reactions.size() == 1) {
                showCameraOnly();
            } else {
                resumeStory();
            }
        }
        // The pager is scrolled even when the position is past the list, in which case neither
        // mode is changed.
        reactionPager.setCurrentItem(position, true);
    }

    @Override
    public void storyAboutToStart(int position, HubStory hubStory) {
        showInterfaceForVideo(position);
    }

    @Override
    public void storyOver() {
        storyFragment.onPause();
    }
}
