/*
 * Models a poll in a hub, including its question, author, start and expiry values, answers and
 * options, read by Gson from the keys in each @SerializedName. It is Parcelable, with
 * writeToParcel and Poll(Parcel) handling the same fields in the same order. The nullable
 * isAnswered is packed into one byte that keeps true, false and null apart. answeredId has no Gson
 * mapping and is set only on the client or restored from a parcel. getId and setId work on pollId.
 */
package com.g.ralvatia.retrofit.model.hub;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Poll implements Parcelable{

    @Expose
    @SerializedName("poll_id")
    public String pollId;

    @Expose
    @SerializedName("poll_type")
    public String type;

    @Expose
    @SerializedName("hub_id")
    public String hubId;

    @Expose
    @SerializedName("user_id")
    public String userId;

    @Expose
    @SerializedName("user_name")
    public String userName;

    /**
     * Primitive long, so a missing "expiry_date" or "start_date" key leaves 0.
     */
    @Expose
    @SerializedName("expiry_date")
    public long expiryDate;

    @Expose
    @SerializedName("start_date")
    public long startDate;

    @Expose
    @SerializedName("profile_pic_url")
    public String profilePicUrl;

    @Expose
    @SerializedName("question")
    public String question;

    @Expose
    @SerializedName("is_answered")
    public Boolean isAnswered;

    @Expose
    @SerializedName("answers")
    public List<Answer> answers = null;

    @Expose
    @SerializedName("options")
    public PollOptions options;

    public String answeredId; //Client Side Use Only

    public String getAnsweredId(){ return answeredId; }

    public List<Answer> getAnswers() {
        return answers;
    }

    public long getExpiryDate() {
        return expiryDate;
    }

    public String getHubId() {
        return hubId;
    }

    public String getId() {
        return pollId;
    }

    public Boolean getIsAnswered() {
        // Treats an unknown answered state as false, so callers never get null here, even though
        // the field itself stays null.
        if(isAnswered == null) return false;
        return isAnswered;
    }

    public PollOptions getOptions() {
        return options;
    }

    public String getProfilePicUrl() {
        return profilePicUrl;
    }

    public String getQuestion() {
        return question;
    }

    public long getStartDate() {
        return startDate;
    }

    public String getType() {
        return type;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setAnsweredId(String answeredId) {
        this.answeredId = answeredId;
    }

    public void setAnswers(List<Answer> answers) {
        this.answers = answers;
    }

    public void setExpiryDate(long expiryDate) {
        this.expiryDate = expiryDate;
    }

    public void setHubId(String hubId) {
        this.hubId = hubId;
    }

    public void setId(String pollId) {
        this.pollId = pollId;
    }

    public void setIsAnswered(Boolean isAnswered) {
        this.isAnswered = isAnswered;
    }

    public void setOptions(PollOptions options) {
        this.options = options;
    }

    public void setProfilePicUrl(String profilePicUrl) {
        this.profilePicUrl = profilePicUrl;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public void setStartDate(long startDate) {
        this.startDate = startDate;
    }

    public void setType(String type) {
        this.type = type;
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

    @Override
    public void writeToParcel(Parcel p, int flags) {
        p.writeString(pollId);
        p.writeString(type);
        p.writeString(hubId);
        p.writeString(userId);
        p.writeString(userName);
        p.writeLong(expiryDate);
        p.writeLong(startDate);
        p.writeString(profilePicUrl);
        p.writeString(question);
        // Three states fit in one byte: null is written as 0, true as 1 and false as 2. The
        // constructor reverses this, so 2 reads back as false because it is neither 0 nor 1.
        p.writeByte((byte)(isAnswered == null ? 0 :(isAnswered ? 1 : 2)));
        // Each Answer is written through its own writeToParcel and rebuilt with Answer.CREATOR; a
        // null list comes back as null.
        p.writeTypedList(answers);
        // Stores the options object's class name, and the constructor resolves it with
        // PollOptions' class loader.
        p.writeParcelable(options, flags);
        p.writeString(answeredId);
    }

    //Parcelable
    public Poll(Parcel p) {
        pollId = p.readString();
        type = p.readString();
        hubId = p.readString();
        userId = p.readString();
        userName = p.readString();
        expiryDate = p.readLong();
        startDate = p.readLong();
        profilePicUrl = p.readString();
        question = p.readString();
        byte anAnswered = p.readByte();
         // A byte of 0 gives null, 1 gives true, and any other value, such as 2, gives false.
         isAnswered = anAnswered == 0 ? null : anAnswered == 1;
         answers = p.createTypedArrayList(Answer.CREATOR);
         options = p.readParcelable(PollOptions.class.getClassLoader());
         answeredId = p.readString();
    }

    public static final Creator<Poll> CREATOR = new Creator<Poll>() {
        @Override
        public Poll createFromParcel(Parcel p) {
            return new Poll(p);
        }

        @Override
        public Poll[] newArray(int size) {
            return new Poll[size];
        }
    };
}
