/*
 * Lists a poll's answers, each with its text, percentage, a progress bar and a tick for the chosen
 * answer. The answered flag is shared by every row: the first tap on a row sets it and reports the
 * row to the OnPollItemClickListener, and later taps are ignored until undoVote clears it.
 * HubCommentAdapter, as a caller, marks the vote on screen itself. It sends the vote with the
 * listener from undoVoteOnError, which takes the vote back if the request fails. If no listener is
 * set, taps do nothing.
 */
package com.g.ralvatia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.g.ralvatia.R;
import com.g.ralvatia.controllers.PollController;
import com.g.ralvatia.retrofit.model.hub.Answer;
import com.g.ralvatia.utils.ahp.AnimateHorizontalProgressBar;

import java.util.List;

public class HubAdminPollAdapter extends RecyclerView.Adapter<HubAdminPollAdapter.MyViewHolder> {
    /**
     * Answer objects shared with the caller, so changes to selection and percentage are seen
     * wherever the list is held.
     */
    public List<Answer> answers;
    /**
     * True once the user has voted, either from the constructor or from a tap; while it is true,
     * further taps are not reported.
     */
    public boolean answered;
    public OnPollItemClickListener itemClickListener;

    public HubAdminPollAdapter(Context mContext, String pollId, List<Answer> answers, boolean answered) {
        this.answers = answers;
        this.answered = answered;
    }

    public HubAdminPollAdapter(String pollId, List<Answer> answers, boolean answered) {
        this.answers = answers;
        this.answered = answered;
    }

    /**
     * Takes back a vote shown before the server answered: the answer is unselected, its
     * percentage restored, and the poll can be answered again.
     */
    public void undoVote(int position, String previousPercentage) {
        Answer answer = answers.get(position);
        answer.setSelected(false);
        answer.setPercentage(previousPercentage);
        answered = false;
        notifyDataSetChanged();
    }

    /**
     * A listener for PollController.answerPoll that takes the vote back with undoVote when it
     * fails or is rejected.
     */
    public PollController.AnswerPollListener undoVoteOnError(final int position, final String previousPercentage) {
        return new PollController.AnswerPollListener() {
            @Override
            public void onError() {
                undoVote(position, previousPercentage);
            }

            @Override
            public void onSuccess() {
            }
        };
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.hub_admin_poll_item, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        // An empty list binds nothing.
        if (answers != null && answers.size() > 0) {
            if (answered) {
                holder.ahp_option.setClickable(false);
            }
            String percentage = answers.get(position).getPercentage();
            holder.tv_option_name.setText(answers.get(position).getText());
            if (percentage != null) {
                holder.tv_option_name.append(" " + percentage + "%");
                // The percentage is parsed as a decimal and truncated for the bar, e.g. "42.7"
                // shows as "42.7%" with progress 42; a null percentage leaves the text and bar
                // untouched.
                holder.ahp_option.setProgress((int) Double.parseDouble(percentage));
            }
            // The tick is shown for the selected answer and hidden otherwise, so a reused row
            // does not keep a stale tick.
            if (answers.get(position).isSelected()) {
                holder.iv_selected.setVisibility(View.VISIBLE);
            } else {
                holder.iv_selected.setVisibility(View.GONE);
            }
        }
    }

    public void setListener(OnPollItemClickListener listener) {
        this.itemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return answers.size();
    }

    /**
     * Static accessor for the listener set with setListener, which may be null.
     */
    public static OnPollItemClickListener getItemClickListener(HubAdminPollAdapter mAdapter) {
        return mAdapter.itemClickListener;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public AnimateHorizontalProgressBar ahp_option;
        public TextView tv_option_name;
        public ImageView iv_selected;


        public MyViewHolder(final View itemView) {
            super(itemView);

            ahp_option = itemView.findViewById(R.id.ahp_option);
            tv_option_name = itemView.findViewById(R.id.tv_option_name);
            iv_selected = itemView.findViewById(R.id.iv_selected);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        // NO_POSITION means the row was removed or its position is waiting for a
                        // layout pass, so the tap is dropped.
                        int pos = getAdapterPosition();
                        if (pos != RecyclerView.NO_POSITION) {
                            if (!answered) {
                                // The flag is set before the listener runs, so a quick second tap
                                // on any row is ignored while the vote is still being sent.
                                answered = true;
                                itemClickListener.onItemClick(itemView, pos);
                            }
                        }
                    }
                }
            });
        }
    }

    public interface OnPollItemClickListener {
        void onItemClick(View view, int position);
    }
}
