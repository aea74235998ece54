package com.g.ralvatia.retrofit.model.hub;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Poll "options" object (Poll.options). Nothing in the app reads its contents yet, so it has no
 * fields; it only has to survive Gson and parceling with its Poll.
 */
public class PollOptions implements Parcelable {

    public PollOptions() {
    }

    public PollOptions(Parcel in) {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PollOptions> CREATOR = new Creator<PollOptions>() {
        @Override
        public PollOptions createFromParcel(Parcel in) {
            return new PollOptions(in);
        }

        @Override
        public PollOptions[] newArray(int size) {
            return new PollOptions[size];
        }
    };
}
