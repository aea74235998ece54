/*
 * Models one person returned by the hub endpoints, filled by Gson from the JSON keys named in each
 * @SerializedName and passed between Android components as a Parcelable. Identity rests on userId
 * alone: equals and hashCode compare only that field, so two copies with different profile data
 * still count as the same person in sets and maps. writeToParcel and the Parcel constructor must
 * read and write the same fields in the same order. The nested GENDER enum turns the integer
 * gender codes into named constants.
 */
package com.g.ralvatia.retrofit.model.hub;

import android.os.Parcel;
import android.os.Parcelable;

import com.g.ralvatia.retrofit.model.profile_Content.Location;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HubPerson implements Parcelable{

    @Expose
    @SerializedName("profile_pic_url")
    public String profilePicUrl;

    @Expose
    @SerializedName("mesh_device_id")
    public String meshDeviceId;

    @Expose
    @SerializedName("profile_story")
    public List<HubStory> profileStory = null;

    @Expose
    @SerializedName("user_id")
    public String userId;

    @Expose
    @SerializedName("user_name")
    public String userName;

    @Expose
    @SerializedName("firstname")
    public String firstName;

    @Expose
    @SerializedName("surname")
    public String surName;

    @Expose
    @SerializedName("gender")
    public Integer gender;

    @Expose
    @SerializedName("bio")
    public String bio;

    @Expose
    @SerializedName("age")
    public Integer age;

    @Expose
    @SerializedName("location")
    public Location location;

    @Expose
    @SerializedName("swipe_status_theirs")
    public Integer swipeStatusTheirs;

    @Expose
    @SerializedName("swipe_status_mine")
    public Integer swipeStatusMine;

    @Expose
    @SerializedName("interested_in_gender")
    public Integer interestedInGender;

    public boolean matched;

    @Expose
    @SerializedName("isDatingEnabled")
    public boolean datingEnabled;

    @Expose
    @SerializedName("interests")
    public ArrayList<String> interests;

    @Expose
    @SerializedName("title")
    public String title;

    @Expose
    @SerializedName("company_name")
    public String companyName;

    @Expose
    @SerializedName("phone_number")
    public String phoneNumber;

    @Expose
    @SerializedName("is_private_messaging_disabled")
    public boolean privateMessagingDisabled; //Hub User blocked Private Messaging

    /**
     * Also carries no Gson annotations; it is filled through setHubIdsSharedWithMe or from a
     * parcel, and stays null otherwise.
     */
    public ArrayList<String> hubIdsSharedWithMe; //List of hubs shared with Hub User

    //Constructor
    public HubPerson(String userId, String pic_url, String userName){
         this.userId = userId;
         this.profilePicUrl = pic_url;
         this.userName = userName;
    }

    /**
     * Two people are equal when their user ids match, whatever their other fields hold. A null or
     * non-HubPerson argument is never equal, and a null userId throws NullPointerException.
     */
    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof HubPerson)) return false;
        HubPerson p = (HubPerson) obj;
        return this.userId.equals(p.userId);
    }

    @Override
    public int hashCode() {
        // Null-safe, unlike equals, and consistent with it: equal userIds produce equal hash
        // codes, and a null userId hashes to 0.
        return userId == null ? 0 : userId.hashCode();
    }

    public Integer getAge() {
        // A missing age is reported as 0, so callers cannot tell an absent age from a real 0; for
        // example, JSON without "age" leaves the field null and this returns 0.
        if(age == null){
            return 0;
        }
        return age;
    }

    public String getBio() {
        return bio;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getFirstName() {
        return firstName;
    }

    public Integer getGender() {
        return gender;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through it change this person.
     */
    public ArrayList<String> getHubIdsSharedWithMe() {
        return hubIdsSharedWithMe;
    }

    public Integer getInterestedInGender() {
        return interestedInGender;
    }

    public ArrayList<String> getInterests() {
        return interests;
    }

    public Location getLocation() {
        return location;
    }

    public String getMeshDeviceID() {
        return meshDeviceId;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public boolean getPrivateMessagingDisabled(){return privateMessagingDisabled;}

    public String getProfilePicUrl() {
        return profilePicUrl;
    }

    public List<HubStory> getProfileStory() {
        return profileStory;
    }

    public String getSurName() {
        return surName;
    }

    public Integer getSwipeStatusMine() {
        return swipeStatusMine;
    }

    public Integer getSwipeStatusTheirs() {
        return swipeStatusTheirs;
    }

    public String getTitle() {
        return title;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public boolean isDatingEnabled() {
        return datingEnabled;
    }

    public boolean isMatched() {
        return matched;
    }

    public void setAge(Integer age) {
        this.age = age;
    }

    public void setBio(String bio) {
        this.bio = bio;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public void setDatingEnabled(boolean datingEnabled) {
        this.datingEnabled = datingEnabled;
    }

    public void setGender(Integer gender) {
        this.gender = gender;
    }

    public void setHubIdsSharedWithMe(ArrayList<String> hubIdsSharedWithMe) {
        this.hubIdsSharedWithMe = hubIdsSharedWithMe;
    }

    public void setInterestedInGender(Integer interestedInGender) {
        this.interestedInGender = interestedInGender;
    }

    public void setInterests(ArrayList<String> interests) {
        this.interests = interests;
    }

    public void setLocation(Location location) {
        this.location = location;
    }

    public void setMatched(boolean matched) {
        this.matched = matched;
    }

    public void setMeshDeviceID(String meshDeviceId) {
        this.meshDeviceId = meshDeviceId;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setPrivateMessagingDisabled(boolean privateMessagingDisabled) {
        this.privateMessagingDisabled = privateMessagingDisabled;
    }

    public void setProfilePicUrl(String profilePicUrl) {
        this.profilePicUrl = profilePicUrl;
    }

    public void setProfileStory(List<HubStory> profileStory) {
        this.profileStory = profileStory;
    }

    public void setSwipeStatusMine(Integer swipeStatusMine) {
        this.swipeStatusMine = swipeStatusMine;
    }

    public void setSwipeStatusTheirs(Integer swipeStatusTheirs) {
        this.swipeStatusTheirs = swipeStatusTheirs;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Maps the integer gender codes 0, 1 and 2 to constants. The static valueOf(int) overload sits
     * beside the built-in valueOf(String) because the parameter types differ.
     */
    public enum GENDER{

        MALE(0),FEMALE(1), OTHERS(2);

        private int value;

        private static Map map = new HashMap<>();

        private GENDER(int value) {
            this.value = value;
        }

        static {
            for (GENDER gender : GENDER.values()) {
                map.put(gender.value, gender);
            }
        }

        public int getValue() {
            return value;
        }

        /**
         * Looks the code up in the map through an autoboxed Integer key, e.g. valueOf(1) returns
         * FEMALE, while a code with no constant, such as 3, returns null instead of throwing.
         */
        public static GENDER valueOf(int gender_int) {
            return (GENDER) map.get(gender_int);
        }
    }

    @Override
    public void writeToParcel(Parcel p, int flags) {
        // Field order here is the wire format; each write must line up with the matching read in
        // HubPerson(Parcel), or later fields are read from the wrong bytes.
        p.writeString(userId);
        p.writeString(profilePicUrl);
        p.writeString(meshDeviceId);
        // Each story is written through HubStory.writeToParcel, and a null list is written as a
        // marker so createTypedArrayList gives back null rather than an empty list.
        p.writeTypedList(profileStory);
        p.writeString(userName);
        p.writeString(firstName);
        p.writeString(surName);
        // writeValue is used for the Integer fields so a null survives the round trip; writeInt
        // would fail when unboxing null.
        p.writeValue(gender);
        p.writeString(bio);
        p.writeValue(age);
        // Writes the class name ahead of the data, which is why the read side needs Location's
        // class loader.
        p.writeParcelable(location, flags);
        p.writeValue(swipeStatusTheirs);
        p.writeValue(swipeStatusMine);
        p.writeValue(interestedInGender);
        // Booleans go through as one byte each, 1 for true and 0 for false, and are read back with
        // != 0.
        p.writeByte((byte) (matched ? 1 : 0));
        p.writeByte((byte) (datingEnabled ? 1 : 0));
        // A null list round-trips as null through createStringArrayList.
        p.writeStringList(interests);
        p.writeString(title);
        p.writeString(companyName);
        p.writeString(phoneNumber);
        p.writeByte((byte) (privateMessagingDisabled ? 1 : 0));
        p.writeStringList(hubIdsSharedWithMe);

    }

    //Parcelable
    public HubPerson(Parcel p) {

        userId = p.readString();
        profilePicUrl = p.readString();
        meshDeviceId = p.readString();
        profileStory = p.createTypedArrayList(HubStory.CREATOR);
        userName = p.readString();
        firstName = p.readString();
        surName = p.readString();
        gender = (Integer) p.readValue(Integer.class.getClassLoader());
        bio = p.readString();
        age = (Integer) p.readValue(Integer.class.getClassLoader());
        location = p.readParcelable(Location.class.getClassLoader());
        swipeStatusTheirs = (Integer) p.readValue(Integer.class.getClassLoader());;
        swipeStatusMine = (Integer) p.readValue(Integer.class.getClassLoader());;
        interestedInGender = (Integer)  p.readValue(Integer.class.getClassLoader());
        matched = p.readByte() != 0;
        datingEnabled = p.readByte() != 0;
        interests = p.createStringArrayList();
        title = p.readString();
        companyName = p.readString();
        phoneNumber = p.readString();
        privateMessagingDisabled = p.readByte() != 0;
        hubIdsSharedWithMe = p.createStringArrayList();
    }

    /**
     * Required by the Parcelable contract. It is also what PersonCategories passes to
     * createTypedArrayList to rebuild its people.
     */
    public static final Creator<HubPerson> CREATOR = new Creator<HubPerson>() {
        @Override
        public HubPerson createFromParcel(Parcel p) {
            return new HubPerson(p);
        }

        @Override
        public HubPerson[] newArray(int size) {
            return new HubPerson[size];
        }
    };
}
