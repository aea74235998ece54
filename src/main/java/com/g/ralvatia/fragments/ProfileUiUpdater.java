/*
 * Applies changed profile data on the UI thread: it stores the fetched profile in the fragment,
 * then calls updateProfileUi.
 */
package com.g.ralvatia.fragments;

public class ProfileUiUpdater implements Runnable{

    private final ProfileDataRefreshTask refreshTask;

    public ProfileUiUpdater(ProfileDataRefreshTask refreshTask){
        this.refreshTask=refreshTask;
    }

    @Override public void run(){
        refreshTask.listener.fragment.profileData=refreshTask.profileData;
        refreshTask.listener.fragment.updateProfileUi();
    }
}
