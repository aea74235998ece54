/*
 * Describes one permission requirement: a permission name, a feature name, a required flag and a
 * VersionModel. Gson fills it from JSON, and it can also be passed through an Android Parcel. The
 * Parcel constructor reads the four fields in exactly the order writeToParcel writes them.
 */
package com.g.ralvatia.appConfig.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PermissionModel implements Parcelable {

    /**
     * The platform uses this to rebuild objects and arrays from a Parcel, and every slot of
     * newArray starts as null.
     */
    public static final Creator<PermissionModel> CREATOR = new Creator<PermissionModel>() {
        @Override
        public PermissionModel createFromParcel(Parcel in) {
            return new PermissionModel(in);
        }

        @Override
        public PermissionModel[] newArray(int size) {
            return new PermissionModel[size];
        }
    };
    @Expose
    @SerializedName("permission")
    public String permission;
    @Expose
    @SerializedName("feature")
    public String feature;
    @Expose
    @SerializedName("required")
    public boolean required;
    @Expose
    @SerializedName("required_from_version")
    public VersionModel requiredVersion;

    public PermissionModel() {
    }

    public PermissionModel(Parcel in) {
        permission = in.readString();
        feature = in.readString();
        // The boolean travels as one byte, 1 or 0, and any non-zero byte reads back as true.
        required = in.readByte() != 0;
        // The class loader lets the nested VersionModel be recreated, and a null written by
        // writeParcelable reads back as null.
        requiredVersion = in.readParcelable(VersionModel.class.getClassLoader());
    }

    /**
     * TextUtils.isEmpty treats null and "" the same, so an unset or empty permission falls back to
     * feature. For example, permission "" with feature "camera" returns "camera".
     */
    public String getPermission() {
        return TextUtils.isEmpty(permission) ? feature : permission;
    }

    public VersionModel getRequiredVersion() {
        return requiredVersion;
    }

    public boolean isRequired() {
        return required;
    }

    public void setFeature(String feature) {
        this.feature = feature;
    }

    public void setPermission(String permission) {
        this.permission = permission;
    }

    public void setRequired(boolean required) {
        this.required = required;
    }

    public void setRequiredVersion(VersionModel requiredVersion) {
        this.requiredVersion = requiredVersion;
    }

    @NonNull
    @Override
    public String toString() {
        return getPermission();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order must stay in step with the Parcel constructor, so a new field has to go in
     * at the same position in both.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(permission);
        dest.writeString(feature);
        dest.writeByte((byte) (required ? 1 : 0));
        dest.writeParcelable(requiredVersion, flags);
    }
}
