/*
 * Reads the message-options colours, a selection colour and a general colour, each kept as the raw
 * JSON string and null when its key is missing. It has the same shape and JSON keys as PeopleView
 * but is a separate type.
 */
package com.g.ralvatia.appConfig.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MessageOptions {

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
