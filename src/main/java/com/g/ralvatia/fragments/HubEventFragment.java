package com.g.ralvatia.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.g.ralvatia.R;
import com.g.ralvatia.activity.ChatActivity;
import com.g.ralvatia.activity.HubPeopleActivity;
import com.g.ralvatia.activity.JoinedChatListActivity;
import com.g.ralvatia.activity.MatchingActivity;
import com.g.ralvatia.activity.MatchingProfileActivity;
import com.g.ralvatia.activity.ViewPublicProfileActivity;
import com.g.ralvatia.activity.ViewStoryActivity;
import com.g.ralvatia.adapter.ChatsAdapter;
import com.g.ralvatia.adapter.HubCommentAdapter;
import com.g.ralvatia.adapter.HubPeopleAdapter;
import com.g.ralvatia.adapter.HubStoryAdapter;
import com.g.ralvatia.controllers.HubListController;
import com.g.ralvatia.controllers.SettingsController;
import com.g.ralvatia.retrofit.model.hub.Chat;
import com.g.ralvatia.retrofit.model.hub.Hub;
import com.g.ralvatia.retrofit.model.hub.HubData;
import com.g.ralvatia.retrofit.model.hub.HubPerson;
import com.g.ralvatia.retrofit.model.hub.HubStory;
import com.g.ralvatia.retrofit.model.hub.Poll;
import com.g.ralvatia.tasksExecutor.DefaultExecutorSupplier;
import com.g.ralvatia.utils.ToolsAndFunctions;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * Hub screen: header with join/leave, then the hub's stories, people, chats and its pinned posts,
 * comments and polls. Cached hub data is shown first and replaced by the hub_data_get result.
 */
public class HubEventFragment extends Fragment implements RetryFragment.RetryListener {

    public Context appContext;
    public Hub hub;
    public HubData hubData;

    public TextView hubNameLabel, hubDescriptionLabel, joinButton, matchingButton, peopleSeeAll, chatsSeeAll;
    public ImageView hubImage, closeImage;
    public LinearLayout contentLayout, storySection, peopleSection, chatsSection;
    public RecyclerView storyRecycler, peopleRecycler, chatsRecycler, commentsRecycler;
    public View progressView;
    public RetryFragment retryFragment;

    public ArrayList<HubStory> stories = new ArrayList<>();
    public ArrayList<HubPerson> people = new ArrayList<>();
    public ArrayList<Chat> chats = new ArrayList<>();
    public HubStoryAdapter storyAdapter;
    public HubPeopleAdapter peopleAdapter;
    public ChatsAdapter chatsAdapter;
    public HubCommentAdapter commentAdapter;
    public boolean joinInProgress;

    public static HubEventFragment newInstance() {
        return new HubEventFragment();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        appContext = context.getApplicationContext();
    }

    public Context getAppContext() {
        return appContext;
    }

