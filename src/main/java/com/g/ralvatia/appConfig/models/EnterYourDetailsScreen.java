/*
 * Title and description text for the enter-your-details screen, each a string-to-string map read
 * from its own JSON key. Either map is null when its key is missing. The getters return the stored
 * map, so a caller's edits change this object.
 */
package com.g.ralvatia.appConfig.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Map;

public class EnterYourDetailsScreen {

    @SerializedName("enter_your_details_title")
    @Expose
    public Map<String, String> enterYourDetailsTitle;

    @SerializedName("enter_your_details_description")
    @Expose
    public Map<String, String> enterYourDetailsDescription;

    public Map<String, String> getEnterYourDetailsTitle() {
        return enterYourDetailsTitle;
    }

    public void setEnterYourDetailsTitle(Map<String, String> enterYourDetailsTitle) {
        this.enterYourDetailsTitle = enterYourDetailsTitle;
    }

    public Map<String, String> getEnterYourDetailsDescription() {
        return enterYourDetailsDescription;
    }

    public void setEnterYourDetailsDescription(Map<String, String> enterYourDetailsDescription) {
        this.enterYourDetailsDescription = enterYourDetailsDescription;
    }

}
