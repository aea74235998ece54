package com.g.ralvatia.retrofit.model.replies;

import com.g.ralvatia.retrofit.model.community.post.Response;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply to creating a reply; response holds the new post.
 */
public class CreateReplyModel {

    @SerializedName("success")
    @Expose
    public Integer success;
    @SerializedName("message")
    @Expose
    public String message;
    @SerializedName("response")
    @Expose
    public Response response;

    public Integer getSuccess() {
        return success;
    }

    public Response getResponse() {
        return response;
    }
}
