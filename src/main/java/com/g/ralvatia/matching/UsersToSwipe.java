package com.g.ralvatia.matching;

/**
 * One card in the matching stack: name, age as text, and picture URL.
 */
public class UsersToSwipe {

    public String name;
    public String age;
    public String url;

    public UsersToSwipe(String name, String age, String url) {
        this.name = name;
        this.age = age;
        this.url = url;
    }
}
