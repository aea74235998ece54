/*
 * Gson target for a reply that holds a success code, a message and the list of strings under
 * new_profile_story.
 */
package com.g.ralvatia.retrofit.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ProfileOrderModel {

    @SerializedName("success")
    @Expose
    public Integer success;
    @Expose
    @SerializedName("message")
    public String message;
    @Expose
    @SerializedName("new_profile_story")
    public List<String> newProfileStory;

    public String getMessage()
    {
        return this.message;
    }

    /**
     * Returns the new_profile_story list as parsed, or null when the key was absent; this list has
     * no setter.
     */
    public List<String> getNewProfileStoryUserpostArray()
    {
        return this.newProfileStory;
    }

    public Integer getSuccess()
    {
        return this.success;
    }

    public void setMessage(String message)
    {
        this.message = message;
    }

    public void setSuccess(Integer success)
    {
        this.success = success;
    }

}
