/*
 * RecyclerView view holder base adding one typed onBind hook that subclasses implement to fill
 * their item view from a DATA value.
 */
package com.g.ralvatia.chatkit.commons;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class ViewHolder<DATA> extends RecyclerView.ViewHolder {

    public ViewHolder(View itemView) {
        super(itemView);
    }

    public abstract void onBind(DATA data);
}
