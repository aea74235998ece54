package com.g.ralvatia.retrofit.model.polls;

import com.g.ralvatia.retrofit.model.hub.Poll;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson response for creating a poll: a success code, a message and the created Poll from the hub
 * package under the "poll" key.
 */
public class CreatePollModel {
    @SerializedName("success")
    @Expose
    public Integer success;
    @SerializedName("message")
    @Expose
    public String message;
    @SerializedName("poll")
    @Expose
    public Poll poll;

    public String getMessage() {
        return message;
    }

    public Poll getPoll() {
        return poll;
    }

    public Integer getSuccess() {
        return success;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setPoll(Poll poll) {
        this.poll = poll;
    }

    public void setSuccess(Integer success) {
        this.success = success;
    }
}
