package h.e.a.e.a.a;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Poll "options" object (Poll.options). Nothing in the app reads its contents yet, so it has no
 * fields; it only has to survive Gson and parceling with its Poll.
 */
public class a implements Parcelable {

    public a() {
    }

    public a(Parcel in) {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<a> CREATOR = new Creator<a>() {
        @Override
        public a createFromParcel(Parcel in) {
            return new a(in);
        }

        @Override
        public a[] newArray(int size) {
            return new a[size];
        }
    };
}
