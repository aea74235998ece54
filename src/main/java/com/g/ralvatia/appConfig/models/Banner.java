/*
 * Gson model of banner display settings: an image height, an image fade flag and two text styling
 * flags.
 */
package com.g.ralvatia.appConfig.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Banner {

    /**
     * An Integer rather than an int, so a missing image_height stays null instead of 0, while the
     * boolean keys default to false when absent.
     */
    @SerializedName("image_height")
    @Expose
    public Integer imageHeight;
    @SerializedName("image_fade")
    @Expose
    public boolean imageFade;
    @SerializedName("text_caps")
    @Expose
    public boolean textCaps;
    @SerializedName("text_drop_shadow")
    @Expose
    public boolean textDropShadow;

    public Integer getImageHeight() {
        return imageHeight;
    }

    public void setImageHeight(Integer imageHeight) {
        this.imageHeight = imageHeight;
    }

    public boolean getImageFade() {
        return imageFade;
    }

    public void setImageFade(boolean imageFade) {
        this.imageFade = imageFade;
    }

    public boolean getTextCaps() {
        return textCaps;
    }

    public void setTextCaps(boolean textCaps) {
        this.textCaps = textCaps;
    }

    public boolean getTextDropShadow() {
        return textDropShadow;
    }

    public void setTextDropShadow(boolean textDropShadow) {
        this.textDropShadow = textDropShadow;
    }

}
