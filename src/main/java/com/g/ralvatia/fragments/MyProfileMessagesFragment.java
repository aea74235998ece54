/*
 * Lists the user's private message conversations on a view pager page, and reloads them from
 * MyProfileDataController each time the page appears. Tapping a row's image opens the other user's
 * public profile. Tapping the row opens the conversation and lowers the "user_profile"
 * notification count by one. A long press opens a MessagePopUpMenuFragment limited to the delete
 * option. Deleting removes the row from the adapter at once and sends the delete request on a
 * background thread. Both of that request's callbacks are empty. The messages field is shared
 * between the refresh and the click handlers, which read it by row position.
 */
package com.g.ralvatia.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.g.ralvatia.R;
import com.g.ralvatia.activity.PrivateMessageConversationActivity;
import com.g.ralvatia.activity.ViewPublicProfileActivity;
import com.g.ralvatia.adapter.ProfileMessageAdapter;
import com.g.ralvatia.controllers.InboxController;
import com.g.ralvatia.controllers.MyProfileDataController;
import com.g.ralvatia.controllers.SettingsController;
import com.g.ralvatia.retrofit.model.CreatePostModel;
import com.g.ralvatia.retrofit.model.PersonalMessage;
import com.g.ralvatia.tasksExecutor.DefaultExecutorSupplier;
import com.g.ralvatia.utils.SpacesItemDecoration;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyProfileMessagesFragment extends IntroFragment{
    public static final String TAG = MyProfileMessagesFragment.class.getSimpleName();
    /**
     * Assigned in onAttach. The click handlers use it to start activities, and
     * callDeleteConversation uses it to read the stored user id and auth key.
     */
    private Context context;

    private RecyclerView recyclerView;

    /**
     * Null until a refresh returns a non-empty list. A null or empty result later leaves the
     * previous list in place, so positions still match the adapter's rows.
     */
    private ArrayList<PersonalMessage> messages;

    private TextView emptyView;

    private ProfileMessageAdapter adapter;

    /**
     * Holds the menu from the latest long press, so removePopUpMenu knows what to remove. Each
     * long press replaces it with a new instance.
     */
    private MessagePopUpMenuFragment popUpMenu;


    public MyProfileMessagesFragment() {
        // Required empty public constructor
    }

    /**
     * Runs once per created view, from onCreateView. The adapter starts with the messages field as
     * it is then, which is null before the first non-empty refresh.
     */
    private void initViews(View rootView){
        recyclerView = rootView.findViewById(R.id.rv_messages);
        emptyView = rootView.findViewById(R.id.txtDataNotAvailable);
        final LinearLayoutManager mLayoutManager = new LinearLayoutManager(context,RecyclerView.VERTICAL
                ,false);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new SpacesItemDecoration(5));
        adapter = new ProfileMessageAdapter(context,messages);
        adapter.setListener(new ProfileMessageAdapter.OnMessageItemClickListener() {
            @Override
            public void onImageClicked(View view, int position) {
                // The profile opens only when the row has an other-user id. TextUtils.isEmpty
                // treats null and "" the same way, so both cases do nothing.
                if(!TextUtils.isEmpty(messages.get(position).getOtherUserId())){
                    Intent intent = new Intent(context, ViewPublicProfileActivity.class);
                    intent.putExtra("VIEW_USER_ID",messages.get(position).getOtherUserId());
                    context.startActivity(intent);
                }

            }

            // The position is ignored. The menu and its delete action work on the message object
            // passed in.
            @Override
            public void onMessageLongClicked(PersonalMessage message, View view,int position) {
                showMenuFor(message,adapter);
            }

            @Override
            public void onMessageItemClicked(View view, int position) {

                // The other user id, conversation id and user name go to the conversation screen.
                // Each tap then lowers the "user_profile" notification count by 1.
                Intent intent = new Intent(context, PrivateMessageConversationActivity.class);
                intent.putExtra("VIEW_USER_ID",messages.get(position).getOtherUserId());
                intent.putExtra("CONVERSATION_ID",messages.get(position).getConversationId());
                intent.putExtra("userName",messages.get(position).getUserName());
                context.startActivity(intent);
                SettingsController.decreaseNotificationCount(context,"user_profile",1);
            }
        });
        recyclerView.setAdapter(adapter);
    }

    /**
     * A null message shows no menu. Each call builds a new menu showing only the delete option and
     * attaches it through the child fragment manager, under the menu class's simple name as tag.
     */
    private void showMenuFor(final PersonalMessage message,final ProfileMessageAdapter adapter){
        if(null != message){
            popUpMenu = MessagePopUpMenuFragment.newInstance();
            popUpMenu.showOnlyDeleteOption(true);
            popUpMenu.setInterfaceMessagePopUpMenu(new MessagePopUpMenuFragment.InterfaceMessagePopUpMenu() {
                @Override
                public void addReply() {

                }

                @Override
                public void removeMenu() {
                    removePopUpMenu();
                }

                @Override
                public void onDeleteMessage() {
                    // The id is read once, so the background request and the local removal use the
                    // same value. A null id skips both, and the row stays.
                    final String conversationId = message.getConversationId();
                    DefaultExecutorSupplier.getInstance().forBackgroundTasks()
                            .execute(new Runnable() {
                                @Override
                                public void run() {
                                    if(null != conversationId){
                                        callDeleteConversation(conversationId);
                                    }
                                }
                            });
                    // This runs on the calling thread right after the request is queued. The row
                    // leaves the adapter without waiting for the server, and the next refresh
                    // shows whatever MyProfileDataController then returns.
                    if(null != conversationId){
                        MyProfileMessagesFragment.this.adapter.delete(message);
                    }
                }

                @Override
                public void onReportMessage() {

                }

                @Override
                public void selectedEmoji(String emojiSeleced,boolean isFromDrawer) {

                }

                @Override
                public void onSendMessage() {

                }

                @Override
                public void pinned() {

                }

                @Override
                public void onViewProfile() {

                }

                @Override
                public void unPinned() {

                }

                @Override
                public void onHideMessage() {

                }
            });
            popUpMenu.show(getChildFragmentManager(),MessagePopUpMenuFragment.class.getSimpleName());
        }

    }

    /**
     * Sends the delete with the user id and auth key from SettingsController. It is called from
     * the background executor. Both callbacks are empty, so success and failure look the same to
     * this screen.
     */
    private void callDeleteConversation(String conversationId){
        InboxController.getInstance().privateMessageCoversationDelete(SettingsController.getUserID
                (context), SettingsController.getAuthKey(context), conversationId, new Callback<CreatePostModel>() {
            @Override
            public void onResponse(Call<CreatePostModel> call, Response<CreatePostModel> response) {

            }

            @Override
            public void onFailure(Call<CreatePostModel> call, Throwable t) {

            }
        });
    }

    /**
     * Removes the menu set by the latest showMenuFor. commitAllowingStateLoss lets the commit go
     * through even after the fragment's state has been saved. The removal is then not kept if that
     * state is restored.
     */
    private void removePopUpMenu(){
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.remove(popUpMenu);
        transaction.commitAllowingStateLoss();
    }

    public static MyProfileMessagesFragment newInstance() {
        return new MyProfileMessagesFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_profile_messages, container, false);
        initViews(view);
        return view;
    }

    /**
     * Reloads the messages on every appearance of this page in the view pager.
     */
    @Override
    public void onFragmentAppearedInViewPager() {
        super.onFragmentAppearedInViewPager();
        updatePersonalMessages();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Does nothing until initViews has built the adapter. The fetch runs on the background
     * executor, and its result is applied on the UI thread only if an activity is still attached.
     */
    public void updatePersonalMessages(){
        if(null != adapter){
            DefaultExecutorSupplier.getInstance().forBackgroundTasks()
                    .execute(new Runnable() {
                        @Override
                        public void run() {
                            final ArrayList<PersonalMessage> loaded = MyProfileDataController.getInstance().getPersonalMessages();
                            if(getActivity() != null){
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Example: a result of 2 messages replaces both the field
                                        // and the adapter's list, and hides the empty view. A null
                                        // or empty result shows the empty view but leaves the
                                        // earlier rows in the adapter.
                                        if(null != loaded && loaded.size()>0){
                                            messages = loaded;
                                            adapter.updateMessageList(loaded);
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
