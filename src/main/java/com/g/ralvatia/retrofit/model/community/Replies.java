/*
 * Holds one reply as received in JSON: an id, a timestamp, a like flag, coordinates, a bearing and
 * a body, each mapped by Gson from its key. Fields are plain strings except the boxed like flag,
 * and the accessors do no conversion.
 */
package com.g.ralvatia.retrofit.model.community;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Replies {

    /**
     * Kept as the string sent in JSON, and nothing here parses it into a number.
     */
    @SerializedName("bearing")
    @Expose
    private String bearing;
    @SerializedName("datetime")
    @Expose
    private String datetime;
    @SerializedName("id")
    @Expose
    private String id;
    /**
     * Boxed, so it is null, not false, when is_liked is missing.
     */
    @SerializedName("is_liked")
    @Expose
    private Boolean isLiked;
    @SerializedName("lat")
    @Expose
    private String lat;
    @SerializedName("lng")
    @Expose
    private String lng;
    @SerializedName("body")
    @Expose
    private String body;


    public String getDatetime() {
        return datetime;
    }

    public String getId() {
        return id;
    }

    public Boolean getIsLiked() {
        return isLiked;
    }

    public String getLat() {
        return lat;
    }

    public String getLng() {
        return lng;
    }

    public String getbearing() {
        return bearing;
    }

    public String getbody() {
        return body;
    }
    public void setbody(String body) {
        this.body = body;
    }

    public void setDatetime(String datetime) {
        this.datetime = datetime;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIsLiked(Boolean isLiked) {
        this.isLiked = isLiked;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public void setbearing(String bearing) {
        this.bearing = bearing;
    }

}
