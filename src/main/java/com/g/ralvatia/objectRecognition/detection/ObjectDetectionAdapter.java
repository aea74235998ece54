/*
 * Turns a list of recognition results into clickable cards in a RecyclerView, each showing an
 * image, the title, and a line combining subtitle and title. Card corner radius, background colour
 * and profile image size are read once in the constructor and reused by every view holder. Taps
 * report the tapped item to the click listener, and binding the last row notifies the
 * bottom-reached listener. The list reference is held, not copied, and updateDetectedObjectsList
 * swaps it and redraws every row.
 */
package com.g.ralvatia.objectRecognition.detection;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.g.ralvatia.R;
import com.g.ralvatia.appConfig.AppConfigController;
import com.g.ralvatia.objectRecognition.ObjectRecognition;
import com.g.ralvatia.utils.ImageUtilities;
import com.g.ralvatia.utils.ToolsAndFunctions;
import com.g.ralvatia.workerAsyncTasks.Utils;

import java.util.ArrayList;

public class ObjectDetectionAdapter extends RecyclerView.Adapter<ObjectDetectionAdapter.DetectedObjectViewHolder> {
    /**
     * May be null, in which case getItemCount reports zero rows, and entries may be null (see
     * onBindViewHolder).
     */
    public ArrayList<ObjectRecognition> detectedObjects;
    public Context context;
    public OnObjectDetectionClickListener clickListener;
    public OnBottomReachedListener bottomReachedListener;

    /**
     * Pixel size for the profile image: the dimension in pixels is divided by screen density to
     * get dp, truncated to an int, then passed back through Utils.dpToPx, so any fractional dp is
     * dropped.
     */
    public int profileImageSize;

    public double cornerRadius;
    /**
     * Only index 1 is read here, as the card background, so the array from the app config needs at
     * least two entries.
     */
    public int[] selectionColors;


    public ObjectDetectionAdapter(Context context, ArrayList<ObjectRecognition> detectedObjects) {
        this.context = context;
        this.detectedObjects = detectedObjects;

        Utils.dpToPx((int) (context.getResources().getDimension(R.dimen.mail_scan_item_height) / context.getResources().getDisplayMetrics().density), context);

        profileImageSize = Utils.dpToPx(
                (int) (context.getResources().getDimension(R.dimen.mail_scan_profile_pic) / context.getResources().getDisplayMetrics().density), context);

        AppConfigController appConfigController = AppConfigController.getInstance(context);
        cornerRadius = appConfigController.getCornerRadius();

        appConfigController = AppConfigController.getInstance(context);
        selectionColors = appConfigController.getPeopleViewSelectionColors();
    }

    @Override
    public int getItemCount() {
        return detectedObjects != null ? detectedObjects.size() : 0;
    }

    public void setListener(OnObjectDetectionClickListener listener) {
        this.clickListener = listener;
    }

    public void setOnBottomReachedListener(OnBottomReachedListener onBottomReachedListener) {
        this.bottomReachedListener = onBottomReachedListener;
    }


    /**
     * Redraws every row with no item-level diffing, so row animations are lost.
     */
    public void updateDetectedObjectsList(ArrayList<ObjectRecognition> detectedObjects) {
        this.detectedObjects = detectedObjects;
        notifyDataSetChanged();
    }


    public class DetectedObjectViewHolder extends RecyclerView.ViewHolder {
        public CardView root;
        public ImageView ivDetectedObject;
        public TextView tvUserName;
        public TextView tvCompanyTitle;

        public DetectedObjectViewHolder(View parent) {
            super(parent);

            root = parent.findViewById(R.id.root);
            ivDetectedObject = parent.findViewById(R.id.ivDetectedObject);
            tvUserName = parent.findViewById(R.id.tvUserName);
            tvCompanyTitle = parent.findViewById(R.id.tvCompanyTitleName);

            // Styling is applied once per holder at creation, not per bind, so all rows share the
            // same radius and colour.
            root.setRadius(ToolsAndFunctions.dip2px(context, cornerRadius));
            root.setCardBackgroundColor(selectionColors[1]);
            root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (clickListener != null) {
                        // The position can be NO_POSITION while the list is changing, and then the
                        // tap is ignored rather than indexing the list with -1.
                        int position = getAdapterPosition();

                        if (position != RecyclerView.NO_POSITION) {
                            clickListener.onItemClick(detectedObjects.get(position));
                        }
                    }
                }
            });
        }
    }

    @NonNull
    @Override
    public ObjectDetectionAdapter.DetectedObjectViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.mail_scan_item, parent, false);
        return new ObjectDetectionAdapter.DetectedObjectViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ObjectDetectionAdapter.DetectedObjectViewHolder holder, int position) {
        // For a null entry nothing is rebound, so a recycled holder keeps the text and image of
        // whatever row it showed before.
        ObjectRecognition detectedObject= detectedObjects.get(position);

        if (detectedObject != null) {
            if (detectedObject.getTitle() != null) {
                holder.tvUserName.setText(detectedObject.getTitle());
            } else {
                holder.tvUserName.setText("");
            }

            // Combined line is subtitle, then " - ", then title, e.g. subtitle "Acme" and title
            // "Jane" give "Acme - Jane". Title alone gives "Jane", and neither gives an empty
            // line.
            String titleCompanyText = "";
            if (detectedObject.getSubtitle() != null) {
                titleCompanyText = detectedObject.getSubtitle();
            }

            if (detectedObject.getTitle() != null && detectedObject.getTitle().length() > 0) {
                if (titleCompanyText.length() > 0) {
                    titleCompanyText += " - ";
                }

                titleCompanyText += detectedObject.getTitle();
                holder.tvCompanyTitle.setText(titleCompanyText);
            }

            holder.tvCompanyTitle.setText(titleCompanyText);

            ImageUtilities.displayProfileImage(context, holder.ivDetectedObject, profileImageSize,
                    detectedObject.getImage(), R.dimen.mail_scan_profile_pic, R.dimen.mail_scan_profile_pic);
        }

        // Fires every time the last row is bound, including rebinds after scrolling back, so the
        // listener may be called more than once for the same position.
        if (position == detectedObjects.size() - 1 && bottomReachedListener != null) {
            bottomReachedListener.onBottomReached(position);
        }
    }

    public interface OnObjectDetectionClickListener {
        void onItemClick(ObjectRecognition objectRecognition);
    }

    public interface OnBottomReachedListener {
        void onBottomReached(int position);
    }
}
