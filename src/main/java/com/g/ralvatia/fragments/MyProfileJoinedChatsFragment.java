/*
 * Shows the user's joined chats as a vertical list on a view pager page, and reloads them each
 * time the page appears. onAttach keeps the context, and onCreateView inflates the layout.
 * initViews then builds the adapter around the chats field. onFragmentAppearedInViewPager calls
 * updateJoinedChats, which fetches the list from MyProfileDataController on a background executor
 * and hands it to the adapter on the UI thread. The chats field is shared between that refresh and
 * the click listener. The listener reads it by row position to open ChatActivity for the tapped
 * chat.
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.g.ralvatia.R;
import com.g.ralvatia.activity.ChatActivity;
import com.g.ralvatia.adapter.ChatsAdapter;
import com.g.ralvatia.controllers.MyProfileDataController;
import com.g.ralvatia.retrofit.model.hub.Chat;
import com.g.ralvatia.tasksExecutor.DefaultExecutorSupplier;
import com.g.ralvatia.utils.ListPaddingDecoration;

import java.util.ArrayList;

public class MyProfileJoinedChatsFragment extends IntroFragment{
    public static final String TAG = MyProfileJoinedChatsFragment.class.getSimpleName();
    /**
     * Set in onAttach, which runs before onCreateView. So initViews and the click listener always
     * see it already assigned.
     */
    private Context context;

    private RecyclerView recyclerView;

    /**
     * Null until the first updateJoinedChats result arrives. Each refresh replaces the whole list,
     * even with null.
     */
    private ArrayList<Chat> chats;

    private ChatsAdapter adapter;

    private TextView emptyView;


    public MyProfileJoinedChatsFragment() {
        // Required empty public constructor
    }

    /**
     * Runs once per created view, from onCreateView. The adapter is built with the chats field as
     * it stands then, which is null on a fresh fragment. The list is filled only when
     * updateJoinedChats pushes a result.
     */
    private void initViews(View rootView){
        recyclerView = rootView.findViewById(R.id.rv_chats);
        emptyView = rootView.findViewById(R.id.txtDataNotAvailable);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new ListPaddingDecoration(context));
        adapter = new ChatsAdapter(context,chats,"Community", false,true);
        adapter.setListener(new ChatsAdapter.OnCommunityItemClickListener() {
            @Override
            public void onCommunityItemClick(View view, int position) {
                Intent intent = new Intent(context, ChatActivity.class);
                // Reads the position from the chats field, which updateJoinedChats replaces and
                // hands the adapter each time, so clicks index into the list shown.
                intent.putExtra("communityId",chats.get(position).getChatId());
                startActivity(intent);
            }
        });
        recyclerView.setAdapter(adapter);

    }

    public static MyProfileJoinedChatsFragment newInstance() {
        return new MyProfileJoinedChatsFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_profile_chats, container, false);
        initViews(view);
        return view;
    }

    /**
     * The list is loaded here, each time the page becomes visible, not when the view is created.
     * Every visit triggers a new fetch.
     */
    @Override
    public void onFragmentAppearedInViewPager() {
        super.onFragmentAppearedInViewPager();
        updateJoinedChats();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    /**
     * Does nothing until initViews has created the adapter, so a call before onCreateView is
     * dropped, not queued. The fetch runs on the background executor. The result is applied on the
     * UI thread only if the fragment still has an activity. Otherwise it is thrown away.
     */
    public void updateJoinedChats(){
        if(null != adapter){
            DefaultExecutorSupplier.getInstance().forBackgroundTasks()
                    .execute(new Runnable() {
                        @Override
                        public void run() {
                            final ArrayList<Chat> loaded = MyProfileDataController.getInstance().getJoinedChats();
                            if(getActivity() != null){
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The adapter gets every result, so a null or empty one
                                        // leaves no row that the click would index past.
                                        chats = loaded;
                                        adapter.updateCommunityList(chats);
                                        // Example: a result of 3 chats hides the empty view. A
                                        // null result or 0 chats shows it.
                                        if(null != chats && chats.size() > 0){
                                            emptyView.setVisibility(View.GONE);
                                        }else{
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
