/*
 * Models one story or post, including its text, media URLs, position strings, like state, sponsor
 * details and poster profile, filled by Gson from the keys in each @SerializedName. It implements
 * UserContentInterface through getUserId and is Parcelable, so writeToParcel and HubStory(Parcel)
 * must handle the same fields in the same order. Three fields are client-side:
 * likesAndCommentsDisabled and storyVideo have no Gson annotations, while uploading is mapped to
 * "isUploading". All three travel only through the setters and the parcel bytes at the end.
 * HubPerson holds a list of these and rebuilds it with CREATOR.
 */
package com.g.ralvatia.retrofit.model.hub;

import android.os.Parcel;
import android.os.Parcelable;

import com.g.ralvatia.interfaces.UserContentInterface;
import com.g.ralvatia.retrofit.model.profile_Content.Location;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class HubStory implements Parcelable, UserContentInterface{

    @Expose
    @SerializedName("id")
    public String id;

    @Expose
    @SerializedName("type")
    public String type;

    @Expose
    @SerializedName("lat")
    public String lat;

    @Expose
    @SerializedName("lng")
    public String lng;

    @Expose
    @SerializedName("bearing")
    public String bearing;

    @Expose
    @SerializedName("body")
    public String body;

    @Expose
    @SerializedName("name")
    public String name;

    /**
     * Primitive int, so a missing "likes" key leaves 0, whereas posts is an Integer and stays
     * null.
     */
    @Expose
    @SerializedName("likes")
    public int likes;

    @Expose
    @SerializedName("posts")
    public Integer posts;

    @Expose
    @SerializedName("flags")
    public String flags;

    @Expose
    @SerializedName("datetime")
    public String datetime;

    @Expose
    @SerializedName("user_id")
    public String userId;

    @Expose
    @SerializedName("userpost_id")
    public String userpostId;

    /**
     * Nullable Boolean. getIsLiked and getLiked return this same field, and setIsLiked and
     * setLiked both write it.
     */
    @Expose
    @SerializedName("is_liked")
    public Boolean isLiked;

    @Expose
    @SerializedName("is_deleted")
    public Boolean deleted;

    @Expose
    @SerializedName("user_name")
    public String userName;

    @Expose
    @SerializedName("profile_pic_url")
    public String profilePicUrl;

    @Expose
    @SerializedName("video_url")
    public String videoUrl;

    @Expose
    @SerializedName("thumbnail")
    public String thumbnail;

    @Expose
    @SerializedName("thumbnail_base")
    public String thumbnailBase;

    @Expose
    @SerializedName("photo_url")
    public String photoUrl;

    @Expose
    @SerializedName("event_sponsor_name")
    public String eventSponsorName;

    @Expose
    @SerializedName("is_sponsor")
    public Boolean sponsorStory; //Is it a sponsor story?

    @Expose
    @SerializedName("www")
    public String www;

    @Expose
    @SerializedName("bio")
    public String bio;

    @Expose
    @SerializedName("location")
    public Location location;

    @Expose
    @SerializedName("title")
    public String title;

    @Expose
    @SerializedName("company_name")
    public String companyName;

    public boolean likesAndCommentsDisabled;

    @Expose
    @SerializedName("isUploading")
    public boolean uploading;

    /**
     * None of the constructors set this, including the video-URL one; it changes only through
     * setStoryVideo or the parcel.
     */
    public boolean storyVideo; //let the client know, if the story is a video

    /**
     * A no-argument constructor that Gson can use to create instances before filling the fields.
     */
    public HubStory(){}

    /**
     * Sets only videoUrl; every other field keeps its default.
     */
    public HubStory(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    /**
     * Sets only photoUrl; every other field keeps its default.
     */
    public HubStory(String photoUrl, boolean photo) {
        this.photoUrl = photoUrl;
    }

    public String getBearing() {
        return bearing;
    }

    public String getBio() {
        return bio;
    }

    public String getBody() {
        return body;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getDatetime() {
        return datetime;
    }

    public Boolean getDeleted() {
        return deleted;
    }

    public String getEventSponsorName() {
        return eventSponsorName;
    }

    public String getFlags() {
        return flags;
    }

    public String getId() {
        return id;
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

    public int getLikes() {
        return likes;
    }

    public boolean isLikesAndCommentsDisabled(){return likesAndCommentsDisabled;}

    public String getLng() {
        return lng;
    }

    public Location getLocation() {
        return location;
    }

    public String getName() {
        return name;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public Integer getPosts(){
        return posts;
    }

    public String getProfilePicUrl() {
        return profilePicUrl;
    }

    public Boolean getSponsorStory() {
        return sponsorStory;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getThumbnailBase() {
        return thumbnailBase;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    /**
     * Satisfies UserContentInterface, so code that takes that interface can read the poster's id
     * without knowing the concrete type.
     */
    @Override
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

    public String getWww() {
        return www;
    }

    public boolean isStoryVideo(){
        return storyVideo;
    }

    public boolean isUploading() {
        return uploading;
    }

    public void setBearing(String bearing) {
        this.bearing = bearing;
    }

    public void setBio(String bio) {
        this.bio = bio;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public void setDatetime(String datetime) {
        this.datetime = datetime;
    }

    public void setDeleted(Boolean deleted) {
        this.deleted = deleted;
    }

    public void setEventSponsorName(String eventSponsorName) {
        this.eventSponsorName = eventSponsorName;
    }

    public void setFlags(String flags) {
        this.flags = flags;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIsLiked(Boolean isLiked) {
        this.isLiked = isLiked;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public void setLiked(Boolean liked) {
        isLiked = liked;
    }

    public void setLikes(int likes) {
        this.likes = likes;
    }

    public void setLikesAndCommentsDisabled(boolean likesAndCommentsDisabled) {
        this.likesAndCommentsDisabled = likesAndCommentsDisabled;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public void setLocation(Location location) {
        this.location = location;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    /**
     * Takes a primitive that is autoboxed into the Integer field, so posts cannot be cleared to
     * null through this setter.
     */
    public void setPosts(int posts) {
        this.posts = posts;
    }

    public void setProfilePicUrl(String profilePicUrl) {
        this.profilePicUrl = profilePicUrl;
    }

    public void setSponsorStory(Boolean sponsorStory) {
        this.sponsorStory = sponsorStory;
    }

    public void setStoryVideo(boolean storyVideo) {
        this.storyVideo = storyVideo;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public void setThumbnailBase(String thumbnailBase) {
        this.thumbnailBase = thumbnailBase;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUploading(boolean uploading) {
        this.uploading = uploading;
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

    public void setWww(String www) {
        this.www = www;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel p, int flags) {
        // Field order here is the wire format and must match HubStory(Parcel) one for one.
        p.writeString(id);
        p.writeString(type);
        p.writeString(lat);
        p.writeString(lng);
        p.writeString(bearing);
        p.writeString(body);
        p.writeString(name);
        // likes is primitive, so writeInt is enough; the nullable Integer and Boolean fields use
        // writeValue so null is kept.
        p.writeInt(likes);
        p.writeValue(posts);
        // this.flags names the String field, because the parameter named flags hides it inside
        // this method.
        p.writeString(this.flags);
        p.writeString(datetime);
        p.writeString(userId);
        p.writeString(userpostId);
        p.writeValue(isLiked);
        p.writeValue(deleted);
        p.writeString(userName);
        p.writeString(profilePicUrl);
        p.writeString(videoUrl);
        // thumbnailBase is written right after thumbnail and read back in the same position.
        p.writeString(thumbnail);
        p.writeString(thumbnailBase);
        p.writeString(photoUrl);
        p.writeString(eventSponsorName);
        p.writeValue(sponsorStory);
        p.writeString(www);
        p.writeString(bio);
        // Here flags is the int parameter passed on to Location, not the story's String field.
        p.writeParcelable(location, flags);
        p.writeString(title);
        p.writeString(companyName);
        // The last three client-side booleans are written as single bytes, 1 or 0, in this exact
        // order.
        p.writeByte((byte)(likesAndCommentsDisabled ? 1 : 0));
        p.writeByte((byte)(uploading ? 1 : 0));
        p.writeByte((byte)(storyVideo ? 1 : 0));
    }

    /**
     * Reads in exactly the order writeToParcel wrote; a field added on one side only shifts every
     * later read.
     */
    public HubStory(Parcel p) {
        id = p.readString();
        type = p.readString();
        lat = p.readString();
        lng = p.readString();
        bearing = p.readString();
        body = p.readString();
        name = p.readString();
        likes = p.readInt();
        posts = (Integer) p.readValue(Integer.class.getClassLoader());
        // Assigns the String field; the constructor has no parameter of that name, so no this. is
        // needed.
        flags = p.readString();
        datetime = p.readString();
        userId = p.readString();
        userpostId = p.readString();
        isLiked = (Boolean) p.readValue(Boolean.class.getClassLoader());
        deleted = (Boolean) p.readValue(Boolean.class.getClassLoader());
        userName = p.readString();
        profilePicUrl = p.readString();
        videoUrl = p.readString();
        thumbnail = p.readString();
        thumbnailBase = p.readString();
        photoUrl = p.readString();
        eventSponsorName = p.readString();
        sponsorStory = (Boolean) p.readValue(Boolean.class.getClassLoader());
        www = p.readString();
        bio = p.readString();
        location = p.readParcelable(Location.class.getClassLoader());
        title = p.readString();
        companyName = p.readString();
        likesAndCommentsDisabled = p.readByte() != 0;
        uploading = p.readByte() != 0;
        storyVideo = p.readByte() != 0;
    }

    /**
     * Required by the Parcelable contract, and used by HubPerson when it rebuilds its profileStory
     * list.
     */
    public static final Creator<HubStory> CREATOR = new Creator<HubStory>() {
        @Override
        public HubStory createFromParcel(Parcel p) {
            return new HubStory(p);
        }

        @Override
        public HubStory[] newArray(int size) {
            return new HubStory[size];
        }
    };
}
