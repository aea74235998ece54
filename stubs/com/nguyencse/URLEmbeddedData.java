// Stand-in for URLEmbeddedView (nguyencse): not served by any registry here; what a link preview
// found on a page.
package com.nguyencse;

public class URLEmbeddedData {

    private String title;
    private String description;
    private String host;
    private String thumbnailURL;
    private String favorURL;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public String getThumbnailURL() {
        return thumbnailURL;
    }

    public void setThumbnailURL(String thumbnailURL) {
        this.thumbnailURL = thumbnailURL;
    }

    public String getFavorURL() {
        return favorURL;
    }

    public void setFavorURL(String favorURL) {
        this.favorURL = favorURL;
    }
}
