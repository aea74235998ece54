/*
 * Mutable record for one geo-network entry: ids, name, body text, user name, position, bearing,
 * timestamp, like and comment counts, type, subtype and source. Getters and setters work on the
 * same public fields, so either route changes the same state. String constants with TAG_ and
 * SOURCE_ prefixes sit alongside, and OSM_ENTITY_TAGS groups four of the tag constants for
 * membership checks.
 */
package com.g.ralvatia.items;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class GeoNetwork {

    public static final String TAG_GENERIC_ROOT_GEONETWORK = "generic_root_geonetwork";

    public static final String TAG_GENERIC_SUB_GEONETWORK  = "generic_sub_geonetwork";

    public static final String TAG_GENERIC_USERPOST_GEONETWORK = "userpost_geonetwork";

    public static final String TAG_CONNECTED_GEONETWORK = "geonetwork_connected";

    public static final String TAG_WAY_GEONETWORK = "geonetwork_way";

    public static final String TAG_STATIC_GEONETWORK = "geonetwork_static";

    public static final String TAG_LOADING_MORE_GEONETWORK = "geonetwork_loading_more";

    public static final String TAG_AREA_GEONETWORK = "geonetwork_area";

    public static final String TAG_RELATION_GEONETWORK = "geonetwork_relation";

    public static final String TAG_NODE_GEONETWORK = "geonetwork_node";

    public static final String TAG_AUTOMOBILE_GEONETWORK = "geonetwork_automobile";

    public static final String TAG_LAST_POST_IN_GEONETWORK = "geonetwork_last_post";

    public static final String TAG_DEFAULT_TYPE_GEONETWORK = "untyped";

    public static final String TAG_ROAD_GEONETWORK = "road_geonetwork";

    public static final String TAG_MANUAL_GEONETWORK = "geonetwork_manual";

    public static final String TAG_USERPOST_GEONETWORK = "geonetwork_userpost";

    public static final String TAG_USERPOST_POSTFIX = "_userposts";

    public static final String SOURCE_STATIC_GEONETWORK = "static_geonetwork_search";

    public static final String SOURCE_USERPOST_GEONETWORK = "userpost_geonetwork_search";

    public static final String SOURCE_CONNECTED_GEONETWORK = "source_geonetwork_connected";

    public static final String SOURCE_ROAD_USERPOST_GEONETWORK = "road_geonetwork_search";

    public static final String SOURCE_MESSAGE_GEONETWORK = "geonetwork_message";

    public static final String SOURCE_RAILWAY_SEARCH = "source_geonetwork_railway_search";

    public static final String SOURCE_CURRENT_LANDMARK_PROCESSING = "landmark_processing";

    public static final String SOURCE_NODEWAY_SEARCH = "node_way_search";

    public static final String SOURCE_HIGHWAY_AREA_SEARCH = "highway_area_search";

    public static final String SOURCE_RELATION_SEARCH = "relation_search";

    public double bearing;

    public String descriptionMetaData = "";

    /**
     * Null until setGeonetworkTableId is called, since the constructor does not set it.
     */
    public String geonetworkTableId = null;

    public String source,

            tag,

            type;

    public String body,

            geonetId, geonetName,userName, subType;

    public double lng, lat;

    public long relevanceMeasure = 0;

    public boolean shouldDisplay = true;

    public long dateTime;

    public boolean metaDataFound = false;

    public boolean liked = false;

    /**
     * Optional nested GeoNetwork, null until setLastPost is called.
     */
    public GeoNetwork lastPost = null;

    public long newPostsFound = 0;

    public long recordId,

            likeCount,

            commentCount;

    /**
     * A public, mutable HashSet of the relation, area, node and way tag constants, so a tag can be
     * tested with contains in constant time. Adding to the set changes the answer for every
     * caller.
     */
    public static Set<String> OSM_ENTITY_TAGS = new HashSet<>(Arrays.asList(
            TAG_RELATION_GEONETWORK,
            TAG_AREA_GEONETWORK,
            TAG_NODE_GEONETWORK,
            TAG_WAY_GEONETWORK));

    /**
     * The tag, table id, description metadata, relevance, display and metadata flags, and
     * newPostsFound are not parameters, so they keep their field defaults. The tag stays null
     * until setTag is called.
     */
    public GeoNetwork(long id, String geonetId, String geonetName, String body, String userName, double lat, double lng, long datetime, String type, String subType, double bearing, long likeCount, long commentCount, String source, boolean isLiked) {

        this.source = source;
        this.subType = subType;
        this.recordId = id;
        this.userName = userName;
        this.geonetId = geonetId;
        this.geonetName = geonetName;
        this.lat = lat;
        this.lng = lng;
        this.dateTime = datetime;
        this.body = body;
        this.type = type;
        this.bearing = bearing;
        this.likeCount = likeCount;
        this.commentCount = commentCount;
        this.liked = isLiked;
    }

    /**
     * Overloads rather than overrides Object.equals, so HashSet, HashMap and List.contains still
     * compare by identity, and no hashCode is defined here. Two entries are equal when subType and
     * then geonetId match. A null argument, or a null subType or geonetId on this object, throws
     * NullPointerException, while a null field on the argument only gives false.
     */
    public boolean equals(GeoNetwork geonetwork){

        if(!this.getSubType().equals(geonetwork.getSubType())) return false;

        if(!this.getGeonetId().equals(geonetwork.getGeonetId())) return false;

        return true;

    }

    public double getBearing() {

        return bearing;

    }

    public String getBody() {

        return body;
    }


    /**
     * Boxes the primitive field, so the result is never null.
     */
    public Long getCommentCount() {

        return commentCount;
    }


    public Long getDateTime() {

        return dateTime;

    }


    public String getDescriptionMetaData() {

        return descriptionMetaData;

    }


    public String getGeonetId() {
        return geonetId;

    }

    public String getGeonetName() {
        return geonetName;

    }

    public String getGeonetworkTableId() {
        return geonetworkTableId;

    }


    public GeoNetwork getLastPost() {

        return lastPost;

    }

    public Double getLat() {
        return lat;

    }

    public Long getLikeCount() {

        return likeCount;

    }


    public Double getLng() {
        return lng;

    }

    public long getNewPostsFound() {

        return newPostsFound;

    }


    public Long getRecordId() {

        return recordId;

    }


    public long getRelevanceMeasure() {

        return relevanceMeasure;

    }


    public String getSource() {

        return source;
    }


    public String getSubType() {

        return subType;
    }

    public String getTag() {

        return tag;
    }


    public String getType() {

        return type;
    }


    public String getUserName() {

        return userName;
    }

    public boolean isLiked() {

        return liked;
    }

    public boolean isMetaDataFound() {

        return metaDataFound;
    }

    /**
     * Defaults to true, so an entry counts as displayable until setShouldDisplay(false) is called.
     */
    public boolean isShouldDisplay() {

        return shouldDisplay;
    }

    public void setBody(String body) {

        this.body = body;
    }

    /**
     * Unboxes its argument, so passing null throws NullPointerException; setLikeCount and
     * setRecordId behave the same way.
     */
    public void setCommentCount(Long commentCount) {

        this.commentCount = commentCount;

    }

    public void setDateTime(long dateTime) {

        this.dateTime = dateTime;

    }

    public void setDescriptionMetaData(String descriptionMetaData) {

        this.descriptionMetaData = descriptionMetaData;

    }

    public void setGeonetId(String geonetId) {

        this.geonetId = geonetId;

    }

    public void setGeonetName(String geonetName) {

        this.geonetName = geonetName;

    }

    public void setGeonetworkTableId(String geonetworkTableId) {

        this.geonetworkTableId = geonetworkTableId;

    }

    public void setLastPost(GeoNetwork lastPost) {

        this.lastPost = lastPost;

    }

    public void setLat(double lat) {

        this.lat = lat;

    }

    public void setLikeCount(Long likeCount) {

        this.likeCount = likeCount;

    }

    public void setLiked(boolean liked) {

        this.liked = liked;
    }

    public void setLng(double lng) {

        this.lng = lng;

    }

    public void setMetaDataFound(boolean metaDataFound) {

        this.metaDataFound = metaDataFound;
    }

    public void setNewPostsFound(long newPostsFound) {

        this.newPostsFound = newPostsFound;
    }

    public void setRecordId(Long recordId) {

        this.recordId = recordId;
    }

    public void setRelevanceMeasure(long relevanceMeasure) {

        this.relevanceMeasure = relevanceMeasure;
    }

    public void setShouldDisplay(boolean shouldDisplay) {

        this.shouldDisplay = shouldDisplay;
    }

    public void setSource(String source) {

        this.source = source;
    }

    public void setSubType(String subType) {

        this.subType = subType;
    }

    public void setTag(String tag) {

        this.tag = tag;
    }

    public void setType(String type) {

        this.type = type;
    }

    public void setUserName(String userName) {

        this.userName = userName;
    }
}
