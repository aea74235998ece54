package com.g.ralvatia.activity;

import com.g.ralvatia.controllers.SettingsController;

/**
 * Saves the joined chat of a {@link CommunityJoinListener} to the settings
 */
public class SaveCommunityModelTask implements Runnable {

    public final CommunityJoinListener communityJoinListener;

    public SaveCommunityModelTask(CommunityJoinListener _communityJoinListener) {
        this.communityJoinListener = _communityJoinListener;
    }

    @Override
    public void run() {
        // Runs on a background thread, holding the activity reference until the save completes.
        SettingsController.saveCommunityModel(communityJoinListener.chatActivity, communityJoinListener.chat);
    }
}
