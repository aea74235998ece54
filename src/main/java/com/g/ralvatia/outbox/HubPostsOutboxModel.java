/*
 * Queued hub post holding the content, its hub id, a temporary ID and an uploading flag.
 */
package com.g.ralvatia.outbox;

import com.g.ralvatia.retrofit.model.hubContent.HubContent;

public class HubPostsOutboxModel {
    public HubContent hubContent;
    public String hubId;
    /**
     * removeHubContentOutboxModel drops every queued post whose ID equals this one ignoring case,
     * so it is expected to be set before the entry is stored and the list is scanned.
     */
    public String tempUserPostId;
    public boolean uploading ;


    public HubPostsOutboxModel(String hubId, HubContent hubContent) {
        this.hubId = hubId;
        this.hubContent = hubContent;
    }

    public HubContent getHubContent() {
        return hubContent;
    }

    public String getHubId() {
        return hubId;
    }

    public String getTempUserPostId() {
        return tempUserPostId;
    }

    public boolean isUploading() {
        return uploading;
    }

    public void setHubContent(HubContent hubContent) {
        this.hubContent = hubContent;
    }

    public void setHubId(String hubId) {
        this.hubId = hubId;
    }

    public void setTempUserPostId(String tempUserPostId) {
        this.tempUserPostId = tempUserPostId;
    }

    public void setUploading(boolean uploading) {
        this.uploading = uploading;
    }
}
