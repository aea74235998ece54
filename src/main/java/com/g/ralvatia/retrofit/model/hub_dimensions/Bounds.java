/*
 * Holds a latitude/longitude box as four doubles, a min and a max for each axis, read by Gson from
 * minlat, minlon, maxlat and maxlon. It is Serializable so it can travel inside OsmDimensionsList.
 */
package com.g.ralvatia.retrofit.model.hub_dimensions;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Bounds implements Serializable {
	/**
	 * Primitives default to 0.0 when a key is missing, which reads the same as a real zero
	 * coordinate.
	 */
	@SerializedName("minlat")
	@Expose
	public double minlat;
	@SerializedName("minlon")
	@Expose
	public double minlon;
	@SerializedName("maxlat")
	@Expose
	public double maxlat;
	@SerializedName("maxlon")
	@Expose
	public double maxlon;

	public double getMaxlat() {
		return maxlat;
	}

	public double getMaxlon() {
		return maxlon;
	}

	public double getMinlat() {
		return minlat;
	}

	public double getMinlon() {
		return minlon;
	}

	public void setMaxlat(double maxlat) {
		this.maxlat = maxlat;
	}

	public void setMaxlon(double maxlon) {
		this.maxlon = maxlon;
	}

	public void setMinlat(double minlat) {
		this.minlat = minlat;
	}

	public void setMinlon(double minlon) {
		this.minlon = minlon;
	}
}
