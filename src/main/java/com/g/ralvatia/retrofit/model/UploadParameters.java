/*
 * Gson target holding the URL under s3_upload_url and an upload id; both are strings, both are
 * null when absent, and nothing here checks them.
 */
package com.g.ralvatia.retrofit.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UploadParameters {

    @SerializedName("s3_upload_url")
    @Expose
    public String s3UploadUrl;
    @SerializedName("upload_id")
    @Expose
    public String uploadId;

    public String getS3UploadUrl() {
        return s3UploadUrl;
    }

    public void setS3UploadUrl(String s3UploadUrl) {
        this.s3UploadUrl = s3UploadUrl;
    }

    public String getUploadId() {
        return uploadId;
    }

    public void setUploadId(String uploadId) {
        this.uploadId = uploadId;
    }

}
