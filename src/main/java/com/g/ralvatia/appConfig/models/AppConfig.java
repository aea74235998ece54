/*
 * Root Gson model of the app configuration: each top-level JSON section, from common and home to
 * registration, theme, style forms and splash, maps to its own model object, reached through plain
 * getters and setters. A section missing from the JSON stays null, so each getter's result needs a
 * null check before use.
 */
package com.g.ralvatia.appConfig.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AppConfig {
    @SerializedName("common")
    @Expose
    public Common common;
    @SerializedName("home")
    @Expose
    public Home home;
    @SerializedName("registration")
    @Expose
    public Registration registration;
    @SerializedName("theme")
    @Expose
    public Theme theme;
    /**
     * Filled from the "style_forms" key, whose spelling differs from the field name.
     */
    @SerializedName("style_forms")
    @Expose
    public StyleForms styleForms;
    @SerializedName("splash")
    @Expose
    public Splash splash;

    public Common getCommon() {
        return common;
    }

    public Home getHome() {
        return home;
    }

    public Registration getRegistration() {
        return registration;
    }

    public Theme getTheme() {
        return theme;
    }

    public StyleForms getStyleForms() {
        return styleForms;
    }

    public Splash getSplash() {
        return splash;
    }

    public void setCommon(Common common) {
        this.common = common;
    }

    public void setHome(Home home) {
        this.home = home;
    }

    public void setRegistration(Registration registration) {
        this.registration = registration;
    }

    public void setTheme(Theme theme) {
        this.theme = theme;
    }

    public void setStyleForms(StyleForms styleForms) {
        this.styleForms = styleForms;
    }

    public void setSplash(Splash splash) {
        this.splash = splash;
    }
}
