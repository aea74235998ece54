/*
 * Gson wrapper for the reply to creating a community post, pairing a success code and message with
 * a nested Response that carries a post id and a datetime.
 */
package com.g.ralvatia.retrofit.model.community.post;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CreateCommunityPostResponse {
    @SerializedName("response")
    @Expose
    public Response response;
    /**
     * Boxed, so it is null when the JSON omits the key.
     */
    @SerializedName("success")
    @Expose
    public Integer success;
    @SerializedName("message")
    @Expose
    public String message;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Response getResponse() {
        return response;
    }

    public void setResponse(Response response) {
        this.response = response;
    }

    public Integer getSuccess() {
        return success;
    }

    public void setSuccess(Integer success) {
        this.success = success;
    }

}
