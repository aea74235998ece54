/*
 * Holds one integer read from the JSON key "android" and lets it travel between Android components
 * as a Parcelable, writing and reading a single int.
 */
package com.g.ralvatia.appConfig.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class VersionModel implements Parcelable{
    @SerializedName("android")
    @Expose
    public Integer versionNumber;

    /**
     * Reads exactly the one int that writeToParcel writes, so the two methods must keep the same
     * order and type if fields are added.
     */
    public VersionModel(Parcel in) {
        versionNumber = in.readInt();
    }
    public static final Creator<VersionModel> CREATOR = new Creator<VersionModel>() {
        @Override
        public VersionModel createFromParcel(Parcel in) {
            return new VersionModel(in);
        }

        @Override
        public VersionModel[] newArray(int size) {
            return new VersionModel[size];
        }
    };

    public Integer getVersionNumber() {
        return versionNumber;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // writeInt unboxes versionNumber, so the field must be non-null whenever the object is
        // parcelled.
        parcel.writeInt(versionNumber);
    }
}
