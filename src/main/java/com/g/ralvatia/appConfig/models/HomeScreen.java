/*
 * Two text maps for the home screen, the app story title and the welcome posts title. Each is read
 * from its own JSON key and is null if that key is absent.
 */
package com.g.ralvatia.appConfig.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Map;

public class HomeScreen {

    @SerializedName("app_story_title")
    @Expose
    public Map<String, String> appStoryTitle;

    @SerializedName("welcome_posts_title")
    @Expose
    public Map<String, String> welcomePostsTitle;

    public Map<String, String> getAppStoryTitle() {
        return appStoryTitle;
    }

    public void setAppStoryTitle(Map<String, String> appStoryTitle) {
        this.appStoryTitle = appStoryTitle;
    }

    /**
     * Returns the stored map itself, so edits affect this object.
     */
    public Map<String, String> getWelcomePostsTitle() {
        return welcomePostsTitle;
    }

    public void setWelcomePostsTitle(Map<String, String> welcomePostsTitle) {
        this.welcomePostsTitle = welcomePostsTitle;
    }

}
