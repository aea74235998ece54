/*
 * Represents one piece of profile media, built with a temporary id and a kind, and given its
 * userpost_id later through the setter or from JSON. The media kind is stored as an integer code,
 * and the nested CONTENT_TYPE enum converts between codes and named kinds.
 */
package com.g.ralvatia.retrofit.model.profile_Content;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

public class ProfileContent {

    @Expose
    @SerializedName("temporary_userpost_id")
    public String temporaryUserpostId;

    @Expose
    @SerializedName("userpost_id")
    public String userpostId;

    @Expose
    @SerializedName("content_type")
    public Integer contentType;

    public boolean processing;

    public ProfileContent(String temporaryUserpostId, CONTENT_TYPE type) {
        this.temporaryUserpostId = temporaryUserpostId;
        // Stores the numeric code; for example, VIDEO becomes 2. A null type throws
        // NullPointerException here.
        contentType = type.getValue();
    }

    public Integer getContentType() {
        return contentType;
    }

    public String getTemporaryUserpostId() {
        return temporaryUserpostId;
    }

    public String getUserpostId() {
        return userpostId;
    }

    public boolean isProcessing() {
        return processing;
    }

    public void setContentType(Integer contentType) {
        this.contentType = contentType;
    }

    public void setProcessing(boolean processing) {
        this.processing = processing;
    }

    public void setTemporaryUserpostId(String temporaryUserpostId) {
        this.temporaryUserpostId = temporaryUserpostId;
    }

    public void setUserpostId(String userpostId) {
        this.userpostId = userpostId;
    }

    public enum CONTENT_TYPE {
        PHOTO(1),
        VIDEO(2),
        THUMBNAIL(3),
        OVERLAY(4);

        private int value;
        /**
         * Filled by the static block below. It is declared first, so it already exists when that
         * block runs after all constants are created.
         */
        private static Map map = new HashMap<>();

        CONTENT_TYPE(int value) {
            this.value = value;
        }

        static {
            for (CONTENT_TYPE type : CONTENT_TYPE.values()) {
                map.put(type.value, type);
            }
        }

        /**
         * Looks up a code, boxed to Integer to match the keys. valueOf(3) gives THUMBNAIL, and a
         * code with no constant, such as 0 or 5, gives null. It overloads the enum's own
         * valueOf(String).
         */
        public static CONTENT_TYPE valueOf(int type) {
            return (CONTENT_TYPE) map.get(type);
        }

        public int getValue() {
            return value;
        }

    }

}
