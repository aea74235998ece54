/*
 * Turns a launch intent's extras into a push-payload map and either lets ProcessPushPayLoad handle
 * it or starts SplashActivity with a screen chosen from the payload. onCreate runs
 * handleLaunchIntent. That method copies every extra into a string map and registers this activity
 * as the new-poll listener. If the map is empty, or processPayLoad returns false, it falls back to
 * launchScreenForPayload. The activity finishes itself in every case and shows no UI of its own.
 */
package com.g.ralvatia.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.g.ralvatia.SplashActivity;
import com.g.ralvatia.retrofit.model.hub.Poll;
import com.g.ralvatia.service.ProcessPushPayLoad;
import com.g.ralvatia.utils.PushType;
import com.g.ralvatia.utils.ToolsAndFunctions;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class NotificationActivity extends AppCompatActivity implements ProcessPushPayLoad.InterfaceBroadcastNewPoll{

    public final void launchScreenForPayload(Map<String, String>map)
    {
        Intent newIntent = new Intent(this,SplashActivity.class);
        String dataType = map.get("data_type");
        // Only two data_type values add extras: "17" and PushType.EVENT_CREATED. Each gets a
        // SCREEN_TYPE, the whole map as JSON, and the launch marker 1101. Any other type, or a
        // missing one, starts SplashActivity with no extras.
        if("17".equalsIgnoreCase(dataType)){
            newIntent.putExtra("SCREEN_TYPE", "community_screen");
            newIntent.putExtra("data",new Gson().toJson(map));
            newIntent.putExtra("launch_via_notification",1101);
        }
        else if(PushType.EVENT_CREATED.equalsIgnoreCase(dataType)){
            newIntent.putExtra("SCREEN_TYPE", "event_detail");
            newIntent.putExtra("data",new Gson().toJson(map));
            newIntent.putExtra("launch_via_notification",1101);
        }
        startActivity(newIntent);
    }

    @Override
    public void broadcastNewPoll(Poll p)
    {
        // The poll is forwarded to handleNewPoll, whose body is empty, so a poll broadcast during
        // payload processing has no visible effect here.
        handleNewPoll(p);
    }

    public final void handleNewPoll(Poll p) {
    }

    public final void handleLaunchIntent() {
        Bundle b = getIntent().getExtras();
        ToolsAndFunctions.showLogs("Done >>>>>>");
        Map<String, String> map = new HashMap<>();
        if (b != null) {
            for (String key : b.keySet()) {
                // Null extras are stored as the string "NULL", so every map value is non-null, and
                // Gson later serialises them as text.
                map.put(key, (b.get(key) != null ? b.get(key).toString() : "NULL"));
            }
            ToolsAndFunctions.showLogs(map.toString());
        }

        if(map.size()>0) {
            // The marker is added only when real extras exist, so the empty-map path never reaches
            // ProcessPushPayLoad.
            map.put("LAUNCH_VIA_NOTIFICATION", "1");
            ProcessPushPayLoad payload = new ProcessPushPayLoad(getApplicationContext(), map);
            payload.setInterfaceBroadcastNewPoll(NotificationActivity.this);
            // A true result means the payload was handled elsewhere; false means this activity
            // must still open a screen itself.
            if(!payload.processPayLoad())
                launchScreenForPayload(map);
        }
        else{
            launchScreenForPayload(map);
        }
        // finish runs after whichever screen was started, on both branches.
        finish();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handleLaunchIntent();
    }
}
