package com.g.ralvatia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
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
public class GridHubActivity extends HeyHubBaseActivity {

    public ArrayList<Hub> hubs = new ArrayList<>();

    @SuppressWarnings("unchecked")
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_grid_list);

        Bundle bundle = getIntent().getBundleExtra("bundle");
        if (bundle != null && bundle.getSerializable("hubs") != null) {
            hubs = (ArrayList<Hub>) bundle.getSerializable("hubs");
        }

        ((TextView) findViewById(R.id.lblTitle)).setText(R.string.communities);
        ImageView closeImage = findViewById(R.id.imgClose);
        closeImage.setOnClickListener(v -> finish());

        RecyclerView recyclerView = findViewById(R.id.rvGrid);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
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