    public HubData hubData() {
        return hubData;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_hub_event, container, false);
        bindViews(view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getArguments() != null) {
            hub = (Hub) getArguments().getSerializable("hub");
        }
        if (hub == null) {
            hub = SettingsController.getCurrentHub(appContext);
        }
        if (hub == null) {
            requireActivity().finish();
            return;
        }
        showHeader();
        loadCachedHubData();
        requestHubData();
    }

    public final void bindViews(View view) {
        closeImage = view.findViewById(R.id.imgClose);
        hubImage = view.findViewById(R.id.imgHub);
        hubNameLabel = view.findViewById(R.id.lblHubName);
        hubDescriptionLabel = view.findViewById(R.id.lblHubDescription);
        joinButton = view.findViewById(R.id.btnJoinHub);
        matchingButton = view.findViewById(R.id.btnMatching);
        progressView = view.findViewById(R.id.pbHubLoading);
        contentLayout = view.findViewById(R.id.llHubContent);
        storySection = view.findViewById(R.id.ll_story);
        storyRecycler = view.findViewById(R.id.recycler_view_story);
        peopleSection = view.findViewById(R.id.llPeople);
        peopleRecycler = view.findViewById(R.id.recycler_view_people);
        peopleSeeAll = view.findViewById(R.id.lblSeeAllPeople);
        chatsSection = view.findViewById(R.id.llChats);
        chatsRecycler = view.findViewById(R.id.recycler_view_chats);
        chatsSeeAll = view.findViewById(R.id.lblSeeAllChats);
        commentsRecycler = view.findViewById(R.id.rv_comments);

        closeImage.setOnClickListener(v -> requireActivity().finish());
        joinButton.setOnClickListener(v -> toggleJoin());
        matchingButton.setOnClickListener(v -> openMatching());

        storyRecycler.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        storyAdapter = new HubStoryAdapter(getContext(), stories, true, false);
        storyAdapter.setListener(new HubStoryAdapter.OnHubStoryItemClickListener() {
            @Override
            public void onHubStoryItemClick(View childView, int position) {
                if (position < 0 || position >= stories.size()) return;
                Intent intent = new Intent(getContext(), ViewStoryActivity.class);
                intent.putExtra("startIndex", position);
                intent.putParcelableArrayListExtra("hubStories", stories);
                intent.putExtra("HUB_NAME", hub.getEventName());
                startActivity(intent);
            }

            @Override
            public void onHubStoryDeleteClick(View childView, int position) {
            }
        });
        storyRecycler.setAdapter(storyAdapter);

        peopleRecycler.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        peopleAdapter = new HubPeopleAdapter(getContext(), people);
        peopleAdapter.setListener((childView, position) -> {
            if (position < 0 || position >= people.size()) return;
            Intent intent = new Intent(getContext(), ViewPublicProfileActivity.class);
            intent.putExtra("VIEW_USER_ID", people.get(position).getUserId());
            startActivity(intent);
        });
        peopleRecycler.setAdapter(peopleAdapter);
        peopleSeeAll.setOnClickListener(v -> {
            Intent intent = new Intent(getContext(), HubPeopleActivity.class);
            Bundle b = new Bundle();
            b.putParcelableArrayList("PEOPLE_LIST", people);
            b.putInt("COLOR", hub.getThisHubColour());
            intent.putExtra("bundle", b);
            startActivity(intent);
        });

        chatsRecycler.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        chatsAdapter = new ChatsAdapter(getContext(), chats, true, false);
        chatsAdapter.setListener((childView, position) -> {
            // the header creates a chat in this hub; the chats follow it
            if (position == 0) {
                showCreateChat();
                return;
            }
            position--;
            if (position < 0 || position >= chats.size()) return;
            Intent intent = new Intent(getContext(), ChatActivity.class);
            intent.putExtra("chat", (Parcelable) chats.get(position));
            startActivity(intent);
        });
        chatsRecycler.setAdapter(chatsAdapter);
        chatsSeeAll.setOnClickListener(v -> {
            Intent intent = new Intent(getContext(), JoinedChatListActivity.class);
            Bundle b = new Bundle();
            b.putSerializable("joined_communities", chats);
            intent.putExtra("bundle", b);
            startActivity(intent);
        });

        commentsRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        commentsRecycler.setNestedScrollingEnabled(false);
        commentAdapter = new HubCommentAdapter(getContext(), new ArrayList<>(), false);
        commentsRecycler.setAdapter(commentAdapter);
    }

    /**
     * CreateChatFragment over the hub screen (message_group_create, then the new chat opens);
     * the hub's chats are reloaded.
     */
    public final void showCreateChat() {
        ArrayList<String> chatIds = new ArrayList<>();
        for (Chat chat : chats) chatIds.add(chat.getChatId());
        final CreateChatFragment createChat = CreateChatFragment.newInstance(hub.getEventName(), hub.getHubId(), hub.getDbId(), chatIds);
        createChat.setCreateCommunitySuccessListener(new CreateChatFragment.CreateCommunitySuccessListener() {
            @Override
            public void onCreateCommunitySuccess(String communityId) {
                requestHubData();
            }

            @Override
            public void onCreateCommunityBackPressed() {
                getChildFragmentManager().beginTransaction().remove(createChat).commitAllowingStateLoss();
            }
        });
        getChildFragmentManager().beginTransaction().replace(R.id.placeholder, createChat).commitAllowingStateLoss();
    }

    public final void showHeader() {
        hubNameLabel.setText(hub.getEventName());
        hubDescriptionLabel.setText(!TextUtils.isEmpty(hub.getShortDescription()) ? hub.getShortDescription() : hub.getLongDescription());
        if (!TextUtils.isEmpty(hub.getEventThumbnail())) {
            Picasso.get().load(hub.getEventThumbnail()).fit().centerCrop()
                    .placeholder(R.mipmap.icon_main).error(R.mipmap.icon_main).into(hubImage);
        } else {
            hubImage.setImageResource(R.mipmap.icon_main);
        }
        updateJoinButton();
        matchingButton.setVisibility(hub.getMatching_enabled() ? View.VISIBLE : View.GONE);
    }

    /**
     * Matching in a hub that has it: swiping once the matching profile is filled in, else that
     * profile first.
     */
    public final void openMatching() {
        Class<?> next = SettingsController.getIsDatingEnabled(appContext) ? MatchingActivity.class : MatchingProfileActivity.class;
        Intent intent = new Intent(getContext(), next);
        intent.putExtra("hubId", hub.getHubId());
        intent.putExtra("hubName", hub.getEventName());
        startActivity(intent);
    }

    public final void updateJoinButton() {
        joinButton.setText(hub.isIs_joined() ? R.string.leave_hub : R.string.join_hub);
        joinButton.setEnabled(!joinInProgress);
    }

    /**
     * Joins or leaves the hub; the stored hub keeps the new state once the server agrees.
     */
    public final void toggleJoin() {
        if (joinInProgress) return;
        joinInProgress = true;
        updateJoinButton();
        final boolean join = !hub.isIs_joined();
        HubListController.JoinLeaveHubListener listener = new HubListController.JoinLeaveHubListener() {
            @Override
            public void onSuccess() {
                joinInProgress = false;
                hub.setIs_joined(join);
                DefaultExecutorSupplier.getInstance().forBackgroundTasks().execute(() -> SettingsController.saveHubModel(appContext, hub));
                if (isAdded()) updateJoinButton();
            }

            @Override
            public void onError() {
                joinInProgress = false;
                if (isAdded()) {
                    updateJoinButton();
                    ToolsAndFunctions.showToast(appContext, getString(R.string.not_connected_to_internet));
                }
            }
        };
        String userId = SettingsController.getUserID(appContext);
        String authKey = SettingsController.getAuthKey(appContext);
        if (join) {
            HubListController.getInstance().joinHub(hub.getHubId(), userId, authKey, listener);
        } else {
            HubListController.getInstance().leaveHub(hub.getHubId(), userId, authKey, listener);
        }
    }

    public final void loadCachedHubData() {
        final String hubId = hub.getHubId();
        DefaultExecutorSupplier.getInstance().forBackgroundTasks().execute(() -> {
            final HubData cached = SettingsController.getHubData(appContext, hubId);
            if (cached != null && getActivity() != null) {
                getActivity().runOnUiThread(() -> {
                    // A network result that arrived first is not replaced by the older copy.
                    if (hubData == null && isAdded()) {
                        setHubDataForView(cached);
                        showView();
                    }
                });
            }
        });
    }

    public final void requestHubData() {
        progressView.setVisibility(hubData == null ? View.VISIBLE : View.GONE);
        HubListController.getInstance().getHubData(appContext, SettingsController.getUserID(appContext),
                SettingsController.getAuthKey(appContext), hub.getHubId(), hub.getEventName(),
                new HubEventFragmentHubDataListener(this, hub.getHubId()));
    }

    /**
     * Fills the lists from the hub data; sections without data are hidden.
     */
    public void setHubDataForView(HubData data) {
        hubData = data;
        if (getView() == null || data == null) return;

        stories.clear();
        if (data.getHubStory() != null) stories.addAll(data.getHubStory());
        storySection.setVisibility(stories.isEmpty() ? View.GONE : View.VISIBLE);
        storyAdapter.updateStoryList(stories, true);

        people.clear();
        if (data.getHubPeople() != null) people.addAll(data.getHubPeople());
        peopleSection.setVisibility(people.isEmpty() ? View.GONE : View.VISIBLE);
        peopleAdapter.updatePeopleList(people);

        chats.clear();
        if (data.getChats() != null) chats.addAll(data.getChats());
        chatsSection.setVisibility(View.VISIBLE);
        chatsAdapter.updateCommunityList(chats);

        setPollUI();
    }

    /**
     * Rebuilds the pinned posts, comments and polls list; each poll takes its answered state from
     * the stored poll list. Does nothing while no view or hub data is present.
     */
    public void setPollUI() {
        if (getView() == null || hubData == null || commentAdapter == null) return;
        List<Object> items = new ArrayList<>();
        if (hubData.getPinnedPosts() != null) items.addAll(hubData.getPinnedPosts());
        if (hubData.getPolls() != null) {
            ArrayList<Poll> stored = SettingsController.getPolls(appContext);
            for (Poll poll : hubData.getPolls()) {
                for (Poll s : stored) {
                    if (s.getId() != null && s.getId().equals(poll.getId())) {
                        poll.setIsAnswered(s.getIsAnswered());
                        break;
                    }
                }
                items.add(poll);
            }
        }
        if (hubData.getHubComments() != null) items.addAll(hubData.getHubComments());
        commentsRecycler.setVisibility(items.isEmpty() ? View.GONE : View.VISIBLE);
        commentAdapter.updateCommentsAndPolls(items);
    }

    public void showView() {
        if (getView() == null) return;
        progressView.setVisibility(View.GONE);
        removeRetryFragment();
        contentLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Shown only when there is nothing to show; cached data stays on screen otherwise.
     */
    public void showInternetConnectionErrorView() {
        if (!isAdded() || getView() == null) return;
        progressView.setVisibility(View.GONE);
        if (hubData != null) return;
        contentLayout.setVisibility(View.GONE);
        retryFragment = new RetryFragment();
        retryFragment.setRetryMessage(getString(R.string.not_connected_to_internet));
        retryFragment.setRetryListener(this);
        getChildFragmentManager().beginTransaction().replace(R.id.placeholder, retryFragment).commitAllowingStateLoss();
    }

    public final void removeRetryFragment() {
        if (retryFragment != null && retryFragment.isAdded()) {
            getChildFragmentManager().beginTransaction().remove(retryFragment).commitAllowingStateLoss();
        }
        retryFragment = null;
    }

    @Override
    public void retryClicked() {
        if (hub != null && isAdded()) requestHubData();
    }
}
