/*
 * Holds one sponsor icon entry read by Gson: the icon_url and www JSON keys fill two public String
 * fields, which plain getters and setters also expose.
 */
package com.g.ralvatia.retrofit.model.hub;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SponsorIcon {
	@SerializedName("icon_url")
	@Expose
	public String iconUrl;
	@SerializedName("www")
	@Expose
	public String www;

	public String getIconUrl() {
		return iconUrl;
	}

	public String getWww() {
		return www;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public void setWww(String www) {
		this.www = www;
	}
}
