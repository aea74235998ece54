/*
 * Holds one received post's content record as parsed by Gson: a numeric content type, a temporary
 * and a permanent post id, and the content URL. Each key maps through its @SerializedName, so
 * renaming a Java field leaves the JSON untouched.
 */
package com.g.ralvatia.mesh.HeyHubClasses.ContentRequest;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ReceivedContent {

/**
 * Boxed Integer, so it stays null when the key is absent, and unboxing it to int then throws.
 */
@SerializedName("content_type")
@Expose
public Integer contentType;
@SerializedName("temporary_userpost_id")
@Expose
public String temporaryUserpostId;
@SerializedName("userpost_id")
@Expose
public String userpostId;
@SerializedName("content_url")
@Expose
public String contentUrl;

public Integer getContentType() {
return contentType;
}

public String getContentUrl() {
return contentUrl;
}

public String getTemporaryUserpostId() {
return temporaryUserpostId;
}

public String getUserpostId() {
return userpostId;
}

public void setContentType(Integer contentType) {
this.contentType = contentType;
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
