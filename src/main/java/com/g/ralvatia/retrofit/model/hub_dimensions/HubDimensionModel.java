/*
 * Wraps a hub dimensions reply: a success flag and a message beside a Results object that holds
 * the hub's ids and geometry list.
 */
package com.g.ralvatia.retrofit.model.hub_dimensions;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class HubDimensionModel implements Serializable {

	@SerializedName("results")
	@Expose
	public Results results;
	/**
	 * Read as a String here, so any check on it compares text.
	 */
	@SerializedName("success")
	@Expose
	public String success;
	@SerializedName("message")
	@Expose
	public String message;

	public String getMessage() {
		return message;
	}

	public Results getResults() {
		return results;
	}

	public String getSuccess() {
		return success;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setResults(Results results) {
		this.results = results;
	}

	public void setSuccess(String success) {
		this.success = success;
	}

}
