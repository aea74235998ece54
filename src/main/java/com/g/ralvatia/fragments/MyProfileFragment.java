/*
 * Shows the signed-in user's name, profile image, a three-tab pager of messages, chats and
 * communities, and a strip of unsent outbox posts. On resume and when it appears in a parent
 * pager, refreshIfStale requests profile data from MyProfileDataController, checks stored profile
 * data on a background thread, reloads the name and rebuilds the outbox. A fetched profile comes
 * back through ProfileDataListener, ProfileDataRefreshTask and ProfileUiUpdater. Those paths and
 * refreshProfileDataIfChanged all replace profileData on the UI thread, and each then calls
 * updateProfileUi. bindViews must run before any refresh, because the refresh paths use nameText,
 * unsentPostsLayout and the pager without null checks.
 */
package com.g.ralvatia.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.viewpager.widget.ViewPager;

import com.g.ralvatia.R;
import com.g.ralvatia.activity.FlutterPageHostActivity;
import com.g.ralvatia.activity.ViewPublicProfileActivity;
import com.g.ralvatia.adapter.MyProfilePagerAdapter;
import com.g.ralvatia.adapter.OutboxViewAdapter;
import com.g.ralvatia.appConfig.AppConfigController;
import com.g.ralvatia.controllers.MyProfileDataController;
import com.g.ralvatia.controllers.SettingsController;
import com.g.ralvatia.custom_views.CustomOutlineProvider;
import com.g.ralvatia.custom_views.toolTips.Tooltip;
import com.g.ralvatia.interfaces.InterfaceOutboxContentChanged;
import com.g.ralvatia.outbox.OutboxController;
import com.g.ralvatia.outbox.OutboxItem;
import com.g.ralvatia.outbox.OutboxModel;
import com.g.ralvatia.retrofit.model.GetMessageConversationModel;
import com.g.ralvatia.retrofit.model.ProfileData;
import com.g.ralvatia.tasksExecutor.DefaultExecutorSupplier;
import com.g.ralvatia.utils.ImageUtilities;
import com.g.ralvatia.utils.ToolsAndFunctions;
import com.g.ralvatia.workerAsyncTasks.Utils;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import java.util.ArrayList;

public class MyProfileFragment extends IntroFragment implements View.OnClickListener, InterfaceOutboxContentChanged
{

    private static final String TAG = MyProfileFragment.class.getSimpleName();

    private RelativeLayout profileLayout, unsentPostsLayout;
    private TextView nameText;
    private RecyclerView unsentHubsRecyclerView;
    private NestedScrollView scrollView;
    /**
     * Public so that ProfileDataListener can hide it on both success and error. It is null until
     * bindViews runs.
     */
    public CircularProgressBar progressBar;
    private ImageView profileImage, settingsImage;
    private Context context;
    /**
     * Reset to null in onCreateView. Because Gson serializes null as "null", the first non-null
     * fetched or stored profile always compares unequal and triggers updateProfileUi.
     */
    public ProfileData profileData;
    public ViewPager viewPager;
    private TabLayout tabLayout;
    private MyProfilePagerAdapter pagerAdapter;
    /**
     * The settings icon and the profile image share this value, so a tap on either one blocks both
     * for 2 seconds.
     */
    private long lastClickTime = 0;
    /**
     * Set only by onPageSelected, and read by backPressed.
     */
    private int currentPage = 0;

    private OutboxModel outboxModel;
    /**
     * Rebuilt from OutboxController on every outbox refresh. The click listener and the upload
     * callbacks use positions in this list as adapter positions.
     */
    ArrayList<OutboxItem> outboxItems;

    /**
     * Throttle for refreshIfStale, in milliseconds of wall-clock time.
     */
    private long lastUpdateTime = 0;
    private OutboxViewAdapter outboxAdapter;
    /**
     * Throttle for populateOutbox. Calls less than 1000 ms after the last accepted one are
     * dropped.
     */
    private long lastOutboxUpdateTime = 0;

