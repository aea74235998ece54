/*
 * Binds an incoming poll message and takes the user's vote. onBind shows the question, fills the
 * background and builds a new HubAdminPollAdapter over the poll's answers. A click on an answer
 * sends the vote through PollController on a background executor. At once, without waiting for
 * that request, it marks the answer selected and raises its count by one. The static answerPoll is
 * a separate enqueued Retrofit call that only logs.
 */
package com.g.ralvatia.viewholders.messages;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

public class CustomIncomingPollMessageViewHolder extends MessageHolders.IncomingPollMessageViewHolder<Message> {

    public ImageView imgPeople;
    public TextView lblUsername, lblQuestion, lblComments;
    public RecyclerView rvAdminPolls;
    /**
     * Taken from itemView in the constructor and reused by the layout manager and the background
     * vote task.
     */
    public Context context;
    public View rootView;
    public LinearLayout llBackground;

    public CustomIncomingPollMessageViewHolder(View itemView) {
        super(itemView);
        rootView = itemView;
        imgPeople = itemView.findViewById(R.id.messageUserAvatar);
        lblQuestion = itemView.findViewById(R.id.lblQuestion);
        llBackground = itemView.findViewById(R.id.llBackground);
        rvAdminPolls = itemView.findViewById(R.id.rv_admin_polls);
        rvAdminPolls.setOverScrollMode(View.OVER_SCROLL_NEVER);
        context = itemView.getContext();
    }

    public static void answerPoll(String pollId, String api_key, String userId, String hubDbId, String answerId) {
        PollApi pollApi = RetrofitHelper.getRetrofit().create(PollApi.class);

        // pollAnswer takes userId, api_key, pollId and answerId in that order, which differs from
        // this method's parameter order.
        Call<CreatePostModel> call = pollApi.pollAnswer(userId, api_key, pollId, answerId);

        call.enqueue(new Callback<CreatePostModel>() {
            @Override
            public void onResponse(Call<CreatePostModel> call, Response<CreatePostModel> response) {
                Log.d("TAG", "Answer Poll request :: " + response.raw().request().url());
                // response.body() is null for non-2xx responses, so it is checked first.
                if (response.body() != null && response.body().getSuccess() != null && response.body().getSuccess() == 1) {
                }
            }

            @Override
            public void onFailure(Call<CreatePostModel> call, Throwable t) {
                Log.d("TAG", "Answer poll failed");
            }
        });
    }

    @Override
    public void onBind(Message message) {
        super.onBind(message);

        Message.Poll poll = message.getPoll();
        boolean isAnswered = false;
        // A null answered flag counts as unanswered. Only an answered poll makes the row
        // unclickable and is passed to the adapter as answered.
        if (poll.getAnswered() != null && poll.getAnswered()) {
            isAnswered = poll.getAnswered();
            rootView.setClickable(false);
        }

        // The background must be a GradientDrawable, or this cast throws ClassCastException. Its
        // fill becomes the app's normal list colour.
        GradientDrawable gradientDrawable = (GradientDrawable) llBackground.getBackground();
        int colour = ToolsAndFunctions.getHexColourGeoNetworkListNormal();
        gradientDrawable.setColor(colour);

        lblQuestion.setText(poll.getQuestion());

        // A fresh adapter and layout manager on each bind keep a recycled holder from showing
        // another poll's answers.
        HubAdminPollAdapter hubAdminPollAdapter = new HubAdminPollAdapter(poll.getPollId(), poll.getAnswers(), isAnswered);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
        rvAdminPolls.setLayoutManager(layoutManager);
        rvAdminPolls.setAdapter(hubAdminPollAdapter);
        hubAdminPollAdapter.setListener(new HubAdminPollAdapter.OnPollItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Read before the local increment below: for a stored "3", undoVoteOnError
                // receives "3" while the row shows "4".
                final String previousPercentage = poll.getAnswers().get(position).getPercentage();
                DefaultExecutorSupplier.getInstance().forBackgroundTasks().execute(new Runnable() {
                    @Override
                    public void run() {
                        Hub currentHub = SettingsController.getCurrentHub(context);
                        // If there is no current hub or any of these ids is null, no vote is sent,
                        // yet the local count below still rises.
                        if (currentHub != null && poll.getPollId() != null && currentHub.getDbId() != null && poll.getAnswers().get(position).getId() != null) {
                            // A failed or rejected vote is taken back on screen.
                            PollController.answerPoll(poll.getPollId(), SettingsController.getAuthKey(context),
                                    SettingsController.getUserID(context), poll.getAnswers().get(position).getId(),
                                    hubAdminPollAdapter.undoVoteOnError(position, previousPercentage));
                        }
                    }
                });
                // Optimistically count the vote locally
                Answer answer = poll.getAnswers().get(position);
                // A stored count is parsed and raised by one, so "4" becomes 5, and a null count
                // starts at 1. A non-numeric string makes Integer.parseInt throw
                // NumberFormatException.
                int percent;
                if (answer.getPercentage() != null) {
                    percent = Integer.parseInt(answer.getPercentage());
                    percent = ++percent;
                } else {
                    percent = 1;
                }
                answer.setSelected(true);
                answer.setPercentage(String.valueOf(percent));
                // Redraws every answer row, so the selection and the new count appear straight
                // away.
                hubAdminPollAdapter.notifyDataSetChanged();
            }
        });
    }
}
