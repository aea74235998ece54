/*
 * Gson payload inside CreateCommunityPostResponse, holding a post id under the same userpost_id
 * key that ChatContent uses, plus a datetime value.
 */
package com.g.ralvatia.retrofit.model.community.post;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Response {

    @SerializedName("userpost_id")
    @Expose
    public String userpostId;
    /**
     * Primitive long, so a missing datetime key leaves 0.
     */
    @SerializedName("datetime")
    @Expose
    public long datetime;

    public long getDatetime() {
        return datetime;
    }

    public void setDatetime(long datetime) {
        this.datetime = datetime;
    }

    public String getUserpostId() {
        return userpostId;
    }

    public void setUserpostId(String userpostId) {
        this.userpostId = userpostId;
    }

}
