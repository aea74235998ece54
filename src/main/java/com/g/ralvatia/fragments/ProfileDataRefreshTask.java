/*
 * Runs on the background executor and serializes the fetched profile and the fragment's current
 * profileData with Gson. Whatever the comparison shows, it always notifies the visible child page
 * first. Only when the JSON differs, and an activity is present, does it post ProfileUiUpdater to
 * the UI thread.
 */
package com.g.ralvatia.fragments;

import android.app.Activity;

import com.g.ralvatia.retrofit.model.ProfileData;
import com.google.gson.Gson;

public class ProfileDataRefreshTask implements Runnable{

    public final ProfileDataListener listener;
    public final ProfileData profileData;

    public ProfileDataRefreshTask(ProfileDataListener listener, ProfileData profileData){
        this.listener =listener;
        this.profileData = profileData;
    }

    @Override public void run(){
        String newJson=new Gson().toJson(profileData);
        String currentJson=new Gson().toJson(listener.fragment.profileData);
        listener.fragment.notifyCurrentFragmentAppeared();
        if(!newJson.equals(currentJson))
        {
            Activity activity = listener.fragment.getActivity();
            if(activity != null)
                activity.runOnUiThread(new ProfileUiUpdater(this));
        }
    }
}
