/*
 * Holds a reaction push payload: the sender's id and name, the reaction's id and numeric type, and
 * a data_type tag, db_id, hub id and name, and osm_id. Each is bound to a JSON key for Gson and
 * reached through getters and setters.
 */
package com.g.ralvatia.retrofit.model.push_notifications;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class NotificationReactionToMyPost {

    @SerializedName("sender_user_id")
    @Expose
    public String senderUserId;
    
    @SerializedName("sender_user_name")
    @Expose
    public String senderUserName;
    
    @SerializedName("reaction_id")
    @Expose
    public String reactionId;
    
    /**
     * A primitive int, so a missing reaction_type reads as 0, indistinguishable from a real type
     * 0; a non-numeric value makes parsing fail.
     */
    @SerializedName("reaction_type")
    @Expose
    public int reactionType;
    
    @SerializedName("data_type")
    @Expose
    public String dataType;
    
    @SerializedName("db_id")
    @Expose
    public String dbId;
    
    @SerializedName("hub_id")
    @Expose
    public String hubId;
    
    @SerializedName("hub_name")
    @Expose
    public String hubName;
    
    /**
     * A String here, while NotificationSomeoneAlsoReactedToAUserPost stores the same key as a long
     * even though the two classes otherwise share the same nine fields, so copying between them
     * needs a conversion.
     */
    @SerializedName("osm_id")
    @Expose
    public String osmId;

    public String getDataType() {
        return dataType;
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

    public String getReactionId() {
        return reactionId;
    }

    /**
     * Returns the stored int as is; no check ties it to a known set of reaction types.
     */
    public int getReactionType() {
        return reactionType;
    }

    public String getSenderUserId() {
        return senderUserId;
    }

    public String getSenderUserName() {
        return senderUserName;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    public void setDbId(String dbId) {
        this.dbId = dbId;
    }

    public void setHubId(String hubId) {
        this.hubId = hubId;
    }

    public void setHubName(String hubName) {
        this.hubName = hubName;
    }

    public void setOsmId(String osmId) {
        this.osmId = osmId;
    }

    public void setReactionId(String reactionId) {
        this.reactionId = reactionId;
    }

    public void setReactionType(int reactionType) {
        this.reactionType = reactionType;
    }

    public void setSenderUserId(String senderUserId) {
        this.senderUserId = senderUserId;
    }

    public void setSenderUserName(String senderUserName) {
        this.senderUserName = senderUserName;
    }

}
