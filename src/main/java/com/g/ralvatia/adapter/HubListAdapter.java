/*
 * Shows a list of hubs: each row is a ViewHolderHub inflated from list_item_root_osm and filled in
 * onBindViewHolder with the hub's event name, an icon and a rounded coloured background. Both the
 * colour and the icon come from Hub's static lookups, keyed on the hub's type and database id. Row
 * taps reach the host through the InterfaceCommunicator, which is taken from the context at
 * construction and handed to every ViewHolderHub the adapter creates.
 */
package com.g.ralvatia.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.g.ralvatia.R;
import com.g.ralvatia.items.ViewHolderHub;
import com.g.ralvatia.retrofit.model.hub.Hub;
import com.g.ralvatia.utils.ToolsAndFunctions;
import com.g.ralvatia.workerAsyncTasks.Utils;

import java.util.ArrayList;

public class HubListAdapter extends RecyclerView.Adapter<ViewHolderHub> {

    public Context context;
    public InterfaceCommunicator communicator;
    public ArrayList<Hub> hubs;


    /**
     * The context doubles as the tap receiver; if it does not implement InterfaceCommunicator the
     * cast throws, the exception is printed and communicator stays null, so each ViewHolderHub is
     * then created with a null communicator.
     */
    public HubListAdapter(Context context, ArrayList<Hub> hubs) {
        this.context = context;
        this.hubs = hubs;
        try {
            communicator = (InterfaceCommunicator) context;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public int getItemCount() {
        return hubs.size();
    }

    /**
     * Holds whichever holder was bound last; every bind overwrites it.
     */
    public ViewHolderHub viewHolder;

    @Override
    public void onBindViewHolder(ViewHolderHub viewHolder, int i) {
        this.viewHolder = viewHolder;
        if (hubs != null && hubs.size() > 0) {
            Hub hub = hubs.get(i);
            // One colour both tints the icon and fills the background pill, so the two always
            // match for a given type and id.
            int hubColour = Hub.getHubColour(hub.getType(), hub.getDbId());
            int hubIcon = Hub.getHubIcon(hub.getType(), hub.getDbId());
            viewHolder.tvName.setText(hub.getEventName());
            viewHolder.ivIcon.setImageResource(hubIcon);
            ToolsAndFunctions.imageWithColour(viewHolder.ivIcon, hubColour);
            GradientDrawable shape = new GradientDrawable();
            // The corner radius is 35 dp, converted to pixels for this context.
            shape.setCornerRadius(Utils.dpToPx(35, context));
            shape.setColor(hubColour);
            viewHolder.background.setBackground(shape);

        }
    }

    @NonNull
    @Override
    public ViewHolderHub onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.list_item_root_osm, viewGroup, false);
        return new ViewHolderHub(view, communicator);
    }

    public interface InterfaceCommunicator {
        void sendRequestCode(int data);
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView title;

        public ViewHolder(View itemView) {
            super(itemView);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            Log.d("HubListAdapter", "REC VIEW ITEM CLICk :: " + getAdapterPosition());
            communicator.sendRequestCode(getAdapterPosition());
        }
    }
}
