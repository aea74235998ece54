/*
 * A requirement rule from JSON: a Boolean flag "all" and an optional list of user group strings.
 */
package com.g.ralvatia.appConfig.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class IsRequired {

    /**
     * Starts false, so a missing key reads false. Being a Boolean, it can still be set to null,
     * and unboxing that null throws.
     */
    @SerializedName("all")
    @Expose
    public Boolean all = false;

    @SerializedName("user_groups")
    @Expose
    public List<String> userGroups = null;

    public Boolean getAll() {
        return all;
    }

    public void setAll(Boolean all) {
        this.all = all;
    }

    public List<String> getUserGroups() {
        return userGroups;
    }

    public void setUserGroups(List<String> userGroups) {
        this.userGroups = userGroups;
    }

}
