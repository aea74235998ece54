/*
 * Lets the user create a new community at an event and shows a horizontal list of existing
 * communities selected by id. newInstance packs the event name, hub id, db id and community ids
 * into the arguments; onCreate reads them back before any views exist, and onViewCreated builds
 * the views and binds the two click targets. initViews also loads the user id, auth key, last
 * location and stored communities into fields from SettingsController, and a create tap later
 * sends those fields to ChatController. When a create succeeds, the new Chat is saved on a
 * background executor. The UI is then reset on the main thread, the listener is notified,
 * ChatActivity is opened and the listener is asked to close this screen. When a create fails, the
 * progress bar is hidden, the button is re-enabled and the error is shown as a toast.
 */
package com.g.ralvatia.fragments;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.andexert.library.RippleView;
import com.g.ralvatia.R;
import com.g.ralvatia.activity.ChatActivity;
import com.g.ralvatia.adapter.CommunityStyledAdapter;
import com.g.ralvatia.appConfig.AppConfigController;
import com.g.ralvatia.controllers.ChatController;
import com.g.ralvatia.controllers.SettingsController;
import com.g.ralvatia.custom_views.ActionImageView;
import com.g.ralvatia.retrofit.model.hub.Chat;
import com.g.ralvatia.tasksExecutor.DefaultExecutorSupplier;
import com.g.ralvatia.utils.ListPaddingDecoration;
import com.g.ralvatia.utils.ToolsAndFunctions;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import java.util.ArrayList;
import java.util.List;

public class CreateChatFragment extends IntroFragment implements View.OnClickListener{

    public EditText communityEditText;
    public Context context;
    public ActionImageView createButton;
    public List<Chat> communities;
    public CommunityStyledAdapter adapter;
    public RecyclerView communitiesRecycler;
    public RippleView backButton;
    public RelativeLayout rootLayout;
    public TextView labelView;
    public CreateCommunitySuccessListener listener;
    public CircularProgressBar progressBar;
    public String eventName,hubId, latitude, longitude, userId, authKey, communityName;
    public Location lastLocation;
    public String dbId;
    public TextView infoView;
    public ArrayList<String> communityIds;


    /**
     * These argument keys must match the ones onCreate reads back.
     */
    public static CreateChatFragment newInstance(String eventName, String hubId, String dbId, ArrayList<String> communityIds) {

        Bundle args = new Bundle();
        args.putString("Event_Name",eventName);
        args.putString("Hub_Id",hubId);
        args.putString("Db_Id",dbId);
        args.putStringArrayList("community_ids", communityIds);

        CreateChatFragment fragment = new CreateChatFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        this.context = activity;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        View v = inflater.inflate(R.layout.fragment_create_community, viewGroup, false);
        // ADJUST_PAN makes the window pan so the focused text field stays above the soft keyboard
        // instead of the layout being resized. The setting applies to the whole activity window,
        // not just this fragment.
        this.getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        return v;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle b = getArguments();
        // onCreate runs before onCreateView, so eventName is already set when initViews builds the
        // label.
        eventName = b.getString("Event_Name");
        hubId = b.getString("Hub_Id");
        dbId = b.getString("Db_Id");
        communityIds = b.getStringArrayList("community_ids");

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        bindClickListeners();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Clearing the text on stop means a user who leaves and returns finds an empty name field.
        if(communityEditText != null){
            communityEditText.getText().clear();
        }
    }

    public final void initViews(@NonNull View view){

        rootLayout = view.findViewById(R.id.root);
        applyBackground();

        backButton = view.findViewById(R.id.rippleBack);

        communitiesRecycler = view.findViewById(R.id.recycler_view_communities);

        //For Create new Community
        communityEditText = view.findViewById(R.id.txtCommunity);
        createButton = view.findViewById(R.id.imgCreate);
        labelView = view.findViewById(R.id.lblCommText);
        infoView = view.findViewById(R.id.lblCommInfo);
        // With an event named "Expo", the label reads as the create_community_at string followed
        // by a space and then "Expo".
        labelView.setText(getString(R.string.create_community_at)+ " " + eventName);

        progressBar = view.findViewById(R.id.pbCreateComm);

        communityEditText.setTextColor(view.getContext().getResources().getColor(R.color.black));

        communityEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence e, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence e, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        userId = SettingsController.getUserID(context);
        authKey = SettingsController.getAuthKey(context);

        // Without a stored location, latitude and longitude stay null, and null is passed on to
        // createCommunity.
        lastLocation = SettingsController.getLastLocation(context);
        if(lastLocation != null){
            latitude = String.valueOf(lastLocation.getLatitude());
            longitude = String.valueOf(lastLocation.getLongitude());
        }

        communities = SettingsController.getTheseCommunities(context, communityIds);

        // Only a non-null, empty list shows the "no communities" text and hides the list; every
        // other case sets up the horizontal adapter.
        if(communities != null && communities.size() == 0){
            infoView.setText(getString(R.string.no_communities_here));
            communitiesRecycler.setVisibility(View.GONE);
        } else{
            communitiesRecycler.setVisibility(View.VISIBLE);

            adapter = new CommunityStyledAdapter(context, communities);
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(context,LinearLayoutManager.HORIZONTAL,false);
            communitiesRecycler.setLayoutManager(mLayoutManager);
            communitiesRecycler.addItemDecoration(new ListPaddingDecoration(context));
            communitiesRecycler.setAdapter(adapter);

            adapter.setListener(new CommunityStyledAdapter.OnCommunityItemClickListener() {
                @Override
                public void onCommunityItemClick(View v, int position) {

                    // Tapping an item opens ChatActivity, with the tapped chat's id passed in the
                    // "communityId" extra.
                    if(communities != null && communities.size() > 0){

                        Chat current = communities.get(position);

                        Intent intent = new Intent(context, ChatActivity.class);
                        intent.putExtra("communityId" , current.getChatId());
                        startActivity(intent);
                    }
                }
            });
            adapter.notifyDataSetChanged();
        }
    }

