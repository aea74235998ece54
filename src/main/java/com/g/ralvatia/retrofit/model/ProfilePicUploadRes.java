/*
 * Gson target for the reply to a profile picture upload, giving a status code, a message, a
 * thumbnail message and the stored image path.
 */
package com.g.ralvatia.retrofit.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ProfilePicUploadRes
{
    /**
     * This field has no annotations and is a primitive, so Gson maps it by its field name and it
     * stays 0 when the key is absent, unlike the Integer success fields of the other models, which
     * stay null.
     */
    public int success;

    public String message;
    @SerializedName("thumbnail_message")
    @Expose
    public String thumbnailMessage;

    @SerializedName("uploaded_image_path")
    @Expose
    public String uploadedImagePath;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getSuccess() {
        return success;
    }

    public void setSuccess(int success) {
        this.success = success;
    }

    public String getThumbnailMessage() {
        return thumbnailMessage;
    }

    public void setThumbnailMessage(String thumbnailMessage) {
        this.thumbnailMessage = thumbnailMessage;
    }

    public String getUploadedImagePath() {
        return uploadedImagePath;
    }

    public void setUploadedImagePath(String uploadedImagePath) {
        this.uploadedImagePath = uploadedImagePath;
    }

}
