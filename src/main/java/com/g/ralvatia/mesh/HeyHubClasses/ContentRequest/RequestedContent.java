/*
 * Describes one requested piece of content by its temporary post id, its post id and its URL, with
 * JSON keys set by @SerializedName.
 */
package com.g.ralvatia.mesh.HeyHubClasses.ContentRequest;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RequestedContent {

/**
 * Gson fills each String only when its key is present; a missing key leaves the field null, so
 * callers check before use.
 */
@SerializedName("temporary_userpost_id")
@Expose
public String temporaryUserpostId;
@SerializedName("userpost_id")
@Expose
public String userpostId;
@SerializedName("content_url")
@Expose
public String contentUrl;

public String getContentUrl() {
return contentUrl;
}

public String getTemporaryUserpostId() {
return temporaryUserpostId;
}

public String getUserpostId() {
return userpostId;
}

public void setContentUrl(String contentUrl) {
this.contentUrl = contentUrl;
}

public void setTemporaryUserpostId(String temporaryUserpostId) {
this.temporaryUserpostId = temporaryUserpostId;
}

public void setUserpostId(String userpostId) {
this.userpostId = userpostId;
}

}
