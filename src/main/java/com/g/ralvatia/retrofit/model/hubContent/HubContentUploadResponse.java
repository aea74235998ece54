/*
 * Holds the reply to a hub content upload as Gson decodes it: success and message at the top
 * level, with the details nested in a Response object from this package.
 */
package com.g.ralvatia.retrofit.model.hubContent;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class HubContentUploadResponse {

	@SerializedName("response")
	@Expose
	public Response response;
	/**
	 * Boxed, so it stays null when the key is absent.
	 */
	@SerializedName("success")
	@Expose
	public Integer success;
	@SerializedName("message")
	@Expose
	public String message;

	public Response getResponse() {
		return response;
	}

	public void setResponse(Response response) {
		this.response = response;
	}

	public Integer getSuccess() {
		return success;
	}

	public void setSuccess(Integer success) {
		this.success = success;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

}
