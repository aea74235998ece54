/*
 * Shows the dashboard: a three-column grid of app stories and a vertical list of discover
 * categories, filled from a cached copy first and then from the discover-area request.
 * onViewCreated builds the views and loads the cache on a background thread; onResume, appearing
 * in the view pager and regaining connectivity each repeat the request, and a response refreshes
 * the UI only when its JSON differs from the stored discoverData. Picking media adds a placeholder
 * story flagged as uploading under a temporary id, and upload broadcasts later find it by that id
 * and fill in the server values. onAttach must run first, because every later step reads the
 * stored context.
 */
package com.g.ralvatia.fragments;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.g.ralvatia.AppInto.IntroMainDashboard;
import com.g.ralvatia.RalvatiaApplication;
import com.g.ralvatia.R;
import com.g.ralvatia.activity.ChooseMediaAppStoryActivity;
import com.g.ralvatia.activity.HubEventActivity;
import com.g.ralvatia.activity.ViewStoryActivity;
import com.g.ralvatia.adapter.DashboardCategoryRecyclerViewAdapter;
import com.g.ralvatia.adapter.HubStoryAdapter;
import com.g.ralvatia.appConfig.AppConfigController;
import com.g.ralvatia.controllers.DiscoverAreaController;
import com.g.ralvatia.controllers.SettingsController;
import com.g.ralvatia.retrofit.model.discover.Discover;
import com.g.ralvatia.retrofit.model.discover.DiscoverData;
import com.g.ralvatia.retrofit.model.hub.Hub;
import com.g.ralvatia.retrofit.model.hub.HubStory;
import com.g.ralvatia.service.NetworkChangeReceiver;
import com.g.ralvatia.tasksExecutor.DefaultExecutorSupplier;
import com.g.ralvatia.utils.GridSpacingItemDecoration;
import com.g.ralvatia.utils.ListPaddingDecoration;
import com.g.ralvatia.utils.NetworkHelper;
import com.g.ralvatia.utils.ToolsAndFunctions;
import com.google.gson.Gson;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import java.util.ArrayList;

public class DashboardFragment extends IntroFragment implements NetworkChangeReceiver.NetworkChangeListener {

    /**
     * The picker is started on the host activity rather than on the fragment, and
     * onActivityResultFromHome matches this code to build the placeholder story.
     */
    public static final int PICK_MEDIA_TO_UPLOAD_APP_STORY = 2235;
    public LayoutInflater layoutInflater;
    public Context context;
    public ArrayList<Discover> discoverList;
    public CircularProgressBar progressBar;
    public DashboardCategoryRecyclerViewAdapter categoryAdapter;
    /**
     * Null until the cache or the network fills it. Reset in onCreateView, written from background
     * threads under the fragment's own lock, and compared as JSON to detect changes.
     */
    public DiscoverData discoverData = null;

    public FrameLayout errorFrame, progressBarFrame, discoverErrorFrame;
    public RelativeLayout eventsInAreaLayout;
    public RecyclerView eventsInAreaRecycler;
    public NestedScrollView rootScrollView;
    public LinearLayout storySection;
    public TextView storyLabel;
    /**
     * Backs the story grid. refreshAppStories repoints it to the list inside discoverData, and
     * prependStory inserts placeholders at its head.
     */
    public ArrayList<HubStory> storyList = new ArrayList<>();
    public HubStoryAdapter storyAdapter;
    public RecyclerView storyRecycler;
    public ImageView addStoryButton;
    /**
     * The receiver and filter are rebuilt in onCreateView, registered in onStart and unregistered
     * in onStop.
     */
    public NetworkChangeReceiver networkReceiver;
    public IntentFilter networkFilter;
    /**
     * Kept from onCreateView so placeholder layouts are inflated with this parent's layout params
     * while attachToRoot stays false.
     */
    public ViewGroup container;
    public boolean attachToRoot;

