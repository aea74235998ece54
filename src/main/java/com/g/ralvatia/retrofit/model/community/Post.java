/*
 * Represents a community post that Gson parses from JSON and that passes between Android
 * components as a Parcelable. Server fields arrive through the annotated members, while uriPath,
 * hasMediaUploadFailed and unsent hold client-side state with no JSON key. writeToParcel and the
 * Parcel constructor must write and read the same fields in the same order. reactions, postedBy,
 * replies and uriPath sit outside that pair and come back null after a round trip.
 */
package com.g.ralvatia.retrofit.model.community;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.g.ralvatia.interfaces.UserContentInterface;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.List;

/**
 * Implements UserContentInterface, whose getUserId is supplied by the userId field.
 */
public class Post implements Parcelable, UserContentInterface {

    @SerializedName("user_id")
    @Expose
    private String userId;
    @SerializedName("datetime")
    @Expose
    private String datetime;
    /**
     * Filled by JSON, a Parcel or setTemporaryUserpostId, and neither multi-argument constructor
     * sets it.
     */
    @SerializedName("temporary_userpost_id")
    @Expose
    private String temporaryUserpostId;
    /**
     * Coordinates are kept as the strings received, and nothing here parses them.
     */
    @SerializedName("lat")
    @Expose
    private String lat;
    @SerializedName("lng")
    @Expose
    private String lng;
    @SerializedName("userpost_id")
    @Expose
    private String userpostId;
    @SerializedName("user_name")
    @Expose
    private String userName;
    @SerializedName("profile_pic_url")
    @Expose
    private String profilePicUrl;
    @SerializedName("video_url")
    @Expose
    private String videoUrl;
    @SerializedName("body")
    @Expose
    private String body;
    /**
     * Boxed so an absent key stays null. It is parcelled with writeValue and readValue, which keep
     * null, and getIsLiked, getLiked, setIsLiked and setLiked all reach this one field.
     */
    @SerializedName("is_liked")
    @Expose
    private Boolean isLiked;
    /**
     * Maps each key to a list of strings. It is not written to the parcel, so a copy rebuilt from
     * a Parcel has it null.
     */
    @SerializedName("reactions")
    @Expose
    private HashMap<String,List<String>> reactions;

    @SerializedName("photo_url")
    @Expose
    private String photoUrl;
    /**
     * Read and written through getThumbnailURL and setThumbnailURL rather than accessors named
     * after the field.
     */
    @SerializedName("thumbnail")
    @Expose
    private String thumbnail;
    @SerializedName("message")
    @Expose
    private String message;
    /**
     * Nested author object, and like replies and reactions it is not parcelled.
     */
    @SerializedName("posted_by")
    @Expose
    private PostedByModel postedBy =null;

    /**
     * Replies are Posts themselves, so the JSON nests recursively, and the field is null, not
     * empty, when the key is absent.
     */
    @SerializedName("replies")
    @Expose
    private List<Post> replies = null;

    /**
     * These boxed counts are null when their key is absent, and they are parcelled with writeValue
     * so null survives.
     */
    @SerializedName("likes")
    @Expose
    private Integer likes;

    @SerializedName("posts")
    @Expose
    private Integer posts;

    /**
     * Primitive, so a missing is_deleted key leaves it false, and it travels through the parcel as
     * one byte.
     */
    @SerializedName("is_deleted")
    @Expose
    private boolean deleted;

    @SerializedName("file_url")
    @Expose
    private String fileUrl;
    @SerializedName("file_name")
    @Expose
    private String fileName;
    @SerializedName("description")
    @Expose
    private String description;
    /**
     * Has no JSON annotations and is not parcelled, so it lives only in the object that set it.
     */
    private Uri uriPath;
    /**
     * Client-side flags with no JSON annotations, and unlike uriPath, both are written to the
     * parcel as bytes.
     */
    private boolean hasMediaUploadFailed;
    private boolean unsent;

    /**
     * Lets Gson and callers create an empty post and fill its fields afterwards.
     */
    public Post() {
    }

    /**
     * Also sets the file fields and uriPath, while temporaryUserpostId, message, description, the
     * counts and the flags keep their defaults.
     */
    public Post(String userId, String datetime, String lat, String lng, String userpostId, String userName, String profilePicUrl, String videoUrl, String body, Boolean isLiked, String photoUrl, String thumbnail, String fileUrl, String fileName, Uri uriPath) {
        this.userId = userId;
        this.datetime = datetime;
        this.lat = lat;
        this.lng = lng;
        this.userpostId = userpostId;
        this.userName = userName;
        this.profilePicUrl = profilePicUrl;
        this.videoUrl = videoUrl;
        this.body = body;
        this.isLiked = isLiked;
        this.photoUrl = photoUrl;
        this.thumbnail = thumbnail;
        this.fileUrl = fileUrl;
        this.fileName = fileName;
        this.uriPath = uriPath;
    }

    /**
     * Same as the longer constructor without fileUrl, fileName and uriPath, which stay null.
     */
    public Post(String userId, String datetime, String lat, String lng, String userpostId, String userName, String profilePicUrl, String videoUrl, String body, Boolean isLiked,  String photoUrl, String thumbnail) {
        this.userId = userId;
        this.datetime = datetime;
        this.lat = lat;
        this.lng = lng;
        this.userpostId = userpostId;
        this.userName = userName;
        this.profilePicUrl = profilePicUrl;
        this.videoUrl = videoUrl;
        this.body = body;
        this.isLiked = isLiked;
        this.photoUrl = photoUrl;
        this.thumbnail = thumbnail;
    }

