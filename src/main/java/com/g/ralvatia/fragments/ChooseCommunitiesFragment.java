/*
 * An onboarding step that lists hubs in a two-column grid and lets the user toggle membership in
 * each one. loadHubs reads the hubs from SettingsController and hands them to setupHubAdapter. A
 * tap flips the hub's joined flag locally, saves it on a background executor, and calls joinHub or
 * leaveHub; if that server call fails, revertHub restores the flag and saves it again. The tick
 * button records that communities were chosen before launching the next activity, while skip
 * launches it without recording anything. The tap handler and revertHub share the hubs list and
 * change the same Hub objects, found by position and by id respectively.
 */
package com.g.ralvatia.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.g.ralvatia.R;
import com.g.ralvatia.adapter.DashboardMyJoinedCommunitiesAdapter;
import com.g.ralvatia.appConfig.AppConfigController;
import com.g.ralvatia.controllers.HubListController;
import com.g.ralvatia.controllers.SettingsController;
import com.g.ralvatia.custom_views.ActionImageView;
import com.g.ralvatia.custom_views.InteractiveScrollView;
import com.g.ralvatia.retrofit.model.hub.Hub;
import com.g.ralvatia.tasksExecutor.DefaultExecutorSupplier;
import com.g.ralvatia.utils.ToolsAndFunctions;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import java.util.ArrayList;

public class ChooseCommunitiesFragment extends IntroFragment implements View.OnClickListener {

    public RecyclerView hubList;
    public ArrayList<Hub> hubs;
    /**
     * Created only in setupHubAdapter, so it stays null when there are no hubs; revertHub checks
     * for this.
     */
    public DashboardMyJoinedCommunitiesAdapter hubAdapter;
    public RelativeLayout rootLayout;
    public InteractiveScrollView scrollView;
    public ActionImageView tickButton;
    public TextView skipButton;
    public Context attachedContext;
    /**
     * Read from the arguments in onCreate, which runs before onCreateView calls applyBackground.
     */
    public boolean skipBackground;
    public CircularProgressBar progressBar;

    /**
     * The "doNotApplyBackground" key must match the one onCreate reads.
     */
    public static ChooseCommunitiesFragment getInstance(boolean skipBackground) {
        ChooseCommunitiesFragment fragment = new ChooseCommunitiesFragment();
        Bundle args = new Bundle();
        args.putBoolean("doNotApplyBackground", skipBackground);
        fragment.setArguments(args);
        return fragment;
    }

    public final void loadHubs() {
        SettingsController.getCommunities(attachedContext);
        // The result may be null or empty, in which case setupHubAdapter sets no adapter and the
        // grid stays blank.
        hubs = SettingsController.getHubs(attachedContext);
        setupHubAdapter();

    }

