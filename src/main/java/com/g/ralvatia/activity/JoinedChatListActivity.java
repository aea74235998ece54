package com.g.ralvatia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.g.ralvatia.R;
import com.g.ralvatia.adapter.JoinedCommunitiesGridAdapter;
import com.g.ralvatia.retrofit.model.hub.Chat;

import java.util.ArrayList;

/**
 * Grid of chats; the "bundle" extra holds them as "joined_communities". Tapping one opens it.
 */
public class JoinedChatListActivity extends HeyHubBaseActivity {

    public ArrayList<Chat> chats = new ArrayList<>();

    @SuppressWarnings("unchecked")
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_grid_list);

        Bundle bundle = getIntent().getBundleExtra("bundle");
        if (bundle != null && bundle.getSerializable("joined_communities") != null) {
            chats = (ArrayList<Chat>) bundle.getSerializable("joined_communities");
        }

        ((TextView) findViewById(R.id.lblTitle)).setText(R.string.chats);
        ImageView closeImage = findViewById(R.id.imgClose);
        closeImage.setOnClickListener(v -> finish());

        RecyclerView recyclerView = findViewById(R.id.rvGrid);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        JoinedCommunitiesGridAdapter adapter = new JoinedCommunitiesGridAdapter(this, chats);
        adapter.setListener((view, position) -> {
            Intent intent = new Intent(JoinedChatListActivity.this, ChatActivity.class);
            intent.putExtra("chat", (Parcelable) chats.get(position));
            startActivity(intent);
        });
        recyclerView.setAdapter(adapter);
    }
}
