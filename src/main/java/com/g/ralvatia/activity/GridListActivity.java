package com.g.ralvatia.activity;

import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.g.ralvatia.R;

import java.util.ArrayList;

/** Base of the grid screens (activity_grid_list): a title, a close button and a grid of items. */
public abstract class GridListActivity extends HeyHubBaseActivity {

    /** The list the "bundle" extra holds under key (serializable or parcelable), else an empty one. */
    @SuppressWarnings("unchecked")
    protected <T> ArrayList<T> listExtra(String key) {
        Bundle bundle = getIntent().getBundleExtra("bundle");
        Object list = bundle == null ? null : bundle.get(key);
        return list instanceof ArrayList ? (ArrayList<T>) list : new ArrayList<>();
    }

    /** Shows the grid screen with this title and number of columns; returns the grid. */
    protected RecyclerView showGrid(int title, int columns) {
        setContentView(R.layout.activity_grid_list);
        ((TextView) findViewById(R.id.lblTitle)).setText(title);
        findViewById(R.id.imgClose).setOnClickListener(v -> finish());
        RecyclerView recyclerView = findViewById(R.id.rvGrid);
        recyclerView.setLayoutManager(new GridLayoutManager(this, columns));
        return recyclerView;
    }
}
