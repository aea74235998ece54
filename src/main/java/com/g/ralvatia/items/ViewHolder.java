/*
 * Holds references to the views of one post row: root layout, hub name, user name, time, body,
 * comment and like counts, and a favourite toggle. Each field is public and also has a getter and
 * setter that read or write it directly, with no checks.
 */
package com.g.ralvatia.items;

import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

/**
 * No constructor assigns views, so every field is null until a setter or direct assignment fills
 * it; getters on an unfilled holder return null.
 */
public class ViewHolder {

    public LinearLayout postListRoot;
    public TextView geonetName;
    public TextView userName;
    public TextView time;
    public TextView body;
    public TextView commentCount;
    public TextView likeCount;
    public ToggleButton favouriteButton;

    public TextView getBody() {
        return body;
    }

    public TextView getCommentCount() {
        return commentCount;
    }

    public ToggleButton getFavouriteButton() {
        return favouriteButton;
    }

    public TextView getGeonetName() {
        return geonetName;
    }

    public TextView getLikeCount() {
        return likeCount;
    }

    public LinearLayout getPostListRoot() {
        return postListRoot;
    }

    public TextView getTime() {
        return time;
    }

    public TextView getUserName() {
        return userName;
    }

    /**
     * Setters only replace the stored reference; they do not change the old view or copy its text.
     */
    public void setBody(TextView body) {
        this.body = body;
    }

    public void setCommentCount(TextView commentCount) {
        this.commentCount = commentCount;
    }

    public void setFavouriteButton(ToggleButton favouriteButton) {
        this.favouriteButton = favouriteButton;
    }

    public void setGeonetName(TextView geonetName) {
        this.geonetName = geonetName;
    }

    public void setLikeCount(TextView likeCount) {
        this.likeCount = likeCount;
    }

    public void setPostListRoot(LinearLayout postListRoot) {
        this.postListRoot = postListRoot;
    }

    public void setTime(TextView time) {
        this.time = time;
    }

    public void setUserName(TextView userName) {
        this.userName = userName;
    }
}
