/*
 * Holds a private-message push payload: the conversation, the sender, optional photo or video
 * media, mute state, custom reactions and location data. Every field is bound to a JSON key for
 * Gson and read or changed through getters and setters. Missing keys leave Strings, the reactions
 * map and locationAware null, leave datetime at 0, and leave mute at its false initializer.
 * Because the class is Serializable, the whole object, including the reactions map, can go through
 * Java serialization, which works only while the map instance it holds is itself serializable.
 */
package com.g.ralvatia.retrofit.model.push_notifications;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Map;

public class NotificationPrivateMessage implements Serializable {

    @SerializedName("conversation_id")
    @Expose
    public String conversationId;
    
    @SerializedName("conversation_name")
    @Expose
    public String conversationName;
    
    @SerializedName("body")
    @Expose
    public String body;
    
    @SerializedName("data_type")
    @Expose
    public String dataType;
    
    @SerializedName("last_message_profile_pic_url")
    @Expose
    public String lastMessageProfilePicUrl;
    
    @SerializedName("last_message_user_id")
    @Expose
    public String lastMessageUserId;
    
    @SerializedName("photo_url")
    @Expose
    public String photoUrl;
    
    @SerializedName("push_message")
    @Expose
    public String pushMessage;
    
    @SerializedName("profile_pic_url")
    @Expose
    public String profilePicUrl;
    
    /**
     * The Java name drops "user" from the JSON key temporary_userpost_id. For Gson the annotation,
     * not the field name, decides the key, but renaming the field changes the Java serialized
     * form.
     */
    @SerializedName("temporary_userpost_id")
    @Expose
    public String temporaryPostId;
    
    @SerializedName("user_id")
    @Expose
    public String userId;
    
    @SerializedName("user_name")
    @Expose
    public String userName;
    
    /**
     * Mapped from userpost_id; the capital P in the Java name doesn't affect the JSON key, which
     * comes from the annotation.
     */
    @SerializedName("userpost_id")
    @Expose
    public String userPostId;
    
    @SerializedName("video_url")
    @Expose
    public String videoUrl;
    
    /**
     * A primitive long, so a missing datetime reads as 0 and the JSON value must be numeric.
     */
    @SerializedName("datetime")
    @Expose
    public long datetime;
    
    @SerializedName("thumbnail")
    @Expose
    public String thumbnail;
    
    /**
     * The false initializer applies when the object is built through its implicit no-arg
     * constructor, as Gson does for a class that has one, so a missing is_muted reads as false. An
     * explicit JSON null or setMute(null) still stores null.
     */
    @SerializedName("is_muted")
    @Expose
    public Boolean mute = false;
    
    /**
     * Each JSON member under custom_reactions must hold an array of strings, which becomes the
     * String[] for its key; the field is null when custom_reactions is absent.
     */
    @SerializedName("custom_reactions")
    @Expose
    public Map<String, String[]> reactions;
    
    @SerializedName("db_id")
    @Expose
    public String dbId;
    
    @SerializedName("osm_id")
    @Expose
    public String osmId;
    
    @SerializedName("is_location_aware")
    @Expose
    public Boolean locationAware;
    
    public String getBody() {
        return body;
    }

    public String getConversationId() {
        return conversationId;
    }

    public String getConversationName() {
        return conversationName;
    }

    public String getDataType() {
        return dataType;
    }

    public long getDatetime() {
        return datetime;
    }

    public String getDbId() {
        return dbId;
    }

    public String getLastMessageProfilePicUrl() {
        return lastMessageProfilePicUrl;
    }

    public String getLastMessageUserId() {
        return lastMessageUserId;
    }

    public Boolean getLocationAware() {
        return locationAware;
    }

    public String getOsmId() {
        return osmId;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public String getProfilePicUrl() {
        return profilePicUrl;
    }

    public String getPushMessage() {
        return pushMessage;
    }

    /**
     * Returns the stored map itself, not a copy, so changes the caller makes show up in this
     * object.
     */
    public Map<java.lang.String, java.lang.String[]> getReactions() {
        return reactions;
    }

    public String getTemporaryPostId() {
        return temporaryPostId;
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

    public String getUserPostId() {
        return userPostId;
    }

    public String getVideoUrl() {
        return videoUrl;
    }
    
    /**
     * Returns the Boolean wrapper, so the result is null after setMute(null) or a JSON null, and
     * unboxing it into a boolean would then throw.
     */
    public Boolean isMute() {
        return mute;
    }

    public void setBody(String body) {
        this.body = body;
    }
    
    public void setConversationId(String conversationId) {
        this.conversationId = conversationId;
    }
    
    public void setConversationName(String conversationName) {
        this.conversationName = conversationName;
    }
    
    public void setDataType(String dataType) {
        this.dataType = dataType;
    }
    
    public void setDatetime(long datetime) {
        this.datetime = datetime;
    }
    
    public void setDbId(String dbId) {
        this.dbId = dbId;
    }

    public void setLastMessageProfilePicUrl(String lastMessageProfilePicUrl) {
        this.lastMessageProfilePicUrl = lastMessageProfilePicUrl;
    }

    public void setLastMessageUserId(String lastMessageUserId) {
        this.lastMessageUserId = lastMessageUserId;
    }

    public void setLocationAware(Boolean locationAware) {
        this.locationAware = locationAware;
    }

    public void setMute(Boolean mute) {
        this.mute = mute;
    }

    public void setOsmId(String osmId) {
        this.osmId = osmId;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public void setProfilePicUrl(String profilePicUrl) {
        this.profilePicUrl = profilePicUrl;
    }

    public void setPushMessage(String pushMessage) {
        this.pushMessage = pushMessage;
    }

    public void setReactions(Map<java.lang.String, java.lang.String[]> reactions) {
        this.reactions = reactions;
    }

    public void setTemporaryPostId(String temporaryPostId) {
        this.temporaryPostId = temporaryPostId;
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

    public void setUserPostId(String userPostId) {
        this.userPostId = userPostId;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }
    
}
