/*
 * Holds the response object returned after uploading a post: a timestamp, a download URL, a
 * thumbnail, the assigned userpost id and the full Post as parsed by Gson.
 */
package com.g.ralvatia.retrofit.model.community;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Response {

    /**
     * A primitive long, unlike Post's string datetime, so a missing key leaves 0 and a non-numeric
     * value makes Gson parsing fail.
     */
    @SerializedName("datetime")
    @Expose
    private long datetime;
    @SerializedName("download_url")
    @Expose
    private String downloadUrl;
    @SerializedName("post")
    @Expose
    private Post post;
    @SerializedName("thumbnail")
    @Expose
    private String thumbnail;
    @SerializedName("userpost_id")
    @Expose
    private String userpostId;

    public long getDatetime() {
        return datetime;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public Post getPost() {
        return post;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getUserpostId() {
        return userpostId;
    }

    public void setDatetime(long datetime) {
        this.datetime = datetime;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public void setPost(Post post) {
        this.post = post;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public void setUserpostId(String userPostId) {
        this.userpostId = userPostId;
    }
}
