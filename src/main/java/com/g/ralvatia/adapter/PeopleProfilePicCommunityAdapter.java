/*
 * Shows a row of round profile pictures: at most maxVisibleCount pictures, then one "+N" cell,
 * with N taken straight from the list size. getItemCount caps the cells at maxVisibleCount + 1.
 * onBindViewHolder uses the same threshold to decide, per position, whether to load a picture with
 * Picasso or fill in the count label tinted with the theme primary color. Holder clicks report
 * their adapter position to an optional listener. Views keep their layout dimensions, and
 * updatePeopleList only swaps the list and redraws.
 */
package com.g.ralvatia.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.g.ralvatia.R;
import com.g.ralvatia.appConfig.AppConfigController;
import com.g.ralvatia.retrofit.model.hub.HubPerson;
import com.g.ralvatia.workerAsyncTasks.Utils;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

/**
 * Like PeopleProfilePicAdapter, but the "+N" count comes from the list size.
 */
public class PeopleProfilePicCommunityAdapter extends RecyclerView.Adapter<PeopleProfilePicCommunityAdapter.MyViewHolder> {
    public final Context context;
    public List<HubPerson> people;
    /**
     * This comes from shownCount, or from PeopleProfilePicAdapter.DEFAULT_CARDS_COUNT through the
     * two-argument constructor.
     */
    public int maxVisibleCount;
    public View itemView;
    public OnHubPeopleItemClickListener listener;

    public PeopleProfilePicCommunityAdapter(Context context, List<HubPerson> people) {
        this(context, people, PeopleProfilePicAdapter.DEFAULT_CARDS_COUNT);
    }

    /**
     * people is stored as given; getItemCount and onBindViewHolder treat a null list as empty.
     */
    public PeopleProfilePicCommunityAdapter(Context context, List<HubPerson> people, int shownCount) {
        this.context = context;
        this.people = people;
        maxVisibleCount = shownCount;
        Utils.dpToPx((int) (context.getResources().getDimension(R.dimen.hub_people_width_height) / context.getResources().getDisplayMetrics().density), context);
    }

    public void setListener(OnHubPeopleItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Since "+N" is read from people.size() at bind time, rebinding every row here is enough to
     * keep the count current.
     */
    public void updatePeopleList(List<HubPerson> people) {
        this.people = people;
        notifyDataSetChanged();
    }

    public interface OnHubPeopleItemClickListener {
        void onHubPeopleItemClick(View view, int position);
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_community_people_pic, parent, false);
        return new MyViewHolder(itemView);
    }
    /**
     * Recolors the view's current background in place with the theme primary color for shape,
     * gradient and plain color drawables; other drawable types keep their color.
     */
    public final void applyThemeColor(View background) {
        Drawable backgroundShape = background.getBackground();
        if (backgroundShape instanceof ShapeDrawable) {
            // cast to 'ShapeDrawable'
            ShapeDrawable shapeDrawable = (ShapeDrawable) backgroundShape;
            shapeDrawable.getPaint().setColor(Color.parseColor(AppConfigController.getThemePrimaryColor()));
        } else if (backgroundShape instanceof GradientDrawable) {
            // cast to 'GradientDrawable'
            GradientDrawable gradientDrawable = (GradientDrawable) backgroundShape;
            gradientDrawable.setColor(Color.parseColor(AppConfigController.getThemePrimaryColor()));
        } else if (backgroundShape instanceof ColorDrawable) {
            ColorDrawable colorDrawable = (ColorDrawable) backgroundShape;
            colorDrawable.setColor(Color.parseColor(AppConfigController.getThemePrimaryColor()));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {

        // The position equal to maxVisibleCount is the overflow cell when more than
        // maxVisibleCount + 1 people exist; otherwise every position shows a picture.
        if (position < maxVisibleCount || (people != null && people.size() <= maxVisibleCount + 1)) {
            // Picture cells hide the label explicitly, because a recycled holder may still show it
            // from an earlier overflow binding.
            holder.tvNoOfUsers.setVisibility(View.GONE);
            if (people != null && people.get(position) != null) {
                String url = people.get(position).getProfilePicUrl();
                // A null or empty URL loads icon_user through Picasso, which replaces any picture
                // the recycled holder still shows.
                if (url != null && url.length() > 0) {
                    Picasso.get()
                            .load(url)
                            .placeholder(R.drawable.icon_user)
                            .error(R.drawable.icon_user)
                            .into(holder.imgProfile);
                } else {
                    Picasso.get()
                            .load(R.drawable.icon_user)
                            .placeholder(R.drawable.icon_user)
                            .error(R.drawable.icon_user)
                            .into(holder.imgProfile);
                }
            }
        } else {
            if (people != null) {
                holder.tvNoOfUsers.setVisibility(View.VISIBLE);
                // The overflow branch runs only when the size exceeds maxVisibleCount + 1, so N is
                // at least 2; for example, maxVisibleCount 4 and 9 people give "+5".
                holder.tvNoOfUsers.setText("+" + String.valueOf(people.size() - maxVisibleCount));
                holder.tvNoOfUsers.setTextColor(Color.WHITE);
                applyThemeColor(holder.imgProfile);
            }
        }
    }

    @Override
    public int getItemCount() {
        // The strict comparison matches the bind test: with maxVisibleCount 4, 5 people show as 5
        // pictures, while 6 people show as 4 pictures and "+2".
        if (people != null && people.size() > maxVisibleCount + 1) {
            return maxVisibleCount + 1;
        } else {
            return people != null ? people.size() : 0;
        }
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public CircleImageView imgProfile;
        public TextView tvNoOfUsers;

        public MyViewHolder(View itemView) {
            super(itemView);
            imgProfile = itemView.findViewById(R.id.ivProfile);
            tvNoOfUsers = itemView.findViewById(R.id.tvNoOfUsers);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        // Rows with no adapter position, such as one removed before the next
                        // layout, ignore clicks.
                        int position = getAdapterPosition();
                        if (position != RecyclerView.NO_POSITION) {
                            listener.onHubPeopleItemClick(view, position);
                        }
                    }
                }
            });
        }
    }
}
