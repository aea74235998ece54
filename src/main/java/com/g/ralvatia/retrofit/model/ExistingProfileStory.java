/*
 * Gson maps a JSON profile reply onto this plain holder. Each field's @SerializedName gives its
 * snake_case JSON key, and @Expose keeps the field when the Gson instance is built to require that
 * annotation. The profile's stories arrive as a list of HubStory objects, while interests stay
 * untyped. Getters and setters only read and write the public fields, so code may use either path.
 */
package com.g.ralvatia.retrofit.model;

import com.g.ralvatia.retrofit.model.hub.HubStory;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ExistingProfileStory {

    @SerializedName("bio")
    @Expose
    public String bio;

    @SerializedName("company_name")
    @Expose
    public String companyName;

    /**
     * The element type is Object, so Gson's default handling yields whatever the JSON holds (maps,
     * lists, strings, doubles or booleans) rather than a model type. Callers must check each
     * element's type before casting it.
     */
    @SerializedName("interests")
    @Expose
    public List<Object> interests = null;

    @SerializedName("name")
    @Expose
    public String name;

    @SerializedName("profile_pic_url")
    @Expose
    public String profilePicUrl;

    /**
     * This field stays null, not an empty list, when the key is missing from the JSON, so check it
     * before iterating.
     */
    @SerializedName("profile_story")
    @Expose
    public List<HubStory> profileStory = null;

    @SerializedName("title")
    @Expose
    public String title;

    @SerializedName("user_id")
    @Expose
    public String userId;

    @SerializedName("user_name")
    @Expose
    public String userName;

    public String getBio() {
        return bio;
    }

    public String getCompanyName() {
        return companyName;
    }

    public List<Object> getInterests() {
        return interests;
    }

    public String getName() {
        return name;
    }

    public String getProfilePicUrl() {
        return profilePicUrl;
    }

    public List<HubStory> getProfileStory() {
        return profileStory;
    }

    public String getTitle() {
        return title;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setBio(String bio) {
        this.bio = bio;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public void setInterests(List<Object> interests) {
        this.interests = interests;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setProfilePicUrl(String profilePicUrl) {
        this.profilePicUrl = profilePicUrl;
    }

    public void setProfileStory(List<HubStory> profileStory) {
        this.profileStory = profileStory;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
