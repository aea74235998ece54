/*
 * Holds a user's profile as Gson parses it from JSON, and lets it pass between Android components
 * as a Parcelable. Gson fills the annotated public fields directly. The Parcel constructor and
 * writeToParcel move the same fields in one fixed order, and the CREATOR uses that order to
 * rebuild an instance. After JSON parsing, every list field and the nested ExistingProfile can be
 * null, because Gson leaves them unset when their keys are absent.
 */
package com.g.ralvatia.retrofit.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.g.ralvatia.retrofit.model.hub.Chat;
import com.g.ralvatia.retrofit.model.hub.Hub;
import com.g.ralvatia.retrofit.model.hub.HubPerson;
import com.g.ralvatia.retrofit.model.hub.HubStory;
import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Profile implements Parcelable
{

    @SerializedName("title")
    @Expose
    public String title;
    @Expose
    @SerializedName("user_name")
    public String userName;
    @Expose
    @SerializedName("profile_pic_url")
    public String profilePicUrl;
    @Expose
    @SerializedName("email")
    public String email;

    /**
     * Returns the is_hidden flag, which is false when the key was absent because the field is a
     * primitive.
     */
    public boolean getIsHidden()
    {
        return this.isHidden;
    }

    @Expose
    @SerializedName("is_hidden")
    public boolean isHidden;

    @SerializedName("profile_story")
    @Expose
    public ArrayList<HubStory> profileStories;

    @Expose
    @SerializedName("message_threads_chats")
    public List<Chat> joinedCommunities = null;
    @Expose
    @SerializedName("message_threads_direct")
    public List<PersonalMessage> personalMessages = null;
    @Expose
    @SerializedName("existing_profile")
    public ExistingProfile existingProfile;

    public List<PersonalMessage> getPersonalMessages() {
        return personalMessages;
    }

    public void setPersonalMessages(List<PersonalMessage> personalMessages) {
        this.personalMessages = personalMessages;
    }

    @SerializedName("expert_hubs")
    @Expose
    public List<ExpertHub> expertHubs = null;

    public List<HubPerson> getHubMatches() {
        return hubMatches;
    }

    public void setHubMatches(List<HubPerson> hubMatches) {
        this.hubMatches = hubMatches;
    }

    @SerializedName("hub_matches")
    @Expose
    public List<HubPerson> hubMatches = null;
    @Expose
    @SerializedName("joined_events")
    public List<Hub> joinedEvents = null;

    public String getTitle() {
        return title;
    }

    public void setIsHidden(boolean isHidden) {
        this.isHidden = isHidden;
    }

    public void setTitle(String title) {
        this.title = title;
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

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }


    public List<Chat> getJoinedCommunities() {
        return joinedCommunities;
    }

    public void setJoinedCommunities(List<Chat> joinedCommunities) {
        this.joinedCommunities = joinedCommunities;
    }

    public List<ExpertHub> getExpertHubs() {
        return expertHubs;
    }

    public void setExpertHubs(List<ExpertHub> expertHubs) {
        this.expertHubs = expertHubs;
    }

    public void setExistingProfile(ExistingProfile existingProfile) {
        this.existingProfile = existingProfile;
    }

    public List<Hub> getJoinedEvents()
    {
        return this.joinedEvents;
    }

    public void setJoinedEvents(List<Hub> joinedEvents)
    {
        this.joinedEvents = joinedEvents;
    }

    /**
     * Empty instance for Gson and for callers that fill fields through the setters; every
     * reference field starts null.
     */
    public Profile() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them, so moving, adding or removing a
     * read here without the same change there misaligns every later value.
     */
    public Profile(Parcel in)
    {
        // The three readList targets get fresh ArrayLists inside the call, so expertHubs,
        // joinedEvents and personalMessages are never null after unparcelling; the typed lists
        // take whatever createTypedArrayList returns, which is null for a list that was written as
        // null.
        in.readList(this.expertHubs = new ArrayList(), ExpertHub.class.getClassLoader());
        this.hubMatches = in.createTypedArrayList(HubPerson.CREATOR);
        this.joinedCommunities = in.createTypedArrayList(Chat.CREATOR);
        in.readList(this.joinedEvents = new ArrayList(), Hub.class.getClassLoader());
        in.readList(this.personalMessages = new ArrayList(), PersonalMessage.class.getClassLoader());
        this.profilePicUrl = in.readString();
        this.profileStories = in.createTypedArrayList(HubStory.CREATOR);
        this.userName = in.readString();
        this.email = in.readString();
        this.title = in.readString();
        // One byte carries the flag: writeToParcel stores 1 for true and 0 for false, and any
        // non-zero byte reads back as true.
        this.isHidden = (in.readByte() != 0);
        // ExistingProfile is not Parcelable, so it travels as its JSON text ("null" when unset).
        this.existingProfile = new Gson().fromJson(in.readString(), ExistingProfile.class);
    }

    /**
     * No file descriptors are written, so no content flags are reported.
     */
    public int describeContents()
    {
        return 0;
    }

    public void setProfileStories(ArrayList<HubStory> profileStories)
    {
        this.profileStories = profileStories;
    }

    public ArrayList<HubStory> getProfileStories()
    {
        return this.profileStories;
    }

    /**
     * Writes in the order the Parcel constructor reads: expertHubs goes first and the
     * existingProfile JSON goes last, so a new field must go at the same position in both methods.
     */
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeList(this.expertHubs);
        dest.writeTypedList(this.hubMatches);
        dest.writeTypedList(this.joinedCommunities);
        dest.writeList(this.joinedEvents);
        dest.writeList(this.personalMessages);
        dest.writeString(this.profilePicUrl);
        dest.writeTypedList(this.profileStories);
        dest.writeString(this.userName);
        dest.writeString(this.email);
        dest.writeString(this.title);
        dest.writeByte((isHidden ? (byte) 1 : (byte) 0));
        // Uses a new Gson instance on each call, and the text it writes is read back by the
        // matching fromJson at the end of the constructor.
        dest.writeString(new Gson().toJson(this.existingProfile));
    }

    /**
     * Parcelable needs this to rebuild Profile objects and arrays; createFromParcel delegates to
     * the Parcel constructor.
     */
    public static final Parcelable.Creator<Profile> CREATOR = new Creator<Profile>()
    {
        public Profile createFromParcel(Parcel source)
        {
            return new Profile(source);
        }

        public Profile[] newArray(int size)
        {
            return new Profile[size];
        }
    };

    public ExistingProfile getExistingProfile() {
        return existingProfile;
    }
}
