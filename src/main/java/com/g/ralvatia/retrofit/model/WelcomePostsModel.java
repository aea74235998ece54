/*
 * Gson target for a welcome feed reply: status, title, welcome text, a message string and a list
 * of Message entries read from the posts key. Each Message carries one post's author, media URLs,
 * flags, counters, replies, reactions and location text, plus two local flags, unsent and
 * hasMediaUploadFailed, that carry no Gson annotations. Messages sort through compareTo so that
 * the larger datetime value comes first, which requires every datetime to parse as a long.
 */
package com.g.ralvatia.retrofit.model;

import com.g.ralvatia.interfaces.UserContentInterface;
import com.g.ralvatia.retrofit.model.community.Post;
import com.g.ralvatia.retrofit.model.community.PostedByModel;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.List;

public class WelcomePostsModel {
    @SerializedName("success")
    @Expose
    public Integer success;
    @SerializedName("title")
    @Expose
    public String title;
    @SerializedName("welcome_message")
    @Expose
    public String welcomeMessage;
    @SerializedName("message")
    @Expose
    public String message;
    /**
     * Filled from the JSON key posts, not messages; the String message above is a separate
     * top-level key. It stays null when the reply has no posts array, so callers must check it
     * before iterating.
     */
    @SerializedName("posts")
    @Expose
    public List<Message> messages = null;

    public String getMessage() {
        return message;
    }

    public List<Message> getMessages() {
        return messages;
    }

    public Integer getSuccess() {
        return success;
    }

    public String getTitle() {
        return title;
    }

