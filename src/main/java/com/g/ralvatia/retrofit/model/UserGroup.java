/*
 * Group entry from user_groups, identified by groupId. equals and hashCode make groups with the
 * same id interchangeable in hashed collections and in list lookups, and string conversion yields
 * the group name.
 */
package com.g.ralvatia.retrofit.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserGroup {

    @Expose
    @SerializedName(value="group_id")
    public String groupId;

    @Expose
    @SerializedName(value="group_name")
    public String groupName;

    @Expose
    @SerializedName(value="alert_message")
    public String alertMessage;

    /**
     * The only constructor, taking the id, the name and the alert text in that order.
     */
    public UserGroup(String id,String name, String alert) {
        groupId=id;
        groupName=name;
        alertMessage=alert;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getAlertMessage() {
        return alertMessage;
    }

    public void setAlertMessage(String alertMessage) {
        this.alertMessage = alertMessage;
    }

    /**
     * Two groups are equal only when both ids are non-null and equal, whatever their names or
     * alerts; a group with a null id equals nothing, not even itself.
     */
    @Override
    public boolean equals(Object obj) {
        if (groupId != null && ((UserGroup) obj).groupId != null) {
            return groupId.equals(((UserGroup) obj).groupId);
        } else {
            return false;
        }
    }

    /**
     * Consistent with equals: equal ids give equal hashes, and a null id hashes to 0.
     */
    @Override
    public int hashCode() {
        return groupId != null ? groupId.hashCode() : 0;
    }

    @Override
    public String toString() {
        return groupName;
    }
}
