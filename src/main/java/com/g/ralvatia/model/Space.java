/*
 * A space with an id, a name and a checked-in flag, read from JSON by Gson and, being Parcelable,
 * written to and rebuilt from an Android Parcel.
 */
package com.g.ralvatia.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Space implements Parcelable {


    @SerializedName("space_id")
    @Expose
    public String spaceId;
    @SerializedName("space_name")
    @Expose
    public String spaceName;

    /**
     * A primitive boolean, so a missing is_checked_in key leaves it false.
     */
    @SerializedName("is_checked_in")
    @Expose
    public boolean checkedIn;

    /**
     * Leaves every field at its default: null id and name, not checked in.
     */
    public Space () {
        
    }
    
    public String getSpaceId() {
        return spaceId;
    }

    public String getSpaceName() {
        return spaceName;
    }

    public boolean isCheckedIn() {
        return checkedIn;
    }

    public void setCheckedIn(boolean checkedIn) {
        this.checkedIn = checkedIn;
    }

    public void setSpaceId(String spaceId) {
        this.spaceId = spaceId;
    }

    public void setSpaceName(String spaceName) {
        this.spaceName = spaceName;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the name before the id, the reverse of declaration order; the Parcel constructor
        // reads them back in this same order.
        dest.writeString(this.spaceName);
        dest.writeString(this.spaceId);
        // The flag is stored as one byte, 1 for true and 0 for false.
        dest.writeByte((byte) (this.checkedIn ? 1 : 0));
    }

    public Space(Parcel in) {
        this.spaceName = in.readString();
        this.spaceId = in.readString();
        // Any nonzero byte reads as true, so a written 1 restores checkedIn and a 0 clears it.
        this.checkedIn = in.readByte() != 0;
    }

    public static final Parcelable.Creator<Space> CREATOR = new Parcelable.Creator<Space>() {
        @Override
        public Space createFromParcel(Parcel source) {
            return new Space(source);
        }

        @Override
        public Space[] newArray(int size) {
            return new Space[size];
        }
    };
}
