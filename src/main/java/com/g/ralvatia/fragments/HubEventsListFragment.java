/*
 * Shows three sections built from data stored through SettingsController: a horizontal row of
 * joined chats, a horizontal row of people, and a vertical list of hubs. bindViews runs from
 * onViewCreated and sets up the sections in that order. Chats are read on the calling thread,
 * while loadPeople and loadHubs read on a background executor and pass their results back through
 * runOnUiThread. A null or empty chat or people list hides that section. Tapping an item opens a
 * chat, a public profile or a hub screen, and tapping a hub also stores it as the current hub and
 * as a joined event.
 */
package com.g.ralvatia.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.g.ralvatia.R;
import com.g.ralvatia.activity.ChatActivity;
import com.g.ralvatia.activity.HubEventActivity;
import com.g.ralvatia.activity.HubPeopleActivity;
import com.g.ralvatia.activity.JoinedChatListActivity;
import com.g.ralvatia.activity.ViewPublicProfileActivity;
import com.g.ralvatia.adapter.ChatsAdapter;
import com.g.ralvatia.adapter.HubPeopleAdapter;
import com.g.ralvatia.adapter.PopupRecyclerViewAdapter;
import com.g.ralvatia.controllers.SettingsController;
import com.g.ralvatia.retrofit.model.ProfileData;
import com.g.ralvatia.retrofit.model.hub.Chat;
import com.g.ralvatia.retrofit.model.hub.Hub;
import com.g.ralvatia.retrofit.model.hub.HubPerson;
import com.g.ralvatia.tasksExecutor.DefaultExecutorSupplier;
import com.g.ralvatia.utils.ListPaddingDecoration;
import com.g.ralvatia.utils.ToolsAndFunctions;

import java.util.ArrayList;

/**
 * HubFragment puts this fragment into its placeholder once a hub list request returns at least one
 * hub, after handing that list to SettingsController.setNewHubList.
 */
public class HubEventsListFragment extends IntroFragment {

    /**
     * Not set by newInstance, which returns a new fragment object every time it is requested.
     */
    public static HubEventsListFragment instance;

    //joined communities
    public RecyclerView communitiesRecycler;
    /**
     * The joined chats, read from SettingsController by bindViews; empty hides the communities
     * section.
     */
    public ArrayList<Chat> chats = new ArrayList<>();
    /**
     * Created only when chats is non-empty, so it stays null when the section is hidden.
     */
    public ChatsAdapter chatsAdapter;

    public TextView communitiesLabel;
    public TextView communitiesSeeAll;

    //people
    public TextView peopleLabel;
    public TextView peopleSeeAll;
    /**
     * Starts as an empty list and is replaced by loadPeople's background task, which can set it to
     * null. Click handlers read whatever the field holds at tap time.
     */
    public ArrayList<HubPerson> people = new ArrayList<>();
    public HubPeopleAdapter peopleAdapter;
    public RecyclerView peopleRecycler;

    /**
     * Set in onAttach, which runs before onCreateView, so bindViews and the tasks it starts can
     * use it.
     */
    public Context context;

    /**
     * Null until loadHubs' background task assigns it. The hub adapter and its click handler both
     * index into this field.
     */
    public ArrayList<Hub> hubs;
    public RecyclerView eventsRecycler;

