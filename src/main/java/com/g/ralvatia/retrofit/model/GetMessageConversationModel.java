/*
 * Gson target for a conversation reply. It holds a status code, a message, the conversation id, a
 * responses-enabled flag, a profile picture URL, the joined users and the posts, which become
 * Message objects. Code can also build a Message directly through its two constructors. Two fields
 * without @Expose carry a local Uri and an upload-failed flag. Message.equals matches server post
 * ids first and temporary ids second, and this decides what indexOf, contains and remove find in
 * the messages ArrayList.
 */
package com.g.ralvatia.retrofit.model;

import android.net.Uri;

import com.g.ralvatia.retrofit.model.hub.HubPerson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GetMessageConversationModel {

    @SerializedName("message")
    @Expose
    public String message;

    /**
     * Stays null, not empty, when the JSON has no joined_users key, unlike messages, which starts
     * as an empty list.
     */
    @SerializedName("joined_users")
    @Expose
    public List<HubPerson> communityJoinedUsers = null;

    /**
     * The JSON key posts fills a field named messages. It starts empty because Gson calls the
     * implicit no-argument constructor, so an absent key yields an empty list. It is declared as
     * ArrayList, so setMessages must be given an ArrayList.
     */
    @SerializedName("posts")
    @Expose
    public ArrayList<Message> messages = new ArrayList<Message>();

    @SerializedName("profile_pic_url")
    @Expose
    public String profilePicUrl;

    /**
     * Primitive boolean, so a missing key reads as false.
     */
    @SerializedName("responses_enabled")
    @Expose
    public boolean responsesEnabled;

    @SerializedName("conversation_id")
    @Expose
    public String conversationId;

    @SerializedName("success")
    @Expose
    public Integer success;

    public List<HubPerson> getCommunityJoinedUsers() {
        return communityJoinedUsers;
    }

    public void setCommunityJoinedUsers(List<HubPerson> communityJoinedUsers) {
        this.communityJoinedUsers = communityJoinedUsers;
    }

    public String getConversationId() {
        return conversationId;
    }

    public String getMessage() {
        return message;
    }

    public ArrayList<Message> getMessages() {
        return messages;
    }

    public void setConversationId(String conversationId) {
        this.conversationId = conversationId;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setMessages(ArrayList<Message> messages) {
        this.messages = messages;
    }

    public String getProfilePicURL() {
        return profilePicUrl;
    }

    public void setProfilePicURL(String profilePicUrl) {
        this.profilePicUrl = profilePicUrl;
    }

    public boolean isResponsesEnabled() {
        return responsesEnabled;
    }

    public void setResponsesEnabled(boolean responsesEnabled) {
        this.responsesEnabled = responsesEnabled;
    }

    public Integer getSuccess() {
        return success;
    }

    public void setSuccess(Integer success) {
        this.success = success;
    }

    /**
     * Static nested class with no no-argument constructor. Gson therefore creates instances
     * without running any constructor, and fields absent from the JSON keep their Java defaults
     * (null, false).
     */
    public static class Message {

        @SerializedName("body")
        @Expose
        public String body;

        @SerializedName("conversation_id")
        @Expose
        public String conversationId;

        @SerializedName("data_type")
        @Expose
        public String dataType;

        /**
         * A String here, while ConnectedGeonetwork uses a Long. Gson accepts a JSON number into a
         * String field and keeps its text.
         */
        @SerializedName("datetime")
        @Expose
        public String datetime;

        @SerializedName("db_id")
        @Expose
        public String dbId;

        /**
         * The JSON keys is_deleted and is_liked become deleted and liked. Both are boxed Boolean,
         * so they are null when absent, and unboxing them in a condition then throws.
         */
        @SerializedName("is_deleted")
        @Expose
        public Boolean deleted;

        @SerializedName("description")
        @Expose
        public String description;

        @SerializedName("file_url")
        @Expose
        public String fileUrl;

        @SerializedName("geonet_id")
        @Expose
        public String geonetId;

        @SerializedName("id")
        @Expose
        public Integer id;

        @SerializedName("is_liked")
        @Expose
        public Boolean liked;

        @SerializedName("likes")
        @Expose
        public Integer likes;

        /**
         * Coordinates stay strings, so any numeric comparison needs the caller to parse them
         * first.
         */
        @SerializedName("lat")
        @Expose
        public String lat;

        @SerializedName("lng")
        @Expose
        public String lng;

        @SerializedName("message")
        @Expose
        public String message;

        @SerializedName("photo_url")
        @Expose
        public String photoUrl;

        @SerializedName("posts")
        @Expose
        public Integer posts;

        @SerializedName("profile_pic_url")
        @Expose
        public String profilePicUrl;

        /**
         * Maps each reaction key to an array of strings, parsed from a JSON object whose values
         * are arrays. A value that is not an array makes parsing fail.
         */
        @SerializedName("reactions")
        @Expose
        public Map<String, String[]> reactions;

        @SerializedName("reputation")
        @Expose
        public String reputation;

        /**
         * Neither constructor assigns this; only Gson or setTemporaryUserpostId fills it. equals
         * falls back to it when either message lacks a userpostId.
         */
        @SerializedName("temporary_userpost_id")
        @Expose
        public String temporaryUserpostId;

        /**
         * Filled from the JSON key thumbnail and exposed through getThumbnailURL and
         * setThumbnailURL, whose names do not match the field.
         */
        @SerializedName("thumbnail")
        @Expose
        public String thumbnail;

        @SerializedName("userpost_id")
        @Expose
        public String userpostId;

        @SerializedName("user_id")
        @Expose
        public String userId;

        @SerializedName("user_name")
        @Expose
        public String userName;

        @SerializedName("video_url")
        @Expose
        public String videoUrl;

        @SerializedName("file_name")
        @Expose
        public String fileName;

        //Not part of the Model data {exclude}
        public Uri uriPath;
        //Not part of the Model data {exclude}
        public boolean hasMediaUploadFailed;

        /**
         * Builds a message from local values; fileUrl, fileName, uriPath, conversationId and
         * temporaryUserpostId stay null, and hasMediaUploadFailed stays false. With a null
         * userpostId the result equals only itself until a temporary id is set.
         */
        public Message(String userId, String datetime, String lat, String lng, String userpostId, String userName, String profilePicUrl, String videoUrl, String body, Boolean liked, String photoUrl, String thumbnail) {
            this.userId = userId;
            this.datetime = datetime;
            this.lat = lat;
            this.lng = lng;
            this.userpostId = userpostId;
            this.userName = userName;
            this.profilePicUrl = profilePicUrl;
            this.videoUrl = videoUrl;
            this.body = body;
            this.liked = liked;
            this.photoUrl = photoUrl;
            this.thumbnail = thumbnail;
        }

        public Message(String userId, String datetime, String lat, String lng, String userpostId, String userName, String profilePicUrl, String videoUrl, String body, Boolean liked, String photoUrl, String thumbnail, String fileUrl, String fileName, Uri uri) {
            this.userId = userId;
            this.datetime = datetime;
            this.lat = lat;
            this.lng = lng;
            this.userpostId = userpostId;
            this.userName = userName;
            this.profilePicUrl = profilePicUrl;
            this.videoUrl = videoUrl;
            this.body = body;
            this.liked = liked;
            this.photoUrl = photoUrl;
            this.thumbnail = thumbnail;
            this.fileUrl = fileUrl;
            this.fileName = fileName;
            this.uriPath = uri;
        }

        /**
         * Identity rule. When both objects have a userpostId, only that id is compared. Otherwise
         * the two objects are equal only if both have a temporaryUserpostId and those ids match.
         * Two messages with neither id are equal only when they are the same object.
         */
        @Override
        public boolean equals(Object obj) {
            // The same-reference check runs before any cast, so a message always equals itself
            // even when it has no ids.
            if (this == obj) {
                return true;
            }
            // obj is cast to Message without a type check, so the argument must be a non-null
            // Message. Example: userpostId "p1" on both sides returns true whatever the temporary
            // ids are; "p1" against "p2" returns false even if the temporary ids match.
            String userpostId = this.userpostId;
            if (userpostId != null && ((Message) obj).userpostId != null) {
                return userpostId.equals(((Message) obj).userpostId);
            }
            // Reached when at least one userpostId is null. Example: a has userpostId "p1" and
            // temporary "t1", and b has only temporary "t1", which gives true. If b's temporary id
            // were null, the result would be false.
            String temporaryUserpostId = this.temporaryUserpostId;
            if (temporaryUserpostId == null || ((Message) obj).temporaryUserpostId == null) {
                return false;
            }
            return temporaryUserpostId.equals(((Message) obj).temporaryUserpostId);
        }

        public String getBody() {
            return this.body;
        }

        public String getConversationId() {
            return this.conversationId;
        }

        public String getData_type() {
            return this.dataType;
        }

        public String getDatetime() {
            return this.datetime;
        }

        public String getDbId() {
            return this.dbId;
        }

        /**
         * Returns the boxed value as is; null means the JSON had no is_deleted key.
         */
        public Boolean getDeleted() {
            return this.deleted;
        }

        public String getDescription() {
            return this.description;
        }

        public String getFileName() {
            return this.fileName;
        }

        public String getFileUrl() {
            return this.fileUrl;
        }

        public String getGeonetId() {
            return this.geonetId;
        }

        public Integer getId() {
            return this.id;
        }

        public String getLat() {
            return this.lat;
        }

        public Boolean getLiked() {
            return this.liked;
        }

        public Integer getLikes() {
            return this.likes;
        }

        public String getLng() {
            return this.lng;
        }

        public String getMessage() {
            return this.message;
        }

        public String getPhotoUrl() {
            return this.photoUrl;
        }

        public Integer getPosts() {
            return this.posts;
        }

        public String getProfilePicUrl() {
            return this.profilePicUrl;
        }

        public Map<String, String[]> getReactions() {
            return this.reactions;
        }

        public String getReputation() {
            return this.reputation;
        }

        public String getTemporaryUserpostId() {
            return this.temporaryUserpostId;
        }

        public String getThumbnailURL() {
            return this.thumbnail;
        }

        public Uri getUriPath() {
            return this.uriPath;
        }

        public String getUserId() {
            return this.userId;
        }

        public String getUserName() {
            return this.userName;
        }

        public String getUserpostId() {
            return this.userpostId;
        }

        public String getVideoUrl() {
            return this.videoUrl;
        }

        /**
         * A local flag with no JSON key; in this class only setHasMediaUploadFailed changes it.
         */
        public boolean isHasMediaUploadFailed() {
            return this.hasMediaUploadFailed;
        }

        public void setBody(String body) {
            this.body = body;
        }

        public void setConversationId(String conversationId) {
            this.conversationId = conversationId;
        }

        public void setData_type(String dataType) {
            this.dataType = dataType;
        }

        public void setDatetime(String datetime) {
            this.datetime = datetime;
        }

        public void setDbId(String dbId) {
            this.dbId = dbId;
        }

        public void setDeleted(Boolean deleted) {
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

        public void setGeonetId(String geonetId) {
            this.geonetId = geonetId;
        }

        public void setHasMediaUploadFailed(boolean hasMediaUploadFailed) {
            this.hasMediaUploadFailed = hasMediaUploadFailed;
        }

        public void setId(Integer id) {
            this.id = id;
        }

        public void setLat(String lat) {
            this.lat = lat;
        }

        public void setLiked(Boolean liked) {
            this.liked = liked;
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

        public void setPosts(Integer posts) {
            this.posts = posts;
        }

        public void setProfilePicUrl(String profilePicUrl) {
            this.profilePicUrl = profilePicUrl;
        }

        /**
         * Keeps the given map reference as is, so later changes to that map show through
         * getReactions.
         */
        public void setReactions(Map<String, String[]> map) {
            this.reactions = map;
        }

        public void setReputation(String reputation) {
            this.reputation = reputation;
        }

        public void setTemporaryUserpostId(String temporaryUserpostId) {
            this.temporaryUserpostId = temporaryUserpostId;
        }

        public void setThumbnailURL(String thumbnail) {
            this.thumbnail = thumbnail;
        }

        public void setUriPath(Uri uri) {
            this.uriPath = uri;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        /**
         * Changing this id changes which messages equals matches, so a list lookup after the
         * change may find a different element or none.
         */
        public void setUserpostId(String userpostId) {
            this.userpostId = userpostId;
        }

        public void setVideoUrl(String videoUrl) {
            this.videoUrl = videoUrl;
        }
    }
}
