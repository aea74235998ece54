/*
 * Holds one notification row and builds the heading shown for it from the poster's user name, the
 * hub name and a numeric type code kept as a string. Two constructors fill the same fields, and
 * the longer one also sets like and post counts. The two display name methods apply the same type
 * rules, one with HTML bold tags and one as plain text.
 */
package com.g.ralvatia.items;

public class Notification {
    public long id;
    public String name;
    public String body;
    public  String dbId, geonetId, type;
    public long datetime;
    public int posts, likes;
    public String profileImageURL;
    public String userName;

    /**
     * Leaves likes and posts at 0.
     */
    public Notification(long id, String name, String userName, String body,String type, long datetime, String geonetId, String dbId, String profileImageURL){
        this.id = id;
        this.name = name;
        this.userName = userName;
        this.dbId = dbId;
        this.body = body;
        this.type = type;
        this.geonetId = geonetId;
        this.datetime = datetime;
        this.profileImageURL = profileImageURL;
    }
    public Notification(long id, String name,String userName, String body,String type, long datetime, String geonetId,String dbId, int likes, int posts, String profileImageURL){

        this.id = id;
        this.name = name;
        this.userName =userName;
        this.dbId = dbId;
        this.body = body;
        this.type = type;
        this.geonetId = geonetId;
        this.datetime = datetime;
        this.profileImageURL = profileImageURL;
        this.likes = likes;
        this.posts = posts;
    }

    public String getBody() {
        return body;
    }

    public long getDatetime() {
        return datetime;
    }

    public String getDbId() {
        return dbId;
    }

    /**
     * Types "4" and "6" give a reply heading, "5" and "7" give the user name alone, and any other
     * type gives "No Name"; type must be non-null, since equals is called on it.
     */
    public String getDisplayName() {
        String displayName = "No Name";
        if (type.equals("4") || type.equals("6"))
            displayName = "<b>" + userName + "</b> replied in " + "<b>" + name + "</b>";
        else if (type.equals("5") || type.equals("7"))
            displayName = "<b>" + userName + "</b>";

        return displayName;
    }

    public String getGeonetId() {
        return geonetId;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /**
     * Same rules without tags: user "ann", name "Cafe" and type "6" give "ann replied in Cafe".
     */
    public String getPlainTextDisplayName() {
        String displayName = "No Name";
        if (type.equals("4") || type.equals("6"))
            displayName = userName + " replied in " + name;
        else if (type.equals("5") || type.equals("7"))
            displayName = userName;

        return displayName;
    }

    public String getType() {
        return type;
    }

    public String getUserName() {
        return userName;
    }

}
