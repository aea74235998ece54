/*
 * Wraps the list under the profile_content JSON key, so Gson can read or write a whole list of
 * ProfileContent entries as one object.
 */
package com.g.ralvatia.retrofit.model.profile_Content;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class LocalProfileContent {

    /**
     * Starts as an empty list, so a new instance is not null here; JSON that holds null for the
     * key, or a setter call with null, still makes it null.
     */
    @SerializedName("profile_content")
    @Expose
    public List<ProfileContent> profileContent = new ArrayList<ProfileContent>();

    public List<ProfileContent> getProfileContent() {
        return profileContent;
    }

    public void setProfileContent(List<ProfileContent> profileContent) {
        this.profileContent = profileContent;
    }

}
