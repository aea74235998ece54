/*
 * Describes a company with a name, thumbnail, id, description and a linked Hub, read by Gson from
 * JSON and passed between Android components as a Parcelable. The four strings go into the Parcel
 * as strings and the Hub through Java serialization, and the Parcel constructor reads them back in
 * that same order.
 */
package com.g.ralvatia.retrofit.model.directory;

import android.os.Parcel;
import android.os.Parcelable;

import com.g.ralvatia.retrofit.model.hub.Hub;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Company implements Parcelable {

    @SerializedName("name")
    @Expose
    public String name;
    @SerializedName("thumbnail")
    @Expose
    public String thumbnail;
    @SerializedName("company_id")
    @Expose
    public String companyId;
    @SerializedName("description")
    @Expose
    public String description;
    @SerializedName("linked_community")
    @Expose
    public Hub linkedCommunity;

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Hub getLinkedCommunity() {
        return linkedCommunity;
    }

    public void setLinkedCommunity(Hub linkedCommunity) {
        this.linkedCommunity = linkedCommunity;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(thumbnail);
        dest.writeString(companyId);
        dest.writeString(description);
        // Writes the Hub through Java serialization rather than as a Parcelable, which compiles
        // only because Hub is Serializable; any object it references must also be serializable, or
        // the write fails at runtime.
        dest.writeSerializable(linkedCommunity);
    }

    /**
     * No-argument constructor lets Gson and callers create an empty instance, with every field
     * null until it is set.
     */
    public Company() {
    }

    /**
     * Reads four strings and then the serialized Hub in exactly the order writeToParcel writes
     * them; a new field must be added at the same position in both methods.
     */
    public Company(Parcel in) {
        name = in.readString();
        thumbnail = in.readString();
        companyId = in.readString();
        description = in.readString();
        linkedCommunity = (Hub) in.readSerializable();
    }

    /**
     * Android finds this field by the name CREATOR when it rebuilds a Company from a Parcel.
     */
    public static final Parcelable.Creator<Company> CREATOR = new Parcelable.Creator<Company>() {
        @Override
        public Company createFromParcel(Parcel source) {
            return new Company(source);
        }

        @Override
        public Company[] newArray(int size) {
            return new Company[size];
        }
    };

}
