/*
 * Gson target for one featured item: a title, subtitle, description and image URL, plus a nested
 * ActionModel with its own icon, title, url and view strings. Both classes have implicit
 * no-argument constructors, so Gson builds them by calling those. All accessors only read or write
 * the public fields.
 */
package com.g.ralvatia.retrofit.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FeaturedContentModel {

    @SerializedName("action")
    @Expose
    public ActionModel action;
    @SerializedName("description")
    @Expose
    public String description;
    @SerializedName("image_url")
    @Expose
    public String imageUrl;
    /**
     * The Java name is subTitle while the JSON key is subtitle. The annotation, not the field
     * name, decides the mapping, so renaming the field keeps parsing working but changing the
     * annotation value does not.
     */
    @SerializedName("subtitle")
    @Expose
    public String subTitle;
    @SerializedName("title")
    @Expose
    public String title;

    public ActionModel getAction() {
        return action;
    }

    public String getDescription() {
        return description;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getTitle() {
        return title;
    }

    public void setAction(ActionModel action) {
        this.action = action;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Static nested class, so Gson can create it without an enclosing FeaturedContentModel. Its
     * title is separate from the outer item's title, even though both read a JSON key named title.
     */
    public static class ActionModel {
        @SerializedName("icon")
        @Expose
        public String icon;
        @SerializedName("title")
        @Expose
        public String title;
        @SerializedName("url")
        @Expose
        public String url;
        @SerializedName("view")
        @Expose
        public String view;

        public String getIcon() {
            return icon;
        }

        public String getTitle() {
            return title;
        }

        public String getUrl() {
            return url;
        }

        public String getView() {
            return view;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setView(String view) {
            this.view = view;
        }
    }

}
