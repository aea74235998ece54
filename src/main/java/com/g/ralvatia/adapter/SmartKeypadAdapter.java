/*
 * Lists recognised objects as cards with a title, a subtitle, a content-type icon and an image
 * loaded from the app's bundled assets. Data enters through the constructor or
 * updateDetectedObjectsList, which swaps the list and redraws every row. A null list shows
 * nothing. Two optional listeners are set separately: one receives the tapped item, the other
 * hears each time the last row is bound. Card colour comes from the config's people-view selection
 * colours, read once in the constructor.
 */
package com.g.ralvatia.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.g.ralvatia.R;
import com.g.ralvatia.appConfig.AppConfigController;
import com.g.ralvatia.model.ObjectRecognitionModel;
import com.g.ralvatia.workerAsyncTasks.Utils;

import java.util.ArrayList;

public class SmartKeypadAdapter extends RecyclerView.Adapter<SmartKeypadAdapter.SmartKeypadViewHolder> {

    public Context context;
    public ArrayList<ObjectRecognitionModel> items;
    /**
     * Index 1 is every card's background, so the array needs at least two entries.
     */
    public int[] selectionColors;
    public OnMailScanItemClickedListener itemClickListener;
    public OnBottomReachedListener bottomReachedListener;

    public interface OnMailScanItemClickedListener {
        void onItemClick(ObjectRecognitionModel item);
    }

    public interface OnBottomReachedListener {
        void onBottomReached(int position);
    }

    public SmartKeypadAdapter(Context context, ArrayList<ObjectRecognitionModel> items) {
        this.context = context;
        this.items = items;
        Utils.dpToPx((int) (context.getResources().getDimension(R.dimen.mail_scan_item_height) / context.getResources().getDisplayMetrics().density), context);
        Utils.dpToPx((int) (context.getResources().getDimension(R.dimen.mail_scan_profile_pic) / context.getResources().getDisplayMetrics().density), context);
        AppConfigController.getInstance(context);
        AppConfigController.getCornerRadius();
        AppConfigController.getInstance(context);
        this.selectionColors = AppConfigController.getPeopleViewSelectionColors();
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    public void setListener(OnMailScanItemClickedListener listener) {
        this.itemClickListener = listener;
    }

    public void setOnBottomReachedListener(OnBottomReachedListener listener) {
        this.bottomReachedListener = listener;
    }

    /**
     * Replaces the list by reference and rebinds all rows. Passing null empties the view, because
     * getItemCount then returns zero.
     */
    public void updateDetectedObjectsList(ArrayList<ObjectRecognitionModel> updatedList) {
        this.items = updatedList;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull SmartKeypadViewHolder holder, int position) {
        ObjectRecognitionModel obj = items.get(position);
        holder.tvUserName.setText(getDisplayTitle(obj));

        // Null and empty subtitles both become an empty string, so a recycled card never keeps the
        // previous row's subtitle.
        String subTitle = "";
        if (obj.getSubTitle() != null && obj.getSubTitle().length() > 0) {
            subTitle = obj.getSubTitle();
        }
        holder.tvCompanyTitle.setText(subTitle);

        // The placeholder image name is appended to the bundled flutter assets folder path.
        // Without a name, clear cancels any pending Glide load into this recycled view before the
        // user icon is set, so a late result cannot overwrite the icon.
        if (obj.getContent() != null && !TextUtils.isEmpty(obj.getContent().getPlaceholderImage())) {
            Glide.with(context).load(Uri.parse("file:///android_asset/flutter_assets/assets/" + obj.getContent().getPlaceholderImage())).into(holder.ivDetectedObject);
        } else {
            Glide.with(context).clear(holder.ivDetectedObject);
            holder.ivDetectedObject.setImageResource(R.drawable.icon_user);
        }

        // Fires on every bind of the final row, including rebinds after scrolling back, so the
        // listener can hear the same position more than once.
        if (position == items.size() - 1 && bottomReachedListener != null) {
            bottomReachedListener.onBottomReached(position);
        }

        holder.contentTypeIcon.setImageResource(getContentIconRes(obj));
    }

    /**
     * Video takes priority over audio, so content with both files gets the video icon. Content
     * with neither file, or no content at all, gets the gallery icon.
     */
    public final int getContentIconRes(ObjectRecognitionModel obj) {
        if (obj.getContent() != null) {
            if (!TextUtils.isEmpty(obj.getContent().getVideo_file())) {
                return R.drawable.ic_video;
            } else if (!TextUtils.isEmpty(obj.getContent().getAudio_file())) {
                return R.drawable.ic_audio;
            }
        }
        return R.drawable.ic_gallery;
    }

    @NonNull
    @Override
    public SmartKeypadViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        LayoutInflater mInflater = LayoutInflater.from(viewGroup.getContext());
        View v = mInflater.inflate(R.layout.smart_keypad_item, viewGroup, false);

        return new SmartKeypadViewHolder(v);
    }

    /**
     * For stop number 12 and title Main St this returns 12 - Main St. With only one of the two set
     * it returns that one alone, and with neither it returns an empty string.
     */
    public final String getDisplayTitle(ObjectRecognitionModel obj) {
        String title = obj.getTitle();
        String stopNumber = obj.getStopNumber();
        String des = "";

        if (!TextUtils.isEmpty(stopNumber) && !TextUtils.isEmpty(title)) {
            des = stopNumber + " - " + title;
        } else if (!TextUtils.isEmpty(stopNumber)) {
            des = stopNumber;
        } else if (!TextUtils.isEmpty(title)) {
            des = title;
        }

        return des;
    }

    /**
     * Non-static so it can read selectionColors, itemClickListener and the current items list from
     * the adapter.
     */
    public class SmartKeypadViewHolder extends RecyclerView.ViewHolder {
        public ImageView ivDetectedObject;
        public TextView tvUserName, tvCompanyTitle;
        public CardView root;
        public ImageView contentTypeIcon;

        public SmartKeypadViewHolder(@NonNull View itemView) {
            super(itemView);

            root = itemView.findViewById(R.id.root);
            ivDetectedObject = itemView.findViewById(R.id.ivDetectedObject);
            contentTypeIcon = itemView.findViewById(R.id.content_type_icon);
            tvUserName = itemView.findViewById(R.id.tvUserName);
            tvCompanyTitle = itemView.findViewById(R.id.tvCompanyTitleName);
            root.setCardBackgroundColor(selectionColors[1]);
            root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        // The position is read at click time, so it stays correct after inserts or
                        // removals. NO_POSITION means the holder is not bound to a row, and the
                        // tap is dropped.
                        int position = getAdapterPosition();
                        if (position != RecyclerView.NO_POSITION) {
                            itemClickListener.onItemClick(items.get(position));
                        }
                    }
                }
            });
        }
    }
}
