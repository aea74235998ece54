/*
 * Top-level tour document: Gson reads the array under the key tours into availableTours, which
 * stays null when the key is absent.
 */
package com.g.ralvatia.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class TourJsonModel {

    @SerializedName("tours")
    @Expose
    public ArrayList<TourModel> availableTours;

    public ArrayList<TourModel> getAvailableTours() {
        return availableTours;
    }

    public void setAvailableTours(ArrayList<TourModel> availableTours) {
        this.availableTours = availableTours;
    }
}
