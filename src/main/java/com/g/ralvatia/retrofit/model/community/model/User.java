/*
 * Chat participant model implementing the chatkit user interface, with id, name, avatar, online
 * status and an optional company name and title. It can be built empty and filled with setters, or
 * built through one of two field constructors.
 */
package com.g.ralvatia.retrofit.model.community.model;

import com.g.ralvatia.chatkit.commons.models.IUser;

/*
* Dialog user's pojo class.
* */

public class User implements IUser {
    public String id;
    public String name;
    public String avatar;
    public boolean online;
    public String companyName;
    public String companyTitle;

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    @Override
    public String getAvatar() {
        return avatar;
    }

    @Override
    public String getId() {
        return id;
    }

    /**
     * Leaves every string null and online false until the setters run.
     */
    public User() {
    }

    @Override
    public String getName() {
        return name;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }
    public String getCompanyTitle() {
        return companyTitle;
    }

    public void setCompanyTitle(String companyTitle) {
        this.companyTitle = companyTitle;
    }

    public boolean isOnline() {
        return online;
    }

    /**
     * No constructor sets companyTitle; it stays null until setCompanyTitle() is called.
     */
    public User(String id, String name, String avatar, boolean online, String companyName) {
        this.id = id;
        this.name = name;
        this.avatar = avatar;
        this.online = online;
        this.companyName = companyName;
    }
    /**
     * Same as the five-argument form but leaves companyName null.
     */
    public User(String id, String name, String avatar, boolean online) {
        this.id = id;
        this.name = name;
        this.avatar = avatar;
        this.online = online;

    }
}
