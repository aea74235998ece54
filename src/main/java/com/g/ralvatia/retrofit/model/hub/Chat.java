/*
 * Models one chat conversation with its members, posts and status flags, filled by Gson from JSON
 * and passed between Android components as a Parcelable. writeToParcel and the Parcel constructor
 * must stay in lockstep, field for field and in the same order, because a Parcel carries no field
 * names. Each nullable Boolean flag is packed into one byte so that null survives the trip.
 * containsPost matches posts by server id or, failing that, by temporary id.
 */
package com.g.ralvatia.retrofit.model.hub;

import android.os.Parcel;
import android.os.Parcelable;

import com.g.ralvatia.retrofit.model.community.Post;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Chat implements Parcelable, Serializable {

    @SerializedName("community_admin")
    @Expose
    public String communityAdmin;
    @SerializedName("name")
    @Expose
    public String chatName;
    @SerializedName("joined_users")
    @Expose
    public ArrayList<HubPerson> hubPersonList;
    @SerializedName("conversation_id")
    @Expose
    public String conversationId;
    @SerializedName("hub_id")
    @Expose
    public String hubId;
    @SerializedName("is_joined")
    @Expose
    public boolean joined;
    /**
     * Primitive long and ints: absent JSON keys leave 0, so a real zero can't be told apart from a
     * missing value.
     */
    @SerializedName("community_last_update_time")
    @Expose
    public long communityLastUpdateTime;
    @SerializedName("committed_to_server")
    @Expose
    public Boolean committedToServer;
    @SerializedName("attached_new_post")
    @Expose
    public Post attachedNewPost;
    @SerializedName("thumbnail")
    @Expose
    public String thumbnail;
    @SerializedName("joined_user_count")
    @Expose
    public int joinedUserCount;
    @SerializedName("posts")
    @Expose
    public List<Post> posts = null;
    @SerializedName("_hash")
    @Expose
    public String hash;
    @SerializedName("is_broadcasting")
    @Expose
    public boolean broadcasting;
    /**
     * A nullable Boolean, unlike the primitive broadcasting flag, so an absent is_muted key stays
     * null instead of becoming false.
     */
    @SerializedName("is_muted")
    @Expose
    public Boolean mute;
    @SerializedName("unread_message_count")
    @Expose
    public int unreadMessageCount;

    /**
     * Sets only the name, the id and the joined state. Every other field keeps its default of
     * null, 0 or false, and getPosts still returns a usable list through its lazy creation.
     */
    public Chat(String chatName, String conversationId, boolean joined) {
        this.chatName = chatName;
        this.conversationId = conversationId;
        this.joined = joined;
    }

    /**
     * Returns true when some existing post has the same non-empty server id as the given post.
     * When either post lacks a non-empty server id, it compares non-empty temporary ids instead.
     * For example, an existing post with server id "42" and a new post with only a temporary id
     * skip the first branch, so they match only if both carry the same temporary id. A null posts
     * list means no match.
     */
    public boolean containsPost(Post post) {
        if (posts == null) {
            return false;
        }

        // Iterates the field directly rather than calling getPosts, so checking membership never
        // creates an empty list as a side effect.
        for (Post existingPost : posts) {
            if (existingPost.getUserpostId() != null
                    && existingPost.getUserpostId().length() > 0
                    && post.getUserpostId() != null
                    && post.getUserpostId().length() > 0) {

                if (existingPost.getUserpostId().equals(post.getUserpostId())) {
                    return true;
                }

            } else if (existingPost.getTemporaryUserpostId() != null
                    && existingPost.getTemporaryUserpostId().length() > 0
                    && post.getTemporaryUserpostId() != null
                    && post.getTemporaryUserpostId().length() > 0) {

                if (existingPost.getTemporaryUserpostId().equals(post.getTemporaryUserpostId())) {
                    return true;
                }
            }
        }

        return false;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(communityAdmin);
        dest.writeString(chatName);
        dest.writeString(thumbnail);
        dest.writeInt(joinedUserCount);
        // Typed lists are written with a length prefix that marks a null list, so
        // createTypedArrayList in the constructor restores a null list as null.
        dest.writeTypedList(hubPersonList);
        dest.writeString(conversationId);
        dest.writeString(hubId);
        dest.writeByte((byte) (joined ? 1 : 0));
        dest.writeLong(communityLastUpdateTime);
        // Packs the nullable Boolean into one byte: 0 for null, 1 for true and 2 for false. The
        // constructor maps 0 back to null and any other value to whether it equals 1.
        dest.writeByte((byte) (committedToServer == null ? 0 : committedToServer ? 1 : 2));
        dest.writeParcelable(attachedNewPost, flags);
        dest.writeTypedList(posts);
        dest.writeString(hash);
        dest.writeByte((byte) (broadcasting ? 1 : 0));
        // Uses the same three-state byte as committedToServer, so an unknown mute state is still
        // null after unparcelling.
        dest.writeByte((byte) (mute == null ? 0 : mute ? 1 : 2));
        dest.writeInt(unreadMessageCount);
    }

    /**
     * Reads each field in the exact order writeToParcel wrote it. A mismatch in order or type
     * shifts every later read and corrupts the rebuilt object.
     */
    public Chat(Parcel in) {
        communityAdmin = in.readString();
        chatName = in.readString();
        thumbnail = in.readString();
        joinedUserCount = in.readInt();
        hubPersonList = in.createTypedArrayList(HubPerson.CREATOR);
        conversationId = in.readString();
        hubId = in.readString();
        joined = in.readByte() != 0;
        communityLastUpdateTime = in.readLong();
        byte communityStatus = in.readByte();
        // Example: byte 2 is not 0, and communityStatus == 1 is false, so committedToServer
        // becomes false rather than null.
        committedToServer = communityStatus == 0 ? null : communityStatus == 1;
        // Passes Post's class loader so that the Parcel can find Post's CREATOR, which the
        // framework's default loader may not see.
        attachedNewPost = in.readParcelable(Post.class.getClassLoader());
        posts = in.createTypedArrayList(Post.CREATOR);
        hash = in.readString();
        broadcasting = in.readByte() != 0;
        byte isMute = in.readByte();
        mute = (isMute == 0) ? null : (isMute == 1);
        unreadMessageCount = in.readInt();
    }

    public static final Creator<Chat> CREATOR = new Creator<Chat>() {
        @Override
        public Chat createFromParcel(Parcel in) {
            return new Chat(in);
        }

        @Override
        public Chat[] newArray(int size) {
            return new Chat[size];
        }
    };

    public String getChatAdmin() {
        return communityAdmin;
    }

    public void setCommunityAdmin(String communityAdmin) {
        this.communityAdmin = communityAdmin;
    }

    public Post getAttachedNewPost() {
        return attachedNewPost;
    }

    public void setAttachedNewPost(Post attachedNewPost) {
        this.attachedNewPost = attachedNewPost;
    }

    public String getChatName() {
        return chatName;
    }

    public void setChatName(String chatName) {
        this.chatName = chatName;
    }

    /**
     * Returns conversationId, the value that equals and hashCode use, so changing it with
     * setConversationId while this Chat is in a HashSet or is a HashMap key leaves that entry
     * under its old hash.
     */
    public String getChatId() {
        return conversationId;
    }

    public void setConversationId(String communityId) {
        this.conversationId = communityId;
    }

    public Boolean getCommittedToServer() {
        return committedToServer;
    }

    public void setCommittedToServer(Boolean committedToServer) {
        this.committedToServer = committedToServer;
    }

    public long getCommunityLastUpdateTime() {
        return communityLastUpdateTime;
    }

    public void setCommunityLastUpdateTime(long communityLastUpdateTime) {
        this.communityLastUpdateTime = communityLastUpdateTime;
    }

    public String getHubId() {
        return hubId;
    }

    public void setHubId(String hubId) {
        this.hubId = hubId;
    }

    public ArrayList<HubPerson> getHubPersonList() {
        return hubPersonList;
    }

    public void setHubPersonList(ArrayList<HubPerson> hubPersonList) {
        this.hubPersonList = hubPersonList;
    }

    public boolean isIs_joined() {
        return joined;
    }

    public void setIs_joined(boolean isJoined) {
        this.joined = isJoined;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public int getJoinedUserCount() {
        return joinedUserCount;
    }

    public void setJoinedUserCount(int joinedUserCount) {
        this.joinedUserCount = joinedUserCount;
    }

    /**
     * Lazily replaces a null list with an empty ArrayList and stores it, so anything a caller adds
     * to the returned list shows up in this Chat and is written to the Parcel.
     */
    public List<Post> getPosts() {
        if (posts == null) {
            posts = new ArrayList<>();
        }

        return posts;
    }

    public void setPosts(List<Post> posts) {
        this.posts = posts;
    }

    public String get_hash() {
        return hash;
    }

    public void set_hash(String communityHash) {
        this.hash = communityHash;
    }

    public boolean isBroadcasting() {
        return broadcasting;
    }

    public void setBroadcasting(boolean broadcasting) {
        this.broadcasting = broadcasting;
    }

    public Boolean getIsMute() {
        return mute;
    }

    public void setIsMute(Boolean mute) {
        this.mute = mute;
    }

    public int getUnreadMessageCount() {
        return unreadMessageCount;
    }

    public void setUnreadMessageCount(int unreadMessageCount) {
        this.unreadMessageCount = unreadMessageCount;
    }

    /**
     * Equality rests only on conversationId. A Chat whose id is null equals only itself. hashCode
     * is derived from conversationId to match, so hash-based collections treat equal Chats as
     * equal.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        if (obj != null && obj instanceof Chat && conversationId != null) {
            return conversationId.equals(((Chat) obj).conversationId);
        }

        return false;
    }

    @Override
    public int hashCode() {
        return conversationId == null ? 0 : conversationId.hashCode();
    }
}
