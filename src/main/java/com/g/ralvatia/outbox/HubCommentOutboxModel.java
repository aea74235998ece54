/*
 * Queued comment paired with the id of the hub it belongs to.
 */
package com.g.ralvatia.outbox;

import com.g.ralvatia.retrofit.model.hub.HubComment;

/**
 * Has no temporary ID of its own; removal matches on the HubComment's temporary ID instead, which
 * addHubComment sets when it builds the comment.
 */
public class HubCommentOutboxModel {
    public HubComment hubComment;
    public String hubId;
    public boolean uploading ;


    public HubCommentOutboxModel(String hubId, HubComment hubComment) {
        this.hubId = hubId;
        this.hubComment = hubComment;
    }

    public HubComment getHubComment() {
        return hubComment;
    }

    public String getHubId() {
        return hubId;
    }

    public boolean isUploading() {
        return uploading;
    }

    public void setHubComment(HubComment hubComment) {
        this.hubComment = hubComment;
    }

    public void setHubId(String hubId) {
        this.hubId = hubId;
    }

    public void setUploading(boolean uploading) {
        this.uploading = uploading;
    }
}
