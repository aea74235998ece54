/*
 * Plain record for one map node: numeric id, name, type and coordinates, plus a sub type that only
 * a direct field write can change.
 */
package com.g.ralvatia.items;

public class Node {
    public long id;
    /**
     * The -1 defaults never survive construction, because the only constructor overwrites both.
     */
    public double lat = -1, lng = -1;
    public String name;
    public String type;

    public String subType = "geonetwork_node";

    public Node(long id, String name, String type, double lat, double lng) {
        this.lat = lat;
        this.lng = lng;
        this.id = id;
        this.name = name;
        this.type = type;
    }

    public long getId() {
        return id;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    public String getName() {
        return name;
    }

    public String getSubType() {
        return subType;
    }

    public String getType() {
        return type;
    }

}
