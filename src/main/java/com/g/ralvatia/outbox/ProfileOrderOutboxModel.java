/*
 * Holds a pending ordering of profile items as a list of string ids, plus an upload-in-progress
 * flag.
 */
package com.g.ralvatia.outbox;

import java.util.List;

public class ProfileOrderOutboxModel {

    /**
     * The caller's list is kept as the same reference, so later changes to it also change this
     * pending order.
     */
    public List<String> profileOrder;
    public boolean uploading;

    public ProfileOrderOutboxModel(List<String> profileOrder) {
        this.profileOrder = profileOrder;
    }

    public List<String> getProfileOrder() {
        return profileOrder;
    }

    public boolean isUploading() {
        return uploading;
    }

    public void setProfileOrder(List<String> profileOrder) {
        this.profileOrder = profileOrder;
    }

    public void setUploading(boolean uploading) {
        this.uploading = uploading;
    }
}
