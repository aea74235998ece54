/*
 * Holds one HubPerson match waiting in the outbox, with a temporary post id and an
 * upload-in-progress flag.
 */
package com.g.ralvatia.outbox;

import com.g.ralvatia.retrofit.model.hub.HubPerson;

public class UserMatchesOutboxModel {

    public HubPerson hubMatch;
    /**
     * Null until setTempUserPostId is called, because the constructor does not set it.
     */
    public String tempUserPostId;
    /**
     * False at first; it is changed only through setUploading.
     */
    public boolean uploading;

    public UserMatchesOutboxModel(HubPerson hubMatch) {
        this.hubMatch = hubMatch;
    }

    public HubPerson getHubMatch() {
        return hubMatch;
    }

    public String getTempUserPostId() {
        return tempUserPostId;
    }

    public boolean isUploading() {
        return uploading;
    }

    public void setHubMatch(HubPerson hubMatch) {
        this.hubMatch = hubMatch;
    }

    public void setTempUserPostId(String tempUserPostId) {
        this.tempUserPostId = tempUserPostId;
    }

    public void setUploading(boolean uploading) {
        this.uploading = uploading;
    }
}
