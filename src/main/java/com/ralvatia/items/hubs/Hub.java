/*
 * Model of one hub parsed by Gson from JSON, with snake_case keys mapped onto fields, plus static
 * helpers that turn a type and sub type pair into a display label, a colour and an icon resource.
 * Each helper checks the two road sub types GeoNet_manual and GeoNet_automobile first, then
 * matches the type string and falls back to a generic result. The instance helpers pass dbId as
 * the sub type, so the stored dbId decides whether a hub gets road styling. Setters and with
 * methods mutate the same object, and the with forms return it for chaining.
 */
package com.ralvatia.items.hubs;

import com.g.ralvatia.R;
import com.g.ralvatia.utils.ToolsAndFunctions;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Hub implements Serializable {

    /**
     * Only GeoNet_manual and GeoNet_automobile are used below, compared through toString, which
     * gives the constant's name, e.g. "GeoNet_manual".
     */
    public enum SubType { train, bus, railway_fromway, cycle, foot, GeoNet_manual, GeoNet_automobile, GeoNet_relation, GeoNet_static, GeoNet_node, GeoNet_way, railway, town, userposts, geonetwork_way, GeoNet_Way, geonetwork_node, geonetwork_relation, Unknown}

    @SerializedName("osm_id")
    @Expose
    public String osmId;
    @SerializedName("db_id")
    @Expose
    public String dbId;
    @SerializedName("geonet_id")
    @Expose
    public String geonetId;
    @SerializedName("hub_id")
    @Expose
    public String hubId;
    @SerializedName("row_id")
    @Expose
    public String rowId;
    /**
     * A missing "is_liked" key leaves this false.
     */
    @SerializedName("is_liked")
    @Expose
    public boolean liked;
    @SerializedName("known_way_id")
    @Expose
    public String knownWayId;
    @SerializedName("last_datetime")
    @Expose
    public String lastDatetime;
    /**
     * Counts stay 0 when the JSON omits them.
     */
    @SerializedName("likes")
    @Expose
    public int likes;
    @SerializedName("logoURL")
    @Expose
    public String logoUrl;
    @SerializedName("bannerURL")
    @Expose
    public String bannerUrl;
    @SerializedName("name")
    @Expose
    public String name;
    @SerializedName("posts")
    @Expose
    public int posts;
    @SerializedName("share_key")
    @Expose
    public String shareKey;

    @SerializedName("type")
    @Expose
    public String type;

    public String adminLevel6, countryCode;

    /**
     * The sub type is checked first, so ("bus", "GeoNet_manual") gives "Neighbourhood" while
     * ("bus", "other") gives "Bus Route", and unmatched types give "Hub". Both arguments must be
     * non-null, since a switch on a null String throws NullPointerException.
     */
    public static String getDisplayType(String type, String subType) {
        // Road-based sub types take precedence over the type
        switch (subType) {
            case "GeoNet_automobile":
                return "Highway Community";
            case "GeoNet_manual":
                return "Neighbourhood";
        }

        switch (type) {
            case "restaurant":
                return "Restaurants";
            case "tourism":
                return "Tourism";
            case "airport":
                return "Airport";
            case "sustenance":
                return "Food & Drink";
            case "education":
                return "Education";
            case "railway_fromway":
                return "Rail Line";
            case "fast_food":
                return "Fast Food";
            case "bar":
                return "Bar";
            case "bus":
                return "Bus Route";
            case "pub":
                return "Pub";
            case "cafe":
                return "Cafe";
            case "foot":
                return "Footpath";
            case "town":
                return "Town";
            case "cycle":
                return "Cycle Route";
            case "sport":
                return "Sport";
            case "train":
                return "Rail Link";
            case "industry":
                return "Commercial";
            // Same labels as the sub type cases, so a hub whose type holds a road sub type name is
            // labelled the same way.
            case "GeoNet_automobile":
                return "Highway Community";
            case "GeoNet_manual":
                return "Neighbourhood";
            case "railway":
                return "Rail Station";
            case "nightclub":
                return "Nightlife";
            default:
                return "Hub";
        }
    }

    /**
     * Unlike the other two helpers, this accepts null for either argument, and null or unmatched
     * values fall through to the normal list colour. Trace ("cafe", null): the sub type block is
     * skipped, no if branch matches, and the switch returns the cafe colour.
     */
    public static int getHubColour(String type, String subType) {
        if (subType != null) {

            if (subType.equals(SubType.GeoNet_manual.toString())) {
                return ToolsAndFunctions.getHexColourManual();
            } else if (subType.equals(Hub.SubType.GeoNet_automobile.toString())) {
                return ToolsAndFunctions.getHexColourAutomobile();
            }
        }

        if (type != null) {
            // Grouped types share a colour, e.g. railway, railway_fromway and train all take the
            // train colour.
            if (type.equals("railway") || type.equals("railway_fromway") || type.equals("train"))
                return ToolsAndFunctions.getHexColourTrain();
            else if (type.equals("bus"))
                return ToolsAndFunctions.getHexColourBus();
            else if (type.equals("foot"))
                return ToolsAndFunctions.getHexColourFoot();
            else if (type.equals("cycle"))
                return ToolsAndFunctions.getHexColourBicycle();
            else if (type.equals("education"))
                return ToolsAndFunctions.getHexColourEducation();
            else if (type.equals("industry") || type.equals("commercial"))
                return ToolsAndFunctions.getHexColourIndustry();
            else if (type.equals("sport"))
                return ToolsAndFunctions.getHexColourSport();
            else if (type.equals("sustenance"))
                return ToolsAndFunctions.getHexColourSustenance();
            else if (type.equals("town"))
                return ToolsAndFunctions.getHexColourTown();
            else if (type.equals("airport"))
                return ToolsAndFunctions.getHexColourAirport();
            else {
                // Types missing from this switch fall out of the block to the default return
                // below.
                switch (type) {
                    case "restaurant":
                        return ToolsAndFunctions.getHexColorRestaurant();
                    // Tourism uses the top comment colour rather than a colour of its own.
                    case "tourism":
                        return ToolsAndFunctions.getHexColourTopComment();
                    case "fast_food":
                        return ToolsAndFunctions.getHexColorFastFood();
                    case "bar":
                        return ToolsAndFunctions.getHexColorBar();
                    case "pub":
                        return ToolsAndFunctions.getHexColorPub();
                    case "cafe":
                        return ToolsAndFunctions.getHexColorCafe();
                    case "nightclub":
                        return ToolsAndFunctions.getHexColorNightclub();
                }
            }
        }

        // Reached for a null type, or for a null or non-road sub type paired with a type not
        // listed above.
        return ToolsAndFunctions.getHexColourGeoNetworkListNormal();
    }

    /**
     * Road sub type names are matched in either argument here, unlike getHubColour, which checks
     * only subType: ("GeoNet_manual", "x") gives the road community icon here but the default
     * colour there. Neither argument may be null, since equals is called on both.
     */
    public static int getHubIcon(String type, String subType) {
        if (subType.equals(Hub.SubType.GeoNet_manual.toString()) || type.equals(Hub.SubType.GeoNet_manual.toString()))
            return R.drawable.icon_road_community;

        if (subType.equals(Hub.SubType.GeoNet_automobile.toString())
                || type.equals(Hub.SubType.GeoNet_automobile.toString()))
            return R.drawable.icon_traffic;

        if (type.equals("railway") || type.equals("railway_fromway") || type.equals("train"))
            return R.drawable.icon_train;
        else if (type.equals("bus"))
            return R.drawable.icon_bus;
        else if (type.equals("foot"))
            return R.drawable.icon_walking;
        else if (type.equals("cycle"))
            return R.drawable.icon_bike;
        else if (type.equals("education"))
            return R.drawable.icon_education;
        else if (type.equals("industry") || type.equals("commercial"))
            return R.drawable.icon_commercial;
        else if (type.equals("sport"))
            return R.drawable.icon_sport;
        else if (type.equals("sustenance"))
            return R.drawable.icon_sustenance;
        else if (type.equals("town"))
            return R.drawable.icon_town;
        else if (type.equals("airport"))
            return R.drawable.icon_airplane;
        else {
            // Types with no case here fall through to the generic hub icon.
            switch (type) {
                case "restaurant":
                    return R.drawable.icon_restaurant;
                case "tourism":
                    return R.drawable.icon_tourism;
                case "fast_food":
                    return R.drawable.icon_fast_food;
                case "bar":
                    return R.drawable.icon_bar;
                case "pub":
                    return R.drawable.icon_pub;
                case "cafe":
                    return R.drawable.icon_cafe;
                case "nightclub":
                    return R.drawable.icon_nightclub;
            }
        }

        return R.drawable.icon_geonetwork;
    }

    public String getAdminLevel6() {
        return adminLevel6;
    }

    public String getBannerURL() {
        return bannerUrl;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getDbId() {
        return dbId;
    }

    public String getGeonetId() {
        return geonetId;
    }

    public String getHubId() {
        return hubId;
    }

    public String getKnownWayId() {
        return knownWayId;
    }

    public String getLastDatetime() {
        return lastDatetime;
    }

    public int getLikes() {
        return likes;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public String getName() {
        return name;
    }


    /**
     * getOsmID and getOSMID are two names for the same read of osmId.
     */
    public String getOsmID() {
        return osmId;
    }

    public String getOSMID() {
        return osmId;
    }

    public int getPosts() {
        return posts;
    }

    public String getRowID() {
        return rowId;
    }

    public String getShareKey() {
        return shareKey;
    }

    /**
     * Passes dbId as the sub type, so a dbId of "GeoNet_automobile" gives the highway colour
     * whatever the type.
     */
    public int getThisHubColour() {
        return getHubColour(type, dbId);
    }

    /**
     * Also uses dbId as the sub type; both type and dbId must be non-null, because getHubIcon
     * calls equals on them.
     */
    public int getThisHubIcon() {
        return getHubIcon(type, dbId);
    }

    public String getType() {
        return type;
    }

    /**
     * True exactly when dbId names one of the two road sub types, the same dbId values that give
     * road styling in getThisHubColour and getThisHubIcon; dbId must be non-null.
     */
    public boolean isHighway() {
        if ((this.dbId.equals(SubType.GeoNet_manual.toString()) || (this.dbId.equals(SubType.GeoNet_automobile.toString()))))
            return true;
        else return false;
    }

    public boolean isLiked() {
        return liked;
    }

    public void setAdminLevel6(String adminLevel6) {
        this.adminLevel6 = adminLevel6;
    }

    public void setBannerURL(String bannerURL) {
        this.bannerUrl = bannerURL;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setDbId(String dbId) {
        this.dbId = dbId;
    }

    public void setGeonetId(String geonetId) {
        this.geonetId = geonetId;
    }

    public void setHubId(String hubId) {
        this.hubId = hubId;
    }

    public void setKnownWayId(String knownWayId) {
        this.knownWayId = knownWayId;
    }

    public void setLastDatetime(String lastDatetime) {
        this.lastDatetime = lastDatetime;
    }

    /**
     * Writes the field Gson fills from the "is_liked" key.
     */
    public void setLiked(boolean isLiked) {
        this.liked = isLiked;
    }

    public void setLikes(int likes) {
        this.likes = likes;
    }

    public void setLogoUrl(String logoURL) {
        this.logoUrl = logoURL;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOsmID(String osmId) {
        this.osmId = osmId;
    }

    public void setPosts(int posts) {
        this.posts = posts;
    }

    public void setRowID(String rowId) {
        this.rowId = rowId;
    }

    public void setShareKey(String shareKey) {
        this.shareKey = shareKey;
    }

    public void setType(String type) {
        this.type = type;
    }


    /**
     * Each with method assigns like its setter and returns this same object, not a copy, so
     * chained calls all modify one hub.
     */
    public Hub withDbId(String dbId) {
        this.dbId = dbId;
        return this;
    }


    public Hub withGeonetId(String geonetId) {
        this.geonetId = geonetId;
        return this;
    }


    public Hub withHubId(String hubId) {
        this.hubId = hubId;
        return this;
    }


    public Hub withIsLiked(boolean isLiked) {
        this.liked = isLiked;
        return this;
    }


    public Hub withKnownWayId(String knownWayId) {
        this.knownWayId = knownWayId;
        return this;
    }


    public Hub withLastDatetime(String lastDatetime) {
        this.lastDatetime = lastDatetime;
        return this;
    }


    public Hub withLikes(int likes) {
        this.likes = likes;
        return this;
    }


    public Hub withName(String name) {
        this.name = name;
        return this;
    }


    public Hub withPosts(int posts) {
        this.posts = posts;
        return this;
    }


    public Hub withShareKey(String shareKey) {
        this.shareKey = shareKey;
        return this;
    }


    public Hub withType(String type) {
        this.type = type;
        return this;
    }

}
