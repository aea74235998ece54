/*
 * Holds the fields of a new-posts-in-community push payload, with each field tied to a JSON key
 * for Gson by its @SerializedName annotation and read or changed through plain getters and
 * setters. The same fifteen String fields can also travel inside an Android Parcel. writeToParcel
 * writes them in a fixed order, and the Parcel constructor, reached through CREATOR, reads them
 * back in exactly that order. The empty constructor leaves every field null, for code that builds
 * the object without a Parcel.
 */
package com.g.ralvatia.retrofit.model.push_notifications;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class NotificationNewPostsFoundInCommunity implements Parcelable {

    @SerializedName("community_id")
    @Expose
    public String communityId;
    
    @SerializedName("temporary_userpost_id")
    @Expose
    public String temporaryUserpostId;
    
    @SerializedName("data_type")
    @Expose
    public String dataType;
    
    @SerializedName("user_id")
    @Expose
    public String userId;
    
    @SerializedName("body")
    @Expose
    public String body;
    
    @SerializedName("from")
    @Expose
    public String from;
    
    @SerializedName("user_name")
    @Expose
    public String userName;
    
    @SerializedName("community_name")
    @Expose
    public String communityName;
    
    @SerializedName("community_message")
    @Expose
    public String communityMessage;

    @SerializedName("profile_pic_url")
    @Expose
    public String profilePicUrl;
    
    /**
     * datetime is kept as text here, while NotificationPersonalMessage, NotificationPrivateMessage
     * and NotificationWelcomePost hold it as a long, so values moved between these classes need
     * converting.
     */
    @SerializedName("datetime")
    @Expose
    public String datetime;
    
    @SerializedName("userpost_id")
    @Expose
    public String userpostId;
    
    @SerializedName("video_url")
    @Expose
    public String videoUrl;
    
    @SerializedName("thumbnail")
    @Expose
    public String thumbnail;    
    
    @SerializedName("photo_url")
    @Expose
    public String photoUrl;

    public String getBody() {
        return body;
    }

    public String getCommunityId() {
        return communityId;
    }

    public String getCommunityMessage() {
        return communityMessage;
    }

    public String getCommunityName() {
        return communityName;
    }

    public String getDataType() {
        return dataType;
    }

    public String getDatetime() {
        return datetime;
    }

    public String getFrom() {
        return from;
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

    public void setCommunityId(String communityId) {
        this.communityId = communityId;
    }

    public void setCommunityMessage(String communityMessage) {
        this.communityMessage = communityMessage;
    }

    public void setCommunityName(String communityName) {
        this.communityName = communityName;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    public void setDatetime(String datetime) {
        this.datetime = datetime;
    }

    public void setFrom(String from) {
        this.from = from;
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

    /**
     * Returns 0 because only Strings, and no file descriptors, are written into the Parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // The order of these writes is the Parcel format: the Parcel constructor reads the same
        // fifteen strings in the same sequence. Adding, removing or reordering a field in only one
        // place shifts every later value into the wrong field. writeString accepts null, so unset
        // fields come back as null; flags is not used.
        parcel.writeString(communityId);
        parcel.writeString(temporaryUserpostId);
        parcel.writeString(dataType);
        parcel.writeString(userId);
        parcel.writeString(body);
        parcel.writeString(from);
        parcel.writeString(userName);
        parcel.writeString(communityName);
        parcel.writeString(communityMessage);
        parcel.writeString(profilePicUrl);
        parcel.writeString(datetime);
        parcel.writeString(userpostId);
        parcel.writeString(videoUrl);
        parcel.writeString(thumbnail);
        parcel.writeString(photoUrl);
    }

    /**
     * Android looks up this static CREATOR field by name to rebuild instances from a Parcel.
     * createFromParcel hands off to the Parcel constructor, and newArray only allocates an array
     * of the given size whose slots are null.
     */
    public static final Parcelable.Creator<NotificationNewPostsFoundInCommunity> CREATOR
            = new Parcelable.Creator<NotificationNewPostsFoundInCommunity>() {
        public NotificationNewPostsFoundInCommunity createFromParcel(Parcel in) {
            return new NotificationNewPostsFoundInCommunity(in);
        }

        public NotificationNewPostsFoundInCommunity[] newArray(int size) {
            return new NotificationNewPostsFoundInCommunity[size];
        }
    };
    
    /**
     * Reads the strings back one by one in the order writeToParcel wrote them, so the Parcel must
     * be positioned at the start of this object's data.
     */
    public NotificationNewPostsFoundInCommunity(Parcel in) {
        communityId = in.readString();
        temporaryUserpostId = in.readString();
        dataType = in.readString();
        userId = in.readString();
        body = in.readString();
        from = in.readString();
        userName = in.readString();
        communityName = in.readString();
        communityMessage = in.readString();
        profilePicUrl = in.readString();
        datetime = in.readString();
        userpostId = in.readString();
        videoUrl = in.readString();
        thumbnail = in.readString();
        photoUrl = in.readString();
    }
    
    /**
     * Lets the object be created without a Parcel, for example before the setters fill it; every
     * field starts null.
     */
    public NotificationNewPostsFoundInCommunity() {
        
    }
    
}
