/*
 * Gson target for a response that carries a success code, a message and an optional Profile; each
 * field stays null when its key is missing, because all three are reference types.
 */
package com.g.ralvatia.retrofit.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ProfileData {

    @SerializedName("success")
    @Expose
    public Integer success;
    @Expose
    @SerializedName("message")
    public String message;
    /**
     * This is the Parcelable Profile, so it can be handed to other components as it is.
     */
    @SerializedName("profile")
    @Expose
    public Profile profile;

    public String getMessage()
    {
        return this.message;
    }

    public Profile getProfile()
    {
        return this.profile;
    }

    public Integer getSuccess()
    {
        return this.success;
    }

    public void setMessage(String message)
    {
        this.message = message;
    }

    public void setProfile(Profile profile)
    {
        this.profile = profile;
    }

    public void setSuccess(Integer success)
    {
        this.success = success;
    }

}
