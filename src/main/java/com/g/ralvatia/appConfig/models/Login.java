/*
 * Reads the login section, which holds a single string from "enter_your_email_text". That string
 * stays null when the key is missing.
 */
package com.g.ralvatia.appConfig.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Login {

    @Expose
    @SerializedName("enter_your_email_text")
    public String enterYourEmailText;

    public String getEnterYourEmailText() {
        return enterYourEmailText;
    }

    public void setEnterYourEmailText(String enterYourEmailText) {
        this.enterYourEmailText = enterYourEmailText;
    }

}
