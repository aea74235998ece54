/*
 * Holds a list of AppStoryContent entries that starts empty. The getter hands back the held list
 * itself, and the setter replaces it, null included.
 */
package com.g.ralvatia.retrofit.model.appStoryContent;

import java.util.ArrayList;
import java.util.List;

public class LocalAppStoryContent {

    private List<AppStoryContent> appStoryContents = new ArrayList<>();

    public List<AppStoryContent> getAppStoryContents() {
        return appStoryContents;
    }

    public void setAppStoryContents(List<AppStoryContent> appStoryContents) {
        this.appStoryContents = appStoryContents;
    }
}
