/*
 * Models one piece of story content for JSON through Gson. It pairs a temporary post id and a
 * server post id with a numeric content type. The constructor takes a CONTENT_TYPE constant and
 * stores only its integer code, and CONTENT_TYPE.valueOf(int) maps a code back to its constant.
 */
package com.g.ralvatia.retrofit.model.appStoryContent;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

public class AppStoryContent {

    @SerializedName("temporary_userpost_id")
    @Expose
    private String temporaryUserpostId;

    @SerializedName("userpost_id")
    @Expose
    private String userpostId;

    @SerializedName("content_type")
    @Expose
    private Integer contentType;

    /**
     * Leaves userpostId null until setUserpostId is called, and a null contentType throws
     * NullPointerException at getValue.
     */
    public AppStoryContent(String temporaryUserpostId, CONTENT_TYPE contentType) {
        this.temporaryUserpostId = temporaryUserpostId;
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

    public enum CONTENT_TYPE {

        PHOTO(1),
        VIDEO(2),
        THUMBNAIL(3),
        OVERLAY(4);

        /**
         * Filled in the static block once all constants exist. Keys are boxed codes, so valueOf(3)
         * finds THUMBNAIL and valueOf(7) returns null.
         */
        private static Map map = new HashMap();

        static {
            for (CONTENT_TYPE contentType : values()) {
                map.put(contentType.value, contentType);
            }
        }

        private int value;

        CONTENT_TYPE(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        public static CONTENT_TYPE valueOf(int code) {
            return (CONTENT_TYPE) map.get(code);
        }
    }
}