    /**
     * Starts uploading the tapped outbox item unless it is already uploading. The item is flagged
     * as uploading in both the list and the adapter right after the upload is requested.
     */
    private OutboxViewAdapter.OnOutboxItemClicked outboxItemClickListener = new OutboxViewAdapter.OnOutboxItemClicked()
    {
        @Override
        public void onItemClick(View view, int positionInItemsList)
        {
            // The position can be stale if a refresh has replaced outboxItems since the adapter
            // was bound.
            if (positionInItemsList < outboxItems.size())
            {
                if (!outboxItems.get(positionInItemsList).isUploading())
                {
                    // This callback only updates the adapter's uploading mark; on success it also
                    // rebuilds the outbox.
                    OutboxController.getInstance(context)
                                    .uploadOutboxActionItem(positionInItemsList, new InterfaceOutboxContentChanged()
                                    {
                                        @Override
                                        public void onFailure(int position)
                                        {
                                            showUploadFailedToast();
                                            if (outboxAdapter != null)
                                                outboxAdapter.markItemAsNotUploading(position);
                                        }

                                        @Override
                                        public void outboxContentChanged(int position)
                                        {
                                            if (outboxAdapter != null)
                                                outboxAdapter.markItemAsNotUploading(position);

                                            if (getActivity() != null)
                                            {
                                                // Switches to the UI thread first, because
                                                // refreshOutboxFromPreferences creates a Handler on
                                                // the calling thread's looper.
                                                getActivity().runOnUiThread(new Runnable()
                                                {
                                                    @Override
                                                    public void run()
                                                    {
                                                        refreshOutboxFromPreferences();
                                                    }
                                                });
                                            }

                                        }
                                    });

                    outboxItems.get(positionInItemsList).setUploading(true);
                    // outboxAdapter is non-null here, since populateOutbox assigns it before it
                    // attaches this listener or calls it directly.
                    outboxAdapter.markItemAsUploading(positionInItemsList);
                }

            }
        }
    };

    private void showUploadFailedToast()
    {
        // getString needs the fragment to be attached, so the toast is skipped once the fragment
        // is detached.
        if (getActivity() != null && context != null && isAdded())
            ToolsAndFunctions.showToast(context, getString(R.string.failed_to_upload));
    }

    /**
     * Forwards the appearance event to the child page currently shown. ProfileDataRefreshTask
     * calls this from a background thread, and it relies on viewPager being bound whenever the
     * adapter exists.
     */
    public void notifyCurrentFragmentAppeared()
    {
        if (pagerAdapter != null && pagerAdapter.getmFragmentList() != null && pagerAdapter.getmFragmentList().size() > 0)
        (pagerAdapter.getmFragmentList().get(viewPager.getCurrentItem())).onFragmentAppearedInViewPager();
    }

    /**
     * Drops calls that come less than 500 ms after the last accepted one, so onResume and
     * onFragmentAppearedInViewPager arriving together refresh once. The fetch and the stored-data
     * check both run asynchronously and may finish in either order.
     */
    private void refreshIfStale()
    {
        if(System.currentTimeMillis() - lastUpdateTime < 500)
            return;
        lastUpdateTime = System.currentTimeMillis();
        loadProfileData();
        refreshProfileDataIfChanged();
        loadUserName();
        refreshOutboxFromPreferences();

    }

    /**
     * Sizes the request from the dimension resource: pixels divided by density and truncated to
     * whole dp, then converted back with Utils.dpToPx. For example, 100.5 px at density 1.5 gives
     * 67 dp before the conversion.
     */
    private void updateProfileImage()
    {
        if(context == null)
            return;
        String profileImageURL;
        float w = context.getResources().getDimension(R.dimen.myprofile_image_width_height);
        float d = context.getResources().getDisplayMetrics().density;
        int widthAndHeight = (int) (w / d);
        widthAndHeight = Utils.dpToPx(widthAndHeight, context);
        profileImageURL = SettingsController.getProfilePicURL(context);
        // Without a saved URL the image is left unchanged and no outline clipping is applied.
        if (!TextUtils.isEmpty(profileImageURL) && profileImage!=null)
        {
            ImageUtilities.displayProfileImage(context, profileImage, widthAndHeight,
                    profileImageURL, R.dimen.myprofile_image_width_height, R.dimen.myprofile_image_width_height);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            {
                // The outline value is the side times 0.38196601125, truncated; a 100 px side
                // gives 38.
                profileImage.setOutlineProvider(new CustomOutlineProvider((int)(widthAndHeight * 0.38196601125)));
                profileImage.setClipToOutline(true);
            }
        }

    }

