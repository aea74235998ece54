/*
 * Gson model of the common section of the app configuration: feature flags, dashboard layout
 * values, languages and a few style strings, each bound to its snake_case JSON key and exposed
 * through getters and setters. A key missing from the JSON leaves its field at its initial value.
 */
package com.g.ralvatia.appConfig.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Common {

    /**
     * Kept as the raw JSON string and not parsed here.
     */
    @SerializedName("card_background")
    @Expose
    public String cardBackground;
    /**
     * A primitive boolean whose key is missing from the JSON stays false, because Gson sets only
     * the fields whose keys it finds.
     */
    @SerializedName("english_only_chats")
    @Expose
    public boolean englishOnlyChats;
    /**
     * A string rather than a number, so whatever uses the radius must parse it and handle null.
     */
    @SerializedName("corner_radius")
    @Expose
    public String cornerRadius;
    @SerializedName("insert_community_on_checkin")
    @Expose
    public boolean insertCommunityOnCheckin;
    @SerializedName("is_swipe_disabled")
    @Expose
    public boolean isSwipeDisabled;
    @SerializedName("is_location_required")
    @Expose
    public boolean isLocationRequired;
    @SerializedName("checkins_enabled")
    @Expose
    public boolean checkinsEnabled;
    @SerializedName("image_recognition_enabled")
    @Expose
    public boolean imageRecognitionEnabled;
    @SerializedName("mesh_enabled")
    @Expose
    public boolean meshEnabled;
    /**
     * Null unless the JSON supplies the key, since the initializer sets null.
     */
    @SerializedName("languages")
    @Expose
    public ArrayList<String> languages = null;
    /**
     * Null when absent; each element is read into a SupportedLanguage.
     */
    @SerializedName("supported_languages")
    @Expose
    public ArrayList<SupportedLanguage> supportedLanguages = null;
    @SerializedName("profanity_filter_enabled")
    @Expose
    public boolean profanityFilterEnabled;
    /**
     * Defaults to true: Gson builds Common through its no-argument constructor, so this
     * initializer runs and the flag stays on unless the JSON sets it to false.
     */
    @SerializedName("dashboard_menu_enabled")
    @Expose
    public boolean dashboardMenuEnabled = true;
    /**
     * Zero when the key is absent, because an int field keeps its default.
     */
    @SerializedName("dashboard_tabs_per_row")
    @Expose
    public int dashboardTabsPerRow;
    @SerializedName("dashboard_featured_tour_disabled")
    @Expose
    public boolean dashboardFeaturedTourDisabled;
    @SerializedName("email_verification_required")
    @Expose
    public boolean emailVerificationRequired;
    @SerializedName("global_staff_approval")
    @Expose
    public boolean globalStaffApproval;

    /**
     * A raw string from the JSON, like cornerRadius, so any number in it must be parsed by the
     * code that reads it.
     */
    @SerializedName("community_panel_spacing")
    @Expose
    public String communityPanelSpacing;

    @SerializedName("admin_verification_required")
    @Expose
    public boolean adminVerificationRequired;

    public boolean getAdminVerificationRequired() {
        return adminVerificationRequired;
    }

    public void setAdminVerificationRequired(boolean adminVerificationRequired) {
        this.adminVerificationRequired = adminVerificationRequired;
    }

    public boolean getMeshEnabled() {
        return meshEnabled;
    }

    public void setMeshEnabled(boolean meshEnabled) {
        this.meshEnabled = meshEnabled;
    }

    public String getCardBackground() {
        return cardBackground;
    }

    public void setCardBackground(String cardBackground) {
        this.cardBackground = cardBackground;
    }


    public String getCornerRadius() {
        return cornerRadius;
    }

    public void setCornerRadius(String cornerRadius) {
        this.cornerRadius = cornerRadius;
    }

    /**
     * The boolean getters mix "is" and "get" prefixes; each one returns its field directly.
     */
    public boolean isInsertCommunityOnCheckin() {
        return insertCommunityOnCheckin;
    }

    public void setInsertCommunityOnCheckin(boolean insertCommunityOnCheckin) {
        this.insertCommunityOnCheckin = insertCommunityOnCheckin;
    }

    public boolean getIsLocationRequired() {
        return isLocationRequired;
    }

    public void setIsLocationRequired(boolean isLocationRequired) {
        this.isLocationRequired = isLocationRequired;
    }

    public boolean getIsSwipeDisabled() {
        return isSwipeDisabled;
    }

    public void setIsSwipeDisabled(boolean isSwipeDisabled) {
        this.isSwipeDisabled = isSwipeDisabled;
    }

    /**
     * Returns the list itself, so changes made through it alter this configuration object.
     */
    public ArrayList<String> getLanguages() {
        return languages;
    }

    public void setLanguages(ArrayList<String> languages) {
        this.languages = languages;
    }

    public ArrayList<SupportedLanguage> getSupportedLanguages() {
        return supportedLanguages;
    }

    public void setSupportedLanguages(ArrayList<SupportedLanguage> supportedLanguages) {
        this.supportedLanguages = supportedLanguages;
    }

    /**
     * Returns true when the key is absent, since the field defaults to true.
     */
    public boolean isDashboardMenuEnabled() {
        return dashboardMenuEnabled;
    }

    public void setDashboardMenuEnabled(boolean dashboardMenuEnabled) {
        this.dashboardMenuEnabled = dashboardMenuEnabled;
    }

    public int getDashboardTabsPerRow() {
        return dashboardTabsPerRow;
    }

    public void setDashboardTabsPerRow(int dashboardTabsPerRow) {
        this.dashboardTabsPerRow = dashboardTabsPerRow;
    }

    public boolean isDashboardFeaturedTourDisabled() {
        return dashboardFeaturedTourDisabled;
    }

    public void setDashboardFeaturedTourDisabled(boolean dashboardFeaturedTourDisabled) {
        this.dashboardFeaturedTourDisabled = dashboardFeaturedTourDisabled;
    }

    public boolean getEnglishOnlyChats() {
        return englishOnlyChats;
    }

    public void setEnglishOnlyChats(boolean englishOnlyChats) {
        this.englishOnlyChats = englishOnlyChats;
    }

    public boolean getEmailVerificationRequired() {
        return emailVerificationRequired;
    }

    public void setEmailVerificationRequired(boolean emailVerificationRequired) {
        this.emailVerificationRequired = emailVerificationRequired;
    }

    public boolean getImageRecognitionEnabled() {
        return imageRecognitionEnabled;
    }

    public void setImageRecognitionEnabled(boolean imageRecognitionEnabled) {
        this.imageRecognitionEnabled = imageRecognitionEnabled;
    }

    public boolean getProfanityFilterEnabled() {
        return profanityFilterEnabled;
    }

    public void setProfanityFilterEnabled(boolean profanityFilterEnabled) {
        this.profanityFilterEnabled = profanityFilterEnabled;
    }

    /**
     * globalStaffApproval has a getter but no setter, though the public field can still be
     * assigned.
     */
    public boolean isGlobalStaffApproval() {
        return globalStaffApproval;
    }

    public String getCommunityPanelSpacing() {
        return communityPanelSpacing;
    }

    public void setCommunityPanelSpacing(String communityPanelSpacing) {
        this.communityPanelSpacing = communityPanelSpacing;
    }

    public boolean getCheckinsEnabled() {
        return checkinsEnabled;
    }

    public void setCheckinsEnabled(boolean checkinsEnabled) {
        this.checkinsEnabled = checkinsEnabled;
    }

    public static class SupportedLanguage {
    }
}
