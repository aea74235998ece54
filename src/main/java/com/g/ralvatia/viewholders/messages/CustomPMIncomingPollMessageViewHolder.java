/*
 * Shows an incoming private-message poll and records the user's vote. onBind fills the question,
 * tints the background and builds a fresh HubAdminPollAdapter over the poll's answers. On a tap,
 * onBind starts the vote request on a background executor and at once bumps the tapped answer on
 * screen. The adapter's undo callback reverts that change if the request fails or is rejected. The
 * Context captured in the constructor is read back through contextOf from inside the background
 * task. A separate static answerPoll sends a poll answer through Retrofit and only logs the
 * outcome.
 */
package com.g.ralvatia.viewholders.messages;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.g.ralvatia.R;
import com.g.ralvatia.adapter.HubAdminPollAdapter;
import com.g.ralvatia.chatkit.messages.MessageHolders;
import com.g.ralvatia.controllers.PollController;
import com.g.ralvatia.controllers.SettingsController;
import com.g.ralvatia.retrofit.RetrofitHelper;
import com.g.ralvatia.retrofit.api.PollApi;
import com.g.ralvatia.retrofit.model.CreatePostModel;
import com.g.ralvatia.retrofit.model.community.model.Message;
import com.g.ralvatia.retrofit.model.hub.Answer;
import com.g.ralvatia.retrofit.model.hub.Hub;
import com.g.ralvatia.tasksExecutor.DefaultExecutorSupplier;
import com.g.ralvatia.utils.ToolsAndFunctions;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CustomPMIncomingPollMessageViewHolder extends MessageHolders.IncomingPollMessageViewHolder<Message> {
    public TextView lblUsername, lblComments, lblQuestion;
    public View rootView;
    public ImageView imgPeople;
    public LinearLayout llBackground;
    public RecyclerView rvAdminPolls;
    public RelativeLayout reactContainer;
    /**
     * Captured once from the item view and read through contextOf by the background vote task.
     */
    public Context context;

    public CustomPMIncomingPollMessageViewHolder(View itemView) {
        super(itemView);
        this.rootView = itemView;
        imgPeople = itemView.findViewById(R.id.messageUserAvatar);
        lblQuestion = itemView.findViewById(R.id.lblQuestion);
        llBackground = rootView.findViewById(R.id.llBackground);
        rvAdminPolls = rootView.findViewById(R.id.rv_admin_polls);
        // Turns off overscroll glow on the nested answer list.
        rvAdminPolls.setOverScrollMode(View.OVER_SCROLL_NEVER);

        reactContainer=rootView.findViewById(R.id.reactContainer);
        context = itemView.getContext();
    }

    @Override
    public void onBind(Message message) {
        super.onBind(message);
        reactContainer.setVisibility(View.INVISIBLE);

        Message.Poll pollData = message.getPoll();

        // The cast needs llBackground's background to be a GradientDrawable. Any other drawable
        // throws ClassCastException.
        GradientDrawable gradientDrawable = (GradientDrawable) llBackground.getBackground();
        gradientDrawable.setColor(ToolsAndFunctions.getHexColourGeoNetworkListNormal());

        lblQuestion.setText(pollData.getQuestion());

        // getAnswered() is a Boolean that may be null. Only an explicit true marks the poll as
        // answered, which the adapter receives as a flag and which makes the row unclickable.
        boolean isPollAnswered = false;
        if (pollData.getAnswered() != null && pollData.getAnswered() == true) {
            isPollAnswered = pollData.getAnswered();
            rootView.setClickable(false);
        }
        // A new adapter is built on each bind, so a recycled row never keeps the previous
        // message's answers or listener.
        HubAdminPollAdapter hubAdminPollAdapter = new HubAdminPollAdapter(pollData.getPollId(), pollData.getAnswers(), isPollAnswered);
        rvAdminPolls.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        rvAdminPolls.setAdapter(hubAdminPollAdapter);
        hubAdminPollAdapter.setListener(new HubAdminPollAdapter.OnPollItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // Read before the local increment below, so the undo callback can put back the
                // percentage the server last gave.
                final String previousPercentage = pollData.getAnswers().get(position).getPercentage();
                // The vote request runs on a background executor. The on-screen update further
                // down happens at once on the calling thread.
                DefaultExecutorSupplier.getInstance().forBackgroundTasks()
                        .execute(new Runnable() {
                            @Override
                            public void run() {
                                Hub hub = SettingsController.getCurrentHub(contextOf(CustomPMIncomingPollMessageViewHolder.this));
                                // The vote is sent only when the current hub, the poll id, the
                                // hub's db id and the tapped answer's id are all present.
                                // Otherwise only the local update below takes place.
                                if (hub != null && pollData.getPollId() != null && hub.getDbId() != null && pollData.getAnswers().get(position).getId() != null) {
                                    // A failed or rejected vote is taken back on screen.
                                    PollController.answerPoll(pollData.getPollId(), SettingsController.getAuthKey(contextOf(CustomPMIncomingPollMessageViewHolder.this)), SettingsController.getUserID(contextOf(CustomPMIncomingPollMessageViewHolder.this)), pollData.getAnswers().get(position).getId(),
                                            hubAdminPollAdapter.undoVoteOnError(position, previousPercentage));
                                }
                            }
                        });

                //Update Particular Poll
                Answer answer = pollData.getAnswers().get(position);
                // Optimistic update. A null percentage becomes "1", and "40" becomes "41".
                // Integer.parseInt throws NumberFormatException if the stored value is not a whole
                // number.
                int percent = 1;
                if (answer.getPercentage() != null) {
                    percent = Integer.parseInt(answer.getPercentage()) + 1;
                }
                answer.setSelected(true);
                answer.setPercentage(String.valueOf(percent));
                hubAdminPollAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Static accessor for the Context the holder captured when it was constructed.
     */
    public static Context contextOf(CustomPMIncomingPollMessageViewHolder holder) {
        return holder.context;
    }

    /**
     * Builds a PollApi from RetrofitHelper and enqueues pollAnswer with the user id, auth key,
     * poll id and answer id; hubDbId is not passed to the call. enqueue returns at once and the
     * callbacks run later. Both callbacks only log, so the caller learns nothing about the
     * outcome.
     */
    public static void answerPoll(String pollId, String authKey, final String userId,
                                  String hubDbId, String answerId) {
        PollApi pollApi = RetrofitHelper.getRetrofit().create(PollApi.class);

        Call<CreatePostModel> answerPollResponseCall =
                pollApi.pollAnswer(userId, authKey, pollId, answerId);

        answerPollResponseCall.enqueue(new Callback<CreatePostModel>() {

            @Override
            public void onFailure(Call<CreatePostModel> call, Throwable t) {
                Log.d("TAG", "Answer poll failed");
            }

            @Override
            public void onResponse(Call<CreatePostModel> call, Response<CreatePostModel> response) {
                Log.d("TAG", "Answer Poll request :: " + response.raw().request().url());
                if (response.body() != null && response.body().getSuccess() != null && response.body().getSuccess() == 1) {

                }
            }
        });
    }
}
