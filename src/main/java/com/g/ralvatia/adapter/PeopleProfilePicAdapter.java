/*
 * Shows a row of round profile pictures for a list of HubPerson items: at most shownCount
 * pictures, then one cell reading "+N" for the people not shown. getItemCount caps the number of
 * cells, and each holder sizes its circles and label to imageSize and tints them with the theme
 * primary color. onBindViewHolder then either loads a picture with Picasso or fills in the
 * overflow label. totalCount supplies N: the list-only constructor takes it from the list size and
 * updatePeopleList keeps it in step, while the other constructors keep the caller's value.
 */
package com.g.ralvatia.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.g.ralvatia.R;
import com.g.ralvatia.appConfig.AppConfigController;
import com.g.ralvatia.retrofit.model.hub.HubPerson;
import com.g.ralvatia.utils.ToolsAndFunctions;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class PeopleProfilePicAdapter extends RecyclerView.Adapter<PeopleProfilePicAdapter.MyViewHolder> {
    /**
     * This count is used by the list-only constructor and also by
     * PeopleProfilePicCommunityAdapter; it is a mutable static, so changing it affects adapters
     * built afterwards.
     */
    public static int DEFAULT_CARDS_COUNT = 4;
    public final Context context;
    public List<HubPerson> people;
    /**
     * Positions below this show pictures; the cell at index shownCount, when getItemCount includes
     * it, is the "+N" overflow cell.
     */
    public int shownCount;
    public int imageSize;
    /**
     * The "+N" label is computed as totalCount - shownCount, so this may differ from people.size()
     * unless totalFromList is set.
     */
    public int totalCount;

    public View itemView;
    public OnHubPeopleItemClickListener listener;
    public String displayMode = "";
    /**
     * This is true only for the list-only constructor, and it tells updatePeopleList to recompute
     * totalCount from each new list.
     */
    private boolean totalFromList;

    public PeopleProfilePicAdapter(Context context, List<HubPerson> people, String displayMode) {
        this(context, people, DEFAULT_CARDS_COUNT, people.size(), (int) context.getResources().getDimension(R.dimen.peopleImageSizeDefault));
        this.displayMode = displayMode;
        this.totalFromList = true;
    }

    public PeopleProfilePicAdapter(Context context, List<HubPerson> people, int shownCount, int totalCount, int imageSize) {
        this(context, people, shownCount, totalCount, imageSize, "");
    }

    /**
     * Every constructor ends here, and this log reads people.size(), so a null list throws
     * NullPointerException at construction even though getItemCount accepts null later.
     */
    public PeopleProfilePicAdapter(Context context, List<HubPerson> people, int shownCount, int totalCount, int imageSize, String displayMode) {
        this.context = context;
        this.people = people;
        this.shownCount = shownCount;
        this.totalCount = totalCount;
        this.imageSize = imageSize;
        this.displayMode = displayMode;
        ToolsAndFunctions.showLogs("People Adapter - " + people.size());
    }

    public void setListener(OnHubPeopleItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * With the list-only constructor, a new list of 10 people sets totalCount to 10; otherwise, or
     * for a null list, totalCount keeps its previous value.
     */
    public void updatePeopleList(List<HubPerson> people) {
        this.people = people;
        if (totalFromList && people != null) {
            this.totalCount = people.size();
        }
        notifyDataSetChanged();
    }

    public interface OnHubPeopleItemClickListener {
        void onHubPeopleItemClick(View view, int position);
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_profile_pic_person, parent, false);
        return new MyViewHolder(itemView);
    }

    /**
     * Recolors the view's current background drawable in place with the theme primary color;
     * Color.parseColor throws IllegalArgumentException for an unparseable color string, and other
     * drawable types are left as they are.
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

        // getItemCount adds at most the single index shownCount beyond the picture positions, and
        // that index becomes the overflow cell.
        if (position < shownCount) {
            holder.tvNoOfUsers.setVisibility(View.GONE);
            if (people != null && people.get(position) != null) {
                String url = people.get(position).getProfilePicUrl();
                // A null or empty URL still goes through Picasso with icon_user, so a recycled
                // holder's previous picture is replaced.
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
                // Only the exact string "hideStrok" swaps in the yellow_circle_without_strok
                // background, removes the padding and hides the outline circle.
                if (displayMode.equals("hideStrok")) {
                    Drawable myDrawable = ContextCompat.getDrawable(itemView.getContext(), R.drawable.yellow_circle_without_strok);
                    holder.imgProfile.setBackground(myDrawable);
                    holder.imgProfile.setPadding(0, 0, 0, 0);
                    holder.outline.setVisibility(View.GONE);
                }
            }
        } else {
            if (people != null) {
                holder.tvNoOfUsers.setVisibility(View.VISIBLE);
                // Example: totalCount 10 and shownCount 4 give "+6"; with exactly 5 people and
                // totalCount 5, the fifth cell reads "+1".
                holder.tvNoOfUsers.setText("+" + String.valueOf(totalCount - shownCount));
                holder.tvNoOfUsers.setTextColor(Color.WHITE);
                // Only images larger than 90 pixels get a fixed 12sp label; smaller ones keep the
                // layout's text size.
                if(imageSize > 90){
                    holder.tvNoOfUsers.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                }
                holder.tvNoOfUsers.setTypeface(AppConfigController.getHeadingTextTypeface(context));
                applyThemeColor(holder.imgProfile);
            }
        }
    }

    @Override
    public int getItemCount() {
        // With shownCount 4, 10 people give 5 cells, 5 people give 5, 3 people give 3, and a null
        // list gives 0.
        if (people != null && people.size() >= shownCount + 1) {
            return shownCount + 1;
        } else {
            return people != null ? people.size() : 0;
        }
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public CircleImageView imgProfile;
        public CircleImageView outline;
        public TextView tvNoOfUsers;

        public MyViewHolder(View itemView) {
            super(itemView);
            imgProfile = itemView.findViewById(R.id.ivProfile);
            outline = itemView.findViewById(R.id.outline);
            Drawable background = imgProfile.getBackground();
            // Uses the same theme primary color that applyThemeColor later puts on the overflow
            // cell; all the sizing below runs once per holder, at creation.
            ToolsAndFunctions.updateBackgroundDrawable(background, Color.parseColor(AppConfigController.getInstance(PeopleProfilePicAdapter.this.context).getThemePrimaryColor()));
            imgProfile.getLayoutParams().height = imageSize;
            imgProfile.getLayoutParams().width = imageSize;
            imgProfile.requestLayout();
            outline.getLayoutParams().height = imageSize;
            outline.getLayoutParams().width = imageSize;
            outline.requestLayout();

            tvNoOfUsers = itemView.findViewById(R.id.tvNoOfUsers);
            tvNoOfUsers.getLayoutParams().height = imageSize;
            tvNoOfUsers.getLayoutParams().width = imageSize;
            tvNoOfUsers.requestLayout();
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        // NO_POSITION means the row has no current place in the adapter, for
                        // example after a removal before the next layout, and such clicks are
                        // dropped.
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
