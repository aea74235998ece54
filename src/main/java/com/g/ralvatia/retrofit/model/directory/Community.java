/*
 * Describes one event entry bound from JSON: names, ids, start and end times, capacity option,
 * thumbnail, type and an admin flag. Gson fills the public fields by their @SerializedName keys,
 * and the getters and setters only pass values through without checking or converting them.
 */
package com.g.ralvatia.retrofit.model.directory;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Community {
    @SerializedName("event_name")
    @Expose
    public String eventName;
    /**
     * String here, while Discover maps the same osm_id key to an Integer, so a value moved between
     * the two types needs an explicit conversion.
     */
    @SerializedName("osm_id")
    @Expose
    public String osmId;
    /**
     * Kept as the raw JSON string, as is the end time; no parsing, time zone handling or order
     * check between start and end happens in this class.
     */
    @SerializedName("event_start_datetime")
    @Expose
    public String eventStartDatetime;
    @SerializedName("event_end_datetime")
    @Expose
    public String eventEndDatetime;
    @SerializedName("capacity_option")
    @Expose
    public String capacityOption;
    @SerializedName("event_id")
    @Expose
    public String eventId;
    @SerializedName("hub_id")
    @Expose
    public String hubId;
    @SerializedName("event_thumbnail")
    @Expose
    public String eventThumbnail;
    @SerializedName("db_id")
    @Expose
    public String dbId;
    @SerializedName("type")
    @Expose
    public String type;
    /**
     * Boxed Boolean, so a missing is_admin key leaves null, and a test such as if (getIsAdmin())
     * throws a NullPointerException on unboxing.
     */
    @SerializedName("is_admin")
    @Expose
    public Boolean isAdmin;

    public String getCapacityOption() {
        return capacityOption;
    }

    public void setCapacityOption(String capacityOption) {
        this.capacityOption = capacityOption;
    }

    public String getDbId() {
        return dbId;
    }

    public void setDbId(String dbId) {
        this.dbId = dbId;
    }

    public String getEventEndDatetime() {
        return eventEndDatetime;
    }

    public void setEventEndDatetime(String eventEndDatetime) {
        this.eventEndDatetime = eventEndDatetime;
    }

    public String getEventId() {
        return eventId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public String getEventName() {
        return eventName;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public String getEventStartDatetime() {
        return eventStartDatetime;
    }

    public void setEventStartDatetime(String eventStartDatetime) {
        this.eventStartDatetime = eventStartDatetime;
    }

    public String getEventThumbnail() {
        return eventThumbnail;
    }

    public void setEventThumbnail(String eventThumbnail) {
        this.eventThumbnail = eventThumbnail;
    }

    public String getHubId() {
        return hubId;
    }

    public void setHubId(String hubId) {
        this.hubId = hubId;
    }

    public Boolean getIsAdmin() {
        return isAdmin;
    }

    public void setIsAdmin(Boolean isAdmin) {
        this.isAdmin = isAdmin;
    }

    public String getOsmId() {
        return osmId;
    }

    public void setOsmId(String osmId) {
        this.osmId = osmId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
