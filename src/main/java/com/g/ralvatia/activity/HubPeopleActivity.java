package com.g.ralvatia.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.g.ralvatia.R;
import com.g.ralvatia.adapter.HubPeopleGridAdapter;
import com.g.ralvatia.retrofit.model.hub.HubPerson;

import java.util.ArrayList;

/**
 * Grid of every person of a hub. The "bundle" extra holds the "PEOPLE_LIST" and the background
 * "COLOR"; tapping a person opens their public profile.
 */
public class HubPeopleActivity extends GridListActivity {

    public ArrayList<HubPerson> people;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RecyclerView recyclerView = showGrid(R.string.people, 3);
        people = listExtra("PEOPLE_LIST");
        Bundle bundle = getIntent().getBundleExtra("bundle");
        if (bundle != null && bundle.containsKey("COLOR")) {
            findViewById(R.id.rlBackground).setBackgroundColor(bundle.getInt("COLOR"));
        }
        HubPeopleGridAdapter adapter = new HubPeopleGridAdapter(this, people);
        adapter.setListener((view, position) -> {
            Intent intent = new Intent(HubPeopleActivity.this, ViewPublicProfileActivity.class);
            intent.putExtra("VIEW_USER_ID", people.get(position).getUserId());
            startActivity(intent);
        });
        recyclerView.setAdapter(adapter);
    }
}
