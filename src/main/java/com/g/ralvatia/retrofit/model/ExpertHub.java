/*
 * Holds a server reply made of a message and a Hub. Gson can fill it from JSON, and Android can
 * pass it between components as a Parcelable. The parcel constructor must read fields in the same
 * order that writeToParcel writes them.
 */
package com.g.ralvatia.retrofit.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.g.ralvatia.retrofit.model.hub.Hub;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ExpertHub implements Parcelable {
    public static final Creator<ExpertHub> CREATOR = new Creator<ExpertHub>() {
        @Override
        public ExpertHub createFromParcel(Parcel parcel) {
            return new ExpertHub(parcel);
        }

        @Override
        public ExpertHub[] newArray(int i) {
            return new ExpertHub[i];
        }
    };
    @SerializedName("hub")
    @Expose
    public Hub hub;
    @SerializedName("message")
    @Expose
    public String message;

    public ExpertHub(Parcel parcel) {
        message = parcel.readString();
        hub = (Hub) parcel.readSerializable();
    }

    /**
     * Gson calls this no-argument constructor, and code can also use it to build an instance
     * directly.
     */
    public ExpertHub() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public Hub getHub() {
        return hub;
    }

    public String getMessage() {
        return message;
    }

    public void setHub(Hub hub) {
        this.hub = hub;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(message);
        // Hub goes through Java serialization, not Parcelable, so Hub and every object it holds
        // must be Serializable or this write throws.
        parcel.writeSerializable(hub);
    }
}
