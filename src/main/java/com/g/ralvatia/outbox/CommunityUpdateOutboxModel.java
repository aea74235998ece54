/*
 * Wraps a list of community updates so the whole batch serializes under the single key
 * community_updates.
 */
package com.g.ralvatia.outbox;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CommunityUpdateOutboxModel {
    @SerializedName("community_updates")
    @Expose
    public List<CommunityUpdateOutbox> communityUpdateOutboxList;
    /**
     * Not exposed to Gson, unlike the list; it marks the whole batch, not any single update inside
     * it.
     */
    public boolean uploading ;

    public CommunityUpdateOutboxModel(List<CommunityUpdateOutbox> outboxList) {
        this.communityUpdateOutboxList = outboxList;
    }

    public List<CommunityUpdateOutbox> getCommunityUpdateOutboxList() {
        return communityUpdateOutboxList;
    }

    public boolean isUploading() {
        return uploading;
    }

    public void setCommunityUpdateOutboxList(List<CommunityUpdateOutbox> communityUpdateOutboxList) {
        this.communityUpdateOutboxList = communityUpdateOutboxList;
    }

    public void setUploading(boolean uploading) {
        this.uploading = uploading;
    }
}
