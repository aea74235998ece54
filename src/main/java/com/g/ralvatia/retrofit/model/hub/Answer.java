/*
 * Carries one poll answer: its text, its percentage and count (all kept as the strings they arrive
 * as in JSON), whether it is selected, and the users who picked it. Gson fills it from JSON, and
 * Parcelable lets it pass between Android components. The Parcel constructor reads the fields in
 * the same order writeToParcel writes them, so both methods must change together.
 */
package com.g.ralvatia.retrofit.model.hub;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Answer implements Parcelable {

    /**
     * Android looks up this field by name to rebuild Answer objects and arrays from a Parcel; it
     * delegates to the Parcel constructor.
     */
    public static final Creator<Answer> CREATOR = new Creator<Answer>() {
        @Override
        public Answer createFromParcel(Parcel source) {
            return new Answer(source);
        }

        @Override
        public Answer[] newArray(int size) {
            return new Answer[size];
        }
    };
    @SerializedName("answer_text")
    @Expose
    public String answerText;
    @SerializedName("percentage")
    @Expose
    public String percentage;
    @SerializedName("answer_id")
    @Expose
    public String answerId;
    @SerializedName("number_answered")
    @Expose
    public String numberAnswered;
    /**
     * Primitive boolean, so a missing is_selected key reads as false and can't be told apart from
     * an explicit false.
     */
    @SerializedName("is_selected")
    @Expose
    public boolean selected;
    @SerializedName("answered_users")
    @Expose
    public List<String> answeredUsers = null;

    public Answer() {
    }

    public Answer(Parcel in) {
        this.answerText = in.readString();
        this.percentage = in.readString();
        this.answerId = in.readString();
        this.numberAnswered = in.readString();
        // The flag was written as a single byte, 1 or 0, and any nonzero byte reads back as true.
        this.selected = in.readByte() != 0;
        // createStringArrayList returns null when writeStringList was given a null list, so a null
        // answeredUsers comes back as null after the round trip, not as an empty list.
        this.answeredUsers = in.createStringArrayList();
    }

    public List<String> getAnsweredUsers() {
        return answeredUsers;
    }

    public void setAnsweredUsers(List<String> answeredUsers) {
        this.answeredUsers = answeredUsers;
    }

    /**
     * getId and getText expose answerId and answerText under shorter names, and the matching
     * setters write those same fields.
     */
    public String getId() {
        return answerId;
    }

    public void setId(String id) {
        this.answerId = id;
    }

    public String getNumberAnswered() {
        return numberAnswered;
    }

    public void setNumberAnswered(String numberAnswered) {
        this.numberAnswered = numberAnswered;
    }

    public String getPercentage() {
        return percentage;
    }

    public void setPercentage(String percentage) {
        this.percentage = percentage;
    }

    public String getText() {
        return answerText;
    }

    public void setText(String text) {
        this.answerText = text;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean select) {
        this.selected = select;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.answerText);
        dest.writeString(this.percentage);
        dest.writeString(this.answerId);
        dest.writeString(this.numberAnswered);
        dest.writeByte(this.selected ? (byte) 1 : (byte) 0);
        dest.writeStringList(this.answeredUsers);
    }

}
