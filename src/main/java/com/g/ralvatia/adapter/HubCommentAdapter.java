/*
 * Shows a hub's mixed feed of polls and comments in one list and picks a layout by each item's
 * runtime type. A comment row shows the author's avatar, name and text; a poll row shows the
 * author's avatar, the question and a nested HubAdminPollAdapter for its answers. Tapping an
 * answer marks it selected and raises its percentage right away. Meanwhile the vote is sent on a
 * background thread through PollController, with a listener that takes the vote back on failure.
 * Tapping an avatar in either kind of row opens that user's public profile.
 */
package com.g.ralvatia.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.g.ralvatia.R;
import com.g.ralvatia.activity.ViewPublicProfileActivity;
import com.g.ralvatia.controllers.PollController;
import com.g.ralvatia.controllers.SettingsController;
import com.g.ralvatia.retrofit.RetrofitHelper;
import com.g.ralvatia.retrofit.api.PollApi;
import com.g.ralvatia.retrofit.model.CreatePostModel;
import com.g.ralvatia.retrofit.model.hub.Answer;
import com.g.ralvatia.retrofit.model.hub.HubComment;
import com.g.ralvatia.retrofit.model.hub.Poll;
import com.g.ralvatia.tasksExecutor.DefaultExecutorSupplier;
import com.g.ralvatia.utils.ImageUtilities;
import com.g.ralvatia.utils.ToolsAndFunctions;
import com.g.ralvatia.workerAsyncTasks.Utils;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HubCommentAdapter extends RecyclerView.Adapter<HubCommentAdapter.MyViewHolder> {
    public Context context;
    /**
     * Expected to hold Poll and HubComment objects; any other type gets view type -1 in
     * getItemViewType.
     */
    public List<Object> items;
    public int avatarSizePx;
    public onPollDeleteListener deleteListener;

    public HubCommentAdapter(Context context, List<Object> items, boolean userCanCorrectPoll) {
        this.context = context;
        this.items = items;
        // The avatar dimension is read in pixels and divided by density to get dp, and dpToPx
        // converts that back to whole pixels; e.g. 48 px at density 2.0 gives 24 dp.
        int avatarSize = (int) (context.getResources().getDimension(R.dimen.hub_people_comment_width_height) / context.getResources().getDisplayMetrics().density);
        avatarSizePx = Utils.dpToPx(avatarSize, context);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = null;
        // Type 1 is a poll and type 2 a comment, matching getItemViewType.
        switch (viewType) {
            case 1:
                itemView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_incoming_poll_message, parent, false);
                break;
            case 2:
                itemView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.profile_message_item, parent, false);
                break;
        }

        return new MyViewHolder(itemView, viewType);
    }

    @Override
    public int getItemViewType(int position) {
        if (items.get(position) instanceof HubComment) {
            return 2;
        } else if (items.get(position) instanceof Poll) {
            return 1;
        } else {
            return -1;
        }
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {

        switch (holder.getItemViewType()) {
            case 1:
                // The row's background must be a GradientDrawable, such as a shape drawable, or
                // the cast throws ClassCastException; its colour is set again on every bind.
                GradientDrawable backgroundGradient = (GradientDrawable) holder.llBackground.getBackground();
                backgroundGradient.setColor(ToolsAndFunctions.getHexColourGeoNetworkListNormal());
                // The item is cast according to the view type chosen in getItemViewType, so type 1
                // always holds a Poll here and type 2 a HubComment.
                final Poll poll = (Poll) items.get(position);
                String profileUrl = poll.getProfilePicUrl();
                ImageUtilities.displayProfileImage(context, holder.imgPeople, avatarSizePx, profileUrl, R.dimen.hub_people_comment_width_height, R.dimen.hub_people_comment_width_height);
                holder.lblQuestion.setText(poll.getQuestion());
                boolean userAlreadyAnswered = false;
                // A null answered flag counts as not answered.
                if (poll.getIsAnswered() != null && poll.getIsAnswered()) {
                    userAlreadyAnswered = poll.getIsAnswered();
                    // The row itself stops taking taps, while taps on answers are stopped
                    // separately by the nested adapter's answered flag.
                    holder.itemView.setClickable(false);
                }

                // A fresh nested adapter is built on every bind over the poll's own answer list,
                // so the optimistic changes below edit the Poll object itself and survive rebinds.
                final HubAdminPollAdapter adapter = new HubAdminPollAdapter(context, poll.getId(), poll.getAnswers(), userAlreadyAnswered);
                holder.rvAdminPolls.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
                holder.rvAdminPolls.setAdapter(adapter);

                adapter.setListener(new HubAdminPollAdapter.OnPollItemClickListener() {
                    @Override
                    public void onItemClick(View view, final int tappedItemPosition) {
                        // The old percentage is read before the optimistic change below, so
                        // undoVote can restore the exact original string.
                        final String previousPercentage = poll.getAnswers().get(tappedItemPosition).getPercentage();
                        // The vote is sent off the main thread, and the optimistic update below
                        // runs without waiting for it.
                        DefaultExecutorSupplier.getInstance().forBackgroundTasks()
                                .execute(new Runnable() {
                                    @Override
                                    public void run() {
                                        // A failed or rejected vote is taken back on screen.
                                        PollController.answerPoll(poll.getId(), SettingsController.getAuthKey(context), SettingsController.getUserID(context),
                                                poll.getAnswers().get(tappedItemPosition).getId(), adapter.undoVoteOnError(tappedItemPosition, previousPercentage));
                                    }
                                });

                        Answer answer = poll.getAnswers().get(tappedItemPosition);
                        // A null percentage shows as 1 after the vote; otherwise the value is
                        // rounded and raised by one, e.g. "41.6" rounds to 42 and becomes "43".
                        int percent = 1;
                        if (answer.getPercentage() != null) {
                            // Like the nested adapter, this parses the value as a decimal and
                            // rounds it to a whole number.
                            percent = (int) Math.round(Double.parseDouble(answer.getPercentage()));
                            percent++;
                        }
                        // Marking the answer selected makes the nested adapter show its tick on
                        // the rebind triggered below.
                        answer.setSelected(true);
                        answer.setPercentage(String.valueOf(percent));
                        adapter.notifyDataSetChanged();
                    }
                });
                // Opens the poll author's public profile and passes an empty post ID.
                holder.imgPeople.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent visitProfile = new Intent(context, ViewPublicProfileActivity.class);
                        visitProfile.putExtra("VIEW_USER_ID", poll.getUserId());
                        visitProfile.putExtra("user_post_id", "");
                        context.startActivity(visitProfile);
                    }
                });
                break;

            case 2:
                // get the drawable
                backgroundGradient = (GradientDrawable) holder.llBackground.getBackground();
                backgroundGradient.setColor(ToolsAndFunctions.getHexColourGeoNetworkListNormal());
                final HubComment comment = (HubComment) items.get(position);
                ImageUtilities.displayProfileImage(context, holder.imgPeople, avatarSizePx, comment.getProfilePicUrl(), R.dimen.hub_people_comment_width_height, R.dimen.hub_people_comment_width_height);
                holder.lblUsername.setText(comment.getUserName());
                holder.lblComments.setText(comment.getBody());
                // Opens the comment author's public profile, the same way as for a poll author.
                holder.imgPeople.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent visitProfile = new Intent(context, ViewPublicProfileActivity.class);
                        visitProfile.putExtra("VIEW_USER_ID", comment.getUserId());
                        visitProfile.putExtra("user_post_id", "");
                        context.startActivity(visitProfile);
                    }
                });

                break;
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setListener(onPollDeleteListener listener) {
        this.deleteListener = listener;
    }

    /**
     * Replaces the list reference with the caller's list and rebinds all rows; the caller's list
     * is used directly from then on.
     */
    public void updateCommentsAndPolls(List<Object> objects) {
        items = objects;
        notifyDataSetChanged();
    }

    /**
     * Sends a poll answer with Retrofit directly rather than through PollController; enqueue runs
     * the request asynchronously and the callbacks only log the result.
     */
    public static void answerPoll(String answerId, String userId, String pollId, String userToken, String hubId) {

        PollApi pollApi = RetrofitHelper.getRetrofit().create(PollApi.class);
        // The API receives userId, userToken, pollId and answerId in that order, which differs
        // from this method's parameter order.
        Call<CreatePostModel> call = pollApi.pollAnswer(userId, userToken, pollId, answerId);
        call.enqueue(new Callback<CreatePostModel>() {
            @Override
            public void onResponse(Call<CreatePostModel> call, Response<CreatePostModel> response) {
                Log.d("TAG", "Answer Poll request :: " + response.raw().request().url());
                // body() is null on an HTTP error response, so it is checked first.
                if (response.body() != null && response.body().getSuccess() == 1) {

                }
            }

            @Override
            public void onFailure(Call<CreatePostModel> call, Throwable t) {
                Log.d("TAG", "Answer poll failed");
            }
        });
    }

    public interface onPollDeleteListener {
        void onPollDelete(View view, int position);
    }

    /**
     * Holds one row's views; which fields are filled depends on the view type, and the others stay
     * null.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView lblUsername, lblComments, lblQuestion;
        public ImageView imgPeople;
        public LinearLayout llBackground;
        public RecyclerView rvAdminPolls;

        public MyViewHolder(View view, int type) {
            super(view);

            // Comment rows (type 2) get the username and text fields, and every other type is
            // looked up as a poll row with a question and the nested answers list.
            if (type == 2) {
                imgPeople = view.findViewById(R.id.imgPic);
                lblUsername = view.findViewById(R.id.txtUserName);
                lblComments = view.findViewById(R.id.txtMessages);
                llBackground = view.findViewById(R.id.llBackground);

            } else {
                imgPeople = view.findViewById(R.id.imgPic);
                lblQuestion = view.findViewById(R.id.lblQuestion);
                llBackground = view.findViewById(R.id.llBackground);
                rvAdminPolls = view.findViewById(R.id.rv_admin_polls);
            }
        }
    }
}
