/*
 * Gson-mapped record pairing a temporary userpost id with a server userpost id and a numeric
 * content type. The nested enum translates between the codes 1 to 4 and the named kinds. The
 * constructor fills only the temporary id and the type code, so userpostId stays null until a
 * setter or deserialization provides it.
 */
package com.g.ralvatia.retrofit.model.HubAdminContent;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

public class HubAdminContent {

    @SerializedName("userpost_id")
    @Expose
    public String userpostId;

    /**
     * Stores the enum's numeric code rather than the enum itself, so content_type serializes as a
     * plain number; VIDEO, for example, gives 2. A null content throws NullPointerException at
     * getValue().
     */
    public HubAdminContent(String temporaryUserpostId, String hubId, CONTENT_TYPE content) {
        this.temporaryUserpostId = temporaryUserpostId;
        contentType = content.getValue();
    }

    @SerializedName("temporary_userpost_id")
    @Expose
    public String temporaryUserpostId;
    @SerializedName("content_type")
    @Expose
    public Integer contentType;

    public void setHubId(String hubId) {
    }

    public enum CONTENT_TYPE {
        PHOTO(1), VIDEO(2), THUMBNAIL(3), OVERLAY(4);

        private static Map map = new HashMap<>();

        static {
            for (CONTENT_TYPE s : CONTENT_TYPE.values()) {
                map.put(s.value, s);
            }
        }

        private int value;

        CONTENT_TYPE(int value) {
            this.value = value;
        }

        /**
         * Reverse lookup from code to constant: valueOf(3) returns THUMBNAIL, while an unknown
         * code such as 9 returns null.
         */
        public static CONTENT_TYPE valueOf(int contentType) {
            return (CONTENT_TYPE) map.get(contentType);
        }

        public int getValue() {
            return value;
        }
    }

    public Integer getContentType() {
        return contentType;
    }

    public void setContentType(Integer contentType) {
        this.contentType = contentType;
    }

    public String getTemporaryUserpostId() {
        return temporaryUserpostId;
    }

    public void setTemporaryUserpostId(String temporaryUserpostId) {
        this.temporaryUserpostId = temporaryUserpostId;
    }

    public String getUserpostId() {
        return userpostId;
    }

    public void setUserpostId(String userpostId) {
        this.userpostId = userpostId;
    }

}
