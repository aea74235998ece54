package com.g.ralvatia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.g.ralvatia.R;
import com.g.ralvatia.adapter.JoinedCommunitiesGridAdapter;
import com.g.ralvatia.retrofit.model.hub.Chat;

import java.util.ArrayList;

/**
 * Grid of chats; the "bundle" extra holds them as "joined_communities". Tapping one opens it.
 */
public class JoinedChatListActivity extends GridListActivity {

    public ArrayList<Chat> chats;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RecyclerView recyclerView = showGrid(R.string.chats, 3);
        chats = listExtra("joined_communities");
        JoinedCommunitiesGridAdapter adapter = new JoinedCommunitiesGridAdapter(this, chats);
        adapter.setListener((view, position) -> {
            Intent intent = new Intent(JoinedChatListActivity.this, ChatActivity.class);
            intent.putExtra("chat", (Parcelable) chats.get(position));
            startActivity(intent);
        });
        recyclerView.setAdapter(adapter);
    }
}