    public final void applyBackground(){

        rootLayout.setBackground(ToolsAndFunctions.createBackgroundDrawable(
                AppConfigController.getInstance(context).getCreateCommunityBackgroundColors()));
    }

    public final void bindClickListeners(){

        createButton.setOnClickListener(this);

        backButton.setOnClickListener(this);
    }

    /**
     * Starts an asynchronous create request through the ChatController singleton, and the result
     * is handled by the listener defined here. The caller has already disabled createButton and
     * shown progressBar, and each callback path hides the progress bar and re-enables the button
     * again.
     */
    public final void createCommunity( String communityName, String userID, String authKey, String latitude, String longitude, String hubId, String dbId){

        ChatController.CreateCommunityListener createCommunityListener = new ChatController.CreateCommunityListener() {
            @Override
            public void onSuccess(String communityID) {

                // Saving the new chat runs on a background executor. All view work is then posted
                // back through runOnUiThread, because views may only be touched on the main
                // thread.
                DefaultExecutorSupplier.getInstance().forBackgroundTasks().execute(new Runnable() {
                    @Override
                    public void run() {
                        // The locally stored Chat is marked as broadcasting, with the creating
                        // user as admin and a joined count of zero.
                        Chat c = new Chat(communityName, communityID, false);
                        c.setBroadcasting(true);
                        c.setHubId(hubId);
                        c.setCommunityAdmin(userID);
                        c.setJoinedUserCount(0);

                        SettingsController.addToCommunityList(context, c);

                        // If the fragment has been detached by this point, getActivity() returns
                        // null. In that case the chat is still saved, but the UI reset and
                        // navigation are skipped.
                        if(getActivity() != null){
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (communityEditText != null) {
                                        communityEditText.getText().clear();
                                    }
                                    if (progressBar != null) {
                                        progressBar.setVisibility(View.GONE);
                                    }

                                    if (createButton != null) {
                                        createButton.setEnabled(true);
                                    }

                                    // The success callback comes first, then ChatActivity is
                                    // started, and finally the back callback lets the host remove
                                    // this fragment.
                                    if (listener != null) {
                                        listener.onCreateCommunitySuccess(communityID);
                                    }

                                    //Opening created Chat
                                    Intent intent = new Intent(context, ChatActivity.class);
                                    intent.putExtra("communityId", communityID);
                                    startActivity(intent);

                                    if(listener != null){
                                        listener.onCreateCommunityBackPressed();
                                    }
                                }
                            });
                        }
                    }
                });
            }

            @Override
            public void onError(String error) {

                // The isAdded check stops a failure that arrives after detachment from touching
                // views or showing a toast.
                if (context != null && isAdded()) {

                    if (progressBar != null) {
                        progressBar.setVisibility(View.GONE);
                    }

                    if (createButton != null) {
                        createButton.setEnabled(true);
                    }

                    ToolsAndFunctions.showToast(context, error);
                }
            }
        };
        ChatController.getInstance().createCommunity(communityName,userID, authKey,latitude,longitude,hubId,createCommunityListener);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.imgCreate:

                communityName = communityEditText.getText().toString();

                // Both conditions test for an empty string, so a name made only of spaces still
                // passes this check.
                if(communityName.equalsIgnoreCase("") || communityName.length() <= 0){

                    ToolsAndFunctions.showToast(context, getString(R.string.enter_community_info));

                } else {

                    // The button stays disabled and the progress bar stays visible until onSuccess
                    // or onError resets them, which blocks a second tap while a request is
                    // pending.
                    if(createButton != null) {
                        createButton.setEnabled(false);
                    }

                    if(progressBar != null) {
                        progressBar.setVisibility(View.VISIBLE);
                    }

                    createCommunity(communityName, userId, authKey,latitude, longitude,hubId, dbId);
                }
                break;

            case R.id.rippleBack:

                // Any typed name is discarded before the host is asked to close this screen.
                if(communityEditText != null){
                    communityEditText.getText().clear();
                }
                if(listener != null){
                    listener.onCreateCommunityBackPressed();
                }
                break;
        }
    }


    public void setCreateCommunitySuccessListener(CreateCommunitySuccessListener listener){
        this.listener = listener;
    }

    /**
     * The host implements this interface to learn the id of a new community and to remove the
     * fragment, both after a successful create and when the back control is tapped.
     */
    public interface CreateCommunitySuccessListener{
        void onCreateCommunitySuccess(String communityId);
        void onCreateCommunityBackPressed();
    }
}
