/*
 * Mutable holder for a profile or post image. It carries either a decoded bitmap with an animated
 * flag, or the ids and file paths of a post with a photo flag. Each constructor fills one of these
 * groups, and setters fill the rest afterwards.
 */
package com.g.ralvatia.items;

import android.graphics.Bitmap;

public class ProfileImageData {

    public Bitmap bitmap;
    public boolean animated;
    public String userPostId;
    public String thumbnailPath;
    public String filePath;
    public String tempUserPostId;
    public boolean photo;

    /**
     * For an in-memory image; the post ids and paths stay null and the photo flag stays false.
     */
    public ProfileImageData(Bitmap bitmap, boolean animated){
        this.bitmap = bitmap;
        this.animated = animated;
    }

    /**
     * Every field starts null or false, so callers fill it through the setters.
     */
    public ProfileImageData() {
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getTempUserPostId() {
        return tempUserPostId;
    }

    public String getThumbnailPath() {
        return thumbnailPath;
    }

    public String getUserPostId() {
        return userPostId;
    }

    public boolean isAnimated() {
        return animated;
    }

    public boolean isPhoto() {
        return photo;
    }

    public void setAnimated(boolean animated) {
        this.animated = animated;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setPhoto(boolean photo) {
        this.photo = photo;
    }

    public void setTempUserPostId(String tempUserPostId) {
        this.tempUserPostId = tempUserPostId;
    }

    public void setThumbnailPath(String thumbnailPath) {
        this.thumbnailPath = thumbnailPath;
    }

    public void setUserPostId(String userPostId) {
        this.userPostId = userPostId;
    }

    /**
     * For post media known by ids and paths; bitmap stays null and animated stays false until set.
     */
    public ProfileImageData(String tempUserPostId, String userPostId, String thumbnailPath, String filePath, boolean photo) {
        this.tempUserPostId = tempUserPostId;
        this.userPostId = userPostId;
        this.thumbnailPath = thumbnailPath;
        this.filePath = filePath;
        this.photo = photo;
    }
}
