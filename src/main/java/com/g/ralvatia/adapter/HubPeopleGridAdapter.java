/*
 * Binds HubPerson entries into grid cells with a profile image and a name, using the
 * hub_people_grid_item layout. The image size is derived once, in the constructor, from the
 * community events panel height, converted to whole dp and back to pixels. Taps reach the listener
 * set through setListener, with the adapter position, only when a listener is set and the position
 * is still valid.
 */
package com.g.ralvatia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.g.ralvatia.R;
import com.g.ralvatia.retrofit.model.hub.HubPerson;
import com.g.ralvatia.utils.ImageUtilities;
import com.g.ralvatia.workerAsyncTasks.Utils;

import java.util.ArrayList;
import java.util.List;

public class HubPeopleGridAdapter extends RecyclerView.Adapter<HubPeopleGridAdapter.MyViewHolder> {

    public Context context;
    public ArrayList<HubPerson> people;
    public int imageSize;
    public View inflatedView;
    public OnHubPeopleItemClickListener listener;

    public HubPeopleGridAdapter(Context context, List<HubPerson> list) {
        this.context = context;
        // The list must actually be an ArrayList; any other List implementation makes this cast
        // throw ClassCastException, while null passes through as null.
        this.people = (ArrayList<HubPerson>) list;

        // Pixels are divided by density and truncated to whole dp before converting back, so a
        // height of 120.5 dp is treated as 120 dp.
        int sizeInDp = (int) (context.getResources().getDimension(R.dimen.community_events_panel_height) / context.getResources().getDisplayMetrics().density);
        imageSize = Utils.dpToPx(sizeInDp, context);
    }


    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Keeps only the last inflated item view.
        inflatedView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.hub_people_grid_item, viewGroup, false);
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

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        // A null entry skips binding entirely, so a recycled cell keeps whatever the previous
        // person left in it.
        if (people != null && people.get(position) != null){
            String profileUrl = people.get(position).getProfilePicUrl();
            // The image request uses both the panel width and height dimensions, although
            // imageSize itself is derived from the height alone.
            ImageUtilities.displayProfileImage(context, holder.imgGridProfile, imageSize, profileUrl, R.dimen.community_events_panel_width, R.dimen.community_events_panel_height);
            // A null name clears the previous text.
            if (people.get(position).getUserName() != null){
                holder.txtGridName.setText(people.get(position).getUserName());
            } else {
                holder.txtGridName.setText("");
            }
        }
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {

        public ImageView imgGridProfile;
        public TextView txtGridName;
        public LinearLayout llProfile;

        public MyViewHolder(View view) {
            super(view);

            imgGridProfile = view.findViewById(R.id.imgGridProfile);
            txtGridName = view.findViewById(R.id.txtGridName);
            llProfile = view.findViewById(R.id.llProfile);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        int getAdapterPosition = getAdapterPosition();
                        // Taps made while the cell has no adapter position, such as during a
                        // removal, are ignored.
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
