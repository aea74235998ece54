/*
 * Gson target for a reply that lists connected geonetworks: a status code, a message and a list of
 * ConnectedGeonetwork entries. Each entry carries ids from several fields (id, db_id, geonet_id,
 * osm_id, user_id), display data such as body, banner and logo URLs, web and social links, and
 * counters for likes and posts. The outer class owns the list. The entries are plain field holders
 * with no logic, and every accessor just reads or writes a public field.
 */
package com.g.ralvatia.retrofit.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class GetConnectedGeonetworksModel {

    /**
     * Starts as an empty ArrayList because Gson calls the outer class's implicit no-argument
     * constructor, so a reply without this key yields an empty list rather than null.
     * setConnectedGeonetworks can still replace it with null.
     */
    @SerializedName("connected_geonetworks")
    @Expose
    public List<ConnectedGeonetwork> connectedGeonetworks = new ArrayList<ConnectedGeonetwork>();

    @SerializedName("message")
    @Expose
    public String message;

    @SerializedName("success")
    @Expose
    public Integer success;

    public List<ConnectedGeonetwork> getConnectedGeonetworks() {
        return connectedGeonetworks;
    }

    public String getMessage() {
        return message;
    }

    public Integer getSuccess() {
        return success;
    }

    public void setConnectedGeonetworks(List<ConnectedGeonetwork> connectedGeonetworks) {
        this.connectedGeonetworks = connectedGeonetworks;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setSuccess(Integer success) {
        this.success = success;
    }

    /**
     * Non-static inner class, so creating one in Java code needs an enclosing instance, as in
     * model.new ConnectedGeonetwork(), and each instance holds that reference.
     */
    public class ConnectedGeonetwork {

        /**
         * The JSON keys bannerURL and logoURL are camelCase, unlike the snake_case keys elsewhere
         * in this class, so the annotation values must keep that exact spelling.
         */
        @SerializedName("bannerURL")
        @Expose
        public String bannerURL;

        @SerializedName("body")
        @Expose
        public String body;

        /**
         * Boxed Long, so it is null when the key is absent; this class does not fix the time unit
         * of the value.
         */
        @SerializedName("datetime")
        @Expose
        public Long datetime;

        @SerializedName("db_id")
        @Expose
        public String dbId;

        @SerializedName("facebook_url")
        @Expose
        public String facebookUrl;

        @SerializedName("geonet_id")
        @Expose
        public String geonetId;

        /**
         * A numeric id stored as Integer, unlike the string ids around it. Gson rejects a JSON
         * value above 2147483647 for this field.
         */
        @SerializedName("id")
        @Expose
        public Integer id;

        @SerializedName("likes")
        @Expose
        public Integer likes;

        @SerializedName("logoURL")
        @Expose
        public String logoURL;

        @SerializedName("osm_id")
        @Expose
        public String osmId;

        @SerializedName("posts")
        @Expose
        public Integer posts;

        @SerializedName("posts_difference")
        @Expose
        public Integer postsDifference;

        @SerializedName("share_key")
        @Expose
        public String shareKey;

        @SerializedName("twitter_url")
        @Expose
        public String twitterUrl;

        @SerializedName("type")
        @Expose
        public String type;

        @SerializedName("user_id")
        @Expose
        public String userId;

        @SerializedName("www_url")
        @Expose
        public String wwwUrl;

        /**
         * The accessors below add no null defaults, so boxed values such as likes, posts or
         * postsDifference come back null when their key was absent.
         */
        public String getBannerURL() {
            return bannerURL;
        }

        public String getBody() {
            return body;
        }

        public Long getDatetime() {
            return datetime;
        }

        public String getDbId() {
            return dbId;
        }

        public String getFacebookUrl() {
            return facebookUrl;
        }

        public String getGeonetId() {
            return geonetId;
        }

        public Integer getId() {
            return id;
        }

        public Integer getLikes() {
            return likes;
        }

        public String getLogoURL() {
            return logoURL;
        }

        public String getOsmId() {
            return osmId;
        }

        public Integer getPosts() {
            return posts;
        }

        public Integer getPostsDifference() {
            return postsDifference;
        }

        public String getShareKey() {
            return shareKey;
        }

        public String getTwitterUrl() {
            return twitterUrl;
        }

        public String getType() {
            return type;
        }

        public String getUserId() {
            return userId;
        }

        public String getWwwUrl() {
            return wwwUrl;
        }

        public void setBannerURL(String bannerURL) {
            this.bannerURL = bannerURL;
        }

        public void setBody(String body) {
            this.body = body;
        }

        public void setDatetime(Long datetime) {
            this.datetime = datetime;
        }

        public void setDbId(String dbId) {
            this.dbId = dbId;
        }

        public void setFacebookUrl(String facebookUrl) {
            this.facebookUrl = facebookUrl;
        }

        public void setGeonetId(String geonetId) {
            this.geonetId = geonetId;
        }

        public void setId(Integer id) {
            this.id = id;
        }

        public void setLikes(Integer likes) {
            this.likes = likes;
        }

        public void setLogoURL(String logoURL) {
            this.logoURL = logoURL;
        }

        public void setOsmId(String osmId) {
            this.osmId = osmId;
        }

        public void setPosts(Integer posts) {
            this.posts = posts;
        }

        public void setPostsDifference(Integer postsDifference) {
            this.postsDifference = postsDifference;
        }

        public void setShareKey(String shareKey) {
            this.shareKey = shareKey;
        }

        public void setTwitterUrl(String twitterUrl) {
            this.twitterUrl = twitterUrl;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public void setWwwUrl(String wwwUrl) {
            this.wwwUrl = wwwUrl;
        }
    }
}
