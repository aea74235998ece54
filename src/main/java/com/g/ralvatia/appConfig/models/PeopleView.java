/*
 * Reads the people-view colours, a selection colour and a general colour, kept as the raw strings
 * from the JSON and null when absent. It matches MessageOptions key for key.
 */
package com.g.ralvatia.appConfig.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PeopleView {

    @Expose
    @SerializedName("selection_colour")
    public String selectionColour;
    @Expose
    @SerializedName("general_colour")
    public String generalColour;

    public String getGeneralColour() {
        return generalColour;
    }

    public String getSelectionColour() {
        return selectionColour;
    }


    public void setGeneralColour(String generalColour) {
        this.generalColour = generalColour;
    }

    public void setSelectionColour(String selectionColour) {
        this.selectionColour = selectionColour;
    }

}
