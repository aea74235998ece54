/*
 * Holds a user's stored profile as decoded by Gson: identity and name fields, group and company
 * links, selected home locations, a free-form map of extra user data, timestamps, status flags,
 * interests and a nested UserLocation. Each field is filled from its own JSON key, and the
 * accessors read and write the fields directly with no validation or copying, so the lists and map
 * a getter returns are this object's own.
 */
package com.g.ralvatia.retrofit.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Map;

public class ExistingProfile {
    @SerializedName("user_id")
    @Expose
    public String userId;

    @SerializedName("user_name")
    @Expose
    public String userName;

    /**
     * Typed as String, so callers must compare its text; Gson accepts a JSON boolean or number
     * here only in its string form.
     */
    @SerializedName("usergroup_selection_disabled")
    @Expose
    public String usergroupSelectionDisabled;

    @SerializedName("firstname")
    @Expose
    public String firstName;

    @SerializedName("surname")
    @Expose
    public String surName;

    @SerializedName("title")
    @Expose
    public String title;

    @SerializedName("company_name")
    @Expose
    public String companyName;

    @SerializedName("profile_pic_url")
    @Expose
    public String profilePicUrl;

    /**
     * Explicitly null, and it stays null when groups_authorisation_to is absent.
     */
    @SerializedName("groups_authorisation_to")
    @Expose
    public List<String> groupsAuthorisationTo = null;

    @SerializedName("user_group_id")
    @Expose
    public String userGroupId;

    @SerializedName("company_id")
    @Expose
    public String companyId;

    @SerializedName("selected_home_location_id")
    @Expose
    public String selectedHomeLocationId;

    /**
     * Filled from selected_child_home_location_id, a key whose words differ from the field name.
     */
    @SerializedName("selected_child_home_location_id")
    @Expose
    public String selectedChildLocationId;

    /**
     * Each value under user_data must be a JSON string or a value Gson can read as one; a nested
     * object or array under a key makes parsing fail.
     */
    @SerializedName("user_data")
    @Expose
    public Map<String, String> userDataFields;

    /**
     * Both timestamps are primitive longs, so a missing key reads as 0; the value is kept as sent,
     * with no unit conversion.
     */
    @SerializedName("timestamp_last_login")
    @Expose
    public long timestampLastLogin;

    @SerializedName("timestamp_registered")
    @Expose
    public long timestampRegistered;

    /**
     * The staff, admin, deactivated and hidden flags are all primitive, so any missing key reads
     * as false.
     */
    @SerializedName("is_staff")
    @Expose
    public boolean staff;

    @SerializedName("is_admin")
    @Expose
    public boolean admin;

    /**
     * Not initialized, so this is null rather than empty when interests is absent.
     */
    @SerializedName("interests")
    @Expose
    public List<String> interests;

    @SerializedName("tmp_email")
    @Expose
    public String tmpEmail;

    @SerializedName("ord_user_id")
    @Expose
    public String ordUserId;

    @SerializedName("network_id")
    @Expose
    public String networkId;

    @SerializedName("is_deactivated")
    @Expose
    public boolean deactivated;

    @SerializedName("is_hidden")
    @Expose
    public boolean hidden;

    /**
     * Null when the reply has no location object.
     */
    @SerializedName("location")
    @Expose
    public UserLocation location;

    public String getCompanyId() {
        return companyId;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getFirstName() {
        return firstName;
    }

    public List<String> getGroupsAuthorisationTo() {
        return groupsAuthorisationTo;
    }

    public List<String> getInterests() {
        return interests;
    }

    public UserLocation getLocation() {
        return location;
    }

    public String getNetworkId() {
        return networkId;
    }

    public String getOrdUserId() {
        return ordUserId;
    }

    public String getProfilePicUrl() {
        return profilePicUrl;
    }

    public String getSelectedChildLocationId() {
        return selectedChildLocationId;
    }

    public String getSelectedHomeLocationId() {
        return selectedHomeLocationId;
    }

    public String getSurName() {
        return surName;
    }

    public long getTimestampLastLogin() {
        return timestampLastLogin;
    }

    public long getTimestampRegistered() {
        return timestampRegistered;
    }

    public String getTitle() {
        return title;
    }

    public String getTmpEmail() {
        return tmpEmail;
    }

    public Map<String, String> getUserDataFields() {
        return userDataFields;
    }

    public String getUserGroupId() {
        return userGroupId;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getUsergroupSelectionDisabled() {
        return usergroupSelectionDisabled;
    }

    public boolean isAdmin() {
        return admin;
    }

    public boolean isDeactivated() {
        return deactivated;
    }

    public boolean isHidden() {
        return hidden;
    }

    public boolean isStaff() {
        return staff;
    }

    public void setAdmin(boolean admin) {
        this.admin = admin;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public void setDeactivated(boolean deactivated) {
        this.deactivated = deactivated;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setGroupsAuthorisationTo(List<String> groupsAuthorisationTo) {
        this.groupsAuthorisationTo = groupsAuthorisationTo;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public void setInterests(List<String> interests) {
        this.interests = interests;
    }

    public void setLocation(UserLocation location) {
        this.location = location;
    }

    public void setNetworkId(String networkId) {
        this.networkId = networkId;
    }

    public void setOrdUserId(String ordUserId) {
        this.ordUserId = ordUserId;
    }

    public void setProfilePicUrl(String profilePicUrl) {
        this.profilePicUrl = profilePicUrl;
    }

    public void setSelectedChildLocationId(String selectedChildLocationId) {
        this.selectedChildLocationId = selectedChildLocationId;
    }

    public void setSelectedHomeLocationId(String selectedHomeLocationId) {
        this.selectedHomeLocationId = selectedHomeLocationId;
    }

    public void setStaff(boolean staff) {
        this.staff = staff;
    }

    public void setSurName(String surName) {
        this.surName = surName;
    }

    public void setTimestampLastLogin(long timestampLastLogin) {
        this.timestampLastLogin = timestampLastLogin;
    }

    public void setTimestampRegistered(long timestampRegistered) {
        this.timestampRegistered = timestampRegistered;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTmpEmail(String tmpEmail) {
        this.tmpEmail = tmpEmail;
    }

    public void setUserDataFields(Map<String, String> userDataFields) {
        this.userDataFields = userDataFields;
    }

    public void setUserGroupId(String userGroupId) {
        this.userGroupId = userGroupId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUsergroupSelectionDisabled(String usergroupSelectionDisabled) {
        this.usergroupSelectionDisabled = usergroupSelectionDisabled;
    }

    /**
     * Static, so Gson can create it without an enclosing ExistingProfile; it holds the location's
     * id, name and address as plain text.
     */
    public static class UserLocation {

        @SerializedName("id")
        @Expose
        public String id;
        @SerializedName("name")
        @Expose
        public String name;
        @SerializedName("address")
        @Expose
        public String address;

        public String getAddress() {
            return address;
        }

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
