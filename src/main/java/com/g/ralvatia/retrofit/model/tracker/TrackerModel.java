package com.g.ralvatia.retrofit.model.tracker;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Last known locations of the users tracked in a network.
 */
public class TrackerModel {

    @SerializedName("success")
    @Expose
    public Integer success;
    @SerializedName("message")
    @Expose
    public String message;
    @SerializedName("trackable_users")
    @Expose
    public List<TrackableUser> trackableUsers = null;

    public Integer getSuccess() {
        return success;
    }

    public List<TrackableUser> getTrackableUsers() {
        return trackableUsers;
    }

    /**
     * One tracked user; the same fields user_location_update.php takes.
     */
    public static class TrackableUser {
        @SerializedName("user_id")
        @Expose
        public String userId;
        @SerializedName("lat")
        @Expose
        public String lat;
        @SerializedName("lng")
        @Expose
        public String lng;
        @SerializedName("accuracy")
        @Expose
        public String accuracy;
    }
}
