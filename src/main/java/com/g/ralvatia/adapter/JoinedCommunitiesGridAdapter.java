/*
 * Displays joined Chat entries as a grid of cards, each with a rounded thumbnail loaded through
 * Picasso and the chat name. The constructor derives a pixel panel height once, and every image
 * load uses it to size the corner radius of RoundedTransformation. Binding falls back to a bundled
 * placeholder both when a chat has no thumbnail and when loading its thumbnail fails. Taps are
 * forwarded as an adapter position through OnHubPeopleItemClickListener, so the caller looks the
 * Chat up in its own list.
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
import com.g.ralvatia.custom_views.RoundedTransformation;
import com.g.ralvatia.retrofit.model.hub.Chat;
import com.g.ralvatia.workerAsyncTasks.Utils;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class JoinedCommunitiesGridAdapter extends RecyclerView.Adapter<JoinedCommunitiesGridAdapter.MyViewHolder>
{
    private ArrayList<Chat> chats;
    private OnHubPeopleItemClickListener listener;
    private View inflatedView;
    /**
     * Computed once in the constructor and read only by the image loads in onBindViewHolder.
     */
    private int panelHeightPx;

    public void setListener(OnHubPeopleItemClickListener listener)
    {
        this.listener = listener;
    }

    class MyViewHolder extends RecyclerView.ViewHolder
    {
        ImageView imgGridProfile;
        TextView txtGridName;
        LinearLayout llProfile;

        MyViewHolder(View itemView)
        {
            super(itemView);
            imgGridProfile = itemView.findViewById(R.id.imgGridProfile);
            txtGridName = itemView.findViewById(R.id.txtGridName);
            llProfile = itemView.findViewById(R.id.llProfile);

            itemView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // Taps are ignored until setListener has been called, and positions of holders
                    // no longer bound to an item are dropped.
                    if (listener != null)
                    {
                        int position = getAdapterPosition();

                        if (position != RecyclerView.NO_POSITION)
                            listener.onHubPeopleItemClick(v, position);
                    }
                }
            });
        }
    }

    public JoinedCommunitiesGridAdapter(Context context, List<Chat> list)
    {
        // The list is cast, so a List that is not an ArrayList throws ClassCastException here. A
        // null list is accepted and counts as zero items.
        chats = (ArrayList<Chat>) list;

        final float scale = context.getResources().getDisplayMetrics().density;
        // getDimension returns pixels. Dividing by density and truncating to int gives a dp count,
        // which goes to Utils.dpToPx, and its result is stored as panelHeightPx.
        int panelHeight = (int) (context.getResources().getDimension(R.dimen.community_events_panel_height) / scale);

        panelHeightPx = Utils.dpToPx(panelHeight, context);
    }

    @NonNull
    @Override
    public JoinedCommunitiesGridAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i)
    {
        inflatedView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.hub_people_grid_item, viewGroup, false);
        return new JoinedCommunitiesGridAdapter.MyViewHolder(inflatedView);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder myViewHolder, int i)
    {
        // A null or empty thumbnail goes straight to the placeholder branch. A non-empty one is
        // tried first and replaced by the placeholder in onError.
        if (chats.get(i).getThumbnail() != null && chats.get(i).getThumbnail().length() > 0)
        {
            Picasso.get()
                    .load(chats.get(i).getThumbnail())
                    .transform(new RoundedTransformation((int) (panelHeightPx * 0.38196601125), 5))
                    .centerCrop()
                    .resizeDimen(R.dimen.community_events_panel_width, R.dimen.community_events_panel_height)
                    .into(myViewHolder.imgGridProfile, new Callback()
                    {
                        // Nothing more is needed on success, because Picasso has already set the
                        // image into imgGridProfile.
                        @Override
                        public void onSuccess()
                        {

                        }

                        @Override
                        public void onError(Exception e)
                        {
                            // Runs when the thumbnail URL fails to load and puts the placeholder
                            // into the same ImageView.
                            Picasso.get()
                                    .load(R.drawable.community_placeholder)
                                    .transform(new RoundedTransformation((int) (panelHeightPx * 0.38196601125), 5))
                                    .centerCrop()
                                    .resizeDimen(R.dimen.community_events_panel_width, R.dimen.community_events_panel_height)
                                    .into(myViewHolder.imgGridProfile);
                        }
                    });
        }
        else
            Picasso.get()
                    .load(R.drawable.community_placeholder)
                    .transform(new RoundedTransformation((int) (panelHeightPx * 0.38196601125), 5))
                    .centerCrop()
                    .resizeDimen(R.dimen.community_events_panel_width, R.dimen.community_events_panel_height)
                    .into(myViewHolder.imgGridProfile);

        // The name is set whichever image branch ran.
        myViewHolder.txtGridName.setText(chats.get(i).getChatName());
    }

    @Override
    public int getItemCount()
    {
        if (chats != null)
            return chats.size();
        else
            return 0;
    }

    public interface OnHubPeopleItemClickListener
    {
        void onHubPeopleItemClick(View view, int position);
    }
}
