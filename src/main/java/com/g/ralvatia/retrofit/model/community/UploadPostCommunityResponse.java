/*
 * Carries the JSON reply to a community post upload: a success code, a message, a separate message
 * about the thumbnail, and the nested Response with the stored post's details.
 */
package com.g.ralvatia.retrofit.model.community;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UploadPostCommunityResponse {

    @SerializedName("success")
    @Expose
    private Integer success;
    @SerializedName("message")
    @Expose
    private String message;

    /**
     * Null when the response key is absent, in which case getResponse returns null.
     */
    @SerializedName("response")
    @Expose
    private Response response;

    @SerializedName("thumbnail_message")
    @Expose
    private String thumbnailMessage;


    public String getMessage() {
        return message;
    }

    public Response getResponse() {
        return response;
    }

    public Integer getSuccess() {
        return success;
    }

    public String getThumbnailMessage() {
        return thumbnailMessage;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setResponse(Response response) {
        this.response = response;
    }

    public void setSuccess(Integer success) {
        this.success = success;
    }

    public void setThumbnailMessage(String thumbnailMessage) {
        this.thumbnailMessage = thumbnailMessage;
    }
}
