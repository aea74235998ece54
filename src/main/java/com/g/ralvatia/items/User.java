/*
 * Holds a user's name, profile picture URL and reputation, all strings set by the single
 * constructor.
 */
package com.g.ralvatia.items;

public class User {
    public String userName, profilePicURL, reputation;

    public User(String userName, String profilePicURL, String reputation) {
        this.userName = userName;
        this.profilePicURL = profilePicURL;
        this.reputation = reputation;
    }
}
