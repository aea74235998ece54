/*
 * Wraps one ProfileContent waiting in the outbox, with a temporary post id and a flag that marks
 * whether its upload is in progress.
 */
package com.g.ralvatia.outbox;

import com.g.ralvatia.retrofit.model.profile_Content.ProfileContent;

public class ProfileContentOutboxModel {

    public ProfileContent profileContent;
    /**
     * Null until setTempUserPostId is called, because the constructor sets only the content.
     */
    public String tempUserPostId;
    /**
     * Starts as false; whoever starts and finishes the upload must set and clear it.
     */
    public boolean uploading;

    public ProfileContentOutboxModel(ProfileContent profileContent) {
        this.profileContent = profileContent;
    }

    public ProfileContent getProfileContent() {
        return profileContent;
    }

    public String getTempUserPostId() {
        return tempUserPostId;
    }

    public boolean isUploading() {
        return uploading;
    }

    public void setProfileContent(ProfileContent profileContent) {
        this.profileContent = profileContent;
    }

    public void setTempUserPostId(String tempUserPostId) {
        this.tempUserPostId = tempUserPostId;
    }

    public void setUploading(boolean uploading) {
        this.uploading = uploading;
    }
}
