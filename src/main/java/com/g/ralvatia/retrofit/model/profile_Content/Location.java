/*
 * Holds a location description with a checked flag, filled from JSON by Gson or built empty, and
 * passed between Android components as a Parcelable. writeToParcel and the Parcel constructor must
 * stay in step: both handle description first and isChecked second, or the values get mixed up.
 */
package com.g.ralvatia.retrofit.model.profile_Content;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Location implements Parcelable{

    @Expose
    @SerializedName("description")
    public String description;

    @Expose
    @SerializedName("is_checked")
    public Boolean isChecked;

    public String getDescription() {
        return description;
    }

    public Boolean getIsChecked() {
        return isChecked;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setIsChecked(Boolean isChecked) {
        this.isChecked = isChecked;
    }

    public Location(Parcel in) {
        description = in.readString();
        // readValue with the Boolean class loader returns the boxed value or null, so a null flag
        // survives the round trip.
        isChecked = (Boolean) in.readValue(Boolean.class.getClassLoader());
    }



    /**
     * Android uses this to recreate single instances and arrays of them from a parcel.
     */
    public static final Creator<Location> CREATOR = new Creator<Location>() {
        @Override
        public Location createFromParcel(Parcel in) {
            return new Location(in);
        }

        @Override
        public Location[] newArray(int size) {
            return new Location[size];
        }
    };

    public Location() {

    }

    @Override
    public int describeContents() {
        // Zero, because the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(description);
        // writeValue rather than writeBoolean keeps null distinct from false.
        dest.writeValue(isChecked);
    }

}
