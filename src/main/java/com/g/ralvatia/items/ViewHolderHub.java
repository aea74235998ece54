/*
 * RecyclerView row holder for a hub list entry: finds the name text, type icon and background
 * views once, and turns a tap anywhere on the row into an adapter callback with the row's
 * position.
 */
package com.g.ralvatia.items;

import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.g.ralvatia.R;
import com.g.ralvatia.adapter.HubListAdapter;

public class ViewHolderHub extends RecyclerView.ViewHolder implements View.OnClickListener {
    public TextView tvName;
    public ImageView ivIcon;
    public View background;

    public HubListAdapter.InterfaceCommunicator mAdapterCallback;


    public ViewHolderHub(View v, HubListAdapter.InterfaceCommunicator callback) {
        super(v);
        mAdapterCallback = callback;
        tvName = v.findViewById(R.id.txtGeonetworkName);
        ivIcon = v.findViewById(R.id.typeImageView);
        background = v.findViewById(R.id.post_root_layout);

        v.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        Log.d("TAG", "REC VIEW ITEM CLIC" + getAdapterPosition());

        // With a null callback a tap is only logged; the position may be RecyclerView.NO_POSITION
        // (-1) when the row has no current adapter position.
        if (mAdapterCallback != null) {
            mAdapterCallback.sendRequestCode(getAdapterPosition());
        }
    }
}
