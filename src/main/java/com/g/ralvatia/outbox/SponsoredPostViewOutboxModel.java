/*
 * Holds the HubStory for one pending view of a sponsored post.
 */
package com.g.ralvatia.outbox;

import com.g.ralvatia.retrofit.model.hub.HubStory;

public class SponsoredPostViewOutboxModel {

    public HubStory hubStory;

    public SponsoredPostViewOutboxModel(HubStory hubStory) {
        this.hubStory = hubStory;
    }

    public HubStory getHubStory() {
        return hubStory;
    }

    public void setHubStory(HubStory hubStory) {
        this.hubStory = hubStory;
    }
}
