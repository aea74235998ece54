/*
 * Decodes a push payload naming a community within a hub: the hub and community ids and names, the
 * user involved, an osm_id, a db_id and a timestamp. Gson writes the public fields directly.
 * Serializable lets an instance travel through Java serialization, since every field is a String
 * or a long. The accessors mirror the fields one to one.
 */
package com.g.ralvatia.retrofit.model.push_notifications;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class NotificationNewCommunityFoundInHub implements Serializable {

    /**
     * Primitive long, so a missing datetime leaves 0 rather than null, and the same 0 appears if
     * the value really is zero.
     */
    @SerializedName("datetime")
    @Expose
    public long datetime;
    /**
     * The class defines a getter but no setHubId, so this field is set only by Gson or by writing
     * the public field directly.
     */
    @SerializedName("hub_id")
    @Expose
    public String hubId;
    @SerializedName("user_id")
    @Expose
    public String userId;
    @SerializedName("hub_name")
    @Expose
    public String hubName;
    @SerializedName("user_name")
    @Expose
    public String userName;
    /**
     * community_id and community_name arrive as independent keys, and nothing checks that both are
     * present.
     */
    @SerializedName("community_id")
    @Expose
    public String communityId;
    @SerializedName("community_name")
    @Expose
    public String communityName;
    @SerializedName("osm_id")
    @Expose
    public String osmId;
    @SerializedName("data_type")
    @Expose
    public String dataType;
    @SerializedName("db_id")
    @Expose
    public String dbId;

    public String getCommunityId() {
        return communityId;
    }

    public String getCommunityName() {
        return communityName;
    }

    public String getDataType() {
        return dataType;
    }

    public long getDatetime() {
        return datetime;
    }

    public String getDbId() {
        return dbId;
    }

    public String getHubId() {
        return hubId;
    }

    public String getHubName() {
        return hubName;
    }

    public String getOsmId() {
        return osmId;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setCommunityId(String communityId) {
        this.communityId = communityId;
    }

    public void setCommunityName(String communityName) {
        this.communityName = communityName;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    public void setDatetime(long datetime) {
        this.datetime = datetime;
    }

    public void setDbId(String dbId) {
        this.dbId = dbId;
    }

    public void setHubName(String hubName) {
        this.hubName = hubName;
    }

    public void setOsmId(String osmId) {
        this.osmId = osmId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
