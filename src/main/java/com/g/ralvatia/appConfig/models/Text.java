/*
 * Groups the theme's two text styles, a Heading and a Normal, each read from its own JSON key and
 * null when that key is absent.
 */
package com.g.ralvatia.appConfig.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Text {

    @Expose
    @SerializedName("heading")
    public Heading heading;
    @Expose
    @SerializedName("normal")
    public Normal normal;

    public Heading getHeading() {
        return heading;
    }

    public Normal getNormal() {
        return normal;
    }

    public void setHeading(Heading heading) {
        this.heading = heading;
    }

    public void setNormal(Normal normal) {
        this.normal = normal;
    }

}