    /**
     * Reads the name on the background executor and sets it on the UI thread. The only guard is
     * that an activity is present, so nameText must already be bound.
     */
    private void loadUserName()
    {
        DefaultExecutorSupplier.getInstance().forBackgroundTasks().execute(new Runnable()
        {
            @Override
            public void run()
            {
                final String userName = SettingsController.getUserName(context);
                if(getActivity() != null)
                    getActivity().runOnUiThread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            nameText.setText(userName);
                        }
                    });
            }
        });
    }

    /**
     * Moves back one tab and reports the back press as handled. On the first tab it returns false,
     * leaving the press to the caller.
     */
    public boolean backPressed()
    {
        if(currentPage > 0)
        {
            viewPager.setCurrentItem(currentPage - 1);
            return true;
        }

        return false;
    }

    /**
     * Each call creates a new listener that holds this fragment. The result is applied later
     * through ProfileDataListener's callbacks.
     */
    private void loadProfileData()
    {
        ProfileDataListener profileDataListener = new ProfileDataListener(MyProfileFragment.this);
        MyProfileDataController.getInstance().getProfileData(
                context, SettingsController.getUserID(context), SettingsController.getAuthKey(context), profileDataListener);
    }

    @Override
    public void onAttach(Context context1)
    {
        super.onAttach(context1);
        context = context1;
    }

    /**
     * Returns a new fragment for each caller; no arguments are set.
     */
    public static MyProfileFragment newInstance()
    {
        return new MyProfileFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_my_profile, container, false);
        // Cleared on each view creation so that the next fetch always counts as changed.
        profileData = null;
        return view;
    }

    /**
     * The fragment's own upload-failure callback: it shows a toast and clears the uploading flag
     * in both the list and the adapter.
     */
    @Override
    public void onFailure(int position)
    {
        showUploadFailedToast();
        if (outboxItems != null && outboxItems.size() > 0)
            outboxItems.get(position).setUploading(false);
        if (outboxAdapter != null)
            outboxAdapter.markItemAsNotUploading(position);
    }

    @Override
    public void onFragmentAppearedInViewPager()
    {
        // context is only set once onAttach has run, so a refresh is skipped before that.
        if(context!=null)
            refreshIfStale();

    }

    @Override
    public void onFragmentDisappearedInViewPager()
    {
        Log.d(TAG,"onFragmentDisappearedInViewPager - Profile");
        // Id 101 is the "tap to view profile" tooltip shown in setUserVisibleHint.
        Tooltip.remove(context, 101);
    }

    /**
     * Refetches only the profile data, skipping the name and outbox reload and the 500 ms throttle
     * of refreshIfStale.
     */
    public void onMessageReceived(GetMessageConversationModel.Message message)
    {
        if(context!=null)
            loadProfileData();
    }

    @Override
    public void onPause()
    {
        super.onPause();
        // Matches the registration in onResume, so outbox broadcasts are only handled while the
        // fragment is resumed.
        LocalBroadcastManager.getInstance(context).unregisterReceiver(uploadUpdateReceiver);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // A local "UpdateOutbox" broadcast rebuilds the outbox through uploadUpdateReceiver.
        IntentFilter filter = new IntentFilter("UpdateOutbox");
        LocalBroadcastManager.getInstance(context).registerReceiver(uploadUpdateReceiver, filter);
        updateProfileImage();
        refreshIfStale();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);
    }

    /**
     * On success the item is cleared and redrawn at once, and then the whole outbox is reloaded
     * from preferences on the UI thread.
     */
    @Override
    public void outboxContentChanged(int position)
    {
        if (outboxItems != null && outboxItems.size() > 0)
            outboxItems.get(position).setUploading(false);
        if (outboxAdapter != null)
        {
            outboxAdapter.markItemAsNotUploading(position);
            outboxAdapter.notifyItemChanged(position);
        }
        if (getActivity() != null)
        {
            getActivity().runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    refreshOutboxFromPreferences();
                }
            });
        }
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.imgSettings:
                // Ignores taps less than 2000 ms after the last accepted tap on either debounced
                // view.
                if (SystemClock.elapsedRealtime() - lastClickTime < 2000)
                    return;
                lastClickTime = SystemClock.elapsedRealtime();
                openEditProfile();
                break;
            case R.id.ivMyProfile:
                if (SystemClock.elapsedRealtime() - lastClickTime < 2000)
                        return;
                // Counts this tap under the same key that setUserVisibleHint passes to showPopTip
                // for the tooltip.
                SettingsController.incrementTwoOffKey(context, "tap_view_profile");
                lastClickTime = SystemClock.elapsedRealtime();
                viewUserProfile(v, SettingsController.getUserID(context));
                break;
            // Unlike the two views above, this layout has no debounce.
            case R.id.llProfile:
                viewUserProfile(v, SettingsController.getUserID(context));
                break;
        }

    }

    private void openEditProfile()
    {
        Intent intent = new Intent(context, FlutterPageHostActivity.class);
        intent.putExtra("source", "edit_profile");
        intent.putExtra("SCREEN_TYPE", "edit_profile_screen");
        startActivity(intent);
    }

    /**
     * The order of addFragment sets the tab indices 0 to 2 that updateTabsSelection and
     * onPageSelected use. tabLayout must already be linked to viewPager by bindViews.
     */
    private void setupPager()
    {
        pagerAdapter = new MyProfilePagerAdapter(context, getChildFragmentManager());
        pagerAdapter.addFragment(MyProfileMessagesFragment.newInstance(), getString(R.string.messages));
        pagerAdapter.addFragment(MyProfileJoinedChatsFragment.newInstance(), getString(R.string.chats));
        pagerAdapter.addFragment(MyProfileJoinedCommunitiesFragment.newInstance(), getString(R.string.communities));
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setTabRippleColor(null);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener()
        {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
            {

            }

            @Override
            public void onPageSelected(int position)
            {
                currentPage = position;
                updateTabsSelection(position);
                // Each selection notifies the page that has just become visible, so each child can
                // refresh itself.
                pagerAdapter.getmFragmentList().get(position).onFragmentAppearedInViewPager();
            }

            @Override
            public void onPageScrollStateChanged(int state)
            {

            }

        });
        // Styles the starting tab directly, as the listener is not called for the page that is
        // current from the start.
        updateTabsSelection(0);
        viewPager.setCurrentItem(0);

    }

    private void updateTabsSelection(int position)
    {
        // First every tab is given its unselected view; then the selected tab's view is swapped
        // for the selected-style view.
        for (int i = 0; i < tabLayout.getTabCount(); i++)
        {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            tab.setCustomView(null); // clear the previous custom view first
            tab.setCustomView(pagerAdapter.getTabView(i));
        }
        TabLayout.Tab selTab = tabLayout.getTabAt(position);
        selTab.setCustomView(null);
        selTab.setCustomView(pagerAdapter.getSelectedTabView(position));
    }

    private void bindViews(View view)
    {

        // applyBackground and the later setup steps use fields bound here, so the order of these
        // assignments matters.
        scrollView = view.findViewById(R.id.root);
        applyBackground();

        profileLayout = view.findViewById(R.id.llProfile);

        progressBar = view.findViewById(R.id.pbLogin);

        unsentPostsLayout = view.findViewById(R.id.rlUnsentPosts);
        nameText = view.findViewById(R.id.txtName);
        unsentHubsRecyclerView = view.findViewById(R.id.unsentHubsRecyclerView);

        tabLayout = view.findViewById(R.id.tabProfileCategories);
        viewPager = view.findViewById(R.id.vpProfileList);
        // Tabs are linked before setupPager attaches the adapter, so the titles come from the
        // adapter's added fragments.
        tabLayout.setupWithViewPager(viewPager);
        applyTabIndicatorColor();

        FrameLayout errorFrame = view.findViewById(R.id.error_frame);

        // Load the user name into the name field
        loadUserName();

        settingsImage = view.findViewById(R.id.imgSettings);
        settingsImage.setColorFilter(Color.parseColor(AppConfigController.getInstance(context)
                                                                         .getThemePrimaryColor()));

        profileImage = view.findViewById(R.id.ivMyProfile);
        profileImage.setOnClickListener(this);

        settingsImage.setOnClickListener(this);
        profileLayout.setOnClickListener(this);

        setupPager();
    }

    /**
     * Setup recycler view of Unsent Posts
     */
    private void setupRecyclerView(int count)
    {
        // count is the number of rows in the horizontal staggered grid.
        unsentHubsRecyclerView.setHasFixedSize(true);
        unsentHubsRecyclerView.setLayoutManager(new StaggeredGridLayoutManager(count, StaggeredGridLayoutManager.HORIZONTAL));
        unsentHubsRecyclerView.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent)
            {
                // Returning false leaves touch handling to the RecyclerView's normal scrolling.
                return false;
            }
        });
    }

    /**
     * When the fragment becomes visible while resumed, the profile tooltip replaces any existing
     * one, the view counter is incremented and the tip is removed after 3 seconds. In any other
     * case the tip is removed.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser)
    {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && isResumed())
        {
            Tooltip.remove(context, 101);
            ToolsAndFunctions.showPopTip(context, 101, profileImage, Tooltip.Gravity.BOTTOM, getString(R.string.tap_to_view_profile), "tap_view_profile", new ToolsAndFunctions.OnToolTipClickListener()
            {
                @Override
                public void onClick()
                {
                    profileImage.performClick();
                }
            });
            SettingsController.incrementTwoOffKey(context, "tap_view_profile");

            new Handler().postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    Tooltip.remove(context, 101);
                }
            }, 3000);
        }
        else
        {
            Tooltip.remove(context, 101);
        }
    }

    /**
     * Rebuilds the unsent-posts strip from OutboxController, or hides it when there are no items.
     * The number of rows is half the item count, kept between 1 and 3: 1 item gives 1, 5 give 2,
     * 10 give 3. With uploadOnPopulate set, the first item is uploaded unless it is already
     * uploading.
     */
    private void populateOutbox(boolean uploadOnPopulate)
    {
        if(System.currentTimeMillis() < lastOutboxUpdateTime+1000)
            return;
        lastOutboxUpdateTime = System.currentTimeMillis();

        // outboxModel only decides whether to proceed; the items always come from
        // OutboxController.
        if (outboxModel != null)
        {
            outboxItems = OutboxController.getInstance(context).createItemsFromOutbox();
            if (outboxItems != null && outboxItems.size() > 0)
            {
                unsentPostsLayout.setVisibility(View.VISIBLE);
                int columns = outboxItems.size() / 2;
                if (columns < 1) columns = 1;
                if (columns > 3) columns = 3;
                setupRecyclerView(columns);
                OutboxViewAdapter adapter = new OutboxViewAdapter(context, outboxItems);
                outboxAdapter = adapter;
                adapter.setListener(outboxItemClickListener);
                unsentHubsRecyclerView.setAdapter(adapter);
                if(uploadOnPopulate && outboxItems.size() > 0 && !outboxItems.get(0).isUploading())
                    outboxItemClickListener.onItemClick(null, 0);
                // Only this call refreshes the new adapter after the first item may have been
                // marked as uploading.
                adapter.notifyDataSetChanged();
            }
            else
            {
                unsentPostsLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Runs on the calling thread's looper: it reloads the outbox model and items, and either
     * repopulates with auto-upload or hides the strip. If populateOutbox is throttled, the strip
     * keeps its previous contents.
     */
    private void refreshOutboxFromPreferences()
    {
        ToolsAndFunctions.showLogs("readOutboxFromPreferenceAndUpdateUI() Received");
        Handler mainHandler = new Handler();
        mainHandler.post(new Runnable()
        {
            @Override
            public void run()
            {
                // The check comes after the post, because the fragment may have detached before
                // the runnable runs.
                if (getActivity() == null)
                    return;
                outboxModel = SettingsController.getOutboxModel(context);
                outboxItems = OutboxController.getInstance(context).createItemsFromOutbox();
                if (outboxModel != null && outboxItems != null && outboxItems.size() > 0)
                {
                    ToolsAndFunctions.showLogs("readOutboxFromPreferenceAndUpdateUI() Re-populating");
                    populateOutbox(true);
                }
                else
                {
                    ToolsAndFunctions.showLogs("readOutboxFromPreferenceAndUpdateUI() Done");
                    unsentPostsLayout.setVisibility(View.GONE);
                }
            }
        });

    }

    private void applyBackground()
    {
        scrollView.setBackground(ToolsAndFunctions.createBackgroundDrawable(AppConfigController.getInstance(context)
                                                                                              .getMyProfileBackgroundColors()));
    }

    /**
     * Opens the public profile screen for userID, flagged as the user's own profile.
     */
    public void viewUserProfile(View view, String userID)
    {
        Intent intent = new Intent(context, ViewPublicProfileActivity.class);
        intent.putExtra("VIEW_USER_ID", userID);
        intent.putExtra("watchingMyProfile", true);
        context.startActivity(intent);
    }

    private void applyTabIndicatorColor()
    {
        tabLayout.setSelectedTabIndicatorColor(Color.parseColor(AppConfigController.getInstance(context)
                                                                                   .getThemePrimaryColor()));
    }

    /**
     * Reacts to the "UpdateOutbox" broadcast registered in onResume by reloading the outbox on the
     * UI thread.
     */
    private BroadcastReceiver uploadUpdateReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            if (getActivity() != null)
            {
                getActivity().runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        refreshOutboxFromPreferences();
                    }
                });
            }
        }
    };

    /**
     * Runs on the UI thread after profileData has been replaced. It hides the progress bar and
     * refreshes the image; when a profile is present it also refreshes the pager data and the
     * outbox, without auto-upload.
     */
    public final void updateProfileUi()
    {
        // Hidden mode is only updated when profile data and its profile are present.
        if(profileData != null && profileData.getProfile() != null)
            SettingsController.setHiddenMode(getContext(), profileData.getProfile().getIsHidden());
        if (progressBar != null)
        {
            progressBar.setVisibility(View.GONE);
        }
        updateProfileImage();
        if (profileData != null && profileData.getProfile() != null)
        {
            if (pagerAdapter != null)
            {
                pagerAdapter.updateData();
            }
            if (outboxModel != null && outboxItems != null)
            {
                populateOutbox(false);
            }
        }
    }

    /**
     * Serializes both the stored profile and the current one on the background executor and
     * compares the JSON. Only when they differ does the stored profile replace profileData on the
     * UI thread, followed by updateProfileUi.
     */
    private void refreshProfileDataIfChanged()
    {
        DefaultExecutorSupplier.getInstance().forBackgroundTasks().execute(new Runnable()
        {
            @Override
            public void run()
            {
                ProfileData storedProfileData = SettingsController.getProfileData(context);
                String storedJson = new Gson().toJson(storedProfileData);
                String currentJson = new Gson().toJson(profileData);
                if (!storedJson.equals(currentJson))
                {
                    if(getActivity() != null)
                        getActivity().runOnUiThread(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                profileData = storedProfileData;
                                updateProfileUi();
                            }
                        });
                }
            }
        });
    }
}
