/*
 * Gson-mapped record of one chat media item, carrying a server post id, a temporary local id and a
 * numeric content type. The nested enum fixes the numeric codes and maps a stored integer back to
 * its constant, while the constructor stores only the code of the chosen constant.
 */
package com.g.ralvatia.retrofit.model.community.communityContent;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

public class ChatContent {

    @SerializedName("userpost_id")
    @Expose
    public String userpostId;
    @SerializedName("temporary_userpost_id")
    @Expose
    public String temporaryUserpostId;

    public Integer getContentType() {
        return contentType;
    }

    @SerializedName("content_type")
    @Expose
    public Integer contentType;

    /**
     * Codes run from 1 to 5; the static block fills the lookup table after all constants exist, so
     * valueOf(int) finds each one.
     */
    public enum CONTENT_TYPE {
        PHOTO(1),
        VIDEO(2),
        THUMBNAIL(3),
        OVERLAY(4),
        FILE(5);

        private static Map map = new HashMap<>();
        private int value;

        CONTENT_TYPE(int value) {
            this.value = value;
        }

        static {
            for (CONTENT_TYPE contentType : CONTENT_TYPE.values()) {
                map.put(contentType.value, contentType);
            }
        }

        public int getValue() {
            return value;
        }

        /**
         * Overloads Enum.valueOf(String); an unmapped code such as 0 or 6 yields null, not an
         * exception.
         */
        public static CONTENT_TYPE valueOf(int value) {
            return (CONTENT_TYPE) map.get(value);
        }
    }

    /**
     * The post id stays null until set; a null type throws when getValue() is called.
     */
    public ChatContent(String temperoryId, CONTENT_TYPE contentType) {
        this.temporaryUserpostId = temperoryId;
        this.contentType = contentType.getValue();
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

    public void setContentType(Integer contentType) {
        this.contentType = contentType;
    }
}
