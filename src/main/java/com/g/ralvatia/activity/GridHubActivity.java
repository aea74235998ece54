package com.g.ralvatia.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.g.ralvatia.R;
import com.g.ralvatia.adapter.DashboardMyJoinedCommunitiesAdapter;
import com.g.ralvatia.controllers.SettingsController;
import com.g.ralvatia.retrofit.model.hub.Hub;
import com.g.ralvatia.tasksExecutor.DefaultExecutorSupplier;

import java.util.ArrayList;

/**
 * Grid of communities (hubs); the "bundle" extra holds them as "hubs". Tapping one opens its hub
 * screen and stores it as the current hub.
 */
public class GridHubActivity extends GridListActivity {

    public ArrayList<Hub> hubs;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RecyclerView recyclerView = showGrid(R.string.communities, 2);
        hubs = listExtra("hubs");
        DashboardMyJoinedCommunitiesAdapter adapter = new DashboardMyJoinedCommunitiesAdapter(this, hubs, true);
        adapter.setListener((view, position) -> {
            final Hub hub = hubs.get(position);
            Intent intent = new Intent(GridHubActivity.this, HubEventActivity.class);
            Bundle b = new Bundle();
            b.putSerializable("hub", hub);
            intent.putExtras(b);
            startActivity(intent);
            DefaultExecutorSupplier.getInstance().forBackgroundTasks()
                    .execute(() -> SettingsController.setCurrentHub(getApplicationContext(), hub));
        });
        recyclerView.setAdapter(adapter);
    }
}
