/*
 * Shows a swipeable stack of cards with the people of one hub and records each like or dislike.
 * onCreate reads the hub id, initViews binds the views and loads the hub's data, and reload builds
 * the adapter after a short delay. buildUsersToSwipe fills hubPersons and the card list in the
 * same order, and after each swipe the card listener maps the top index back to hubPersons to
 * decide whom to like or dislike. Likes and dislikes are cached on a background thread, sent to
 * the server when online and queued in the outbox when offline.
 */
package com.g.ralvatia.activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.g.ralvatia.R;
import com.g.ralvatia.controllers.MatchesController;
import com.g.ralvatia.controllers.MatchingAPIController;
import com.g.ralvatia.controllers.SettingsController;
import com.g.ralvatia.custom_views.MatchAlertDialog;
import com.g.ralvatia.matching.SwipingMatchAdapter;
import com.g.ralvatia.matching.UsersToSwipe;
import com.g.ralvatia.outbox.AddToOutboxController;
import com.g.ralvatia.retrofit.model.hub.HubData;
import com.g.ralvatia.retrofit.model.hub.HubPerson;
import com.g.ralvatia.tasksExecutor.DefaultExecutorSupplier;
import com.g.ralvatia.utils.NetworkHelper;
import com.g.ralvatia.utils.ToolsAndFunctions;
import com.yuyakaido.android.cardstackview.CardStackView;
import com.yuyakaido.android.cardstackview.SwipeDirection;
import com.yuyakaido.android.cardstackview.internal.CardContainerView;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class MatchingActivity extends HeyHubBaseActivity implements View.OnClickListener {

    /**
     * Set in initViews. After a swipe its top index points one past the card just swiped, and that
     * index drives both the person lookup and pagination.
     */
    public CardStackView cardStackView;

    public TextView title;

    public TextView noMoreUsersText;

    public ImageView yesButton;

    public ImageView noButton;

    /**
     * Read from the launching intent in onCreate; it stays null when the intent has no extras.
     */
    public String hubId;

    /**
     * Assigned only inside the delayed runnable posted by reload, so it is null until that
     * runnable has run.
     */
    public SwipingMatchAdapter adapter;

    public LinearLayout yesNoLayout;

    /**
     * Loaded in initViews from settings for hubId. When it is null, buildUsersToSwipe returns an
     * empty list and leaves the views as they are.
     */
    public HubData hubData;

    public ProgressBar progressBar;

    /**
     * Mirrors the adapter's order: position i here is the person shown on card i. onCardSwiped and
     * onCardClicked depend on this.
     */
    public List<HubPerson> hubPersons;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_matching);

        // hubId has to be set here, before initViews uses it to load hubData.
        if (getIntent().getExtras() != null) {
            Bundle extras = getIntent().getExtras();
            hubId = extras.getString("hubId");
            HubPerson hubPerson = getIntent().getParcelableExtra("hubPerson");
        }

        ToolsAndFunctions.setStatusBarBackgroundColor(this, ToolsAndFunctions.getHexColourMatchingOrange());


        // initViews must come before reload, because it binds the views and loads the hubData that
        // buildUsersToSwipe reads when the adapter is created.
        initViews();

        reload();
    }

    /**
     * Called when four cards remain after the top one. It builds the person list again and appends
     * it to both hubPersons and the adapter, so their indices stay aligned.
     */
    public final void paginate() {
        cardStackView.setPaginationReserved();
        // Copy the current list first, because buildUsersToSwipe replaces hubPersons with a
        // freshly built list.
        List<HubPerson> previousPersons = new ArrayList<>(hubPersons);
        List<UsersToSwipe> newUsers = buildUsersToSwipe();
        // The rebuilt list is appended after the copy. For example, 20 existing people plus 20
        // rebuilt gives 40, matching the 20 new cards added on top of the adapter's existing 20.
        previousPersons.addAll(hubPersons);
        hubPersons = previousPersons;
        adapter.addAll(newUsers);
        adapter.notifyDataSetChanged();
    }

    /**
     * Creates the adapter on the application context and fills it with the current person list.
     * Through buildUsersToSwipe it also refreshes hubPersons and the empty-state views.
     */
    public final SwipingMatchAdapter createAdapter() {
        SwipingMatchAdapter adapter = new SwipingMatchAdapter(getApplicationContext());
        adapter.addAll(buildUsersToSwipe());
        return adapter;
    }

    /**
     * Builds one card per person and, as a side effect, resets hubPersons and switches the views
     * between the empty and non-empty state.
     */
    public final List<UsersToSwipe> buildUsersToSwipe() {
        List<UsersToSwipe> usersToSwipes = new ArrayList<>();

        if (hubData != null) {
            // hubPersons starts from the hub's match list, which may be null the first time.
            hubPersons = hubData.getHubMatches();

            ArrayList<HubPerson> hubPersonArrayList = MatchesController.getHubPersonListOfMatchesForHub(this, hubId);

            //first time building the person's list
            if (hubPersons == null) {
                hubPersons = new ArrayList<>();
            }

            //add the previous ones
            if (hubPersonArrayList != null) {
                // Cached persons are appended after the hub's matches, so their cards come after
                // the hub matches in the stack.
                hubPersons.addAll(hubPersonArrayList);
            }

            // hubPersons cannot be null at this point. An empty list shows the no-more-users text
            // and hides the stack and the buttons.
            if (hubPersons != null && hubPersons.size() > 0) {
                noMoreUsersText.setVisibility(View.GONE);
                cardStackView.setVisibility(View.VISIBLE);
                yesNoLayout.setVisibility(View.VISIBLE);
                for (HubPerson hubPerson : hubPersons) {
                    // Each card carries the name, the age as decimal text and the picture url, in
                    // the same order as hubPersons.
                    UsersToSwipe u = new UsersToSwipe(hubPerson.getUserName(),
                            Integer.toString(hubPerson.getAge()),
                            hubPerson.getProfilePicUrl());
                    usersToSwipes.add(u);
                }
            } else {
                noMoreUsersText.setVisibility(View.VISIBLE);
                cardStackView.setVisibility(View.GONE);
                yesNoLayout.setVisibility(View.GONE);
            }
        }

        return usersToSwipes;
    }

    /**
     * Collects the cards from the top index to the end of the adapter. With top index 7 and 10
     * cards it returns cards 7, 8 and 9; once every card is swiped it returns an empty list.
     */
    public final LinkedList<UsersToSwipe> getRemainingUsers() {
        LinkedList<UsersToSwipe> remainingUsers = new LinkedList<>();
        for (int i = cardStackView.getTopIndex(); i < adapter.getCount(); i++) {
            remainingUsers.add(adapter.getItem(i));
        }
        return remainingUsers;
    }

    public final void reload() {
        // The stack stays hidden and the spinner shown until the delayed runnable installs the
        // adapter.
        cardStackView.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);

        // The Handler binds to the calling thread's looper, which is the main thread when called
        // from onCreate, so the runnable can touch views; it runs about 100 ms later.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                adapter = createAdapter();
                cardStackView.setAdapter(adapter);
                cardStackView.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
            }
        }, 100);
    }

    /**
     * Animates the top card off to the right and hands the swipe to the card stack, which reports
     * it through onCardSwiped; that callback then records the like. With no cards left, it only
     * switches to the empty state.
     */
    public void swipeRight() {
        LinkedList<UsersToSwipe> remainingUsers = getRemainingUsers();
        if(remainingUsers.isEmpty()){
            noMoreUsersText.setVisibility(View.VISIBLE);
            cardStackView.setVisibility(View.GONE);
            yesNoLayout.setVisibility(View.GONE);
        } else {
            CardContainerView target = cardStackView.getTopView();
            ViewGroup targetOverlay = cardStackView.getTopView().getOverlayContainer();

            // The card tilts 10 degrees in 200 ms. After a 100 ms delay it slides 2000 px right
            // and 500 px down over 500 ms, so the whole motion ends at 600 ms.
            ValueAnimator rotation = ObjectAnimator.ofPropertyValuesHolder(
                    target, PropertyValuesHolder.ofFloat("rotation", 10f));
            rotation.setDuration(200);
            ValueAnimator translateX = ObjectAnimator.ofPropertyValuesHolder(
                    target,
                    PropertyValuesHolder.ofFloat("translationX", 0f, 2000f));
            ValueAnimator translateY = ObjectAnimator.ofPropertyValuesHolder(
                    target,
                    PropertyValuesHolder.ofFloat("translationY", 0f, 500f));
            translateX.setStartDelay(100);
            translateY.setStartDelay(100);
            translateX.setDuration(500);
            translateY.setDuration(500);
            AnimatorSet cardAnimationSet = new AnimatorSet();
            cardAnimationSet.playTogether(rotation, translateX, translateY);

            // The overlay fades from transparent to opaque in 200 ms, alongside the card motion.
            ObjectAnimator overlayAnimator = ObjectAnimator.ofFloat(targetOverlay, "alpha", 0f, 1f);
            overlayAnimator.setDuration(200);
            AnimatorSet overlayAnimationSet = new AnimatorSet();
            overlayAnimationSet.playTogether(overlayAnimator);

            cardStackView.swipe(SwipeDirection.Right, cardAnimationSet, overlayAnimationSet);
        }

    }

    /**
     * Mirrors swipeRight with the same timings, but the card tilts -10 degrees and slides 2000 px
     * left, which leads onCardSwiped to record a dislike.
     */
    public void swipeLeft() {
        LinkedList<UsersToSwipe> remainingUsers = getRemainingUsers();
        if(remainingUsers.isEmpty()){
            noMoreUsersText.setVisibility(View.VISIBLE);
            cardStackView.setVisibility(View.GONE);
            yesNoLayout.setVisibility(View.GONE);
        } else {
            CardContainerView target = cardStackView.getTopView();
            ViewGroup targetOverlay = cardStackView.getTopView().getOverlayContainer();

            ValueAnimator rotation = ObjectAnimator.ofPropertyValuesHolder(
                    target, PropertyValuesHolder.ofFloat("rotation", -10f));
            rotation.setDuration(200);
            ValueAnimator translateX = ObjectAnimator.ofPropertyValuesHolder(
                    target,
                    PropertyValuesHolder.ofFloat("translationX", 0f, -2000f));
            ValueAnimator translateY = ObjectAnimator.ofPropertyValuesHolder(
                    target,
                    PropertyValuesHolder.ofFloat("translationY", 0f, 500f));
            translateX.setStartDelay(100);
            translateY.setStartDelay(100);
            translateX.setDuration(500);
            translateY.setDuration(500);
            AnimatorSet cardAnimationSet = new AnimatorSet();
            cardAnimationSet.playTogether(rotation, translateX, translateY);

            ObjectAnimator overlayAnimator = ObjectAnimator.ofFloat(targetOverlay, "alpha", 0f, 1f);
            overlayAnimator.setDuration(200);
            AnimatorSet overlayAnimationSet = new AnimatorSet();
            overlayAnimationSet.playTogether(overlayAnimator);

            cardStackView.swipe(SwipeDirection.Left, cardAnimationSet, overlayAnimationSet);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the yes and no buttons are handled; any other id is ignored.
        switch (v.getId()) {
            case R.id.ivYes:
                swipeRight();
                break;
            case R.id.ivNo:
                swipeLeft();
                break;
        }
    }

    /**
     * Records a like. The cache update runs on a background thread, the accept request is sent
     * from the calling thread when online, and a match popup is shown when the other side's status
     * is 2.
     */
    public final void likePerson(final HubPerson person){

        /*
          like the hubPerson , store this in the cache
        */
        DefaultExecutorSupplier.getInstance().forBackgroundTasks()
                .execute(new Runnable() {
                    @Override
                    public void run() {
                        MatchesController.likeHubPerson(MatchingActivity.this, person);

                        /*
                        if offline then change status to pending and store in OUTBOX
                        */
                        if(!NetworkHelper.isOnline(MatchingActivity.this)){

                            // Status 2 is the value written here for a like; dislikePerson writes
                            // 1 instead.
                            person.setSwipeStatusMine(2);
                            AddToOutboxController.getInstance().addPersonToUserMatchesList(MatchingActivity.this, person);
                        }
                    }
                });


        /*
         hit the endpoint to check if there is a match or not
         */
        if(NetworkHelper.isOnline(this)){
            sendAcceptRequest(person.getUserId());
        }

         /*
          setting the hub person status in cache if there is a match
         */
        if(person.getSwipeStatusTheirs() != null && person.getSwipeStatusTheirs() == 2){ //set hub person match status

            DefaultExecutorSupplier.getInstance().forBackgroundTasks()
                    .execute(new Runnable() {
                        @Override
                        public void run() {
                            MatchesController.setHubPersonMatchStatus(MatchingActivity.this, person);
                        }
                    });


            // The flag is set and the popup shown on the calling thread, without waiting for the
            // background status write.
            person.setMatched(true);
            showMatchedPopup(person);
        }


    }

    /**
     * Sends the accept call with the stored user id and auth key. Both listener callbacks are
     * empty, so neither success nor failure changes this screen.
     */
    public final void sendAcceptRequest(String userId) {
        MatchingAPIController.AcceptUserListener acceptUserListener = new MatchingAPIController.AcceptUserListener() {
            @Override
            public void onUserAccepted() {
            }

            @Override
            public void onError() {
            }
        };

        MatchingAPIController.getInstance()
                .makeAcceptPersonAPICall(SettingsController.getUserID(MatchingActivity.this), SettingsController.getAuthKey(MatchingActivity.this),
                        userId, acceptUserListener);

    }

    /**
     * Records a dislike. It is stored in the cache on a background thread, and sent online or
     * queued offline the same way as likePerson.
     */
    public final void dislikePerson(final HubPerson person){


        /*
          dislike the hubPerson , store this in the cache
        */
        DefaultExecutorSupplier.getInstance().forBackgroundTasks()
                .execute(new Runnable() {
                    @Override
                    public void run() {
                        MatchesController.dislikeHubPerson(MatchingActivity.this, person);

                    /*
                    if offline then change status to pending and store in OUTBOX
                    */
                        if(!NetworkHelper.isOnline(MatchingActivity.this)){

                            // Status 1 marks a dislike in the outbox, where likePerson uses 2.
                            person.setSwipeStatusMine(1);
                            AddToOutboxController.getInstance().addPersonToUserMatchesList(MatchingActivity.this, person);
                        }
                    }
                });

            /*
            if online send the dislike immediately
            */
        if(NetworkHelper.isOnline(this)){
            sendRejectRequest(person.getUserId());
        }
    }

    /**
     * Works like sendAcceptRequest but makes the reject call; all three listener callbacks are
     * empty.
     */
    public final void sendRejectRequest(String userId) {

        MatchingAPIController.MatchingAPIListener matchingAPIListener = new MatchingAPIController.MatchingAPIListener() {

            @Override
            public void onSuccess() {
            }

            @Override
            public void onError() {
            }

            @Override
            public void deleteItemFromOutbox() {
            }
        };

        MatchingAPIController.getInstance()
                .makeRejectPersonAPICall(SettingsController.getUserID(MatchingActivity.this), SettingsController.getAuthKey(MatchingActivity.this),
                        userId, matchingAPIListener);
    }


    /**
     * Binds the views, sets the title from hubData, wires both buttons to onClick and installs the
     * card listener. hubId must already be set.
     */
    public final void initViews(){

        title = findViewById(R.id.tvTitle);
        noMoreUsersText = findViewById(R.id.tvNoMoreUsers);
        yesNoLayout = findViewById(R.id.llYesNoLayout);

        hubData = SettingsController.getHubData(this, hubId);
        if (hubData != null) {
            // The title is the match_with_people string, a space, the hub name and a full stop. It
            // is left unchanged when hubData is null.
            String titleString = getString(R.string.match_with_people) + " " + hubData.getHubName() + ".";
            title.setText(titleString);
        }

        noButton = findViewById(R.id.ivNo);
        noButton.setOnClickListener(this);
        yesButton = findViewById(R.id.ivYes);
        yesButton.setOnClickListener(this);

        progressBar = findViewById(R.id.activity_main_progress_bar);
        cardStackView = findViewById(R.id.activity_main_card_stack_view);
        cardStackView.setCardEventListener(new CardStackView.CardEventListener() {
            @Override
            public void onCardDragging(float percentX, float percentY) {
                //nothing to do
            }

            @Override
            public void onCardSwiped(SwipeDirection direction) {
                //check if no more persons
                if(cardStackView.getTopIndex() == hubPersons.size()){
                    noMoreUsersText.setVisibility(View.VISIBLE);
                    cardStackView.setVisibility(View.GONE);
                    yesNoLayout.setVisibility(View.GONE);
                }

                if (direction.equals(SwipeDirection.Right)) {
                    // topIndex minus one is the card that was just swiped. For example, swiping
                    // card 0 moves the top index to 1, which gives index 0.
                    int index = cardStackView.getTopIndex() - 1;
                    if (index < hubPersons.size()) {
                        HubPerson hubPerson = hubPersons.get(index);

                        likePerson(hubPerson);
                    }

                }
                if (direction.equals(SwipeDirection.Left)) {
                    int index = cardStackView.getTopIndex() - 1;
                    if(index < hubPersons.size()) {
                        HubPerson hubPerson = hubPersons.get(index);

                        dislikePerson(hubPerson);
                    }

                }
                // Pagination fires when exactly five cards remain, counting the new top card. For
                // example, with 20 cards it fires at top index 15.
                if (cardStackView.getTopIndex() == adapter.getCount() - 5) {
                    Log.d("CardStackView", "Paginate: " + cardStackView.getTopIndex());
                    paginate();
                }
            }

            @Override
            public void onCardReversed() {
                Log.d("CardStackView", "onCardReversed");
            }

            @Override
            public void onCardMovedToOrigin() {
                Log.d("CardStackView", "onCardMovedToOrigin");
            }

            @Override
            public void onCardClicked(int index) {


                Log.d("CardStackView", "onCardClicked: " + index);
                Intent intent = new Intent(MatchingActivity.this, ViewMatchingProfileActivity.class);
                // index is an adapter position and is used directly in hubPersons, which relies on
                // both lists having the same order. The profile screen is started for a result
                // with request code 1234.
                intent.putExtra("hubPersonId", hubPersons.get(index).getUserId());
                intent.putExtra("source", "matching");
                startActivityForResult(intent, 1234);
            }
        });


    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // When the result is OK, data and its extras must be present. The boolean "result" extra
        // replays a right swipe when true and a left swipe when false, through the same path as
        // the buttons.
        if (resultCode == Activity.RESULT_OK){
            boolean decision = data.getExtras().getBoolean("result");

            if (decision) {
                swipeRight();
            } else {
                swipeLeft();
            }
        }
    }

    /**
     * Shows the match dialog over rlMainView with the person's name and picture. The first
     * listener opens a conversation; the keep-swiping listener only cancels the dialog.
     */
    public final void showMatchedPopup(final HubPerson hubPerson){


        String keepSwiping = getResources().getString(R.string.keep_swiping);

        MatchAlertDialog.OnSweetClickListener openMessagingActivity = new MatchAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(MatchAlertDialog sDialog) {
                openConversation(hubPerson.getUserId(), hubPerson.getUserName());
            }
        };

        MatchAlertDialog.OnSweetClickListener keepSwipingListener = new MatchAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(MatchAlertDialog sweetAlertDialog) {
                sweetAlertDialog.cancel();
            }
        };

        ToolsAndFunctions.showMatchedPopup(
                this,
                findViewById(R.id.rlMainView), hubPerson.getUserName(),
                hubPerson.getProfilePicUrl(),
                keepSwiping,
                openMessagingActivity,
                keepSwipingListener
        );

    }

    /**
     * Opens the private conversation, passing the user id under VIEW_USER_ID and the display name
     * under userName.
     */
    public final void openConversation(String userId, String userName){
        Intent privateMessageConversationIntent = new Intent(this, PrivateMessageConversationActivity.class);
        privateMessageConversationIntent.putExtra("VIEW_USER_ID", userId);
        privateMessageConversationIntent.putExtra("userName", userName);
        startActivity(privateMessageConversationIntent);
    }

}
