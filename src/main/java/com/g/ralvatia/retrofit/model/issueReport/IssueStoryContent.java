/*
 * Holds one piece of issue report story content for Gson to serialize under the snake_case keys on
 * each field. A caller builds it from a temporary userpost id and a CONTENT_TYPE constant. The
 * constructor stores that constant's integer code, so the JSON holds a number, and
 * CONTENT_TYPE.valueOf(int) turns the number back into a constant. userpostId stays null until its
 * setter runs.
 */
package com.g.ralvatia.retrofit.model.issueReport;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

public class IssueStoryContent {
    @SerializedName("temporary_userpost_id")
    @Expose
    public String temporaryUserpostId;
    @SerializedName("userpost_id")
    @Expose
    public String userpostId;
    @SerializedName("content_type")
    @Expose
    public Integer contentType;

    public enum CONTENT_TYPE {
        PHOTO(1), VIDEO(2), THUMBNAIL(3), OVERLAY(4);
        private int value;
        /**
         * Filled by the static block below, keyed by each constant's code, so valueOf(2) returns
         * VIDEO and an unknown code such as 9 returns null.
         */
        private static Map map = new HashMap<>();
        static {
            for (CONTENT_TYPE contentType: CONTENT_TYPE.values()) {
                map.put(contentType.value, contentType);
            }
        }

        CONTENT_TYPE(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        public static CONTENT_TYPE valueOf(int contentType) {
            return (CONTENT_TYPE) map.get(contentType);
        }
    }

    public IssueStoryContent(String temporaryUserPostId, CONTENT_TYPE contentType) {
        this.temporaryUserpostId = temporaryUserPostId;
        // A null contentType throws NullPointerException here.
        this.contentType = contentType.getValue();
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

    public void setContentType(Integer contentType) {
        this.contentType = contentType;
    }

    public void setTemporaryUserpostId(String temporaryUserpostId) {
        this.temporaryUserpostId = temporaryUserpostId;
    }

    public void setUserpostId(String userpostId) {
        this.userpostId = userpostId;
    }
}