    /**
     * Reads in exactly the order writeToParcel writes. Adding, removing or reordering a field on
     * one side only shifts every later value into the wrong field. For example, dropping the
     * message read would load the message text into fileUrl.
     */
    public Post(Parcel in) {
        userId = in.readString();
        datetime = in.readString();
        temporaryUserpostId = in.readString();
        lat = in.readString();
        lng = in.readString();
        userpostId = in.readString();
        userName = in.readString();
        profilePicUrl = in.readString();
        videoUrl = in.readString();
        body = in.readString();
        // readValue expects the type tag that writeValue writes, so the boxed fields use this pair
        // rather than readString.
        isLiked = (Boolean) in.readValue(Boolean.class.getClassLoader());
        photoUrl = in.readString();
        thumbnail = in.readString();
        message = in.readString();
        fileUrl = in.readString();
        fileName = in.readString();
        description = in.readString();
        likes = (Integer) in.readValue(Integer.class.getClassLoader());
        posts = (Integer) in.readValue(Integer.class.getClassLoader());
        // Any non-zero byte reads as true, and writeToParcel writes 1 or 0.
        hasMediaUploadFailed = in.readByte() != 0;
        unsent = in.readByte() != 0;
        deleted = in.readByte() != 0;
    }

    /**
     * Posts match on userpostId when both have one, otherwise on temporaryUserpostId when both
     * have that; anything else is unequal unless it is the same object. A post with only a
     * temporary id and one with only a server id never match. Casting obj means a non-Post throws
     * ClassCastException and null throws NullPointerException. hashCode is not overridden, so
     * equal posts may land in different hash buckets.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (userpostId != null && ((Post) obj).userpostId != null) {
            return userpostId.equals(((Post) obj).userpostId);
        }
        if (temporaryUserpostId != null && ((Post) obj).temporaryUserpostId != null) {
            return temporaryUserpostId.equals(((Post) obj).temporaryUserpostId);
        }
        return false;
    }

    public String getBody() {
        return body;
    }

    public String getDatetime() {
        return datetime;
    }

    public String getDescription() {
        return description;
    }

    public String getFileName() {
        return fileName;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public Boolean getIsLiked() {
        return isLiked;
    }

    public String getLat() {
        return lat;
    }

    public Boolean getLiked() {
        return isLiked;
    }

    public Integer getLikes() {
        return likes;
    }

    public String getLng() {
        return lng;
    }

    public String getMessage() {
        return message;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public PostedByModel getPostedBy() {
        return postedBy;
    }

    public Integer getPosts() {
        return posts;
    }

    public String getProfilePicUrl() {
        return profilePicUrl;
    }

    public HashMap<String, List<String>> getReaction() {
        return reactions;
    }

    public List<Post> getReplies() {
        return replies;
    }

    public String getTemporaryUserpostId() {
        return temporaryUserpostId;
    }

    public String getThumbnailURL() {
        return thumbnail;
    }

    public Uri getUriPath() {
        return uriPath;
    }

    @Override
    public String getUserId() {
        return userId;
    }

    public void setReaction(HashMap<String, List<String>> reaction) {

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

    public boolean isDeleted() {
        return deleted;
    }

    public boolean isHasMediaUploadFailed() {
        return hasMediaUploadFailed;
    }

    public boolean isUnsent() {
        return unsent;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setDatetime(String datetime) {
        this.datetime = datetime;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public void setHasMediaUploadFailed(boolean hasMediaUploadFailed) {
        this.hasMediaUploadFailed = hasMediaUploadFailed;
    }

    public void setIsLiked(Boolean isLiked) {
        this.isLiked = isLiked;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public void setLiked(Boolean isLiked) {
        this.isLiked = isLiked;
    }

    public void setLikes(Integer likes) {
        this.likes = likes;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public void setPostedBy(PostedByModel postedBy) {
        this.postedBy = postedBy;
    }

    public void setPosts(Integer posts) {
        this.posts = posts;
    }

    public void setProfilePicUrl(String profilePicUrl) {
        this.profilePicUrl =profilePicUrl;
    }

    public void setReplies(List<Post> replies) {
        this.replies = replies;
    }

    public void setTemporaryUserpostId(String temporaryUserpostId) {
        this.temporaryUserpostId = temporaryUserpostId;
    }

    public void setThumbnailURL(String thumnailUrl) {
        this.thumbnail = thumnailUrl;
    }

    public void setUnsent(boolean unsent) {
        this.unsent = unsent;
    }

    public void setUriPath(Uri uriPath) {
        this.uriPath = uriPath;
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

    /**
     * Returns 0 because no file descriptors are written to the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userId);
        dest.writeString(datetime);
        dest.writeString(temporaryUserpostId);
        dest.writeString(lat);
        dest.writeString(lng);
        dest.writeString(userpostId);
        dest.writeString(userName);
        dest.writeString(profilePicUrl);
        dest.writeString(videoUrl);
        dest.writeString(body);
        // writeValue keeps a null isLiked distinct from false, which a single byte could not.
        dest.writeValue(isLiked);
        dest.writeString(photoUrl);
        dest.writeString(thumbnail);
        dest.writeString(message);
        dest.writeString(fileUrl);
        dest.writeString(fileName);
        dest.writeString(description);
        dest.writeValue(likes);
        dest.writeValue(posts);
        dest.writeByte((byte) (hasMediaUploadFailed ? 1 : 0));
        dest.writeByte((byte) (unsent ? 1 : 0));
        dest.writeByte((byte) (deleted ? 1 : 0));
    }

    /**
     * Android calls createFromParcel to rebuild a Post and newArray to allocate arrays when
     * unparcelling arrays of posts.
     */
    public static final Creator<Post> CREATOR = new Creator<Post>() {
        @Override
        public Post createFromParcel(Parcel in) {
            return new Post(in);
        }

        @Override
        public Post[] newArray(int size) {
            return new Post[size];
        }
    };
}
