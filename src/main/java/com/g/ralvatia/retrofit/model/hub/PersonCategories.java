/*
 * Groups people under one title, as Gson reads it from "title" and "people", and is Parcelable so
 * the group can be passed between components. Each person is parcelled by HubPerson's own
 * writeToParcel and rebuilt with HubPerson.CREATOR, so this class only fixes the order: the title
 * first, then the list.
 */
package com.g.ralvatia.retrofit.model.hub;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PersonCategories implements Parcelable {

    @Expose
    @SerializedName("title")
    public String title;

    @Expose
    @SerializedName("people")
    public List<HubPerson> people = null;

    /**
     * A no-argument constructor that Gson can use before it fills title and people.
     */
    public PersonCategories() {
    }

    public List<HubPerson> getPeople() {
        return people;
    }

    public String getTitle() {
        return title;
    }

    public void setPeople(List<HubPerson> people) {
        this.people = people;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public void writeToParcel(Parcel p, int flags) {
        p.writeString(title);
        // A null people list is written as a marker and comes back as null from
        // createTypedArrayList, not as an empty list.
        p.writeTypedList(people);
    }

    //Parcelable
    public PersonCategories(Parcel p) {
        title = p.readString();
        people = p.createTypedArrayList(HubPerson.CREATOR);
    }

    public static final Creator<PersonCategories> CREATOR = new Creator<PersonCategories>(){
        @Override
        public PersonCategories createFromParcel(Parcel p) {
            return new PersonCategories(p);
        }

        @Override
        public PersonCategories[] newArray(int size) {
            return new PersonCategories[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
