package com.g.ralvatia.retrofit.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Queue call telling the visitor to head to an entrance: a message, where the entrance is and the
 * time slot to arrive in.
 */
public class HeadToEntranceModel implements Parcelable {

    @SerializedName("message")
    @Expose
    public String message;
    @SerializedName("entrance_location")
    @Expose
    public EntranceLocation entranceLocation;
    @SerializedName("entrance_time")
    @Expose
    public EntranceTime entranceTime;

    public HeadToEntranceModel() {
    }

    public HeadToEntranceModel(Parcel in) {
        message = in.readString();
        entranceLocation = in.readParcelable(EntranceLocation.class.getClassLoader());
        entranceTime = in.readParcelable(EntranceTime.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(message);
        dest.writeParcelable(entranceLocation, flags);
        dest.writeParcelable(entranceTime, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<HeadToEntranceModel> CREATOR = new Creator<HeadToEntranceModel>() {
        @Override
        public HeadToEntranceModel createFromParcel(Parcel in) {
            return new HeadToEntranceModel(in);
        }

        @Override
        public HeadToEntranceModel[] newArray(int size) {
            return new HeadToEntranceModel[size];
        }
    };

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public EntranceLocation getEntranceLocation() {
        return entranceLocation;
    }

    public void setEntranceLocation(EntranceLocation entranceLocation) {
        this.entranceLocation = entranceLocation;
    }

    public EntranceTime getEntranceTime() {
        return entranceTime;
    }

    public static class EntranceLocation implements Parcelable {

        @SerializedName("lat")
        @Expose
        public double lat;
        @SerializedName("lng")
        @Expose
        public double lng;

        public EntranceLocation(double lat, double lng) {
            this.lat = lat;
            this.lng = lng;
        }

        public EntranceLocation(Parcel in) {
            lat = in.readDouble();
            lng = in.readDouble();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeDouble(lat);
            dest.writeDouble(lng);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<EntranceLocation> CREATOR = new Creator<EntranceLocation>() {
            @Override
            public EntranceLocation createFromParcel(Parcel in) {
                return new EntranceLocation(in);
            }

            @Override
            public EntranceLocation[] newArray(int size) {
                return new EntranceLocation[size];
            }
        };

        public double getLat() {
            return lat;
        }

        public double getLng() {
            return lng;
        }
    }

    /**
     * Arrival slot; start and end are epoch milliseconds.
     */
    public static class EntranceTime implements Parcelable {

        @SerializedName("start")
        @Expose
        public long start;
        @SerializedName("end")
        @Expose
        public long end;

        public EntranceTime() {
        }

        public EntranceTime(Parcel in) {
            start = in.readLong();
            end = in.readLong();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeLong(start);
            dest.writeLong(end);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<EntranceTime> CREATOR = new Creator<EntranceTime>() {
            @Override
            public EntranceTime createFromParcel(Parcel in) {
                return new EntranceTime(in);
            }

            @Override
            public EntranceTime[] newArray(int size) {
                return new EntranceTime[size];
            }
        };

        public long getStart() {
            return start;
        }

        public long getEnd() {
            return end;
        }
    }
}
