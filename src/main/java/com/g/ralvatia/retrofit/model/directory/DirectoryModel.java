/*
 * Wraps a directory response: a success code and a message alongside the DirectoryData payload,
 * each bound to its JSON key.
 */
package com.g.ralvatia.retrofit.model.directory;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DirectoryModel  {

    /**
     * Boxed Integer, so it stays null when the response omits success, and unboxing it without a
     * check throws.
     */
    @SerializedName("success")
    @Expose
    public Integer success;
    @SerializedName("message")
    @Expose
    public String message;
    @SerializedName("directory_data")
    @Expose
    public DirectoryData directoryData;

    public DirectoryData getDirectoryData() {
        return directoryData;
    }

    public void setDirectoryData(DirectoryData directoryData) {
        this.directoryData = directoryData;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Integer getSuccess() {
        return success;
    }

    public void setSuccess(Integer success) {
        this.success = success;
    }

}
