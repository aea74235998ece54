/*
 * Describes one hub content item: a temporary post id and a numeric content type, plus a
 * userpost_id that Gson can fill. The nested enum maps four kinds to the numbers 1 to 4 and back.
 * The constructor keeps only the number, so callers convert with getValue and valueOf. hubId,
 * processing and addToProfile carry no JSON names and are set through their setters.
 */
package com.g.ralvatia.retrofit.model.hubContent;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

public class HubContent {

	@SerializedName("temporary_userpost_id")
	@Expose
	public String temporaryUserpostId;

	@SerializedName("content_type")
	@Expose
	public Integer contentType;

	@SerializedName("userpost_id")
	@Expose
	public String userpostId;

	public String hubId;
	public boolean processing;
	public boolean addToProfile;

	/**
	 * Stores content_type.getValue(), so a null type throws NullPointerException. For example,
	 * HubContent("t1", VIDEO) leaves contentType at 2 and userpostId null.
	 */
	public HubContent(String temporaryUserpostId, CONTENT_TYPE content_type) {
		this.temporaryUserpostId = temporaryUserpostId;
		this.contentType = content_type.getValue();
	}

	public enum CONTENT_TYPE {
		PHOTO(1), VIDEO(2), THUMBNAIL(3), OVERLAY(4);
		private int value;
		/**
		 * Filled in the static block, not in the constructor. Enum constants are built before this
		 * field's initializer runs, so map is still null inside the constructor.
		 */
		private static Map map = new HashMap<>();

		CONTENT_TYPE(int value) {
			this.value = value;
		}

		// lookup table from numeric value to type
		static {
			for (CONTENT_TYPE content_type : CONTENT_TYPE.values()) {
				map.put(content_type.value, content_type);
			}
		}

		/**
		 * Looks the number up in map: valueOf(4) gives OVERLAY, while a number with no constant,
		 * such as 0 or 5, gives null. It overloads the generated valueOf(String) by parameter
		 * type.
		 */
		public static CONTENT_TYPE valueOf(int content_type) {
			return  (CONTENT_TYPE) map.get(content_type);
		}

		public int getValue() {
			return value;
		}
	}

	public String getTemporaryUserpostId() {
		return temporaryUserpostId;
	}

	public Integer getContentType() {
		return contentType;
	}

	public String getUserpostId() {
		return userpostId;
	}

	public void setTemporaryUserpostId(String temporaryUserpostId) {
		this.temporaryUserpostId = temporaryUserpostId;
	}

	/**
	 * Accepts any Integer, including null or values outside 1 to 4.
	 */
	public void setContentType(Integer contentType) { this.contentType = contentType; }

	public void setUserpostId(String userpostId) {
		this.userpostId = userpostId;
	}

	public String getHubId() {
		return hubId;
	}

	public void setHubId(String hubId) {
		this.hubId = hubId;
	}

	public boolean isProcessing() {
		return processing;
	}

	public void setProcessing(boolean processing) {
		this.processing = processing;
	}

	public boolean isAddToProfile() {
		return addToProfile;
	}

	public void setAddToProfile(boolean addToProfile) {
		this.addToProfile = addToProfile;
	}
}
