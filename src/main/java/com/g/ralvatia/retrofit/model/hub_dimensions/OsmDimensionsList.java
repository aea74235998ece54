/*
 * Describes one mapped feature of a hub: its hub, database and numeric ids, a type, a name, a
 * lat/lon point, a bounding box, nested geometry and a set of tags. Gson reads it from JSON. The
 * nested Bounds and Tags also implement Serializable, so they can go along when this object passes
 * through Java serialization.
 */
package com.g.ralvatia.retrofit.model.hub_dimensions;

import com.g.ralvatia.retrofit.storage.Geometry;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class OsmDimensionsList implements Serializable {

	@SerializedName("hub_id")
	@Expose
	public String hubId;
	@SerializedName("db_id")
	@Expose
	public String dbId;
	@SerializedName("osm_id")
	@Expose
	public Integer osmId;
	@SerializedName("type")
	@Expose
	public String type;
	@SerializedName("id")
	@Expose
	public Integer id;
	/**
	 * Primitives, so a missing lat or lon decodes as 0.0, while osmId and id are boxed and stay
	 * null.
	 */
	@SerializedName("lat")
	@Expose
	public double lat;
	@SerializedName("lon")
	@Expose
	public double lon;
	/**
	 * Nested lists: the outer list holds groups and each inner list holds a run of Geometry
	 * values. For example, [[a, b, c], [d]] gives two groups, one of three values and one of one.
	 * The field is null until the JSON provides it.
	 */
	@SerializedName("geometry")
	@Expose
	public List<List<Geometry>> geometry = null;
	@SerializedName("bounds")
	@Expose
	public Bounds bounds;
	/**
	 * Kept apart from type; each follows its own key.
	 */
	@SerializedName("osm_type")
	@Expose
	public String osmType;


	@SerializedName("name")
	@Expose
	public String name;

	@SerializedName("tags")
	@Expose
	public Tags tags;

	public Bounds getBounds() {
		return bounds;
	}

	public String getDbId() {
		return dbId;
	}

	public List<List<Geometry>>  getGeometry() {
		return geometry;
	}

	public String getHubId() {
		return hubId;
	}

	public Integer getId() {
		return id;
	}

	public double getLat() {
		return lat;
	}

	public double getLon() {
		return lon;
	}

	public String getName() {
		return name;
	}

	public Integer getOsmId() {
		return osmId;
	}

	public String getOsmType() {
		return osmType;
	}

	public Tags getTags() {
		return tags;
	}

	public String getType() {
		return type;
	}

	public void setBounds(Bounds bounds) {
		this.bounds = bounds;
	}

	public void setDbId(String dbId) {
		this.dbId = dbId;
	}

	public void setGeometry(List<List<Geometry>>  geometry) {
		this.geometry = geometry;
	}

	public void setHubId(String hubId) {
		this.hubId = hubId;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public void setLat(double lat) {
		this.lat = lat;
	}

	public void setLon(double lon) {
		this.lon = lon;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setOsmId(Integer osmId) {
		this.osmId = osmId;
	}

	public void setOsmType(String osmType) {
		this.osmType = osmType;
	}

	public void setTags(Tags tags) {
		this.tags = tags;
	}

	public void setType(String type) {
		this.type = type;
	}

}
