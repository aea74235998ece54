/*
 * Walks the user through a list of polls one at a time, taken from the fragment's "polls"
 * argument. Picking an answer records it on the current poll and reveals the tick action. Ticking
 * saves the poll in the background, sends it online or queues it in the outbox, then advances. An
 * expired poll shows a popup whose confirm button advances instead. After the last poll the
 * activity finishes.
 */
package com.g.ralvatia.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.g.ralvatia.R;
import com.g.ralvatia.adapter.PollAnswerAdapter;
import com.g.ralvatia.controllers.PollController;
import com.g.ralvatia.controllers.SettingsController;
import com.g.ralvatia.custom_views.SweetAlertDialog;
import com.g.ralvatia.custom_views.ZzHorizontalProgressBar;
import com.g.ralvatia.outbox.AddToOutboxController;
import com.g.ralvatia.retrofit.model.hub.Poll;
import com.g.ralvatia.tasksExecutor.DefaultExecutorSupplier;
import com.g.ralvatia.utils.NetworkHelper;
import com.g.ralvatia.utils.ToolsAndFunctions;

import java.util.ArrayList;

public class PollFragment extends IntroFragment {

    private TextView questionView;
    private RecyclerView answersList;
    private RelativeLayout actionLayout;
    private ZzHorizontalProgressBar expiryProgressBar;
    private ImageView tickButton;

    private PollAnswerAdapter answerAdapter;

    /**
     * Replaced in onCreateView by the "polls" argument; showPoll treats a null or empty list as no
     * polls.
     */
    private ArrayList<Poll> polls = new ArrayList<>();
    private Poll currentPoll;
    /**
     * Id of the most recently tapped answer; sendAnswer does nothing until one is set.
     */
    private String answeredId;
    /**
     * Position in polls of the poll on screen; reaching polls.size() ends the activity.
     */
    private int pollIndex;

    private Context context;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_poll, container, false);

        // Requires arguments holding a parcelable list under "polls"; it is read before bindViews
        // shows the first poll.
        polls = getArguments().getParcelableArrayList("polls");

        bindViews(view);

        return view;
    }

    private void bindViews(View view) {
        expiryProgressBar = view.findViewById(R.id.pbExpiry);
        questionView      = view.findViewById(R.id.tvPollQuestion);
        answersList       = view.findViewById(R.id.rvPollAnswers);
        actionLayout      = view.findViewById(R.id.rlAction);
        tickButton        = view.findViewById(R.id.btnTick);

        LinearLayoutManager layoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
        answersList.setLayoutManager(layoutManager);

        tickButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendAnswer();
            }
        });

        pollIndex = 0;
        showPoll(pollIndex);
    }

    private void nextPoll() {
        pollIndex++;
        // With 3 polls, indices 0 to 2 are shown and the step to 3 finishes the activity.
        if (pollIndex < polls.size()) {
            showPoll(pollIndex);
        } else {
            getActivity().finish();
        }
    }

    private void showPoll(int index) {
        if (polls != null && polls.size() > 0) {
            currentPoll = polls.get(index);
            if (currentPoll != null) {
                if (!SettingsController.isPollExpired(currentPoll.getExpiryDate())) {
                    // Progress is the share of the poll's lifetime already passed. If it started
                    // at 1000, expires at 11000 and it is now 6000, it gives 5000 / 10000 = 50.
                    // The float cast keeps the division from truncating to 0.
                    long pollDuration = currentPoll.getExpiryDate() - currentPoll.getStartDate();
                    long passedTime = System.currentTimeMillis() - currentPoll.getStartDate();
                    int progress = (int) ((passedTime / (float) pollDuration) * 100);
                    expiryProgressBar.setProgress(progress);
                } else {
                    expiryProgressBar.setProgress(100);

                    // The user moves past an expired poll by confirming this popup, which calls
                    // nextPoll.
                    showExpiredPopup();
                }

                if (currentPoll.getQuestion() != null) {
                    questionView.setText(currentPoll.getQuestion());
                }

                if (currentPoll.getAnswers() != null) {
                    // A new adapter is built for each poll; the listener reads the answers from
                    // currentPoll when an item is clicked.
                    answerAdapter = new PollAnswerAdapter(context, currentPoll.getAnswers());
                    answerAdapter.setListener(new PollAnswerAdapter.OnPollAnswerItemClickListener() {
                        @Override
                        public void onPollAnswerItemClick(View view, int position) {
                            // The choice is stored both in this field and on the poll object,
                            // which is what gets saved and queued; a later tap overwrites it.
                            answeredId = currentPoll.getAnswers().get(position).getId();
                            currentPoll.setAnsweredId(answeredId);
                            currentPoll.setIsAnswered(true);

                            // The tick action stays hidden until an answer is chosen and is hidden
                            // again after sending.
                            if (actionLayout.getVisibility() == View.GONE) {
                                actionLayout.setVisibility(View.VISIBLE);
                            }
                        }
                    });

                    answersList.setAdapter(answerAdapter);
                }
            }
        } else {
            questionView.setText("No polls available at the moment!");
        }
    }

    private void sendAnswer() {
        if (answeredId != null && answeredId.length() > 0) {
            // Captured because nextPoll below runs before the background save and any onError
            // callback, by which time currentPoll already points at the next poll.
            final Poll answeredPoll = currentPoll;
            // Save poll in the background
            DefaultExecutorSupplier.getInstance().forBackgroundTasks()
                    .execute(new Runnable() {
                        @Override
                        public void run() {
                            SettingsController.savePollModel(context, answeredPoll);
                        }
                    });

            // While online, the answer is sent directly and a failed send is queued in the outbox.
            // While offline, it is queued in the outbox instead.
            if (NetworkHelper.isOnline(context) && currentPoll != null) {
                PollController.getInstance()
                        .answerPoll(currentPoll.getId(), SettingsController.getAuthKey(context),
                                SettingsController.getUserID(context), answeredId, new PollController.AnswerPollListener() {
                                    @Override
                                    public void onSuccess() {
                                    }

                                    @Override
                                    public void onError() {
                                        AddToOutboxController.getInstance()
                                                .addPoll(context, answeredPoll);
                                    }
                                });
            } else {
                // Save poll to outbox
                AddToOutboxController.getInstance()
                        .addPoll(context, currentPoll);
            }

            actionLayout.setVisibility(View.GONE);
            // Advancing does not wait for the send result; a failed send is handled only by
            // queueing in the outbox.
            nextPoll();
        }
    }

    private void showExpiredPopup() {
        // Confirming dismisses the dialog and advances, the same way a sent answer does.
        ToolsAndFunctions.showInfoPopup(context, ToolsAndFunctions.getHexColorBar(), SweetAlertDialog.WARNING_TYPE,
                getString(R.string.poll_expired_pop_up), new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismissWithAnimation();
                        nextPoll();
                    }
                });
    }
}
