/*
 * Describes one discover section as read from JSON: area and section names, ids, and a list of
 * featured events typed as Hub, each bound through @SerializedName. The accessors only pass values
 * through to the public fields.
 */
package com.g.ralvatia.retrofit.model.discover;

import com.g.ralvatia.retrofit.model.hub.Hub;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Discover {

    @SerializedName("area_name")
    @Expose
    public String areaName;
    @SerializedName("section_name")
    @Expose
    public String sectionName;
    @SerializedName("discover_id")
    @Expose
    public String discoverId;
    /**
     * Integer here, while Community maps the same osm_id key to a String; a JSON value that is not
     * a whole number makes Gson fail to parse the whole response.
     */
    @SerializedName("osm_id")
    @Expose
    public Integer osmId;
    @SerializedName("db_id")
    @Expose
    public String dbId;
    /**
     * Starts null and stays null when featured_events is missing, so callers that iterate it must
     * check for null first.
     */
    @SerializedName("featured_events")
    @Expose
    public List<Hub> featuredEvents = null;

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public String getDbId() {
        return dbId;
    }

    public void setDbId(String dbId) {
        this.dbId = dbId;
    }

    public String getDiscoverId() {
        return discoverId;
    }

    public void setDiscoverId(String discoverId) {
        this.discoverId = discoverId;
    }

    public List<Hub> getFeaturedEvents() {
        return featuredEvents;
    }

    public void setFeaturedEvents(List<Hub> featuredEvents) {
        this.featuredEvents = featuredEvents;
    }

    public Integer getOsmId() {
        return osmId;
    }

    public void setOsmId(Integer osmId) {
        this.osmId = osmId;
    }

    public String getSectionName() {
        return sectionName;
    }

    public void setSectionName(String sectionName) {
        this.sectionName = sectionName;
    }

}
