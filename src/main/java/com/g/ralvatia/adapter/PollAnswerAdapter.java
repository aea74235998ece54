/*
 * Lists poll answers with a single highlighted choice. A row click records the clicked position
 * and rebinds both the new and the previous rows so onBindViewHolder swaps their backgrounds, then
 * reports the position to the listener. The selection changes only while a listener is set.
 * updatePollAnswers leaves selectedPosition as it is, so the same index stays highlighted in a new
 * list.
 */
package com.g.ralvatia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.g.ralvatia.R;
import com.g.ralvatia.retrofit.model.hub.Answer;

import java.util.List;

public class PollAnswerAdapter extends RecyclerView.Adapter<PollAnswerAdapter.MyViewHolder> {
    /**
     * -1 means nothing is selected; a click copies the old value into previousPosition before
     * replacing it.
     */
    public int selectedPosition = -1;
    public int previousPosition = -1;
    public final Context context;
    public List<Answer> answers;

    public View itemView;
    public OnPollAnswerItemClickListener listener;

    public PollAnswerAdapter(Context context, List<Answer> answers) {
        this.context = context;
        this.answers = answers;
    }

    public void setListener(OnPollAnswerItemClickListener listener) {
        this.listener = listener;
    }

    public void updatePollAnswers(List<Answer> answers) {
        this.answers = answers;
        notifyDataSetChanged();
    }

    public interface OnPollAnswerItemClickListener {
        void onPollAnswerItemClick(View view, int position);
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.poll_answer_item, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        // getItemCount returns 0 for a null list, so binding only happens with a non-null list.
        Answer answer = answers.get(position);
        holder.tvAnswer.setText(answer.getText());
        // Both branches set a background, so a recycled row never keeps the selected look from an
        // earlier position.
        if (position == selectedPosition) {
            holder.root.setBackground(ContextCompat.getDrawable(context, R.drawable.poll_answer_select_bg));
        } else {
            holder.root.setBackground(ContextCompat.getDrawable(context, R.drawable.poll_answer_unselect_bg));
        }
    }

    @Override
    public int getItemCount() {
        if (answers != null) {
            return answers.size();
        } else {
            return 0;
        }
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tvAnswer;
        public LinearLayout root;

        public MyViewHolder(View itemView) {
            super(itemView);
            root = itemView.findViewById(R.id.root);
            tvAnswer = itemView.findViewById(R.id.tvAnswer);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without a listener a click does nothing, not even move the highlight.
                    if (listener != null) {
                        previousPosition = selectedPosition;

                        // Save currently selected position so we can mark it in the
                        // onBindViewHolder method.
                        selectedPosition = getAdapterPosition();

                        // Refresh the items at the new and the previous position.
                        notifyItemChanged(selectedPosition);
                        // Example: selecting row 2 and then row 0 rebinds row 2 as unselected and
                        // row 0 as selected; on the first click previousPosition is -1.
                        notifyItemChanged(previousPosition);
                        // By this point selectedPosition may already be NO_POSITION, which matches
                        // no row, so the highlight clears while the listener is skipped.
                        if (selectedPosition != RecyclerView.NO_POSITION) {
                            listener.onPollAnswerItemClick(v, selectedPosition);
                        }
                    }
                }
            });
        }
    }
}
