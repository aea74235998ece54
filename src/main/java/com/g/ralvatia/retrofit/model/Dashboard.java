/*
 * Models one dashboard entry with title, icon, view name, URL, background image, flags, the linked
 * Hub, a notification count and permission requirements. Gson fills it from JSON, or code builds
 * it with the eight-argument constructor. Equality and hashing look only at approvalRequired and
 * five text fields, treating null and empty text as one value, so entries that differ only in hub,
 * data, default flag, count or requirements compare equal, which affects lists and sets that
 * search or remove duplicates.
 */
package com.g.ralvatia.retrofit.model;

import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.g.ralvatia.appConfig.models.PermissionModel;
import com.g.ralvatia.retrofit.model.hub.Hub;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Objects;

public class Dashboard {
    @SerializedName("title")
    @Expose
    public String title;
    @SerializedName("icon")
    @Expose
    public String icon;
    @SerializedName("view")
    @Expose
    public String view;

    @SerializedName("url")
    @Expose
    public String url;

    public Object data;

    @SerializedName("background_image_url")
    @Expose
    public String backgroundImageUrl;

    /**
     * isDefault, approvalRequired and notificationCount are primitives, so missing keys read as
     * false, false and 0.
     */
    @SerializedName("is_default")
    @Expose
    public boolean isDefault;

    @SerializedName("approval_required")
    @Expose
    public boolean approvalRequired;

    @SerializedName("community")
    @Expose
    public Hub hub;

    @SerializedName("notification_count")
    @Expose
    public int notificationCount;

    @SerializedName("requirements")
    @Expose
    public ArrayList<PermissionModel> requirements;

    public Dashboard() {
    }

    /**
     * Leaves backgroundImageUrl, data and requirements null, so set them afterwards where they are
     * needed.
     */
    public Dashboard(String title, String icon, String view, String url, boolean isDefault, boolean approvalRequired, Hub hub, int notificationCount) {
        this.title = title;
        this.icon = icon;
        this.view = view;
        this.url = url;
        this.isDefault = isDefault;
        this.approvalRequired = approvalRequired;
        this.hub = hub;
        this.notificationCount = notificationCount;
    }

    public boolean getApprovalRequired() {
        return approvalRequired;
    }

    public String getBackgroundImageUrl() {
        return backgroundImageUrl;
    }

    public Object getData() {
        return data;
    }

    public boolean getDefault() {
        return isDefault;
    }

    public Hub getHub() {
        return hub;
    }

    public String getIcon() {
        return icon;
    }

    public int getNotificationCount() {
        return notificationCount;
    }

    public ArrayList<PermissionModel> getRequirements() {
        return requirements;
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

    public void setApprovalRequired(boolean approvalRequired) {
        this.approvalRequired = approvalRequired;
    }

    public void setBackgroundImageUrl(String backgroundImageUrl) {
        this.backgroundImageUrl = backgroundImageUrl;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public void setDefault(boolean aDefault) {
        isDefault = aDefault;
    }

    public void setHub(Hub hub) {
        this.hub = hub;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setNotificationCount(int notificationCount) {
        this.notificationCount = notificationCount;
    }

    public void setRequirements(ArrayList<PermissionModel> requirements) {
        this.requirements = requirements;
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

    /**
     * Joins view, title, url, icon and approvalRequired with dashes; null fields print as the word
     * null, so a view "profile", title "Me" and nothing else gives profile-Me-null-null-false.
     */
    @NonNull
    @Override
    public String toString() {
        return this.view + "-" + this.title + "-" + this.url + "-" + this.icon + "-" + this.approvalRequired;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Compares exact classes rather than using instanceof, so a subclass instance never equals
        // a plain Dashboard.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        Dashboard dashboard = (Dashboard) o;

        // Example: an entry titled "Home" with url null equals one titled "Home" with url "",
        // provided the other compared fields match.
        return (approvalRequired == dashboard.approvalRequired &&
                sameText(backgroundImageUrl,dashboard.backgroundImageUrl)  &&
                sameText(title,dashboard.title)  &&
                sameText(icon,dashboard.icon)  &&
                sameText(view,dashboard.view) &&
                sameText(url,dashboard.url)
                );

    }

    // Null and empty strings count as the same text
    public final boolean sameText(String text1, String text2){
            // Both sides non-empty: plain equals, so case and whitespace count and "Home" differs
            // from "home".
            if(!TextUtils.isEmpty(text1) && !TextUtils.isEmpty(text2)){
                if(text1.equals(text2))
                    return true;
                return false;
            }else if(TextUtils.isEmpty(text1) && TextUtils.isEmpty(text2)){
                return true;
            }
        return false;
    }

    /**
     * The hash uses only the fields that equals compares, and it hashes null and "" alike, so
     * two equal entries give the same hash.
     */
    @Override
    public int hashCode() {
        // Objects.hash needs API level 19, so older devices return a constant 0, which still
        // agrees with equals but sends every entry to the same hash bucket.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            return Objects.hash(textKey(backgroundImageUrl), textKey(title), textKey(icon), textKey(view), textKey(url), approvalRequired);
        }else
            return 0;

    }

    /**
     * Maps null to "" so hashing matches the way sameText treats empty text.
     */
    private static String textKey(String text) {
        return TextUtils.isEmpty(text) ? "" : text;
    }
}
