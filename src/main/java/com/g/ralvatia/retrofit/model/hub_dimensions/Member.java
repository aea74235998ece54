/*
 * Holds one member entry with a type, a ref number, a role, an optional point and an optional list
 * of Geometry values. Gson reads each from the key in its @SerializedName.
 */
package com.g.ralvatia.retrofit.model.hub_dimensions;

import com.g.ralvatia.retrofit.storage.Geometry;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Member implements Serializable {

	@SerializedName("type")
	public String type;
	@SerializedName("ref")
	public Integer ref;
	@SerializedName("role")
	public String role;
	/**
	 * Boxed Double, so lat and lon stay null when the entry has no point, unlike the primitive
	 * coordinates in OsmDimensionsList.
	 */
	@SerializedName("lat")
	public Double lat;
	@SerializedName("lon")
	public Double lon;
	/**
	 * Starts null and stays null unless the JSON carries a geometry array.
	 */
	@SerializedName("geometry")
	public List<Geometry> geometry = null;

	public List<Geometry> getGeometry() {
		return geometry;
	}

	public Double getLat() {
		return lat;
	}

	public Double getLon() {
		return lon;
	}

	public Integer getRef() {
		return ref;
	}

	public String getRole() {
		return role;
	}

	public String getType() {
		return type;
	}

	public void setGeometry(List<Geometry> geometry) {
		this.geometry = geometry;
	}

	public void setLat(Double lat) {
		this.lat = lat;
	}

	public void setLon(Double lon) {
		this.lon = lon;
	}

	public void setRef(Integer ref) {
		this.ref = ref;
	}

	public void setRole(String role) {
		this.role = role;
	}

	public void setType(String type) {
		this.type = type;
	}

}
