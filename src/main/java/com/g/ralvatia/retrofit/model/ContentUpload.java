/*
 * Holds the reply to an upload request: a success code, a message and the nested object under
 * upload_parameters.
 */
package com.g.ralvatia.retrofit.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ContentUpload {

    @SerializedName("success")
    @Expose
    public Integer success;
    @SerializedName("message")
    @Expose
    public String message;
    /**
     * Null when the reply has no upload_parameters key, so check it before reading its values.
     */
    @SerializedName("upload_parameters")
    @Expose
    public UploadParameters uploadParameters;

    public String getMessage() {
        return message;
    }

    public Integer getSuccess() {
        return success;
    }

    public UploadParameters getUploadParameters() {
        return uploadParameters;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setSuccess(Integer success) {
        this.success = success;
    }

    public void setUploadParameters(UploadParameters uploadParameters) {
        this.uploadParameters = uploadParameters;
    }
}
