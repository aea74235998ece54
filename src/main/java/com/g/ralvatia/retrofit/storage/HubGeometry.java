package com.g.ralvatia.retrofit.storage;

import com.g.ralvatia.retrofit.model.hub.Hub;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * A hub's map shape (an OSM element): a node (lat/lon) or rings of points with bounds. Partnered
 * hubs also carry their space id and the hub linked to them.
 */
public class HubGeometry implements Serializable {

    @SerializedName("id")
    @Expose
    public Long id;
    /**
     * "node", "way" or "relation".
     */
    @SerializedName("type")
    @Expose
    public String type;
    @SerializedName("osm_type")
    @Expose
    public String osmType;
    /**
     * Relation member role, e.g. "outer" or "subarea"; may be null.
     */
    @SerializedName("role")
    @Expose
    public String role;
    /**
     * Node position; 0 when the shape is not a single node.
     */
    @SerializedName("lat")
    @Expose
    public double lat;
    @SerializedName("lon")
    @Expose
    public double lon;
    /**
     * Outer list per ring, inner list per point.
     */
    @SerializedName("geometry")
    @Expose
    public List<List<Geometry>> geometry = null;
    @SerializedName("bounds")
    @Expose
    public Bounds bounds;
    @SerializedName("tags")
    @Expose
    public Tags tags;
    @SerializedName("space_id")
    @Expose
    public String spaceID;
    @SerializedName("linked_hub")
    @Expose
    public Hub linkedHub;

    public Long getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getOsmType() {
        return osmType;
    }

    public String getRole() {
        return role;
    }

    public double getLat() {
        return lat;
    }

    public double getLon() {
        return lon;
    }

    public List<List<Geometry>> getGeometry() {
        return geometry;
    }

    public Bounds getBounds() {
        return bounds;
    }

    public Tags getTags() {
        return tags;
    }

    public String getSpaceID() {
        return spaceID;
    }

    public Hub getLinkedHub() {
        return linkedHub;
    }

    /**
     * The OSM tags read by the app.
     */
    public static class Tags implements Serializable {
        @SerializedName("name")
        @Expose
        public String name;
        @SerializedName("highway")
        @Expose
        public String highway;

        public String getName() {
            return name;
        }

        public String getHighway() {
            return highway;
        }

        @Override
        public String toString() {
            return "Tags{name=" + name + ", highway=" + highway + "}";
        }
    }
}
