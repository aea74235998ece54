/*
 * Describes one tour stop with a title, subtitle, label, stop number, tour location and content,
 * all read from JSON, plus a weight set at runtime. Equality is by stop number, and toString shows
 * title and weight.
 */
package com.g.ralvatia.model;

import com.g.ralvatia.objectRecognition.ObjectRecognition;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ObjectRecognitionModel {

    @SerializedName("title")
    @Expose
    public String title;
    @SerializedName("location")
    @Expose
    public TourModel.TourLocation location;
    /**
     * A String, so equals compares exact text: "3" and "03" count as different stops.
     */
    @SerializedName("stop_number")
    @Expose
    public String stopNumber;
    @SerializedName("label")
    @Expose
    public String label;
    @SerializedName("content")
    @Expose
    public TourModel.TourContentModel content;
    @SerializedName("subtitle")
    @Expose
    public String subTitle;
    /**
     * Marked transient, so Gson neither writes nor reads it; it starts at 0 after parsing and
     * changes only through setWeight.
     */
    public transient int weight;

    public TourModel.TourContentModel getContent() {
        return content;
    }

    public String getLabel() {
        return label;
    }

    public TourModel.TourLocation getLocation() {
        return location;
    }

    public String getStopNumber() {
        return stopNumber;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getTitle() {
        return title;
    }

    public int getWeight() {
        return weight;
    }

    /**
     * Matches by stop number only when obj is an ObjectRecognitionModel; every other object falls back
     * to identity equality.
     */
    @Override
    public boolean equals(Object obj) {
        if(obj != null && obj instanceof ObjectRecognitionModel) {
            // Uses String.equals on both stop numbers, so two stops numbered "7" are equal even
            // when their titles differ.
            return ((ObjectRecognitionModel) obj).getStopNumber().equals(getStopNumber());
        }
        // Reached for null or any other type; Object.equals then returns true only for this same
        // instance.
        return super.equals(obj);
    }

    public void setContent(TourModel.TourContentModel content) {
        this.content = content;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setLocation(TourModel.TourLocation location) {
        this.location = location;
    }

    public void setStopNumber(String stopNumber) {
        this.stopNumber = stopNumber;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    @Override
    public String toString() {
        // Concatenation prints a null title as "null", e.g. title Lobby with weight 4 gives "Lobby
        // - 4", and a missing title gives "null - 4".
        return title + " - " + weight;
    }
}
