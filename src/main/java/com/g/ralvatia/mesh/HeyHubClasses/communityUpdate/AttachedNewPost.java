/*
 * Carries one new post attached to a community update: author name, id and profile picture URL, a
 * datetime string, body text, optional video, photo and thumbnail URLs, and both the permanent and
 * the temporary post id. Gson fills it by the @SerializedName keys, and since every field is a
 * plain String, any key not sent stays null.
 */
package com.g.ralvatia.mesh.HeyHubClasses.communityUpdate;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AttachedNewPost {

@SerializedName("user_name")
@Expose
public String userName;
@SerializedName("user_id")
@Expose
public String userId;
@SerializedName("profile_pic_url")
@Expose
public String profilePicUrl;
/**
 * Kept as the raw string from the JSON; nothing here parses it or checks its format, so readers
 * must parse it themselves.
 */
@SerializedName("datetime")
@Expose
public String datetime;
@SerializedName("body")
@Expose
public String body;
/**
 * Video, photo and thumbnail URLs are independent; nothing here requires exactly one media field,
 * and each may be null.
 */
@SerializedName("video_url")
@Expose
public String videoUrl;
@SerializedName("photo_url")
@Expose
public String photoUrl;
@SerializedName("thumbnail")
@Expose
public String thumbnail;
@SerializedName("userpost_id")
@Expose
public String userpostId;
/**
 * Read separately from userpostId; neither id is derived from the other.
 */
@SerializedName("temporary_userpost_id")
@Expose
public String temporaryUserpostId;

public String getBody() {
return body;
}

public String getDatetime() {
return datetime;
}

public String getPhotoUrl() {
return photoUrl;
}

public String getProfilePicUrl() {
return profilePicUrl;
}

public String getTemporaryUserpostId() {
return temporaryUserpostId;
}

public String getThumbnail() {
return thumbnail;
}

public String getUserId() {
return userId;
}

public String getUserName() {
return userName;
}

public String getUserpostId() {
return userpostId;
}

public String getVideoUrl() {
return videoUrl;
}

public void setBody(String body) {
this.body = body;
}

public void setDatetime(String datetime) {
this.datetime = datetime;
}

public void setPhotoUrl(String photoUrl) {
this.photoUrl = photoUrl;
}

public void setProfilePicUrl(String profilePicUrl) {
this.profilePicUrl = profilePicUrl;
}

public void setTemporaryUserpostId(String temporaryUserpostId) {
this.temporaryUserpostId = temporaryUserpostId;
}

public void setThumbnail(String thumbnail) {
this.thumbnail = thumbnail;
}

public void setUserId(String userId) {
this.userId = userId;
}

public void setUserName(String userName) {
this.userName = userName;
}

public void setUserpostId(String userpostId) {
this.userpostId = userpostId;
}

public void setVideoUrl(String videoUrl) {
this.videoUrl = videoUrl;
}

}