    /**
     * Registered in onCreate and removed in onDestroy, so upload results arrive even while the
     * view is stopped. It finds the placeholder story by the temporary id sent as dummyUserPostId.
     */
    public BroadcastReceiver uploadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equalsIgnoreCase("broadcast_app_story_file_upload_success")) {

                // Success updates are applied only when the broadcast carries from_upload_service
                // set to true.
                if (intent.getExtras().getBoolean("from_upload_service")) {
                    String userpostId = intent.getExtras().getString("user_post_id");
                    String thumbnail = intent.getExtras().getString("thumbnail");
                    String downloadUrl = intent.getExtras().getString("downloadUrl");
                    String dummyUserPostId = intent.getExtras().getString("dummyUserPostId");
                    boolean isImage = intent.getExtras().getBoolean("isImage");

                    // The photo and video branches differ only in whether downloadUrl goes into
                    // the photo URL or the video URL.
                    if (isImage) { //photo
                        for (HubStory story : storyList) {

                            // Example: a placeholder created with temporary id T gets the server's
                            // user_post_id here, so later lookups use the real id.
                            if (story.getUserpostId().equalsIgnoreCase(dummyUserPostId)) {

                                story.setUserpostId(userpostId);
                                story.setThumbnail(thumbnail);
                                story.setPhotoUrl(downloadUrl);
                                story.setUserId(SettingsController.getUserID(DashboardFragment.this.context));
                                story.setUserName(SettingsController.getUserName(DashboardFragment.this.context));
                                story.setUploading(false);

                                // set only replaces an element and does not change the list's
                                // structure, so the enclosing for-each iterator keeps running
                                // without a ConcurrentModificationException.
                                int numberPosition = storyList.indexOf(story);
                                storyList.set(numberPosition, story);

                                if (storyAdapter != null) {
                                    // The story adapter has no header row: the list index is the adapter position.
                                    storyAdapter.notifyItemChanged(numberPosition);
                                }

                            }
                        }
                    } else {
                        // The video branch applies the same replacement, storing downloadUrl as
                        // the video URL.
                        for (HubStory story : storyList) {

                            if (story.getUserpostId().equalsIgnoreCase(dummyUserPostId)) {

                                story.setUserpostId(userpostId);
                                story.setThumbnail(thumbnail);
                                story.setVideoUrl(downloadUrl);
                                story.setUserId(SettingsController.getUserID(DashboardFragment.this.context));
                                story.setUserName(SettingsController.getUserName(DashboardFragment.this.context));
                                story.setUploading(false);

                                int numberPosition = storyList.indexOf(story);
                                storyList.set(numberPosition, story);

                                if (storyAdapter != null) {
                                    storyAdapter.notifyItemChanged(numberPosition);
                                }

                            }
                        }
                    }

                }

            } else if (intent.getAction().equalsIgnoreCase("broadcast_app_story_file_upload_failure")) {

                // Failure only clears the uploading flag. The story keeps its temporary id and
                // local paths and stays in the grid.
                String thumbnail = intent.getExtras().getString("thumbnail");
                String dummyUserPostId = intent.getExtras().getString("dummyUserPostId");
                boolean isImage = intent.getExtras().getBoolean("isImage");

                if (isImage) { //photo

                    for (HubStory story : storyList) {
                        if (story.getUserpostId().equalsIgnoreCase(dummyUserPostId)) {

                            story.setUploading(false);
                            int storyIndex = storyList.indexOf(story);
                            storyList.set(storyIndex, story);

                            if (storyAdapter != null) {
                                storyAdapter.notifyItemChanged(storyIndex);
                            }
                        }
                    }

                } else { //video

                    for (HubStory story : storyList) {
                        if (story.getUserpostId().equalsIgnoreCase(dummyUserPostId)) {

                            story.setUploading(false);
                            int storyIndex = storyList.indexOf(story);
                            storyList.set(storyIndex, story);

                            if (storyAdapter != null) {
                                storyAdapter.notifyItemChanged(storyIndex);
                            }
                        }
                    }

                }

            }
        }
    };

    // discoverArea() API call
    public void discoverArea() {

        // Callback for the discover-area request. Success may refresh both the stories and the
        // discover list; error only hides the spinner.
        DiscoverAreaController.onDiscoverAreaListener discoverAreaListener = new DiscoverAreaController.onDiscoverAreaListener() {
            @Override
            public void onSuccess(final DiscoverData discoverData) {

               // Serialising both objects to JSON runs on a background thread to keep it off the
               // UI thread.
               DefaultExecutorSupplier.getInstance().forBackgroundTasks().execute(new Runnable() {
                   @Override
                   public void run() {

                       Gson gson = new Gson();
                       String sEventData = gson.toJson(discoverData);
                       // Uses the same lock as loadDiscoverData, so the comparison and the store
                       // happen as one step and a late cache read cannot replace a newer network
                       // result.
                       synchronized (DashboardFragment.this) {
                       String objectSavedData = gson.toJson(DashboardFragment.this.discoverData);

                       // Example: if the response matches the cached copy field for field, the
                       // JSON strings are equal and nothing is stored or redrawn.
                       if(!sEventData.equals(objectSavedData)){
                           DashboardFragment.this.discoverData = discoverData;

                           // When the fragment is detached, the new data is still stored but the
                           // UI is not refreshed.
                           if (getActivity() != null) {
                               getActivity().runOnUiThread(new Runnable() {
                                   @Override
                                   public void run() {
                                       refreshDiscoverList();
                                       refreshAppStories();
                                   }
                               });
                           }
                       }
                       }

                   }
               });
            }

            // Earlier data and lists stay on screen; only the loading indicators are hidden.
            @Override
            public void onError() {

                if (progressBar != null) {
                    progressBar.setVisibility(View.INVISIBLE);
                }
                if (progressBarFrame != null) {
                    progressBarFrame.setVisibility(View.GONE);
                }
            }
        };

        DiscoverAreaController.getInstance().discover_area(context, discoverAreaListener, true);

    }

    //update refresh the storyList to add dummies for images/videos being uploaded
    public final void prependStory(HubStory hubStory) {
        if (storyList == null) {
            storyList = new ArrayList<>();
        }

        storyList.add(0, hubStory);
        updateStories(storyList);
    }

    /**
     * rootScrollView must be found before applyDashboardBackground uses it. setupStoryGrid runs
     * last because it needs the story recycler, the add button and the label looked up here.
     */
    public final void initViews(View view) {
        rootScrollView = view.findViewById(R.id.rootDiscover);
        applyDashboardBackground();
        storyLabel = view.findViewById(R.id.lblStory);
        storySection = view.findViewById(R.id.ll_story);
        eventsInAreaLayout = view.findViewById(R.id.relEventsInArea);
        errorFrame = view.findViewById(R.id.error_frame);
        discoverErrorFrame = view.findViewById(R.id.error_frame_discover);
        progressBarFrame = view.findViewById(R.id.frame_progress_bar);
        eventsInAreaRecycler = view.findViewById(R.id.rv_events_in_area);
        storyRecycler = view.findViewById(R.id.recycler_view_story);
        addStoryButton = view.findViewById(R.id.addHubStory);

        LinearLayoutManager llm = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        eventsInAreaRecycler.setLayoutManager(llm);
        eventsInAreaRecycler.addItemDecoration(new ListPaddingDecoration(context));

        // Starts empty; refreshDiscoverList replaces it with the list from discoverData.
        discoverList = new ArrayList<>();
        setupStoryGrid();
    }

    /**
     * Builds the scroll view's background from the dashboard colours in the app config.
     */
    public final void applyDashboardBackground() {
        rootScrollView.setBackground(ToolsAndFunctions.createBackgroundDrawable(
                AppConfigController.getInstance(context).getDashboardBackgroundColors()));
    }

    /**
     * Reads the saved copy on a background thread, then redraws on the UI thread when any data is
     * present.
     */
    public final void loadDiscoverData() {
        DefaultExecutorSupplier.getInstance().forBackgroundTasks().execute(new Runnable() {
            @Override
            public void run() {

                // load discoverData from local, unless a network result has already been stored
                DiscoverData cachedData = SettingsController.getDiscoverData(context);
                // The cached copy is used only when no network result has been stored yet, so a
                // faster network response is never overwritten.
                synchronized (DashboardFragment.this) {
                    if (discoverData == null) {
                        discoverData = cachedData;
                    }
                }

                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Read on the UI thread after the post; stays null when neither the
                            // cache nor the network has supplied data.
                            if (discoverData != null) {
                                refreshAppStories();
                                refreshDiscoverList();
                            }
                        }
                    });
                }

            }
        });
    }

    public final void setupStoryGrid() {
        // Three columns with the spacing dimension between cells and none along the outer edges.
        int spanCount = 3; // 3 columns
        int spacing = (int) getResources().getDimension(R.dimen.story_spacing);
        boolean includeEdge = false;

        GridLayoutManager glm = new GridLayoutManager(getActivity().getApplicationContext(), spanCount);
        storyRecycler.setLayoutManager(glm);
        storyRecycler.addItemDecoration(new GridSpacingItemDecoration(spanCount, spacing, includeEdge));

        // The adapter starts with the current storyList; later lists reach it through
        // updateStories.
        storyAdapter = new HubStoryAdapter(context, storyList, true, false);

        addStoryButton.setVisibility(View.VISIBLE);
        addStoryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Result handling depends on PICK_MEDIA_TO_UPLOAD_APP_STORY reaching
                // onActivityResultFromHome.
                Intent intent = new Intent(getActivity(), ChooseMediaAppStoryActivity.class);
                getActivity().startActivityForResult(intent, PICK_MEDIA_TO_UPLOAD_APP_STORY);
            }
        });

        storyAdapter.setListener(new HubStoryAdapter.OnHubStoryItemClickListener() {
            @Override
            public void onHubStoryItemClick(View view, int position) {

                // Finds the last index whose id equals the clicked story's id, ignoring case. With
                // unique ids this is the clicked position itself, and it becomes the viewer's
                // start index.
                String userpostId = storyList.get(position).getUserpostId();
                int positionTemp = 0;

                if (storyList != null && storyList.size() > 0 && position < storyList.size()) {
                    if (storyList != null && storyList.size() > 0) {

                        for (int i = 0; i < storyList.size(); i++) {
                            if (userpostId.equalsIgnoreCase(storyList.get(i).getUserpostId())) {
                                positionTemp = i;
                            }
                        }
                    }

                    // The viewer receives the full story list and an empty hub name.
                    Intent intent = new Intent(context, ViewStoryActivity.class);
                    intent.putExtra("startIndex", positionTemp);
                    intent.putParcelableArrayListExtra("hubStories", storyList);
                    intent.putExtra("HUB_NAME", "");
                    startActivity(intent);
                }
            }

            // Delete clicks are ignored on the dashboard.
            @Override
            public void onHubStoryDeleteClick(View view, final int position) {

            }
        });

        // The label text is the app_story string formatted with the app name.
        String storyHeaderText = String.format(getString(R.string.app_story), getString(R.string.app_name));
        storyLabel.setText(storyHeaderText);

        storyRecycler.setAdapter(storyAdapter);

    }

    // populate stories
    public final void refreshAppStories() {

        // Acts only when discoverData has at least one app story. An empty or missing list leaves
        // the section visibility and storyList as they were.
        if (discoverData != null) {

            if (discoverData.getAppStories() != null && discoverData.getAppStories().size() > 0) {
                if (storySection != null) {
                    storySection.setVisibility(View.VISIBLE);
                }

                // The field now refers to the list inside discoverData, so later prependStory
                // calls insert into that list.
                storyList = discoverData.getAppStories();
                // refresh story
                updateStories(storyList);
            }

        }
    }

    // populate discover list
    public final void refreshDiscoverList() {
        // Any result ends loading, so the spinner and discover error frame are hidden before the
        // list is checked.
        if (progressBar != null) {
            progressBar.setVisibility(View.INVISIBLE);
        }
        if (discoverErrorFrame != null) {
            discoverErrorFrame.setVisibility(View.INVISIBLE);
        }
        if (progressBarFrame != null) {
            progressBarFrame.setVisibility(View.GONE);
        }

        // Expects discoverData to be set. The cast succeeds only if getDiscover returns an
        // ArrayList instance; otherwise it throws ClassCastException.
        discoverList = (ArrayList<Discover>) discoverData.getDiscover();

        // An empty list hides the events section and shows the error frame with an inflated
        // placeholder.
        if (discoverList.size() == 0) {

            if (eventsInAreaLayout != null) {
                eventsInAreaLayout.setVisibility(View.GONE);
            }
            if (errorFrame != null) {
                errorFrame.setVisibility(View.VISIBLE);
            }

            // Inflating against the saved container with attachToRoot false returns the
            // placeholder itself, which is then added to the error frame.
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            View placeHolderView = inflater.inflate(R.layout.placeholder, container, attachToRoot);
            if (errorFrame != null) {
                errorFrame.addView(placeHolderView);
            }
        } else {

            if (eventsInAreaLayout != null) {
                eventsInAreaLayout.setVisibility(View.VISIBLE);
            }

            // Each refresh builds a new adapter around the current discoverList instead of
            // updating the old one.
            categoryAdapter = new DashboardCategoryRecyclerViewAdapter(context, discoverList);
            // listener for selecting event
            categoryAdapter.setListener(new DashboardCategoryRecyclerViewAdapter.OnStoryEventItemClickListener() {
                @Override
                public void onStoryItemClick(View view, final Hub hub) {
                    // The hub travels as a Serializable extra, and saving it as the current hub
                    // happens off the UI thread after the activity starts.
                    Intent intent = new Intent(context, HubEventActivity.class);
                    Bundle args = new Bundle();
                    args.putSerializable("hub", hub);
                    intent.putExtras(args);
                    startActivity(intent);
                    DefaultExecutorSupplier.getInstance().forBackgroundTasks().execute(new Runnable() {
                        @Override
                        public void run() {
                            SettingsController.setCurrentHub(context, hub);
                        }
                    });
                }
            });

            if (eventsInAreaRecycler != null) {
                eventsInAreaRecycler.setAdapter(categoryAdapter);
            }

            categoryAdapter.notifyDataSetChanged();
        }
    }

    // update story list
    public final void updateStories(ArrayList<HubStory> stories) {

        // Requires storyAdapter, which setupStoryGrid creates during initViews.
        storyAdapter.updateStoryList(stories, true);
    }


    public static DashboardFragment newInstance() {
        return new DashboardFragment();
    }

    /**
     * The loading placeholder is added only when online. Offline, the progress frame keeps its
     * layout state.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        IntroMainDashboard.getInstance();

        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if (NetworkHelper.isOnline(context)) {
            progressBarFrame.setVisibility(View.VISIBLE);
            View progressView = layoutInflater.inflate(R.layout.progress_bar_placeholder, container, attachToRoot);
            progressBarFrame.addView(progressView);
        }

    }

    /**
     * A thumbnail path marks a photo, and that path serves as both thumbnail and photo URL.
     * Otherwise a video gets imagePath as its thumbnail. Either way the placeholder carries
     * temporaryUserPostId so uploadReceiver can match it later.
     */
    @Override
    public void onActivityResultFromHome(int requestCode, int resultCode, Intent data) {
        if (requestCode == PICK_MEDIA_TO_UPLOAD_APP_STORY && resultCode == Activity.RESULT_OK) {

            String thumbnailPath = data.getStringExtra("thumbnailPath");
            String videoPath = data.getStringExtra("editedFilePath");
            String photoPath = data.getStringExtra("imagePath");
            String temporaryUserPostId = data.getStringExtra("temporaryUserPostId");

            if (thumbnailPath != null) {
                HubStory hubStory = new HubStory();
                hubStory.setUserpostId(temporaryUserPostId);
                hubStory.setUserId(SettingsController.getUserID(context));
                hubStory.setThumbnail(thumbnailPath);
                hubStory.setPhotoUrl(thumbnailPath);
                hubStory.setUserName(SettingsController.getUserName(context));
                hubStory.setUploading(true);

                // Without an adapter, no placeholder is added.
                if (storyAdapter != null) {
                    prependStory(hubStory);
                }

            } else if (videoPath != null) {
                HubStory hubStory = new HubStory();
                hubStory.setUserpostId(temporaryUserPostId);
                hubStory.setUserId(SettingsController.getUserID(context));
                hubStory.setThumbnail(photoPath);
                hubStory.setVideoUrl(videoPath);
                hubStory.setUserName(SettingsController.getUserName(context));
                hubStory.setUploading(true);

                if (storyAdapter != null) {
                    prependStory(hubStory);
                }

            }

        }
    }

    /**
     * Stored for every later step; onCreate registers the upload receiver with it.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    /**
     * Registered here rather than in onStart, so upload broadcasts are still handled while the
     * fragment is stopped.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("broadcast_app_story_file_upload_success");
        intentFilter.addAction("broadcast_app_story_file_upload_failure");
        LocalBroadcastManager.getInstance(context).registerReceiver(uploadReceiver, intentFilter);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager attaches the returned view itself;
        // the same flag is reused for placeholders.
        View view = inflater.inflate(R.layout.fragment_dashboard, container, false);
        this.container = container;
        attachToRoot = false;

        // A fresh view starts without data, so the first network response always counts as changed
        // and is drawn.
        discoverData = null;

        networkReceiver = new NetworkChangeReceiver();
        networkFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);

        return view;
    }

    /**
     * Pairs with the registration in onCreate.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        LocalBroadcastManager.getInstance(context).unregisterReceiver(uploadReceiver);
    }

    /**
     * Each time the page becomes visible in the pager, the discover request runs again.
     */
    @Override
    public void onFragmentAppearedInViewPager() {
        super.onFragmentAppearedInViewPager();
        discoverArea();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Repeated requests redraw only when the response differs from the stored data.
     */
    @Override
    public void onResume() {
        super.onResume();
        discoverArea();

    }

    /**
     * Also makes this fragment the application's connectivity listener, which drives
     * onNetworkConnectionChanged.
     */
    @Override
    public void onStart() {
        super.onStart();
        registerNetworkReceiver();

        // register connection status listener
        if (RalvatiaApplication.getInstance() != null) {
            RalvatiaApplication.getInstance().setConnectivityListener(this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        unregisterNetworkReceiver();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        loadDiscoverData();
    }

    @Override
    public void onNetworkConnectionChanged(boolean isOnline) {
        // Losing the connection does nothing; regaining it refetches.
        if (isOnline) {
            discoverArea();
        }
    }

    public void registerNetworkReceiver() {
        // Registration happens only on API 24 and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            context.registerReceiver(networkReceiver, networkFilter);
        }
    }

    public void unregisterNetworkReceiver() {
        // On earlier APIs the receiver was never registered, so unregisterReceiver throws
        // IllegalArgumentException; it is caught and its stack trace printed.
        try {
            context.unregisterReceiver(networkReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
