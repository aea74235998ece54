/*
 * Shows recent emojis as tappable chips whose background marks whether each one is selected. A tap
 * flips the item's selected and animation flags in place and reports the position, the emoji text
 * and whether the tap was a removal to the EmojiCallBack. It then rebinds that row. Each view
 * holder builds its two backgrounds once at half alpha and reuses them on every bind.
 */
package com.g.ralvatia.adapter;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.g.ralvatia.R;
import com.g.ralvatia.appConfig.AppConfigController;
import com.g.ralvatia.interfaces.EmojiCallBack;
import com.g.ralvatia.model.RecentEmojiListItems;
import com.g.ralvatia.utils.SetDrawableBackgroundUtility;

import hani.momanii.supernova_emoji_library.Helper.EmojiconTextView;

import java.util.ArrayList;
import java.util.List;

public class RecentEmojiListAdapter extends RecyclerView.Adapter<RecentEmojiListAdapter.ViewHolder> {
    /**
     * Kept by reference, so the flags a click sets on these items persist across rebinds.
     */
    public List<RecentEmojiListItems> items = new ArrayList<>();
    public EmojiCallBack callBack;

    public RecentEmojiListAdapter(List<RecentEmojiListItems> items, EmojiCallBack emojiCallBack) {
        this.items = items;
        this.callBack = emojiCallBack;



    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
        final RecentEmojiListItems item = items.get(position);

        viewHolder.textView.setText(item.getEmojiText());
        // The sixth row, index 5, always shows a plus sign in place of its emoji. Its click still
        // reports the item's own emoji text.
        if (position == 5) {
            viewHolder.textView.setText("➕");
        }
        if (item.getIsSelected()) {
            viewHolder.relativeLayoutEmojiItem.setBackground(viewHolder.selectedBackground);
        }
        else {
            viewHolder.relativeLayoutEmojiItem.setBackground(viewHolder.unselectedBackground);

        }



        viewHolder.relativeLayoutEmojiItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Ends true when the tap clears an existing selection and false when it selects
                // the item.
                boolean removeEmoji = true;

                if (item.getIsSelected()) {
                    item.setIsSelected(false);
                    item.setIsAnimation(false);
                    viewHolder.relativeLayoutEmojiItem.setBackground(viewHolder.selectedBackground);


                } else {
                    item.setIsSelected(true);
                    item.setIsAnimation(true);
                    viewHolder.relativeLayoutEmojiItem.setBackground(viewHolder.unselectedBackground);

                    removeEmoji = false;
                }

                // The position is the value captured when this row was bound.
                callBack.emojiSelected(position, item.getEmojiText(),removeEmoji);



                // Rebinding runs onBindViewHolder again, which sets the background from the
                // updated isSelected flag and attaches a fresh click listener.
                notifyItemChanged(position);

            }
        });

    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.recent_emii_list_item, viewGroup, false);
        return new ViewHolder(view);
    }


    public static class ViewHolder extends RecyclerView.ViewHolder {
        public EmojiconTextView textView;
        public LinearLayout  relativeLayoutEmojiItem;
        public Drawable selectedBackground;
        public LayerDrawable unselectedBackground;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.textView);
            relativeLayoutEmojiItem = itemView.findViewById(R.id.relativeLayoutEmojiItem);
            AppConfigController.getInstance(itemView.getContext());
            AppConfigController.getThemePrimaryColor();
            // Both drawables belong to this holder. An alpha of 128 out of 255 makes each about
            // half transparent.
            this.selectedBackground = SetDrawableBackgroundUtility.getDrawableWithColor(itemView.getContext(), R.drawable.rounded_bg_with_color);
            selectedBackground .setAlpha(128);
            this.unselectedBackground = SetDrawableBackgroundUtility.getDrawableWithoutColor(itemView.getContext(),R.drawable.rounded_bg_without_color);
            unselectedBackground .setAlpha(128);
            LinearLayout.LayoutParams params =
                    new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // These margins are raw pixels, 10 on each side and 5 below.
            params.setMargins(10, 0, 10, 5);
            relativeLayoutEmojiItem.setLayoutParams(params);
        }
    }
}
