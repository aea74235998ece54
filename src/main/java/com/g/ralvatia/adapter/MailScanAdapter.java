/*
 * Lists HubPerson entries as cards showing a profile picture, a user name and a company/title
 * line, and reports clicks as the HubPerson itself. Card radius and background color come from
 * AppConfigController once, in the constructor, and are applied as each holder is created. The
 * theme primary color is read again on every bind. Binding the last row calls
 * OnBottomReachedListener, and updateDetectedObjectsList swaps in a new list and refreshes every
 * row.
 */
package com.g.ralvatia.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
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
import com.g.ralvatia.retrofit.model.hub.HubPerson;
import com.g.ralvatia.utils.ToolsAndFunctions;
import com.g.ralvatia.workerAsyncTasks.Utils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class MailScanAdapter extends RecyclerView.Adapter<MailScanAdapter.MailScanViewHolder>
{
    private Context context;
    private OnMailScanItemClickedListener itemClickListener;
    private ArrayList<HubPerson> people;
    private OnBottomReachedListener bottomReachedListener;
    private double cornerRadius;
    /**
     * Holders use index 1, so the array from AppConfigController needs at least two entries.
     */
    private int[] selectionColors;

    class MailScanViewHolder extends RecyclerView.ViewHolder
    {
        CardView root;
        ImageView ivDetectedObjectBg, ivDetectedObject;
        TextView tvUserName, tvCompanyTitle;

        MailScanViewHolder(View itemView)
        {
            super(itemView);
            root = itemView.findViewById(R.id.root);
            ivDetectedObject = itemView.findViewById(R.id.ivDetectedObject);
            ivDetectedObjectBg = itemView.findViewById(R.id.ivDetectedObjectBg);
            tvUserName = itemView.findViewById(R.id.tvUserName);
            tvCompanyTitle = itemView.findViewById(R.id.tvCompanyTitleName);

            // Radius and card color are set once per holder rather than per bind, because they do
            // not depend on the item.
            root.setRadius(ToolsAndFunctions.dip2px(context, cornerRadius));
            root.setCardBackgroundColor(selectionColors[1]);

            root.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    if (itemClickListener != null)
                    {
                        int position = getAdapterPosition();
                        if (position != RecyclerView.NO_POSITION)
                        {
                            // The listener receives the HubPerson at the current position in
                            // whichever list is current, including one installed by
                            // updateDetectedObjectsList.
                            itemClickListener.onItemClick(people.get(position));
                        }
                    }
                }
            });
        }
    }

    public void setListener(OnMailScanItemClickedListener onMailSearchItemClickedListener)
    {
        this.itemClickListener = onMailSearchItemClickedListener;
    }

    public void setOnBottomReachedListener(OnBottomReachedListener onBottomReachedListener)
    {
        this.bottomReachedListener = onBottomReachedListener;
    }

    public interface OnMailScanItemClickedListener
    {
        void onItemClick(HubPerson people);
    }

    /**
     * position is the index of the last row, which has just been bound.
     */
    public interface OnBottomReachedListener
    {
        void onBottomReached(int position);
    }

    /**
     * The list is stored by reference, so the caller and this adapter share the same list object.
     */
    public MailScanAdapter(Context context, ArrayList<HubPerson> people)
    {
        this.context = context;
        this.people = people;

        float scale = context.getResources().getDisplayMetrics().density;
        int mailScanWidthHeight = (int) (context.getResources().getDimension(R.dimen.mail_scan_item_height) / scale);
        Utils.dpToPx(mailScanWidthHeight, context);

        scale = context.getResources().getDisplayMetrics().density;
        int mailScanProfilePic = (int) (context.getResources().getDimension(R.dimen.mail_scan_profile_pic) / scale);
        Utils.dpToPx(mailScanProfilePic, context);

        // Both values must be read here, before any holder exists, because the holder constructor
        // uses them.
        cornerRadius = AppConfigController.getInstance(context).getCornerRadius();
        selectionColors = AppConfigController.getInstance(context).getPeopleViewSelectionColors();
    }

    @NonNull
    @Override
    public MailScanViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.mail_scan_item, parent, false);
        return new MailScanViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull MailScanViewHolder holder, int position)
    {
        HubPerson p = this.people.get(position);

        // A null entry leaves the holder's views as they were, but it still takes part in the
        // bottom check below.
        if (p != null)
        {
            holder.tvUserName.setText(p.getUserName() != null ? p.getUserName() : "");

            // Builds the second line from company and title. Company A and title B give "A - B",
            // only B gives "B", only A gives "A", and neither gives an empty string.
            String scannedCompanyTitle = "";
            if (p.getCompanyName() != null && p.getCompanyName().length() > 0)
            {
                scannedCompanyTitle = p.getCompanyName();
            }
            if (p.getTitle() != null && p.getTitle().length() > 0)
            {
                if (scannedCompanyTitle.length() > 0)
                    scannedCompanyTitle = scannedCompanyTitle.concat(" - ");

                scannedCompanyTitle = scannedCompanyTitle.concat(p.getTitle());
                holder.tvCompanyTitle.setText(scannedCompanyTitle);
            }

            holder.tvCompanyTitle.setText(scannedCompanyTitle);

            // TextUtils.isEmpty is true for null and empty strings, so only a non-empty URL
            // reaches Picasso. icon_user shows while the picture loads and stays if loading fails.
            if (TextUtils.isEmpty(p.getProfilePicUrl()))
                holder.ivDetectedObject.setImageResource(R.drawable.icon_user);
            else
                Picasso.get().load(p.getProfilePicUrl()!=null ? p.getProfilePicUrl(): "")
                    .placeholder(R.drawable.icon_user)
                    .error(R.drawable.icon_user)
                    .into(holder.ivDetectedObject);

            // parseColor throws IllegalArgumentException if the configured theme color is not a
            // valid color string.
            holder.ivDetectedObjectBg.setBackgroundColor(Color.parseColor(AppConfigController.getInstance(context).getThemePrimaryColor()));
        }

        // Fires whenever the last row is bound, so scrolling back to the end can report the same
        // position more than once.
        if (position == people.size() - 1)
        {
            if (bottomReachedListener != null)
            {
                bottomReachedListener.onBottomReached(position);
            }
        }
    }

    @Override
    public int getItemCount()
    {
        // A null list counts as zero rows.
        if (people != null)
            return people.size();
        else
            return 0;
    }

    /**
     * Replaces the list reference and redraws every row, after which click lookups and the bottom
     * check use the new list.
     */
    public void updateDetectedObjectsList(ArrayList<HubPerson> updatedPeople)
    {
        this.people = updatedPeople;
        notifyDataSetChanged();
    }
}
