/*
 * Configuration for the community section, read from JSON by Gson. It holds two background colour
 * strings, a nested Banner and three string-to-string title maps. The @SerializedName strings fix
 * the JSON keys, so Java field names can change but those key strings cannot.
 */
package com.g.ralvatia.appConfig.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Map;

public class Community {

    @SerializedName("bg_start_colour")
    @Expose
    public String bgStartColour;

    @SerializedName("bg_end_colour")
    @Expose
    public String bgEndColour;

    @SerializedName("banner")
    @Expose
    public Banner banner;

    /**
     * Each title map is read by string key. A key missing from the map returns null, and the whole
     * map is null when the JSON leaves it out.
     */
    @SerializedName("community_story_title")
    @Expose
    public Map<String, String> communityStoryTitle;

    @SerializedName("community_posts_title")
    @Expose
    public Map<String, String> communityPostsTitle;

    @SerializedName("pinned_posts_title")
    @Expose
    public Map<String, String> pinnedPostsTitle;

    public String getBgStartColour() {
        return bgStartColour;
    }

    public void setBgStartColour(String bgStartColour) {
        this.bgStartColour = bgStartColour;
    }

    public String getBgEndColour() {
        return bgEndColour;
    }

    public void setBgEndColour(String bgEndColour) {
        this.bgEndColour = bgEndColour;
    }

    public Banner getBanner() {
        return banner;
    }

    public void setBanner(Banner banner) {
        this.banner = banner;
    }

    /**
     * Returns the stored map itself, not a copy, so a caller's edits change this object.
     */
    public Map<String, String> getCommunityStoryTitle() {
        return communityStoryTitle;
    }

    public void setCommunityStoryTitle(Map<String, String> communityStoryTitle) {
        this.communityStoryTitle = communityStoryTitle;
    }

    public Map<String, String> getCommunityPostsTitle() {
        return communityPostsTitle;
    }

    public void setCommunityPostsTitle(Map<String, String> communityPostsTitle) {
        this.communityPostsTitle = communityPostsTitle;
    }

    public Map<String, String> getPinnedPostsTitle() {
        return pinnedPostsTitle;
    }
}
