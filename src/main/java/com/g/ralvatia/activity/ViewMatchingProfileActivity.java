/*
 * Shows another user's matching profile, with name, bio, interests and a looping story player, and
 * records a yes or no answer for that user. onCreate reads the "hubPersonId" and "source" extras
 * and calls initViews, which looks the person up in the locally stored matches list on a
 * background thread. When online, it also fetches the profile content through Retrofit. The
 * response fills the labels and interests and adds a ViewStoryFragment. When offline, cached
 * stories are shown instead. hubPerson is written on background threads and read by onClick, which
 * either records and sends the answer itself or returns it to the caller as an activity result.
 */
package com.g.ralvatia.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.g.ralvatia.R;
import com.g.ralvatia.adapter.InterestsAdapter;
import com.g.ralvatia.appConfig.AppConfigController;
import com.g.ralvatia.controllers.MatchesController;
import com.g.ralvatia.controllers.MatchingAPIController;
import com.g.ralvatia.controllers.SettingsController;
import com.g.ralvatia.custom_views.SwipeBackLayout;
import com.g.ralvatia.fragments.ViewStoryFragment;
import com.g.ralvatia.interfaces.InterfaceStoryPlaying;
import com.g.ralvatia.interfaces.InterfaceSwipedDown;
import com.g.ralvatia.interfaces.InterfaceUserLiked;
import com.g.ralvatia.outbox.AddToOutboxController;
import com.g.ralvatia.retrofit.RetrofitHelper;
import com.g.ralvatia.retrofit.api.ReactionsAPI;
import com.g.ralvatia.retrofit.model.hub.HubPerson;
import com.g.ralvatia.retrofit.model.hub.HubStory;
import com.g.ralvatia.retrofit.model.interests.Interest;
import com.g.ralvatia.retrofit.model.profile_Content.ProfileContentModel;
import com.g.ralvatia.tasksExecutor.DefaultExecutorSupplier;
import com.g.ralvatia.utils.Methods;
import com.g.ralvatia.utils.NetworkHelper;
import com.g.ralvatia.utils.ToolsAndFunctions;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * onClick serves the yes and no buttons. storyAboutToStart and storyOver come from
 * InterfaceStoryPlaying, and startStory comes from the fragment's StartPlayingStoryInterface, so
 * the fragment calls back into this activity to start and loop playback.
 */
public class ViewMatchingProfileActivity extends CircleRevealActivity implements View.OnClickListener, InterfaceStoryPlaying, ViewStoryFragment.StartPlayingStoryInterface {

    public SwipeBackLayout swipeBackLayout;

    TextView userNameLabel, bioLabel;
    private RecyclerView interestsRecycler;
    /**
     * Last story position reported by storyAboutToStart.
     */
    private int storyIndex = 0;
    /**
     * Used only by addStoryFragment to commit the story fragment.
     */
    private FragmentManager fragmentManager = getSupportFragmentManager();
    private ViewStoryFragment storyFragment;

    private String userId;
    private String bio;
    private int age;
    private String userName;
    private String profilePicUrl;
    /**
     * Interest ids from the profile response; setupInterests keeps each available Interest whose
     * getId is contained here.
     */
    private ArrayList<String> interestIds;

    private ImageView messageButton;
    private ImageView yesButton, noButton;

    private String hubPersonId;
    /**
     * Set from the local matches list on a background thread, so it stays null when the id is not
     * found there; onClick calls methods on it directly.
     */
    private HubPerson hubPerson;
    private InterfaceUserLiked userLikedListener;
    /**
     * Flipped only by the ServiceConnection callbacks, and checked by unbindMeshService before
     * calling unbindService.
     */
    private boolean meshBound;

    private ServiceConnection meshServiceConnection;
    private InterestsAdapter interestsAdapter;

    /**
     * Copied from getSwipeStatusTheirs only when that is non-null, otherwise it keeps the int
     * default of 0.
     */
    private int swipeStatus;

