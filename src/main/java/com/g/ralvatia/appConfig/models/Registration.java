/*
 * Reads the registration section of the app configuration, gathering the blocks the sign-up flow
 * reads. These include the opening slide, location and bluetooth blocks, several PermissionMessage
 * prompts, interest and community choices, field settings, extra form fields, login text, user
 * approval and the details screen. Gson fills the public fields by their JSON keys. Every getter
 * returns its field unchanged and every setter replaces it without checks. Nested objects, lists
 * and maps stay null when their keys are absent, and booleans stay false.
 */
package com.g.ralvatia.appConfig.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Map;

public class Registration {

    /**
     * Getters hand back the same nested object, not a copy, so changes made through a returned
     * object also change this configuration.
     */
    @Expose
    @SerializedName("opening_slide")
    public OpeningSlide openingSlide;
    /**
     * EnableLocation and EnableBluetooth are their own types rather than PermissionMessage, so
     * their contents are read through those types.
     */
    @Expose
    @SerializedName("enable_location")
    public EnableLocation enableLocation;
    @Expose
    @SerializedName("enable_bluetooth")
    public EnableBluetooth enableBluetooth;
    /**
     * Eight fields in this class use PermissionMessage: completeProfile,
     * completeEmailVerification, enableWifi, enableNotification, enableCameraPermission,
     * enableMicrophonePermission, enableGlobalStaffApproval and enableBackgroundLocation. Each
     * holds the title, message and disclaimer texts for its own prompt under a separate JSON key.
     */
    @Expose
    @SerializedName("complete_profile")
    public PermissionMessage completeProfile;
    @Expose
    @SerializedName("complete_email_verification")
    public PermissionMessage completeEmailVerification;

    @Expose
    @SerializedName("enable_wifi")
    public PermissionMessage enableWifi;
    @Expose
    @SerializedName("enable_notification")
    public PermissionMessage enableNotification;
    @Expose
    @SerializedName("enable_camera_permission")
    public PermissionMessage enableCameraPermission;
    @Expose
    @SerializedName("enable_microphone_permission")
    public PermissionMessage enableMicrophonePermission;
    @Expose
    @SerializedName("enable_global_staff_approval")
    public PermissionMessage enableGlobalStaffApproval;
    /**
     * Interest and community choices each have their own type and are null when their key is
     * missing.
     */
    @Expose
    @SerializedName("choose_interests")
    public ChooseInterests chooseInterests;
    @Expose
    @SerializedName("choose_communities")
    public ChooseCommunities chooseCommunities;
    /**
     * Both getEnableFeaturedContent and isEnableFeaturedContent return this same field, and it is
     * false when the key is missing.
     */
    @Expose
    @SerializedName("enable_featured_content")
    public boolean enableFeaturedContent;

    /**
     * This is a plain string-to-string map rather than a PermissionMessage, and it is kept apart
     * from the enableNotification prompt above.
     */
    @Expose
    @SerializedName("enable_notifications_message")
    public Map<String, String> enableNotificationsMessage;
    /**
     * The colour is kept as the raw string from the JSON and is null when the key is absent.
     */
    @Expose
    @SerializedName("video_overlay_colour")
    public String videoOverlayColour;
    /**
     * A missing key leaves this false, so the flag reads as not disabled unless the JSON sets it
     * to true.
     */
    @Expose
    @SerializedName("welcome_icon_filter_disabled")
    public boolean welcomeIconFilterDisabled;
    /**
     * This block is null when the key is absent, so code that reads it must check for null before
     * use.
     */
    @Expose
    @SerializedName("enabled_registration_fields")
    public EnabledRegistrationFields enabledRegistrationFields;
    /**
     * It uses the same JSON key as IssueReporting's list but is held separately. It is read and
     * written through the singular getAdditionalFormField and setAdditionalFormField.
     */
    @Expose
    @SerializedName("additional_form_fields")
    public List<AdditionalFormField> additionalFormFields;
    @Expose
    @SerializedName("login")
    public Login login;
    /**
     * The JSON key is spelled "single_signin_enabled", and the value is read through
     * isSingleSignInEnabled.
     */
    @Expose
    @SerializedName("single_signin_enabled")
    public boolean singleSignInEnabled;
    @Expose
    @SerializedName("user_approval")
    public UserApproval userApproval;
    @Expose
    @SerializedName("enter_your_details_screen")
    public EnterYourDetailsScreen enterYourDetailsScreen;
    /**
     * This is read from "enable_background_location" through getBackgroundLocation, while its
     * setter keeps the Enable prefix.
     */
    @Expose
    @SerializedName("enable_background_location")
    public PermissionMessage enableBackgroundLocation;


    public List<AdditionalFormField> getAdditionalFormField() {
        return additionalFormFields;
    }

    public PermissionMessage getBackgroundLocation() {
        return enableBackgroundLocation;
    }

    public ChooseCommunities getChooseCommunities() {
        return chooseCommunities;
    }

    public ChooseInterests getChooseInterests() {
        return chooseInterests;
    }

