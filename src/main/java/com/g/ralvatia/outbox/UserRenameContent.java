/*
 * Holds a pending new username together with a flag showing whether the rename is uploading.
 */
package com.g.ralvatia.outbox;

public class UserRenameContent {

    public String username;
    /**
     * Starts as false and is changed only by setUploading, never by setUsername.
     */
    public boolean uploading;

    public UserRenameContent(String username) {
        this.username = username;
    }

    public String getUsername() {
        return username;
    }

    public boolean isUploading() {
        return uploading;
    }

    public void setUploading(boolean uploading) {
        this.uploading = uploading;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
