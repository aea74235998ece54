/*
 * Gson-mapped record holding a temporary userpost id, a server userpost id and a numeric content
 * type, with a nested enum mapping the codes 1 to 4 to named kinds. The constructor fills only the
 * temporary id and the type code; userpostId stays null until it is set or deserialized.
 */
package com.g.ralvatia.retrofit.model.WelcomeContent;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

public class WelcomeContent {

    @SerializedName("userpost_id")
    @Expose
    public String userpostId;

    /**
     * Calls content.getValue(), so a null content throws NullPointerException; PHOTO stores 1.
     */
    public WelcomeContent(String temporaryUserpostId, CONTENT_TYPE content) {
        this.temporaryUserpostId = temporaryUserpostId;
        contentType = content.getValue();
    }

    @SerializedName("temporary_userpost_id")
    @Expose
    public String temporaryUserpostId;
    @SerializedName("content_type")
    @Expose
    public Integer contentType;

    public enum CONTENT_TYPE {

        PHOTO(1), VIDEO(2), THUMBNAIL(3), OVERLAY(4);
        /**
         * Filled by the static block after all constants exist, keyed by boxed Integer codes so
         * that valueOf(int) autoboxes to a matching key; valueOf(4) gives OVERLAY, and an absent
         * code gives null.
         */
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

        public int getValue() {
            return value;
        }

        public static CONTENT_TYPE valueOf(int contentType) {
            return (CONTENT_TYPE) map.get(contentType);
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