    public PermissionMessage getCompleteEmailVerification() {
        return completeEmailVerification;
    }

    public PermissionMessage getCompleteProfile() {
        return completeProfile;
    }

    public EnableBluetooth getEnableBluetooth() {
        return enableBluetooth;
    }

    public PermissionMessage getEnableCameraPermission() {
        return enableCameraPermission;
    }

    public boolean getEnableFeaturedContent() {
        return enableFeaturedContent;
    }

    public PermissionMessage getEnableGlobalStaffApproval() {
        return enableGlobalStaffApproval;
    }

    public EnableLocation getEnableLocation() {
        return enableLocation;
    }

    public PermissionMessage getEnableMicrophonePermission() {
        return enableMicrophonePermission;
    }

    public PermissionMessage getEnableNotification() {
        return enableNotification;
    }

    public Map<String, String> getEnableNotificationsMessage() {
        return enableNotificationsMessage;
    }

    /**
     * The getter and setter spell WiFi, while the field and the JSON key use wifi.
     */
    public PermissionMessage getEnableWiFi() {
        return enableWifi;
    }

    public EnabledRegistrationFields getEnabledRegistrationFields() {
        return enabledRegistrationFields;
    }

    public EnterYourDetailsScreen getEnterYourDetailsScreen() {
        return enterYourDetailsScreen;
    }

    public Login getLogin() {
        return login;
    }

    public OpeningSlide getOpeningSlide() {
        return openingSlide;
    }

    public UserApproval getUserApproval() {
        return userApproval;
    }

    public String getVideoOverlayColour() {
        return videoOverlayColour;
    }

    public boolean getWelcomeIconFilterDisabled() {
        return welcomeIconFilterDisabled;
    }

    /**
     * This returns the same field as getEnableFeaturedContent, so the two can be used
     * interchangeably.
     */
    public boolean isEnableFeaturedContent() {
        return enableFeaturedContent;
    }

    public boolean isSingleSignInEnabled() {
        return singleSignInEnabled;
    }

    public void setAdditionalFormField(List<AdditionalFormField> additionalFormFields) {
        this.additionalFormFields = additionalFormFields;
    }

    public void setChooseCommunities(ChooseCommunities chooseCommunities) {
        this.chooseCommunities = chooseCommunities;
    }

    public void setChooseInterests(ChooseInterests chooseInterests) {
        this.chooseInterests = chooseInterests;
    }

    public void setCompleteEmailVerification(PermissionMessage completeEmailVerification) {
        this.completeEmailVerification = completeEmailVerification;
    }

    public void setCompleteProfile(PermissionMessage completeProfile) {
        this.completeProfile = completeProfile;
    }

    public void setEnableBackgroundLocation(PermissionMessage enableBackgroundLocation) {
        this.enableBackgroundLocation = enableBackgroundLocation;
    }

    public void setEnableBluetooth(EnableBluetooth enableBluetooth) {
        this.enableBluetooth = enableBluetooth;
    }

    public void setEnableCameraPermission(PermissionMessage enableCameraPermission) {
        this.enableCameraPermission = enableCameraPermission;
    }

    public void setEnableFeaturedContent(boolean enableFeaturedContent) {
        this.enableFeaturedContent = enableFeaturedContent;
    }

    public void setEnableLocation(EnableLocation enableLocation) {
        this.enableLocation = enableLocation;
    }

    public void setEnableMicrophonePermission(PermissionMessage enableMicrophonePermission) {
        this.enableMicrophonePermission = enableMicrophonePermission;
    }

    public void setEnableNotification(PermissionMessage enableNotification) {
        this.enableNotification = enableNotification;
    }

    public void setEnableNotificationsMessage(Map<String, String> enableNotificationsMessage) {
        this.enableNotificationsMessage = enableNotificationsMessage;
    }

    public void setEnableWiFi(PermissionMessage enableWifi) {
        this.enableWifi = enableWifi;
    }

    public void setEnabledRegistrationFields(EnabledRegistrationFields enabledRegistrationFields) {
        this.enabledRegistrationFields = enabledRegistrationFields;
    }

    public void setEnterYourDetailsScreen(EnterYourDetailsScreen enterYourDetailsScreen) {
        this.enterYourDetailsScreen = enterYourDetailsScreen;
    }

    public void setLogin(Login login) {
        this.login = login;
    }

    public void setOpeningSlide(OpeningSlide openingSlide) {
        this.openingSlide = openingSlide;
    }

    public void setSingleSignInEnabled(boolean singleSignInEnabled) {
        this.singleSignInEnabled = singleSignInEnabled;
    }

    public void setUserApproval(UserApproval userApproval) {
        this.userApproval = userApproval;
    }

    public void setVideoOverlayColour(String videoOverlayColour) {
        this.videoOverlayColour = videoOverlayColour;
    }

    public void setWelcomeIconFilterDisabled(boolean welcomeIconFilterDisabled) {
        this.welcomeIconFilterDisabled = welcomeIconFilterDisabled;
    }

}
