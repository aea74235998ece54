/*
 * Holds a poll waiting in the outbox together with a temporary user post id.
 */
package com.g.ralvatia.outbox;

import com.g.ralvatia.retrofit.model.hub.Poll;

public class PollOutboxModel {

    public Poll poll;
    /**
     * The constructor does not set this; it stays null until setTempUserPostId is called.
     */
    public String tempUserPostId;

    public PollOutboxModel(Poll poll) {
        this.poll = poll;
    }

    public Poll getPoll() {
        return poll;
    }

    public String getTempUserPostId() {
        return tempUserPostId;
    }

    public void setPoll(Poll poll) {
        this.poll = poll;
    }

    public void setTempUserPostId(String tempUserPostId) {
        this.tempUserPostId = tempUserPostId;
    }
}
