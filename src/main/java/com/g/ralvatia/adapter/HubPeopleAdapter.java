/*
 * Binds HubPerson entries into cards that show a profile picture and a user name. The theme colour
 * and corner radius are read from AppConfigController once, in the constructor; the panel spacing
 * is read once for each holder created. All three are applied to every card. updatePeopleList
 * swaps in a new list and redraws it, and taps go with their adapter position to the listener set
 * through setListener.
 */
package com.g.ralvatia.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.g.ralvatia.R;
import com.g.ralvatia.appConfig.AppConfigController;
import com.g.ralvatia.retrofit.model.hub.HubPerson;
import com.g.ralvatia.utils.ImageUtilities;
import com.g.ralvatia.utils.ToolsAndFunctions;
import com.g.ralvatia.workerAsyncTasks.Utils;

import java.util.List;

public class HubPeopleAdapter extends RecyclerView.Adapter<HubPeopleAdapter.MyViewHolder> {
    public final Context context;
    public List<HubPerson> people;

    public OnHubPeopleItemClickListener listener;
    public double cornerRadius;
    public String themePrimaryColor;
    public int imageSize;
    public View inflatedView;

    public HubPeopleAdapter(Context context, List<HubPerson> people) {
        this.context = context;
        this.people = people;

        // The dimension is read in pixels, divided by density to get dp and truncated to an int
        // before dpToPx converts it back. For example, 165 px at density 2.75 gives 60 dp; a
        // fractional dp value loses its fraction.
        int sizeInDp = (int) (context.getResources().getDimension(R.dimen.hub_people_width_height) / context.getResources().getDisplayMetrics().density);
        imageSize = Utils.dpToPx(sizeInDp, context);

        // getInstance is called with this context before each static getter is read.
        AppConfigController.getInstance(context);
        cornerRadius= AppConfigController.getCornerRadius();
        AppConfigController.getInstance(context);
        themePrimaryColor=AppConfigController.getThemePrimaryColor();

    }


    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Keeps only the most recently inflated item view; each new holder replaces it.
        inflatedView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.wrapped_hub_people_item, viewGroup, false);
        return new MyViewHolder(inflatedView);

    }


    @Override
    public int getItemCount() {
        if (people != null) {
            return people.size();
        } else {
            return 0;
        }
    }

    public void setListener(OnHubPeopleItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Replaces the list reference and redraws every row; null is accepted, since getItemCount then
     * reports 0.
     */
    public void updatePeopleList(List<HubPerson> people) {
        this.people = people;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, int position) {
        // The colour is parsed on every bind; Color.parseColor throws IllegalArgumentException if
        // the configured string is not a valid colour.
        holder.background.setBackgroundColor(Color.parseColor(themePrimaryColor));

        String profileUrl = people.get(position).getProfilePicUrl();
        // The image is requested at imageSize, and the same hub_people_width_height dimension is
        // passed for both width and height.
        ImageUtilities.displayProfileImage(context, holder.imgProfile, imageSize, profileUrl, R.dimen.hub_people_width_height, R.dimen.hub_people_width_height);
        holder.lblProfileName.setText(people.get(position).getUserName());
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {

        public ImageView imgProfile;
        public TextView lblProfileName;
        public ConstraintLayout shadowLayout;
        public CardView background;

        public MyViewHolder(View view) {
            super(view);
            shadowLayout = view.findViewById(R.id.shadowLayout);
            AppConfigController.getInstance(context);
            // The padding is twice the configured panel spacing in dp. The double is turned into
            // text and parsed back to a float, so a spacing of 4 gives "8.0", which is 8 dp on
            // each side.
            int padding =  (int) ToolsAndFunctions.convertDpToPixel(Float.parseFloat(""+AppConfigController.getPanelSpacing()*2.0), context);
            shadowLayout.setPadding(padding, padding, padding, padding);
            imgProfile = view.findViewById(R.id.typeImageView);
            lblProfileName = view.findViewById(R.id.txtGeonetworkName);

            background = view.findViewById(R.id.post_root_layout);


            background.setRadius(ToolsAndFunctions.dip2px(context, cornerRadius));

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        int getAdapterPosition = getAdapterPosition();
                        // NO_POSITION means the holder no longer maps to an item, for example
                        // after a removal while the tap was pending, so the tap is dropped.
                        if (getAdapterPosition != RecyclerView.NO_POSITION) {
                            listener.onHubPeopleItemClick(view, getAdapterPosition);
                        }
                    }
                }
            });

        }
    }

    public interface OnHubPeopleItemClickListener {
        void onHubPeopleItemClick(View childView, int position);
    }
}