    public String getWelcomeMessage() {
        return welcomeMessage;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Stores the given list reference itself, so later edits to the passed list show here.
     */
    public void setMessages(List<Message> message) {
        this.messages = message;
    }

    public void setSuccess(Integer success) {
        this.success = success;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setWelcomeMessage(String welcomeMessage) {
        this.welcomeMessage = welcomeMessage;
    }


    /**
     * Apart from compareTo, getUserId is the member marked as an override, coming from
     * UserContentInterface; Comparable<Message> supplies the natural ordering used by
     * Collections.sort and sorted collections.
     */
    public static class Message implements UserContentInterface, Comparable<Message> {

        /**
         * Decoded from a JSON object whose values are string arrays; it stays null when reactions
         * is absent, and the getter returns this same map.
         */
        @SerializedName("reactions")
        @Expose
        public HashMap<String, List<String>> reaction;

        @SerializedName("temporary_userpost_id")
        @Expose
        public String temporaryUserpostId;

        @SerializedName("user_id")
        @Expose
        public String userId;

        public Community getCommunity() {
            return community;
        }

        public void setCommunity(Community community) {
            this.community = community;
        }

        /**
         * Has no Gson annotations: an expose-only Gson skips it, while a default Gson reads and
         * writes it under the key community.
         */
        public Community community;

        @SerializedName("user_name")
        @Expose
        public String userName;

        /**
         * Explicitly initialized to null; an absent posted_by also leaves it null, so getPostedBy
         * callers must check for null.
         */
        @SerializedName("posted_by")
        @Expose
        public PostedByModel postedBy = null;

        @SerializedName("profile_pic_url")
        @Expose
        public String profilePicUrl;

        @SerializedName("userpost_id")
        @Expose
        public String userpostId;

        @SerializedName("data_type")
        @Expose
        public String data_type;

        @SerializedName("body")
        @Expose
        public String body;

        /**
         * Kept as text, but compareTo parses it with Long.parseLong, so it must hold a decimal
         * integer; null or non-numeric text throws NumberFormatException during sorting.
         */
        @SerializedName("datetime")
        @Expose
        public String datetime;

        @SerializedName("thumbnail")
        @Expose
        public String thumbnailUrl;

        @SerializedName("photo_url")
        @Expose
        public String photoUrl;

        @SerializedName("video_url")
        @Expose
        public String videoUrl;

        /**
         * Uses the same JSON key name as the outer model's message, but is read here separately
         * for each post.
         */
        @SerializedName("message")
        @Expose
        public String message;

        @SerializedName("is_liked")
        @Expose
        public Boolean isLiked;

        @SerializedName("is_pinned")
        @Expose
        public Boolean isPinned;

        /**
         * Defaults to false for objects built with the constructor, so getHighpriority returns
         * false rather than null unless JSON or setHighpriority replaces the value.
         */
        @SerializedName("is_high_priority")
        @Expose
        public Boolean highPriority = false;

        @SerializedName("likes")
        @Expose
        public Integer likes;

        /**
         * A per-post counter under the key posts, unlike the outer model, where posts is the list
         * itself.
         */
        @SerializedName("posts")
        @Expose
        public Integer posts;

        /**
         * Nested replies are community Post objects, not Message instances, so they take no part
         * in this class's ordering.
         */
        @SerializedName("replies")
        @Expose
        public List<Post> replies;

        public List<Post> getReplies() {
            return replies;
        }

        public void setReplies(List<Post> replies) {
            this.replies = replies;
        }

        /**
         * Primitive boolean, so a missing is_deleted reads as false rather than null.
         */
        @SerializedName("is_deleted")
        @Expose
        public boolean deleted;

        @SerializedName("description")
        @Expose
        public String description;

        /**
         * Coordinates arrive as strings and nothing here converts them, so they must be parsed
         * before numeric use.
         */
        @SerializedName("lat")
        @Expose
        public String lat;

        @SerializedName("lng")
        @Expose
        public String lng;


        @SerializedName("file_url")
        @Expose
        public String fileUrl;

        public boolean unsent;
        public boolean hasMediaUploadFailed;

        @SerializedName("file_name")
        @Expose
        public String fileName;

        /**
         * Fills only the identity, text, time and media URL fields. isLiked, isPinned, likes,
         * posts and reaction stay null, deleted and the local flags stay false, and highPriority
         * is false from its initializer.
         */
        public Message(String userId, String userName, String profilePicUrl, String userpostId, String body,
                       String datetime, String thumbnailUrl, String photoUrl, String videoUrl) {
            this.userId = userId;
            this.userName = userName;
            this.profilePicUrl = profilePicUrl;
            this.userpostId = userpostId;
            this.body = body;
            this.datetime = datetime;
            this.thumbnailUrl = thumbnailUrl;
            this.photoUrl = photoUrl;
            this.videoUrl = videoUrl;
        }

        public Boolean getHighpriority() {
            return highPriority;
        }

        public void setHighpriority(Boolean highPriority) {
            this.highPriority = highPriority;
        }

        public String getData_type() {
            return data_type;
        }

        public void setData_type(String data_type) {
            this.data_type = data_type;
        }

        public String getFileName() {
            return fileName;
        }

        public void setFileName(String fileName) {
            this.fileName = fileName;
        }
        public String getFileUrl() {
            return fileUrl;
        }

        public void setFileUrl(String fileUrl) {
            this.fileUrl = fileUrl;
        }

        public String getBody() {
            return body;
        }

        public void setBody(String body) {
            this.body = body;
        }

        public String getDatetime() {
            return datetime;
        }

        public void setDatetime(String datetime) {
            this.datetime = datetime;
        }

        public boolean isHasMediaUploadFailed() {
            return hasMediaUploadFailed;
        }

        public void setHasMediaUploadFailed(boolean hasMediaUploadFailed) {
            this.hasMediaUploadFailed = hasMediaUploadFailed;
        }

        /**
         * Returns thumbnailUrl, which Gson fills from the key thumbnail.
         */
        public String getThumbnailURL() {
            return thumbnailUrl;
        }

        public void setThumbnailURL(String thumbnailUrl) {
            this.thumbnailUrl = thumbnailUrl;
        }

        @Override
        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getProfilePicUrl() {
            return profilePicUrl;
        }

        public void setProfilePicUrl(String profilePicUrl) {
            this.profilePicUrl = profilePicUrl;
        }

        public String getUserpostId() {
            return userpostId;
        }

        public void setUserpostId(String userpostId) {
            this.userpostId = userpostId;
        }

        public String getVideoUrl() {
            return videoUrl;
        }

        public void setVideoUrl(String videoUrl) {
            this.videoUrl = videoUrl;
        }

        public String getPhotoUrl() {
            return photoUrl;
        }

        public void setPhotoUrl(String photoUrl) {
            this.photoUrl = photoUrl;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        /**
         * getLiked and getIsLiked read the same isLiked field, as do setLiked and setIsLiked, so
         * either pair gives the same result.
         */
        public Boolean getLiked() {
            return isLiked;
        }

        public void setLiked(Boolean liked) {
            isLiked = liked;
        }

        /**
         * Maps a missing is_pinned to false so the result can be unboxed without a null check;
         * isLiked has no such guard.
         */
        public Boolean getIsPinned() {
            if (isPinned == null)
                return false;
            else
                return isPinned;
        }

        public void setIsPinned(Boolean pinned) {
            isPinned = pinned;
        }

        public Integer getLikes() {
            return likes;
        }

        public void setLikes(Integer likes) {
            this.likes = likes;
        }

        public Integer getPosts() {
            return posts;
        }

        public void setPosts(Integer posts) {
            this.posts = posts;
        }

        public boolean isDeleted() {
            return deleted;
        }

        public void setDeleted(boolean deleted) {
            this.deleted = deleted;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getLat() {
            return lat;
        }

        public void setLat(String lat) {
            this.lat = lat;
        }

        public String getLng() {
            return lng;
        }

        public void setLng(String lng) {
            this.lng = lng;
        }

        public PostedByModel getPostedBy() {
            return postedBy;
        }

        public void setPostedBy(PostedByModel data) {
            this.postedBy = data;
        }

        public Boolean getIsLiked() {
            return isLiked;
        }

        public void setIsLiked(Boolean isLiked) {
            this.isLiked = isLiked;
        }

        public boolean isUnsent() {
            return unsent;
        }

        public void setUnsent(boolean unsent) {
            this.unsent = unsent;
        }

        public String getTemporaryUserpostId() {
            return temporaryUserpostId;
        }

        public void setTemporaryUserpostId(String temporaryUserpostId) {
            this.temporaryUserpostId = temporaryUserpostId;
        }

        public HashMap<String, List<String>> getReaction() {
            return reaction;
        }

        public void setReaction(HashMap<String, List<String>> reactions) {
            this.reaction = reactions;
        }

        /**
         * Orders by datetime in descending numeric order: with this at 100 and o at 200, 100 < 200
         * returns 1 and places this after o, so larger values come first. Equal values give 0.
         * Both datetimes are parsed again on every call.
         */
        @Override
        public int compareTo(Message o) {
            if (Long.parseLong(getDatetime()) < Long.parseLong(o.getDatetime()))
                return 1;
            else if (Long.parseLong(getDatetime()) > Long.parseLong(o.getDatetime()))
                return -1;
            else
                return 0;
        }
    }

}
