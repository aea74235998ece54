/*
 * Holds one hub record as read from JSON by Gson, with every field tied to its JSON key by
 * @SerializedName, and turns a hub's type and dbId into display values. getHubColour and
 * getHubIcon are static lookups. They check a dbId equal to a GeoNet SubType name first, then a
 * fixed table of type strings, then a fallback. The instance methods getThisHubColour and
 * getThisHubIcon pass this hub's own type and dbId into such lookups. equals and hashCode use
 * hubId alone, so hubs from separate responses with the same hubId count as one in sets, maps and
 * list searches.
 */
package com.g.ralvatia.retrofit.model.hub;

import com.g.ralvatia.R;
import com.ralvatia.items.hubs.Hub.SubType;
import com.g.ralvatia.utils.ToolsAndFunctions;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Hub implements Serializable {

    /**
     * getHubColour and getHubIcon compare this against the GeoNet SubType names, and a match
     * decides the result before type is looked at.
     */
    @SerializedName("db_id")
    @Expose
    public String dbId;

    @SerializedName("hub_id")
    @Expose
    public String hubId;

    @SerializedName("osm_id")
    @Expose
    public String osmId;

    /**
     * Key of the colour and icon tables below; in getHubColour a null or unlisted value gets the
     * fallback colour.
     */
    @SerializedName("type")
    @Expose
    public String type;

    /**
     * Primitive booleans such as this one, isJoined, matchingEnabled and eventIsPublished read as
     * false when the key is missing from the JSON, so "absent" and "false" cannot be told apart.
     */
    @SerializedName("is_admin")
    @Expose
    public boolean isAdmin;

    @SerializedName("short_description")
    @Expose
    public String shortDescription;

    @SerializedName("long_description")
    @Expose
    public String longDescription;

    @SerializedName("is_joined")
    @Expose
    public boolean isJoined;

    @SerializedName("event_id")
    @Expose
    public String eventId;

    @SerializedName("event_thumbnail")
    @Expose
    public String eventThumbnail;

    @SerializedName("event_name")
    @Expose
    public String eventName;

    @SerializedName("event_start_datetime")
    @Expose
    public String eventStartDatetime;

    @SerializedName("event_end_datetime")
    @Expose
    public String eventEndDatetime;

    @SerializedName("capacity_option")
    @Expose
    public String capacityOption;

    @SerializedName("matching_enabled")
    @Expose
    public boolean matchingEnabled;

    @SerializedName("event_is_published")
    @Expose
    public boolean eventIsPublished;

    /**
     * Kept as the raw string from the response; getThisHubColour does not read it and derives its
     * int colour from type and dbId only.
     */
    @SerializedName("background_colour")
    @Expose
    public String backgroundColour;

    /**
     * Returns an int colour chosen by a chain of string comparisons. For example,
     * getHubColour("bus", null) skips the dbId block and returns the bus colour.
     * getHubColour("bus", SubType.GeoNet_manual.toString()) returns the manual colour, because
     * dbId wins. getHubColour("harbour", null) matches nothing and reaches the fallback.
     */
    public static int getHubColour(String hubType, String dbId){
        // dbId is tested before hubType, so the two GeoNet SubType names override any type; equals
        // is called on dbId itself, which is why the null check is needed.
        if (dbId != null){
            if (dbId.equals(SubType.GeoNet_manual.toString())){
                return ToolsAndFunctions.getHexColourManual();
            } else if (dbId.equals(SubType.GeoNet_automobile.toString())){
                return ToolsAndFunctions.getHexColourAutomobile();
            }
        }

        // Without this guard a null hubType would throw at the first equals call or in the String
        // switch below; with it, null falls straight through to the fallback colour.
        if (hubType != null) {
            if (hubType.equals("railway") ||
                    hubType.equals("railway_fromway") ||
                    hubType.equals("train")) {
                return ToolsAndFunctions.getHexColourTrain();
            }
            else if (hubType.equals("bus")) {
                return ToolsAndFunctions.getHexColourBus();
            }
            else if (hubType.equals("foot")) {
                return ToolsAndFunctions.getHexColourFoot();
            }
            else if (hubType.equals("cycle")) {
                return ToolsAndFunctions.getHexColourBicycle();
            }
            else if (hubType.equals("education")) {
                return ToolsAndFunctions.getHexColourEducation();
            }
            else if (hubType.equals("industry") || hubType.equals("commercial")) {
                return ToolsAndFunctions.getHexColourIndustry();
            }
            else if (hubType.equals("sport")) {
                return ToolsAndFunctions.getHexColourSport();
            }
            else if (hubType.equals("sustenance")) {
                return ToolsAndFunctions.getHexColourSustenance();
            }
            else if (hubType.equals("town")) {
                return ToolsAndFunctions.getHexColourTown();
            }
            else if (hubType.equals("airport")){
                return ToolsAndFunctions.getHexColourAirport();
            }
            else {
                // A switch on a String compares with equals; there is no default branch, so a type
                // not listed here leaves the switch and reaches the fallback return.
                switch (hubType) {
                    case "restaurant":
                        return ToolsAndFunctions.getHexColorRestaurant();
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

        // Reached when hubType is null or matches none of the branches above, and dbId is not a
        // GeoNet SubType name.
        return ToolsAndFunctions.getHexColourGeoNetworkListNormal();
    }

    /**
     * Maps a hub to its drawable resource id. Unlike getHubColour, this dereferences hubType
     * without a null check, so a null hubType throws NullPointerException; a null dbId is allowed. A
     * hubType equal to a SubType name also selects the GeoNet icons, which getHubColour does not
     * do.
     */
    public static int getHubIcon(String hubType, String dbId){
        // Calling toString().equals(dbId) on the SubType keeps a null dbId from throwing; the
        // second test checks hubType itself against the same name.
        if (SubType.GeoNet_manual.toString().equals(dbId) || hubType.equals(SubType.GeoNet_manual.toString())){
            return R.drawable.icon_road_community;
        }else if (SubType.GeoNet_automobile.toString().equals(dbId) || hubType.equals(SubType.GeoNet_automobile.toString())){
            return R.drawable.icon_traffic;
        }
        // From here the type strings and their grouping mirror getHubColour; for example, railway,
        // railway_fromway and train share one entry. A type added to one method needs a matching
        // entry in the other to get both a colour and an icon.
        if (hubType.equals("railway") || hubType.equals("railway_fromway") || hubType.equals("train")){
            return R.drawable.icon_train;
        }else if (hubType.equals("bus")){
            return R.drawable.icon_bus;
        }else if (hubType.equals("foot")){
            return R.drawable.icon_walking;
        }else if (hubType.equals("cycle")){
            return R.drawable.icon_bike;
        }else if (hubType.equals("education")){
            return R.drawable.icon_education;
        }else if (hubType.equals("industry") || hubType.equals("commercial")){
            return R.drawable.icon_commercial;
        }else if (hubType.equals("sport")){
            return R.drawable.icon_sport;
        }else if (hubType.equals("sustenance")){
            return R.drawable.icon_sustenance;
        }else if (hubType.equals("town")){
            return R.drawable.icon_town;
        }else if (hubType.equals("airport")){
            return R.drawable.icon_airplane;
        }else{
            switch (hubType){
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
                // Any other type string gets the generic icon, the counterpart of the fallback
                // colour.
                default:
                    return R.drawable.icon_geonetwork;
            }
        }
    }

    public boolean getAdmin() {
        return isAdmin;
    }

    public void setAdmin(boolean admin) {
        isAdmin = admin;
    }

    public String getBackgroundColour() {
        return backgroundColour;
    }

    public void setBackgroundColour(String backgroundColour) {
        this.backgroundColour = backgroundColour;
    }

    public String getCapacity_option() {
        return capacityOption;
    }

    public void setCapacity_option(String capacity_option) {
        this.capacityOption = capacity_option;
    }

    public String getDbId() {
        return dbId;
    }

    public void setDbId(String dbId) {
        this.dbId = dbId;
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

    public boolean getEventPublished() {
        return eventIsPublished;
    }

    public void setEventPublished(boolean eventPublished) {
        this.eventIsPublished = eventPublished;
    }

    public String getEventThumbnail() {
        return eventThumbnail;
    }

    public void setEventThumbnail(String eventThumbnail) {
        this.eventThumbnail = eventThumbnail;
    }

    public String getEvent_end_datetime() {
        return eventEndDatetime;
    }

    public void setEvent_end_datetime(String event_end_datetime) {
        this.eventEndDatetime = event_end_datetime;
    }

    public String getEvent_start_datetime() {
        return eventStartDatetime;
    }

    public void setEvent_start_datetime(String event_start_datetime) {
        this.eventStartDatetime = event_start_datetime;
    }

    public String getHubId() {
        return hubId;
    }

    public void setHubId(String hubId) {
        this.hubId = hubId;
    }

    public boolean isIs_joined() {
        return isJoined;
    }

    public void setIs_joined(boolean is_joined) {
        this.isJoined = is_joined;
    }

    public String getLongDescription() {
        return longDescription;
    }

    public void setLongDescription(String longDescription) {
        this.longDescription = longDescription;
    }

    public boolean getMatching_enabled() {
        return matchingEnabled;
    }

    public void setMatching_enabled(boolean matching_enabled) {
        this.matchingEnabled = matching_enabled;
    }

    public String getOsmId() {
        return osmId;
    }

    public void setOsmId(String osmId) {
        this.osmId = osmId;
    }

    public String getShortDescription() {
        return shortDescription;
    }

    public void setShortDescription(String shortDescription) {
        this.shortDescription = shortDescription;
    }

    /**
     * Passes this hub's type and dbId to the static getHubColour above; backgroundColour plays no
     * part.
     */
    public int getThisHubColour(){
        return getHubColour(type, dbId);
    }

    /**
     * Calls getHubIcon on com.ralvatia.items.hubs.Hub, the class that also supplies SubType, not
     * the getHubIcon in this class, so changes to the method above do not alter what this returns.
     */
    public int getThisHubIcon(){
        return com.ralvatia.items.hubs.Hub.getHubIcon(type, dbId);
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }


    /**
     * Equality depends only on hubId, so two hubs with the same hubId are equal even if their
     * other fields differ. Two null hubIds are equal. hashCode also depends only on hubId.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof Hub) {
            Hub other = (Hub) obj;
            return hubId == null ? other.hubId == null : hubId.equals(other.hubId);
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        return hubId == null ? 0 : hubId.hashCode();
    }
}
