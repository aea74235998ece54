/*
 * Shows the user's joined communities (hubs) in a one-column grid on a view pager page, and
 * reloads them whenever the page appears. onCreateView inflates the layout, and initViews builds
 * the adapter around the hubs field. updateJoinedCommunities fetches the list from
 * MyProfileDataController on a background executor and passes it to the adapter on the UI thread.
 * Tapping a row turns that hub into JSON and opens FlutterPageHostActivity with the
 * "community_screen" type. It then stores the hub as current through SettingsController, off the
 * main thread. The hubs field is shared between the refresh and the click listener, which indexes
 * it by row position.
 */
package com.g.ralvatia.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.g.ralvatia.R;
import com.g.ralvatia.activity.FlutterPageHostActivity;
import com.g.ralvatia.adapter.DashboardMyJoinedCommunitiesAdapter;
import com.g.ralvatia.controllers.MyProfileDataController;
import com.g.ralvatia.controllers.SettingsController;
import com.g.ralvatia.retrofit.model.hub.Hub;
import com.g.ralvatia.tasksExecutor.DefaultExecutorSupplier;
import com.g.ralvatia.utils.ListPaddingDecoration;
import com.google.gson.Gson;

import java.util.ArrayList;

public class MyProfileJoinedCommunitiesFragment extends IntroFragment{
    public static final String TAG = MyProfileJoinedCommunitiesFragment.class.getSimpleName();
    /**
     * Assigned in onAttach, before onCreateView and initViews use it. The background task that
     * saves the current hub also uses it.
     */
    private Context context;

    private RecyclerView recyclerView;

    /**
     * Null until the first refresh result. After that it is never null, because a null result is
     * replaced by an empty list.
     */
    private ArrayList<Hub> hubs;

    private DashboardMyJoinedCommunitiesAdapter adapter;

    private TextView emptyView;


    public MyProfileJoinedCommunitiesFragment() {
        // Required empty public constructor
    }

    /**
     * Runs once per created view, from onCreateView. The adapter starts with the hubs field as it
     * is then, which is null before any refresh.
     */
    private void initViews(View rootView){
        recyclerView = rootView.findViewById(R.id.rv_communities);
        emptyView = rootView.findViewById(R.id.txtDataNotAvailable);
        // A span count of 1 makes the grid lay out one item per row, like a vertical list.
        GridLayoutManager mLayoutManager = new GridLayoutManager(context, 1);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.addItemDecoration(new ListPaddingDecoration(context));
        adapter = new DashboardMyJoinedCommunitiesAdapter(context,hubs,true);
        adapter.setListener(new DashboardMyJoinedCommunitiesAdapter.OnJoinedEventItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Reads the hubs field by position. That field is the same list last passed to
                // updateEventsList, so the index matches the row on screen.
                final Hub hub = hubs.get(position);
                /**
                 * launch flutter screen of community.
                 */
                Intent communityIntent = new Intent(context, FlutterPageHostActivity.class);
                communityIntent.putExtra("SCREEN_TYPE", "community_screen");
                // The whole hub is sent as one Gson JSON string under "data". Whatever screen
                // reads it must parse that JSON back into the hub's fields.
                communityIntent.putExtra("data", new Gson().toJson(hub));
                startActivity(communityIntent);

                // Saving the current hub runs on the background executor, after startActivity has
                // been called. Nothing here waits for the save to finish.
                DefaultExecutorSupplier.getInstance().forBackgroundTasks()
                        .execute(new Runnable() {
                            @Override
                            public void run() {
                                SettingsController.setCurrentHub(context, hub);
                            }
                        });
            }
        });
        recyclerView.setAdapter(adapter);
    }


    public static MyProfileJoinedCommunitiesFragment newInstance() {
        return new MyProfileJoinedCommunitiesFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
       View view = inflater.inflate(R.layout.fragment_my_profile_communities, container, false);
        initViews(view);
        return view;
    }


    /**
     * Reloads the communities on every appearance of this page in the view pager.
     */
    @Override
    public void onFragmentAppearedInViewPager() {
        super.onFragmentAppearedInViewPager();
        updateJoinedCommunities();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    /**
     * A no-op until initViews has built the adapter. The fetch runs on the background executor,
     * and the result is applied on the UI thread only while an activity is attached. If the
     * fragment is detached, the result is dropped.
     */
    public void updateJoinedCommunities(){
        if(null != adapter){
            DefaultExecutorSupplier.getInstance().forBackgroundTasks()
                    .execute(new Runnable() {
                        @Override
                        public void run() {
                            final ArrayList<Hub> loaded = MyProfileDataController.getInstance().getJoinedCommunities();
                            if(getActivity() != null){
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // A null or empty list shows the empty view and clears the
                                        // adapter's rows.
                                        hubs = (null != loaded) ? loaded : new ArrayList<Hub>();
                                        adapter.updateEventsList(hubs);
                                        // Example: 4 hubs hide the empty view. A null result
                                        // becomes an empty list, so the adapter is cleared and the
                                        // empty view shows.
                                        if(hubs.size()>0){
                                            emptyView.setVisibility(View.GONE);
                                        }
                                        else{
                                            emptyView.setVisibility(View.VISIBLE);
                                        }
                                    }
                                });
                            }


                        }
                    });


        }
    }


}
