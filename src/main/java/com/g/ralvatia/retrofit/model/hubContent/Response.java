/*
 * Carries the details of one uploaded hub content item: a datetime, a download URL, a thumbnail
 * with a thumbnail message, and the userpost_id. Each is mapped from its JSON key by Gson and
 * reached through plain accessors.
 */
package com.g.ralvatia.retrofit.model.hubContent;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Response {

	/**
	 * A primitive long, so a missing or null datetime key leaves 0 rather than null.
	 */
	@SerializedName("datetime")
	@Expose
	public long datetime;
	@SerializedName("download_url")
	@Expose
	public String downloadUrl;
	@SerializedName("thumbnail")
	@Expose
	public String thumbnail;
	@SerializedName("thumbnail_message")
	@Expose
	public String thumbnailMessage;
	/**
	 * Decoded from the same userpost_id key that HubContent uses, so the two can be matched by
	 * this value.
	 */
	@SerializedName("userpost_id")
	@Expose
	public String userpostId;

	public long getDatetime() {
		return datetime;
	}

	public void setDatetime(long datetime) {
		this.datetime = datetime;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}

	public String getThumbnail() {
		return thumbnail;
	}

	public void setThumbnail(String thumbnail) {
		this.thumbnail = thumbnail;
	}

	public String getThumbnailMessage() {
		return thumbnailMessage;
	}

	public void setThumbnailMessage(String thumbnailMessage) {
		this.thumbnailMessage = thumbnailMessage;
	}

	public String getUserpostId() {
		return userpostId;
	}

	public void setUserpostId(String userpostId) {
		this.userpostId = userpostId;
	}

}