    /**
     * creates a new instance
     *
     * */
    public static HubEventsListFragment newInstance() {
        // Every call creates a new fragment, so none is shared between host activities.
        return new HubEventsListFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_hub_events, container, false);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The view hierarchy exists only from this point, so all findViewById lookups happen here
        // rather than in onCreateView.
        bindViews(view);
    }

    public final void bindViews(View v){
        communitiesLabel = v.findViewById(R.id.lblCommunity);
        communitiesRecycler = v.findViewById(R.id.recycler_view_communities);
        communitiesSeeAll = v.findViewById(R.id.lblSeeAllComms);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(context,LinearLayoutManager.HORIZONTAL,false);
        communitiesRecycler.setLayoutManager(mLayoutManager);
        communitiesRecycler.addItemDecoration(new ListPaddingDecoration(context));

        // Read synchronously, unlike people and hubs, which are loaded off the main thread.
        chats = SettingsController.getJoinedCommunities(context);

        // For example, one joined chat builds the adapter, while a null or empty result hides the
        // label, the row and the see-all link together.
        if (chats != null && chats.size() > 0) {
            chatsAdapter = new ChatsAdapter(getActivity(),chats,false,false);
            chatsAdapter.setListener(new ChatsAdapter.OnCommunityItemClickListener() {
                @Override
                public void onCommunityItemClick(View view, int position) {

                    // position indexes the same list that was given to the adapter, so the two
                    // stay aligned.
                    Chat chat = chats.get(position);
                    Intent intent = new Intent(getActivity(),ChatActivity.class);
                    intent.putExtra("communityId",chat.getChatId());
                    startActivity(intent);
                }
            });
            communitiesRecycler.setAdapter(chatsAdapter);
            chatsAdapter.notifyDataSetChanged();
        }else{
            communitiesLabel.setVisibility(View.GONE);
            communitiesRecycler.setVisibility(View.GONE);
            communitiesSeeAll.setVisibility(View.GONE);
        }
        communitiesSeeAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (chats != null && chats.size() > 0) {
                    Intent intent = new Intent(getActivity(),JoinedChatListActivity.class);
                    Bundle b = new Bundle();
                    // The ArrayList is Serializable, so it can travel inside a nested Bundle
                    // stored under the "bundle" extra.
                    b.putSerializable("joined_communities",chats);
                    intent.putExtra("bundle",b);
                    getActivity().startActivity(intent);
                }
            }
        });

        //people--------------------------------
        peopleLabel = v.findViewById(R.id.lblPeople);
        peopleRecycler = v.findViewById(R.id.recycler_view_people);
        peopleSeeAll = v.findViewById(R.id.lblSeeAllPeople);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context,LinearLayoutManager.HORIZONTAL,false);
        peopleRecycler.setLayoutManager(linearLayoutManager);
        peopleRecycler.addItemDecoration(new ListPaddingDecoration(context));

        // Returns at once; the people row fills in or hides later, on the UI thread.
        loadPeople();

        peopleSeeAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(context,HubPeopleActivity.class);
                Bundle b = new Bundle();
                // If loadPeople has not finished yet, this is still the initial empty list.
                b.putParcelableArrayList("PEOPLE_LIST",people);
                int color = ToolsAndFunctions.getHexColourMessages();
                b.putInt("COLOR",color);
                intent.putExtra("bundle",b);
                context.startActivity(intent);
            }
        });

        //hub list ----------------------------------------

        eventsRecycler = v.findViewById(R.id.rv_events);
        // Vertical by default, unlike the two horizontal rows above.
        LinearLayoutManager llm = new LinearLayoutManager(context);
        eventsRecycler.setLayoutManager(llm);
        eventsRecycler.setNestedScrollingEnabled(true);

        // Must run after eventsRecycler is assigned, because the UI-thread callback sets that
        // recycler's adapter.
        loadHubs();
    }

    /**
     * loads list of hubs async
     *
     * */
    public final void loadHubs() {

        DefaultExecutorSupplier.getInstance().forBackgroundTasks().execute(new Runnable() {
            @Override
            public void run() {
                // Runs on the background executor. Nothing is shown for a null or empty list, so
                // the hub recycler keeps no adapter in that case.
                hubs = SettingsController.getNewHubList(context);

                // getActivity is null once the fragment is detached, and then there is no activity
                // on which to post back to the UI thread.
                if (hubs != null && hubs.size() > 0 && getActivity() != null) {

                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Checked again because the fragment can detach between posting this
                            // runnable and the moment it runs.
                            if (getActivity() == null) {
                                return;
                            }
                            DisplayMetrics displaymetrics = new DisplayMetrics();
                            getActivity().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
                            // On a display 1080 px wide, width is 780 and the adapter receives 936
                            // and 780.
                            int width = displaymetrics.widthPixels - 300;

                            PopupRecyclerViewAdapter popupRecyclerViewAdapter = new PopupRecyclerViewAdapter(context,hubs,(int)(width*1.2),width);
                            popupRecyclerViewAdapter.setmListener(new PopupRecyclerViewAdapter.HubClickListener() {
                                @Override
                                public void onHubItemClicked(View view, int position) {
                                    // Declared final so the background runnable below can capture
                                    // it.
                                    final Hub hub = hubs.get(position);

                                    Intent intent = new Intent(context, HubEventActivity.class);
                                    Bundle b = new Bundle();
                                    b.putSerializable("hub",hub);
                                    intent.putExtras(b);
                                    // The hub screen starts right away, and the current-hub and
                                    // joined-event writes happen afterwards on another thread.
                                    startActivity(intent);


                                    DefaultExecutorSupplier.getInstance().forBackgroundTasks().execute(new Runnable() {
                                        @Override
                                        public void run() {
                                            SettingsController.setCurrentHub(context,hub);

                                            ProfileData profileData = SettingsController.getProfileData(context);

                                            if (profileData != null && profileData.getProfile() != null) {
                                                // The cast succeeds only if the stored joined-events
                                                // list is an ArrayList at runtime; any other List
                                                // type throws ClassCastException.
                                                ArrayList<Hub> joined = (ArrayList<Hub>) profileData.getProfile().getJoinedEvents();

                                                if (joined == null) {
                                                    joined = new ArrayList<>();
                                                }

                                                // Relies on Hub.equals to avoid adding the same hub
                                                // twice when it is tapped again.
                                                if (!joined.contains(hub)) {
                                                    joined.add(hub);
                                                }

                                                profileData.getProfile().setJoinedEvents(joined);
                                            }

                                            // Writes the profile back so the added joined event is
                                            // kept in storage.
                                            SettingsController.setProfileData(context,profileData);

                                        }
                                    });

                                }
                            });
                            eventsRecycler.setAdapter(popupRecyclerViewAdapter);
                        }
                    });
                }
            }
        });
    }

    /**
     * loads list of people on event
     * */
    public final void loadPeople() {

        DefaultExecutorSupplier.getInstance().forBackgroundTasks().execute(new Runnable() {
            @Override
            public void run() {

                // Replaces the field from the background thread, so the field can be null when the
                // UI runnable reads it.
                people = SettingsController.getHubPersonsList(context);

                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            if (people != null && people.size() > 0) {
                                peopleAdapter = new HubPeopleAdapter(context,people);
                                peopleAdapter.setListener(new HubPeopleAdapter.OnHubPeopleItemClickListener() {
                                    @Override
                                    public void onHubPeopleItemClick(View view, int position) {
                                        Intent intent = new Intent(view.getContext(),ViewPublicProfileActivity.class);
                                        // The same people list indexed by position supplies the
                                        // user ID passed under "VIEW_USER_ID".
                                        intent.putExtra("VIEW_USER_ID",people.get(position).getUserId());
                                        view.getContext().startActivity(intent);
                                    }
                                });
                                peopleRecycler.setAdapter(peopleAdapter);
                                peopleAdapter.notifyDataSetChanged();
                            } else {
                                // Hides the label, row and see-all link together, matching how the
                                // communities section is hidden.
                                peopleLabel.setVisibility(View.GONE);
                                peopleRecycler.setVisibility(View.GONE);
                                peopleSeeAll.setVisibility(View.GONE);
                            }
                        }
                    });
                }
            }
        });
    }

}
