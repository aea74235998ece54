package com.g.ralvatia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.g.ralvatia.R;
import com.g.ralvatia.adapter.HubPeopleGridAdapter;
import com.g.ralvatia.retrofit.model.hub.HubPerson;

import java.util.ArrayList;

/**
 * Grid of every person of a hub. The "bundle" extra holds the "PEOPLE_LIST" and the background
 * "COLOR"; tapping a person opens their public profile.
 */
public class HubPeopleActivity extends HeyHubBaseActivity {

    public ArrayList<HubPerson> people = new ArrayList<>();

    @SuppressWarnings("unchecked")
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_grid_list);

        Bundle bundle = getIntent().getBundleExtra("bundle");
        if (bundle != null) {
            // Callers put the list either as a serializable or as a parcelable list.
            Object list = bundle.get("PEOPLE_LIST");
            if (list instanceof ArrayList) {
                people = (ArrayList<HubPerson>) list;
            }
            if (bundle.containsKey("COLOR")) {
                findViewById(R.id.rlBackground).setBackgroundColor(bundle.getInt("COLOR"));
            }
        }

        ((TextView) findViewById(R.id.lblTitle)).setText(R.string.people);
        ImageView closeImage = findViewById(R.id.imgClose);
        closeImage.setOnClickListener(v -> finish());

        RecyclerView recyclerView = findViewById(R.id.rvGrid);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        HubPeopleGridAdapter adapter = new HubPeopleGridAdapter(this, people);
        adapter.setListener((view, position) -> {
            Intent intent = new Intent(HubPeopleActivity.this, ViewPublicProfileActivity.class);
            intent.putExtra("VIEW_USER_ID", people.get(position).getUserId());
            startActivity(intent);
        });
        recyclerView.setAdapter(adapter);
    }
}
