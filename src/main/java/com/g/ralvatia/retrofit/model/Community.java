/*
 * Maps one community entry, tying OSM, event, hub and database ids to a type, an admin flag and
 * the event's name and thumbnail. Unlike the other models here, its fields carry @SerializedName
 * without @Expose, so a Gson instance set to require @Expose would leave them all unset.
 */
package com.g.ralvatia.retrofit.model;

import com.google.gson.annotations.SerializedName;

public class Community {

    @SerializedName("osm_id")
    public String osmId;
    /**
     * Primitive, so a missing is_admin key reads as false.
     */
    @SerializedName("is_admin")
    public boolean isAdmin;
    @SerializedName("event_id")
    public String eventId;
    @SerializedName("hub_id")
    public String hubId;
    @SerializedName("type")
    public String type;
    @SerializedName("db_id")
    public String dbId;
    @SerializedName("event_thumbnail")
    public String eventThumbnail;
    @SerializedName("event_name")
    public String eventName;

    public String getDbId() {
        return dbId;
    }

    public String getEventId() {
        return eventId;
    }

    public String getEventName() {
        return eventName;
    }

    public String getEventThumbnail() {
        return eventThumbnail;
    }

    public String getHubId() {
        return hubId;
    }

    public String getOsmId() {
        return osmId;
    }

    public String getType() {
        return type;
    }

    /**
     * The getter keeps the field's is prefix, giving isIsAdmin, while the setter is setIsAdmin.
     */
    public boolean isIsAdmin() {
        return isAdmin;
    }

    public void setDbId(String dbId) {
        this.dbId = dbId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public void setEventThumbnail(String eventThumbnail) {
        this.eventThumbnail = eventThumbnail;
    }

    public void setHubId(String hubId) {
        this.hubId = hubId;
    }

    public void setIsAdmin(boolean admin) {
        isAdmin = admin;
    }

    public void setOsmId(String osmId) {
        this.osmId = osmId;
    }

    public void setType(String type) {
        this.type = type;
    }
}