    /**
     * Success is ignored. On failure the local joined flag set by the caller is set back and saved.
     */
    public final void joinHub(final String hubId) {
        HubListController.getInstance().joinHub(hubId, SettingsController.getUserID(attachedContext), SettingsController.getAuthKey(attachedContext), new HubListController.JoinLeaveHubListener() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onError() {
                revertHub(hubId, false);
            }
        });
    }

    /**
     * Mirror of joinHub: on failure the hub is set back to joined, because the tap handler had
     * already cleared the flag.
     */
    public final void leaveHub(final String hubId) {
        HubListController.getInstance().leaveHub(hubId, SettingsController.getUserID(attachedContext), SettingsController.getAuthKey(attachedContext), new HubListController.JoinLeaveHubListener() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onError() {
                revertHub(hubId, true);
            }
        });
    }

    /**
     * Searches hubs linearly for the first hub whose id equals hubId, skipping hubs with a null
     * id. When nothing matches, or the list is null, nothing changes.
     */
    private void revertHub(final String hubId, final boolean joined) {
        if (hubs == null) {
            return;
        }
        for (int i = 0; i < hubs.size(); i++) {
            final Hub item = hubs.get(i);
            if (item.getHubId() != null && item.getHubId().equals(hubId)) {
                item.setIs_joined(joined);
                if (hubAdapter != null) {
                    // Redraws only that cell so the grid shows the restored state.
                    hubAdapter.notifyItemChanged(i);
                }
                DefaultExecutorSupplier.getInstance().forBackgroundTasks().execute(new Runnable() {
                    @Override
                    public void run() {
                        SettingsController.saveHubModel(attachedContext, item);
                    }
                });
                // Stops at the first match, so if two hubs share an id only the first is reverted.
                return;
            }
        }
    }


    public final void finishOnboarding() {
        SettingsController.hasSelectedCommunities(attachedContext);
        //Start Verification
        SettingsController.chooseAndLaunchPreVerificationOrHomeActivity(getActivity());
        // Finishing removes this onboarding activity from the back stack once the next screen has
        // been launched.
        getActivity().finish();
    }

    public final void applyBackground() {
        if (!skipBackground) {
            rootLayout.setBackground(ToolsAndFunctions.createBackgroundDrawable(AppConfigController.getInstance(attachedContext).getChooseCommunitiesBackgroundColors()));
        }

    }

    /**
     * The local joined flag is flipped before the server call, so the grid updates at once. If the
     * server call fails, the flag is set back and saved again.
     */
    public final void setupHubAdapter() {
        // The grid is built only once the list view has been found and at least one hub exists.
        if (hubList != null && hubs != null && hubs.size() > 0) {

            GridLayoutManager layoutManager = new GridLayoutManager(attachedContext, 2);
            hubList.setLayoutManager(layoutManager);
            hubAdapter = new DashboardMyJoinedCommunitiesAdapter(attachedContext, hubs, true);
            hubAdapter.setListener(new DashboardMyJoinedCommunitiesAdapter.OnJoinedEventItemClickListener() {
                @Override
                public void onItemClick(View view, int pos) {


                    // This is the same object stored in hubs, so setIs_joined already changes the
                    // list, and the set call below stores the same reference again.
                    final Hub item = hubs.get(pos);

                    if (item.isIs_joined()) {
                        item.setIs_joined(false);
                        leaveHub(item.getHubId());
                    } else {
                        item.setIs_joined(true);
                        joinHub(item.getHubId());
                    }
                    // notifyItemChanged redraws this one cell right away, before any server reply
                    // arrives.
                    hubs.set(pos, item);
                    hubAdapter.notifyItemChanged(pos);
                    // Saving runs off the main thread; item is captured as a final local so the
                    // runnable saves the exact hub that was toggled.
                    DefaultExecutorSupplier.getInstance().forBackgroundTasks().execute(new Runnable() {
                        @Override
                        public void run() {
                            SettingsController.saveHubModel(attachedContext, item);
                        }
                    });


                }
            });


            hubList.setAdapter(hubAdapter);

        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.attachedContext = context;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnTick:

                // The progress bar is shown before finishOnboarding and checked for null, because
                // lookup by id can return null.
                if (progressBar != null) {
                    progressBar.setVisibility(View.VISIBLE);
                }

                finishOnboarding();
                break;
            // Skip launches the next activity without calling hasSelectedCommunities.
            case R.id.tv_skip:
                SettingsController.chooseAndLaunchPreVerificationOrHomeActivity(getActivity());
                getActivity().finish();
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, skipBackground stays false and the background is applied.
        if (getArguments() != null) {
            skipBackground = getArguments().getBoolean("doNotApplyBackground", false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_choose_communities, container, false);

        rootLayout = rootView.findViewById(R.id.root);

        applyBackground();
        scrollView = rootView.findViewById(R.id.chipScroll);
        hubList = rootView.findViewById(R.id.rvAvailableCommunities);

        tickButton = rootView.findViewById(R.id.btnTick);
        tickButton.setOnClickListener(this);

        skipButton = rootView.findViewById(R.id.tv_skip);
        skipButton.setOnClickListener(this);

        progressBar = rootView.findViewById(R.id.progress_bar);

        // Both callbacks are empty, so reaching the bottom has no effect on this screen.
        scrollView.setOnBottomReachedListener(new InteractiveScrollView.OnBottomReachedListener() {
            @Override
            public void onBottomReached() {
            }

            @Override
            public void onBottomNotReached() {

            }
        });

        // Must run after hubList is looked up, since setupHubAdapter does nothing while hubList is
        // null.
        loadHubs();

        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

    }
}
