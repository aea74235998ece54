/*
 * Holds a pending bio text together with a flag showing whether its upload is in progress.
 */
package com.g.ralvatia.outbox;

public class UserBioContent {

    public String bio;
    /**
     * Starts as false and is changed only through setUploading.
     */
    public boolean uploading;

    public UserBioContent(String bio) {
        this.bio = bio;
    }

    public String getBio() {
        return bio;
    }

    public boolean isUploading() {
        return uploading;
    }

    public void setBio(String bio) {
        this.bio = bio;
    }

    public void setUploading(boolean uploading) {
        this.uploading = uploading;
    }
}
