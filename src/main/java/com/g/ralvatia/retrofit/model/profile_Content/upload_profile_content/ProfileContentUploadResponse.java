/*
 * Wraps a profile content upload reply: a message, a numeric success value, a nested
 * ProfileContentStatusResponse under the response key, and a separate thumbnail_message. Gson
 * fills the nested object using that class's own field mapping, so callers read upload results
 * through getResponse().
 */
package com.g.ralvatia.retrofit.model.profile_Content.upload_profile_content;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ProfileContentUploadResponse {

    @Expose
    @SerializedName("message")
    public String message;

    /**
     * A boxed Integer, so == between two Integers compares references outside the small cached
     * range; use equals, or unbox after a null check.
     */
    @Expose
    @SerializedName("success")
    public Integer success;

    /**
     * Null when the reply has no response key, so check it before reading the userpost id or
     * thumbnail.
     */
    @SerializedName("response")
    @Expose
    public ProfileContentStatusResponse response;

    @SerializedName("thumbnail_message")
    @Expose
    public String thumbnailMessage;

    public String getMessage() {
        return message;
    }

    public ProfileContentStatusResponse getResponse() {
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

    public void setResponse(ProfileContentStatusResponse response) {
        this.response = response;
    }

    public void setSuccess(Integer success) {
        this.success = success;
    }

    public void setThumbnailMessage(String thumbnailMessage) {
        this.thumbnailMessage = thumbnailMessage;
    }
}
