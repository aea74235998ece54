/*
 * Holds a list of WelcomeContent entries that starts as an empty ArrayList, so reads made before
 * any setter get an empty list.
 */
package com.g.ralvatia.retrofit.model.WelcomeContent;

import java.util.ArrayList;
import java.util.List;

public class LocalWelcomeContent {
    public List<WelcomeContent> welcomeContents = new ArrayList<>();

    public List<WelcomeContent> getWelcomeContents() {
        return welcomeContents;
    }

    public void setWelcomeContents(List<WelcomeContent> welcomeContents) {
        this.welcomeContents = welcomeContents;
    }

}
