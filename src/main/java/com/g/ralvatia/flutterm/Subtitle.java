/*
 * Holds one subtitle entry of a Content item, read from JSON by Gson. It has a start and end
 * position, text, an optional image and a title.
 */
package com.g.ralvatia.flutterm;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Subtitle {

    /**
     * Both end and start are boxed Integers, so either may be null when its key is missing. This
     * class never checks whether start comes before end.
     */
    @SerializedName("end")
    @Expose
    public Integer end;
    @SerializedName("image")
    @Expose
    public String image;
    @SerializedName("start")
    @Expose
    public Integer start;
    @SerializedName("subtitle")
    @Expose
    public String subtitle;
    @SerializedName("title")
    @Expose
    public String title;

    public Integer getEnd() {
        return end;
    }

    public String getImage() {
        return image;
    }

    public Integer getStart() {
        return start;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getTitle() {
        return title;
    }

    public void setEnd(Integer end) {
        this.end = end;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setStart(Integer start) {
        this.start = start;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setTitle(String title) {
        this.title = title;
    }

}
