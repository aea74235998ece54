/*
 * Holds one conversation entry read from JSON, with Gson mapping each snake_case key to its
 * camelCase field. Both the sender of a message (user id, name and picture) and a preview of the
 * conversation (preview body, preview picture, thumbnail, title) sit side by side in the one
 * object. No field is checked or derived here. Every value, including the timestamps, stays
 * exactly as the JSON supplied it, and getters and setters give plain access to the same public
 * fields.
 */
package com.g.ralvatia.flutterm;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ConversationModel {

    /**
     * Read from the "id" key. It is separate from conversationId below, so the two values can
     * differ and should not be used in place of each other.
     */
    @SerializedName("id")
    @Expose
    public String id;
    @SerializedName("conversation_id")
    @Expose
    public String conversationId;
    @SerializedName("data_type")
    @Expose
    public String dataType;
    @SerializedName("body")
    @Expose
    public String body;
    /**
     * Kept as raw strings, as is lastMessageDatetime below, and never parsed in this class. Any
     * comparison or sort by time must parse them first, using whatever format the source sends.
     */
    @SerializedName("datetime")
    @Expose
    public String datetime;
    @SerializedName("user_id")
    @Expose
    public String userId;
    @SerializedName("user_name")
    @Expose
    public String userName;
    @SerializedName("profile_pic_url")
    @Expose
    public String profilePicUrl;
    /**
     * Declared as a boxed Integer, so it is null when the key is missing. Comparing it to an int,
     * or passing it where an int is expected, auto-unboxes it and throws NullPointerException in
     * that case.
     */
    @SerializedName("unread_message_count")
    @Expose
    public Integer unreadMessageCount;
    @SerializedName("preview_body")
    @Expose
    public String previewBody;
    @SerializedName("preview_profile_picture")
    @Expose
    public String previewProfilePicture;
    /**
     * A primitive, so a missing "is_joined" key leaves it false rather than null. The Java name
     * drops the "is_" prefix, so the accessors are isJoined and setJoined.
     */
    @SerializedName("is_joined")
    @Expose
    public boolean joined;
    @SerializedName("last_message_datetime")
    @Expose
    public String lastMessageDatetime;
    @SerializedName("thumbnail_url")
    @Expose
    public String thumbnailUrl;
    @SerializedName("title")
    @Expose
    public String title;

    public String getBody() {
        return body;
    }

    public String getConversationId() {
        return conversationId;
    }

    public String getDataType() {
        return dataType;
    }

    public String getDatetime() {
        return datetime;
    }

    public String getLastMessageDatetime() {
        return lastMessageDatetime;
    }

    public String getId() {
        return id;
    }

    public String getPreviewBody() {
        return previewBody;
    }

    public String getPreviewProfilePicture() {
        return previewProfilePicture;
    }

    public String getProfilePicUrl() {
        return profilePicUrl;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Returns the boxed value unchanged, so the result may be null, as noted on the field.
     */
    public Integer getUnreadMessageCount() {
        return unreadMessageCount;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public boolean isJoined() {
        return joined;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setConversationId(String conversationId) {
        this.conversationId = conversationId;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    public void setDatetime(String datetime) {
        this.datetime = datetime;
    }

    public void setLastMessageDatetime(String lastMessageDatetime) {
        this.lastMessageDatetime = lastMessageDatetime;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setJoined(boolean joined) {
        this.joined = joined;
    }

    public void setPreviewBody(String previewBody) {
        this.previewBody = previewBody;
    }

    public void setPreviewProfilePicture(String previewProfilePicture) {
        this.previewProfilePicture = previewProfilePicture;
    }

    public void setProfilePicUrl(String profilePicUrl) {
        this.profilePicUrl = profilePicUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUnreadMessageCount(Integer unreadMessageCount) {
        this.unreadMessageCount = unreadMessageCount;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
