/*
 * Wraps a Poll object together with a numeric data_type, a location-aware flag, an osm_id and a
 * thumbnail, each bound to a JSON key for Gson and reached through getters and setters.
 */
package com.g.ralvatia.retrofit.model.push_notifications;

import com.g.ralvatia.retrofit.model.hub.Poll;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class NotificationPoll {
    
    /**
     * The nested JSON object under poll is parsed by whatever mapping Poll declares; the field is
     * null when the key is absent.
     */
    @SerializedName("poll")
    @Expose
    public Poll poll;

    /**
     * An Integer here, while the other notification classes use a String, so the JSON value must
     * be numeric. An absent key gives null, and unboxing that into an int throws a
     * NullPointerException.
     */
    @SerializedName("data_type")
    @Expose
    public Integer dataType;

    /**
     * A Boolean wrapper that is null when is_location_aware is absent, so callers face three
     * states, not two.
     */
    @SerializedName("is_location_aware")
    @Expose
    public Boolean locationAware;

    @SerializedName("osm_id")
    @Expose
    public String osmId;

    @SerializedName("thumbnail")
    @Expose
    public String thumbnail;

    public Integer getDataType() {
        return dataType;
        
    }

    public Boolean getLocationAware() {
        return locationAware;
    }

    public String getOsmId() {
        return osmId;
    }

    public Poll getPoll() {
        return poll;
    }

    public String getThumbnail() {
        return thumbnail;
    }
    
    public void setDataType(Integer dataType) {
        this.dataType = dataType;
    }

    public void setLocationAware(Boolean locationAware) {
        this.locationAware = locationAware;
    }

    public void setOsmId(String osmId) {
        this.osmId = osmId;
    }

    public void setPoll(Poll poll) {
        this.poll = poll;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }
    
}