    /**
     * Compared ignoring case with "notification" in onClick; null or any other value takes the
     * return-a-result path.
     */
    private String source;

    /**
     * Filled either from the profile response or from the offline cache, and handed to the
     * fragment by startStory.
     */
    private List<HubStory> stories;

    /**
     * Taken from the profile response, and only overwritten when the response carries a non-null
     * user id.
     */
    private String profileUserId;



    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //...set this to prevent screen OFF after some time...
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // The same animation is used for enter and exit, so the activity appears without the
        // default transition.
        overridePendingTransition(R.anim.do_not_move, R.anim.do_not_move);
        setContentView(R.layout.fragment_matching_profile);

        //...get intent objects...
        hubPersonId = getIntent().getStringExtra("hubPersonId");
        source = getIntent().getStringExtra("source");

        //...set the views...
        initViews();



        //...check connection...
        if(NetworkHelper.isOnline(this)){
            // With no id extra, nothing is fetched online, and initViews finds no local entry to
            // show either.
            if(hubPersonId != null){

                //...make the call to load new profile content...
                loadProfileContent(""+ SettingsController.getUserID(ViewMatchingProfileActivity.this), ""+SettingsController.getAuthKey(ViewMatchingProfileActivity.this), hubPersonId);
            }
        }else { //...no internet available...

            // Offline, the person is looked up in the stored matches again so that their cached
            // stories can be read. Every view change is posted with runOnUiThread because this
            // runnable runs on a background thread.
            DefaultExecutorSupplier.getInstance().forBackgroundTasks().execute(new Runnable() {
                @Override
                public void run() {

                    hubPerson = MatchesController.getHubPersonFromHubMatchesList(ViewMatchingProfileActivity.this, hubPersonId);
                    //...if valid...
                    if(hubPerson != null){

                        if(hubPerson.getSwipeStatusTheirs() != null){
                            swipeStatus = hubPerson.getSwipeStatusTheirs();
                        }
                        //...show the yes/no buttons...
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                yesButton.setVisibility(View.VISIBLE);
                                noButton.setVisibility(View.VISIBLE);
                            }
                        });

                        // The cache is read off the main thread, while the fragment is added on
                        // the UI thread only for a non-empty list, so with no cache the profile
                        // shows without stories.
                        final ArrayList cachedStories = SettingsController.getCachedUserProfileStories(ViewMatchingProfileActivity.this, hubPerson);
                        //...show the cached stories if any...
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                if(cachedStories != null && cachedStories.size() > 0){
                                    stories = cachedStories;
                                    //...add the story fragment...
                                    addStoryFragment();
                                }

                            }
                        });
                    }
                }
            });
        }
    }

    /**
     * Enqueues the request asynchronously; Retrofit on Android delivers onResponse and onFailure
     * on the main thread, which is why the callbacks set views directly. The try only catches
     * exceptions thrown while building and enqueuing the call, not ones raised inside the
     * callbacks.
     */
    private void loadProfileContent(String userId, String authKey, final String hubPersonId) {

        try {

            ReactionsAPI api = RetrofitHelper.getRetrofit().create(ReactionsAPI.class);
            // Prefixing with "" turns every argument into a String, so a null id would be sent as
            // the text "null".
            Call<ProfileContentModel> call = api.callProfile_Content_Api(""+ userId, ""+ authKey, "" + hubPersonId);

            call.enqueue(new Callback<ProfileContentModel>() {
                @Override
                public void onResponse(Call<ProfileContentModel> call, Response<ProfileContentModel> response) {
                    Log.d("TAG", "GET_PROFILE_CONTENT :: " + response.raw().request().url());

                    // Retrofit gives a null body for unsuccessful status codes, so such a response
                    // changes nothing and the locally loaded data stays on screen.
                    if (response != null && response.body() != null) {
                        if (response.body().getProfile() != null) {
                            HubPerson hubPerson = response.body().getProfile();

                            if (hubPerson != null) {
                                // The field is overwritten even with null, but the label only
                                // changes for a non-null name. This label shows the name alone,
                                // replacing any "name, age" text set earlier by initViews.
                                userName = hubPerson.getUserName();
                                if(hubPerson.getUserName() != null) {
                                    userNameLabel.setText(hubPerson.getUserName());
                                }
                                String bio = "";
                                if(hubPerson.getBio() != null){
                                    bio = hubPerson.getBio();
                                    // Each pair of backslashes in the bio becomes an apostrophe,
                                    // e.g. it\\s becomes it's. A null bio clears the label to an
                                    // empty string.
                                    bio = bio.replace("\\\\", "\'");
                                }
                                bioLabel.setText(bio);


                                profilePicUrl = hubPerson.getProfilePicUrl();
                                interestIds = hubPerson.getInterests();
                                // Must come after interestIds is assigned, because setupInterests
                                // reads the field to rebuild the adapter.
                                setupInterests();

                                if (hubPerson.getUserId() != null) {
                                    profileUserId = hubPerson.getUserId();
                                }
                            }

                            // Name and picture are stored under shared keys only when the picture
                            // URL is non-empty, so earlier stored values survive a profile without
                            // a picture.
                            if(hubPerson.getProfilePicUrl() != null && !hubPerson.getProfilePicUrl().equals("")) {

                                SettingsController.setAnyString(ViewMatchingProfileActivity.this, "profile_viewing_name", hubPerson.getUserName());
                                SettingsController.setAnyString(ViewMatchingProfileActivity.this, "profile_pic_url", hubPerson.getProfilePicUrl());
                                Log.e("TAG", "Saving CUST IMAGE PATH FOR SWEET ALERT::" + SettingsController.getAnyString(ViewMatchingProfileActivity.this, "profile_pic_url"));
                            }

                            // A profile with at least one story starts the player. A null or empty
                            // story list shows a toast and closes the screen, even though name and
                            // bio were already filled in.
                            if (hubPerson.getProfileStory() != null && (response.body().getProfile().getProfileStory().size() > 0) ) {
                                stories = hubPerson.getProfileStory();

                                if (stories.size() >= 0) {

                                    Log.v("TAG", "LIST" + stories.size());
                                    addStoryFragment();
                                }


                            } else {

                                Methods.toastShort(getString(R.string.no_content_found), ViewMatchingProfileActivity.this);
                                finish();
                            }

                        }
                    }

                }

                @Override
                public void onFailure(Call<ProfileContentModel> call, Throwable t) {
                    // On failure the progress dialog is closed and the error logged; the screen
                    // keeps whatever initViews loaded locally.
                    Methods.closeProgressDialog();
                    Log.v("RESPONSE", "FAILURE::" + t);

                }

            });


        } catch (Exception e) {

            e.printStackTrace();
        }
    }


    /**
     * Must run before any profile response arrives, because the callbacks write to the labels and
     * recycler found here. The background runnable posts its button updates with runOnUiThread.
     * Since this method runs on the main thread, those posts execute only after it returns, when
     * yesButton and noButton have been assigned further down.
     */
    private void initViews() {

        swipeBackLayout = findViewById(R.id.rlMain);
        swipeBackLayout.setInterfaceSwipedDown(new InterfaceSwipedDown() {
            @Override
            public void viewSwipeComplete() {

                // A completed swipe down closes the screen through exitStory, which also releases
                // the story player.
                exitStory();
            }
        });
        TextView txtMyHubs = findViewById(R.id.txtName);

        //...initialise label to show userName & age...
        userNameLabel = findViewById(R.id.lblUser);
        bioLabel = findViewById(R.id.lblUserBio);

        //...find the recyclerView for interests...
        interestsRecycler = findViewById(R.id.recycler_view_interests);

        //...populate profile if its a HubPerson...
        DefaultExecutorSupplier.getInstance().forBackgroundTasks().execute(new Runnable() {
            @Override
            public void run() {

                // Reads the locally stored match for hubPersonId; the id may be null if the extra
                // was missing.
                hubPerson = MatchesController.getHubPersonFromHubMatchesList(ViewMatchingProfileActivity.this, hubPersonId);
                //...if valid...
                if(hubPerson != null){

                    if(hubPerson.getSwipeStatusTheirs() != null){
                        swipeStatus = hubPerson.getSwipeStatusTheirs();
                    }
                    //...show the yes/no buttons...
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            yesButton.setVisibility(View.VISIBLE);
                            noButton.setVisibility(View.VISIBLE);
                        }
                    });
                    //...get the user id, username, age, pic, bio for user...
                    userId = hubPerson.getUserId();
                    userName = hubPerson.getUserName();
                    profilePicUrl = hubPerson.getProfilePicUrl();
                    age = hubPerson.getAge();
                    bio = hubPerson.getBio();

                    //...show on UI...
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            //...set username and age...and bio...if valid...
                            if(userName != null && age != 0){
                                // Shown only when the name is non-null and the age is non-zero,
                                // e.g. a name with age 24 gives "name, 24".
                                userNameLabel.setText(userName + ", " + String.valueOf(age));
                            }

                            //...set bio...
                            if(bio != null){
                                bioLabel.setText(bio);
                            }
                        }
                    });
                }
            }
        });

        noButton = findViewById(R.id.btnNo);
        noButton.setOnClickListener(this);

        yesButton = findViewById(R.id.btnYes);
        yesButton.setOnClickListener(this);

        messageButton = findViewById(R.id.btnMessage);
        messageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openMessageConversation();
            }
        });
        // The message button starts hidden; openMessageConversation can only be reached once the
        // button is made visible.
        messageButton.setVisibility(View.GONE);

    }

    private void openMessageConversation(){

        // Passes the userId and userName held by this activity. CLEAR_TOP removes any activities
        // stacked above an existing conversation activity in the task.
        Intent intent = new Intent(ViewMatchingProfileActivity.this, PrivateMessageConversationActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("VIEW_USER_ID", userId);
        intent.putExtra("userName", userName);
        startActivity(intent);
    }

    private void setupInterests() {

        // Matching keeps the order of the available interests list. For example, if ids 3 and 1
        // are requested from available interests 1, 2 and 3, the list shows 1 then 3. A null or
        // empty list on either side leaves userInterests empty, and the empty adapter is still
        // installed, clearing the row.
        ArrayList<Interest> availableInterests = SettingsController.getAvailableInterests(this);
        ArrayList<Interest> userInterests = new ArrayList<>();

        if (interestIds != null && interestIds.size() > 0 && availableInterests != null && availableInterests.size() > 0) {
            for (Interest i : availableInterests) {
                if(interestIds.contains(i.getId())) {
                    userInterests.add(i);
                }
            }
        }
        interestsAdapter = new InterestsAdapter(this, userInterests, new SparseBooleanArray(), false);
        LinearLayoutManager llm = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
        interestsRecycler.setLayoutManager(llm);
        interestsRecycler.setAdapter(interestsAdapter);
        interestsAdapter.notifyDataSetChanged();

    }

    /**
     * Sends the reject call with the stored credentials; the listener callbacks are empty, so this
     * screen does nothing with the outcome.
     */
    private void rejectPerson(final String userId){

        //...listener...
        MatchingAPIController.MatchingAPIListener rejectPersonApiListener = new MatchingAPIController.MatchingAPIListener() {
            @Override
            public void deleteItemFromOutbox() {

            }

            @Override
            public void onSuccess() {

            }
            @Override
            public void onError() {

            }
        };

        //...do ApiCall...
        MatchingAPIController.getInstance().makeRejectPersonAPICall(SettingsController.getUserID(ViewMatchingProfileActivity.this), SettingsController.getAuthKey(ViewMatchingProfileActivity.this), userId, rejectPersonApiListener);
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()){

            case R.id.btnYes:

                // Opened from a notification, this screen records the like itself: locally on a
                // background thread, then on the server or in the outbox.
                if(source != null && source.equalsIgnoreCase("notification")){
                    DefaultExecutorSupplier.getInstance().forBackgroundTasks().execute(new Runnable() {
                        @Override
                        public void run() {

                            //...like the person...
                            MatchesController.likeHubPerson(ViewMatchingProfileActivity.this, hubPerson);

                            //...if match then do accordingly...
                            if(MatchesController.doIMatchWithTheUser(ViewMatchingProfileActivity.this, hubPerson)){

                                // The match status is stored only when doIMatchWithTheUser reports
                                // that both sides like each other.
                                MatchesController.setHubPersonMatchStatus(ViewMatchingProfileActivity.this, hubPerson);
                            }
                        }
                    });
                    // Online, the accept request is sent now. Offline, the person is queued in the
                    // outbox with swipeStatusMine 2, which is the value this file uses for yes,
                    // against 1 for no.
                    if(NetworkHelper.isOnline(this)){
                        acceptPerson(hubPerson.getUserId());
                    }else { //...store and do later...
                        hubPerson.setSwipeStatusMine(2);
                        AddToOutboxController.getInstance().addPersonToUserMatchesList(this, hubPerson);
                    }
                    // getInstance is called before reading the static isMeshEnabled flag, in the
                    // same way as bindMeshService.
                    AppConfigController.getInstance(this);
                    if(AppConfigController.isMeshEnabled()) {
                        // The if applies only to the following try statement. Any exception raised
                        // while notifying the listener, including when none is set, is caught, so
                        // finish still runs.
                        if(ToolsAndFunctions.isBluetoothEnabled())
                            try{
                                getInterfaceUserLiked().userLiked(hubPerson);
                            }catch (Exception e){
                                e.printStackTrace();
                            }

                    }

                    finish();
                }else {
                    // From any other source, the answer goes back to the calling activity as the
                    // boolean "result" extra: true for yes, false for no, both with RESULT_OK.
                    Intent intent = new Intent();
                    intent.putExtra("result", true);
                    setResult(RESULT_OK, intent);

                    finish();
                }
                break;
            case R.id.btnNo:

                // Mirrors the yes path, but with a local dislike, a reject call and outbox status
                // 1.
                if(source != null && source.equalsIgnoreCase("notification")){
                    DefaultExecutorSupplier.getInstance().forBackgroundTasks().execute(new Runnable() {
                        @Override
                        public void run() {

                            MatchesController.dislikeHubPerson(ViewMatchingProfileActivity.this, hubPerson);
                        }
                    });
                    if(NetworkHelper.isOnline(this)){
                        rejectPerson(hubPerson.getUserId());
                    }else { //...store and do later...
                        hubPerson.setSwipeStatusMine(1);
                        AddToOutboxController.getInstance().addPersonToUserMatchesList(this, hubPerson);
                    }
                    finish();
                }else {
                    Intent intent = new Intent();
                    intent.putExtra("result", false);
                    setResult(RESULT_OK, intent);
                    finish();
                }
                break;
        }
    }

    /**
     * Sends the accept call; the empty listener means this screen does not react to its result.
     */
    private void acceptPerson(final String userId){

        //...listener...
        MatchingAPIController.AcceptUserListener acceptPersonApiListener = new MatchingAPIController.AcceptUserListener() {
            @Override
            public void onUserAccepted() {

            }
            @Override
            public void onError() {

            }
        };

        //...do ApiCall...
        MatchingAPIController.getInstance().makeAcceptPersonAPICall(SettingsController.getUserID(ViewMatchingProfileActivity.this), SettingsController.getAuthKey(ViewMatchingProfileActivity.this), userId, acceptPersonApiListener);
    }
    /**
     * Returns the mesh like listener, which is null unless it has been assigned and is reset to
     * null when the mesh service disconnects.
     */
    public InterfaceUserLiked getInterfaceUserLiked(){
        return userLikedListener;
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The mesh connection is prepared on every resume and released in onStop.
        bindMeshService();
    }

    @Override
    public void onStop() {
        super.onStop();
        //...un-bind the service if it is bound...
        unbindMeshService();
    }

    /**
     * Creates a ServiceConnection only when mesh is enabled. meshBound becomes true only when
     * onServiceConnected fires for that connection.
     */
    private void bindMeshService(){

        AppConfigController.getInstance(this);
        //...check if mesh enabled...
        boolean isMeshEnabled = AppConfigController.isMeshEnabled();
        if(isMeshEnabled){

            meshServiceConnection = new ServiceConnection() {
                @Override
                public void onServiceConnected(ComponentName name, IBinder service) {
                    //...set boolean flag...
                    meshBound = true;

                }

                @Override
                public void onServiceDisconnected(ComponentName name) {
                    //...reset...
                    userLikedListener = null;
                    meshBound = false;
                }
            };
        }
    }

    //...un-bind the mesh service if it is bound...
    private void unbindMeshService(){

        // Both the mesh flag and meshBound are checked, because calling unbindService for a
        // connection that is not bound throws IllegalArgumentException.
        AppConfigController.getInstance(this);
        //...check if mesh enabled...
        boolean isMeshEnabled = AppConfigController.isMeshEnabled();
        if(isMeshEnabled){

            //...un-bind the service if it is bound...
            if(meshBound){

                //...unbind the service...
                unbindService(meshServiceConnection);
                // The connection and flag are cleared so that a later onResume creates a fresh
                // connection and a second onStop does not unbind again.
                meshServiceConnection = null;
                meshBound = false;
            }
        }
    }
    /**
     * Records the position reported by the fragment; the bounds check keeps stories.get from
     * throwing for a position outside the list.
     */
    public void showInterfaceForVideo(int position) {

        storyIndex = position;
        if(storyIndex >= 0 && storyIndex < stories.size()){

            HubStory story = stories.get(storyIndex);
        }
    }
    /**
     * Hands the whole list to the fragment and always starts from index 0; it does nothing if
     * stories is null or empty.
     */
    @Override
    public void startStory() {

        if(stories != null && stories.size() > 0){
            storyFragment.loadStoryList(stories);
            storyFragment.startStory(0);
        }
    }

    @Override
    public void storyAboutToStart(int position, HubStory hubStory) {

        showInterfaceForVideo(position);
    }

    @Override
    public void storyOver() {
        // Restarts from the first story when the last one ends, so playback loops until the screen
        // is closed.
        startStory();
    }

    /**
     * Runs the default back handling first, then lets the fragment release its video player, then
     * finishes.
     */
    private void exitStory(){

        super.onBackPressed();

        if(storyFragment != null){
            storyFragment.finishedWithVideoPlayer();
        }
        finish();
    }

    private void addStoryFragment() {
        // A new fragment is created on each call, with empty arguments, so the story list reaches
        // it only through loadStoryList in startStory.
        storyFragment = new ViewStoryFragment();
        storyFragment.setInterfaceStoryPlaying(this);

        //...set the interface from storyFragment that can be listened to for starting the story...
        storyFragment.setStartPlayingStoryInterface(this);

        FragmentTransaction transaction = fragmentManager.beginTransaction();

        Bundle arguments = new Bundle();
        storyFragment.setArguments(arguments);

        //...add the story fragment...
        transaction.add(R.id.storyContainer, storyFragment, storyFragment.getClass().getName());
        // commitAllowingStateLoss does not throw if the network or cache callback arrives after
        // the activity state has been saved; the added fragment may then be lost on restore.
        transaction.commitAllowingStateLoss();
    }
}
