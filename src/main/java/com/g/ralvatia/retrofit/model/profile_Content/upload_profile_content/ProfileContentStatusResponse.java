/*
 * Holds the result part of a profile content upload: the userpost_id, a thumbnail string, and the
 * string list under new_profile_story.
 */
package com.g.ralvatia.retrofit.model.profile_Content.upload_profile_content;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ProfileContentStatusResponse {

    @Expose
    @SerializedName("thumbnail")
    public String thumbnail;

    @Expose
    @SerializedName("userpost_id")
    public String userpostId;

    @Expose
    @SerializedName("new_profile_story")
    public List<String> newProfileStory;

    /**
     * The getter's name differs from the field's, and the list has no setter. It is null when the
     * key is absent.
     */
    public List<String> getNewProfileStoryUserpostArray() {
        return newProfileStory;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getUserpostId() {
        return userpostId;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public void setUserpostId(String userpostId) {
        this.userpostId = userpostId;
    }
}
