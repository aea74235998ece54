/*
 * Chat message model that implements the chatkit message and content-type interfaces, so one
 * object can carry plain text, an image, a voice clip, a file, a poll or a header. Nested Image,
 * Voice, File and Poll classes hold the media details, and those fields, together with flags such
 * as isFile, storyImage and storyVideo, describe what kind of message it is. Counts, reactions,
 * replies, grouping flags, location and upload state are plain fields filled through setters after
 * construction.
 */
package com.g.ralvatia.retrofit.model.community.model;

import android.net.Uri;

import androidx.annotation.Nullable;

import com.g.ralvatia.chatkit.commons.models.IMessage;
import com.g.ralvatia.chatkit.commons.models.MessageContentType;
import com.g.ralvatia.retrofit.model.Community;
import com.g.ralvatia.retrofit.model.community.Post;
import com.g.ralvatia.retrofit.model.hub.Answer;

import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class Message implements IMessage,
        MessageContentType.Image,
        MessageContentType,
        MessageContentType.PollInterface,
        MessageContentType.FileInterface,
        MessageContentType.HeaderInterface {
    public String id;
    public String text;
    public Date createdAt;
    public User user;
    public Image image;
    public File file;
    public Voice voice;
    public Poll poll;
    public String url;
    public boolean storyImage;
    public boolean isFile;
    public String userPostId;
    public boolean storyVideo;
    public boolean localUri;
    public boolean liked; // liked by user
    public boolean showDateTimeForGrouping; // prop for showing date/time in group of messages
    public boolean showLsatDateTimeForGrouping;
    public boolean pinned;

    public String lat, lng;
    public String headerText;

    /**
     * Shorthand that stamps the message with the current time and an empty url through the
     * five-argument constructor.
     */
    public Message(String id, User user, String text) {
        this(id, user, text, new Date(), "");
    }
    /**
     * Media, counts and flags stay at their defaults, null or false, until their setters run.
     */
    public Message(String id, User user, String text, Date createdAt, String url) {
        this.id = id;
        this.text = text;
        this.user = user;
        this.createdAt = createdAt;
        this.url = url;
    }
    @Override
    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    /**
     * Boxed counts stay null until set; getCommentCount() maps a null comment count to 0, but
     * getLikeCount() returns a null like count as it is.
     */
    public Integer likes, comments;

    /**
     * Takes text before user, unlike the other constructors, and leaves url null rather than
     * empty.
     */
    public Message(String id, String text, User user, Date createdAt) {
        this.id = id;
        this.text = text;
        this.createdAt = createdAt;
        this.user = user;
    }

    @Override
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    @Override
    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    /**
     * Returns the fixed text "Sent" whatever the message's fields hold.
     */
    public String getStatus() {
        return "Sent";
    }

    @Override
    public Date getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(Date createdAt) {
        this.createdAt = createdAt;
    }



    public Integer getComments() {
        return comments;
    }



    public Image getImage() {
        return image;
    }

    /**
     * Null until setReaction() is called; getReaction() returns the same map reference.
     */
    public HashMap<String, List<String>> reaction;

    @Override
    public Boolean getLiked() {
        return liked;
    }

    public Voice getVoice() {
        return voice;
    }

    @Override
    @Nullable
    public Poll getPoll() {
        return poll;
    }

    @Override
    @Nullable
    public File getFile() {
        return file;
    }

    /**
     * Reads the uriPath field declared further down; null until setUriPath() is called.
     */
    public Uri getUriPath() {
        return uriPath;
    }

    @Override
    public Integer getLikeCount() {
        return likes;
    }

    @Override
    public String getHeaderText() {
        return headerText;
    }

    /**
     * Example: with comments never set this returns 0; after setComments(3) it returns 3.
     */
    @Override
    public Integer getCommentCount() {
        if (comments == null) {
            return 0;
        }
        return comments;
    }

    public Integer getLikes() {
        return likes;
    }

    /**
     * These Boolean getters box primitive fields, so they return false rather than null when the
     * flag was never set.
     */
    @Override
    public Boolean getShowLsatDateTimeForGrouping() {
        return showLsatDateTimeForGrouping;
    }

    @Override
    public Boolean getShowDateTimeForGrouping() {
        return showDateTimeForGrouping;
    }

    @Override
    public Boolean isPinned() {
        return pinned;
    }

    public void setComments(Integer comments) {
        this.comments = comments;
    }

    @Override
    public Boolean isHighPriority() {
        return highPriority;
    }

    public String getLat() {
        return lat;
    }
    /**
     * Replies use the Post model, not Message; null until setReplies() is called.
     */
    public List<Post> replies;
    public String showAnimationOfReactions;
    public boolean highPriority;



    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public void setImage(Image image) {
        this.image = image;
    }

    public void setReaction(HashMap<String, List<String>> reaction) {
        this.reaction = reaction;
    }

    @Override
    public HashMap<String, List<String>> getReaction() {
        return reaction;
    }
    public void setVoice(Voice voice) {
        this.voice = voice;
    }

    public void setPoll(Poll poll) {
        this.poll = poll;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public void setLiked(boolean liked) {
        this.liked = liked;
    }

    public void setHeaderText(String text) {
        this.headerText = text;
    }

    @Override
    public List<Post> getReplies() {
        return replies;
    }

    public void setReplies(List<Post> replies) {
        this.replies = replies;
    }

    public void setLikes(Integer totalLikes) {
        this.likes = totalLikes;
    }

    public void setShowLsatDateTimeForGrouping(boolean show) {
        this.showLsatDateTimeForGrouping = show;
    }

    public void setShowDateTimeForGrouping(boolean show) {
        this.showDateTimeForGrouping = show;
    }

    public void setHighPriority(boolean highPriority) {
        this.highPriority = highPriority;
    }

    public void setPinned(boolean pinned) {
        this.pinned = pinned;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isStoryImage() {
        return storyImage;
    }

    public void setStoryImage(boolean storyImage) {
        this.storyImage = storyImage;
    }
    public String getShowAnimationOfReactions() {
        return showAnimationOfReactions;
    }

    /**
     * Reads the isFile flag, which is set separately from the file field and can disagree with it.
     */
    public boolean isFIle() {
        return isFile;
    }

    public void setShowAnimationOfReactions(String showAnimationOfReactions){
        this.showAnimationOfReactions = showAnimationOfReactions;
    }

    public void setIsFIle(boolean isFile) {
        this.isFile = isFile;
    }

    public boolean isLiked() {
        return liked;
    }

    public String getUserPostId() {
        return userPostId;
    }

    public void setUserPostId(String id) {
        userPostId = id;
    }

    public boolean isStoryVideo() {
        return storyVideo;
    }

    public void setStoryVideo(boolean storyVideo) {
        this.storyVideo = storyVideo;
    }

    /**
     * A flag only; the Uri itself is held in uriPath.
     */
    public boolean isLocalUri() {
        return localUri;
    }

    public void setLocalUri(boolean localUri) {
        this.localUri = localUri;
    }

    public Community community;

    /**
     * One flag read through both hasMediaUploadFailed() and isHasMediaUploadFailed(), and written
     * by setHasMediaUploadFailed().
     */
    public boolean mediaUploadFailed;

    public boolean hasMediaUploadFailed() {
        return mediaUploadFailed;
    }

    public Uri uriPath;

    public boolean isHasMediaUploadFailed() {
        return mediaUploadFailed;
    }

    public void setHasMediaUploadFailed(boolean mediaFailed) {
        mediaUploadFailed = mediaFailed;
    }

    @Override
    public Community getCommunity(){
        return community;
    }

    public void setCommunity(Community community){
        this.community = community;
    }

    public void setUriPath(Uri uriPath){
        this.uriPath = uriPath;
    }

    //Media

    public static class Image {
        public String url;

        public Image(String url) {
            this.url = url;
        }

        /**
         * Has no null check, so it needs a non-null Image; getImageUrl() guards that case.
         */
        public static String urlOf(Image image) {
            return image.url;
        }
    }

    public static class Voice {
        public String url;
        public int duration;

        public Voice(String url, int duration) {
            this.url = url;
            this.duration = duration;
        }

        public String getUrl() {
            return url;
        }

        public int getDuration() {
            return duration;
        }
    }

    /**
     * Holds a url, a display text and a description, all set in the constructor and exposed
     * through getters.
     */
    public static class File {

        public String fileUrl;
        public String fileText;
        public String fileDescription;

        public File(String url, String text, String fileDescription) {
            this.fileUrl = url;
            this.fileText = text;
            this.fileDescription = fileDescription;
        }

        public String getFileDescription() {
            return fileDescription;
        }

        public String getFileUrl() {
            return fileUrl;
        }

        public String getFileText() {
            return fileText;
        }
    }

    public static class Poll {
        public String pollId;
        public String userId;
        public String userName;
        public String profilePicUrl;
        public String question;
        /**
         * Boxed, so it is null when null is passed to the constructor.
         */
        public Boolean answered;
        /**
         * The null default is always overwritten, since the single constructor assigns answers.
         */
        public List<Answer> answers = null;

        public Poll(String pollId, String userId, String userName, String profilePicUrl, String question, Boolean answered, List<Answer> answers) {
            this.pollId = pollId;
            this.userId = userId;
            this.userName = userName;
            this.profilePicUrl = profilePicUrl;
            this.question = question;
            this.answered = answered;
            this.answers = answers;
        }

        public String getPollId() {
            return pollId;
        }

        public String getUserId() {
            return userId;
        }

        public String getUserName() {
            return userName;
        }

        public String getProfilePicUrl() {
            return profilePicUrl;
        }

        public String getQuestion() {
            return question;
        }

        public Boolean getAnswered() {
            return answered;
        }

        public List<Answer> getAnswers() {
            return answers;
        }
    }
    /**
     * Returns null for a message without an image, so callers can test for image content through
     * this getter alone.
     */
    @Override
    public String getImageUrl() {
        return image == null ? null : Image.urlOf(image);
    }
}
