/*
 * Turns a list of Interest objects into an array of their ids for a pending interests update, and
 * tracks whether that update is uploading.
 */
package com.g.ralvatia.outbox;

import com.g.ralvatia.retrofit.model.interests.Interest;

import java.util.ArrayList;

public class UserInterestsOutboxModel {

    public String[] userInterests;
    public boolean uploading;

    /**
     * With a null or empty list, userInterests stays null rather than becoming an empty array. For
     * three interests, the array holds their three ids in list order.
     */
    public UserInterestsOutboxModel(ArrayList<Interest> interests) {
        if (interests != null && interests.size() > 0) {
            userInterests = new String[interests.size()];
            for (int i = 0; i < interests.size(); i++)
                userInterests[i] = interests.get(i).getId();
        }
    }

    public String[] getUserInterests() {
        return userInterests;
    }

    public boolean isUploading() {
        return uploading;
    }

    public void setUploading(boolean uploading) {
        this.uploading = uploading;
    }

    public void setUserInterests(String[] userInterests) {
        this.userInterests = userInterests;
    }
}
