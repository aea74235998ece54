/*
 * Gson target for the user object inside a larger response: identity and auth key, admin and staff
 * flags, interest catalogs, communities, hubs and groups. Interests arrive in two shapes: a flat
 * string-to-string map under available_interests, and categories that each carry their own
 * Interest list. The nested InterestCategory and Interest classes parse the second shape. All
 * fields are public and set directly by Gson, and the accessors only read or replace them.
 */
package com.g.ralvatia.retrofit.model;

import com.g.ralvatia.retrofit.model.hub.Chat;
import com.g.ralvatia.retrofit.model.hub.Hub;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.HashMap;

public class User {
    @SerializedName("user_id")
    @Expose
    public String userId;
    @SerializedName("auth_key")
    @Expose
    public String authKey;
    /**
     * Primitive role flags, so admin and staff read false when their keys are absent; their
     * getters are getAdmin and getStaff rather than is-prefixed.
     */
    @Expose
    @SerializedName("is_admin")
    public boolean admin;
    public boolean getAdmin() {
        return this.admin;
    }
    @Expose
    @SerializedName("is_staff")
    public boolean staff;
    @Expose
    @SerializedName("available_interest_categories")
    public ArrayList<InterestCategory> availableInterestCategories;
    /**
     * User-level map from available_interests; InterestCategory reuses the same JSON key for its
     * own list of Interest objects.
     */
    @Expose
    @SerializedName("available_interests")
    public HashMap<String, String> availableInterests;
    @SerializedName("available_communities")
    @Expose
    public ArrayList<Chat> availableCommunities;
    @SerializedName("available_hubs")
    @Expose
    public ArrayList<Hub> availableHubs;


    /**
     * Starts null and stays null when user_groups is absent; UserGroup equality is by group id.
     */
    @Expose
    @SerializedName("user_groups")
    public ArrayList<UserGroup> userGroups = null;

    public ArrayList<UserGroup> getUserGroups() {
        return userGroups;
    }

    public void setUserGroups(ArrayList<UserGroup> userGroups) {
        this.userGroups = userGroups;
    }


    public String getAuthKey()
    {
        return this.authKey;
    }

    public ArrayList<Chat> getAvailableCommunities()
    {
        return this.availableCommunities;
    }

    public ArrayList<Hub> getAvailableHubs()
    {
        return this.availableHubs;
    }

    /**
     * Despite the singular name, returns the whole category list held in
     * availableInterestCategories.
     */
    public ArrayList<InterestCategory> getAvailableInterestCategory()
    {
        return this.availableInterestCategories;
    }

    public HashMap<String, String> getAvailableInterests()
    {
        return this.availableInterests;
    }

    public boolean getStaff()
    {
        return this.staff;
    }

    public String getUserId() {
        return userId;
    }

    public void setAuthKey(String authKey)
    {
        this.authKey = authKey;
    }

    public void setAdmin(boolean admin) {
        this.admin = admin;
    }

    public void setAvailableCommunities(ArrayList<Chat> availableCommunities)
    {
        this.availableCommunities = availableCommunities;
    }

    public void setAvailableHubs(ArrayList<Hub> availableHubs)
    {
        this.availableHubs = availableHubs;
    }

    public void setAvailableInterestCategory(ArrayList<InterestCategory> availableInterestCategories)
    {
        this.availableInterestCategories = availableInterestCategories;
    }

    public void setAvailableInterests(HashMap<String, String> availableInterests)
    {
        this.availableInterests = availableInterests;
    }

    public void setStaff(boolean staff) {
        this.staff = staff;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * One interest category, with a title, a description and its own Interest list; the getters
     * and setters map to the title and description fields.
     */
    public static class InterestCategory {


        @Expose
        @SerializedName("interest_category_title")
        public String title;
        @Expose
        @SerializedName("interest_category_description")
        public String description;
        /**
         * Same JSON key as the user-level map, but parsed here as a list of Interest objects.
         */
        @SerializedName("available_interests")
        @Expose
        public ArrayList<Interest> availableInterests;

        public String getInterestCategoryTitle() {
            return title;
        }

        public void setInterestCategoryTitle(String title) {
            this.title = title;
        }

        public String getInterestCategoryDescription() {
            return description;
        }

        public void setInterestCategoryDescription(String description) {
            this.description = description;
        }

        public ArrayList<Interest> getAvailableInterests() {
            return availableInterests;
        }

        public void setAvailableInterests(ArrayList<Interest> availableInterests) {
            this.availableInterests = availableInterests;
        }


    }

    /**
     * One selectable interest, holding an id and a name, both strings.
     */
    public static class Interest {

        @Expose
        @SerializedName("id")
        public String id;
        @SerializedName("name")
        @Expose
        public String name;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

    }
}
