/*
 * Holds the payload of a hub dimensions reply: the hub id, a database id and the list found under
 * osm_dimensions_list.
 */
package com.g.ralvatia.retrofit.model.hub_dimensions;

import com.g.ralvatia.retrofit.storage.HubGeometry;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Results implements Serializable {

	@SerializedName("hub_id")
	@Expose
	public String hubId;
	@SerializedName("db_id")
	@Expose
	public String dbId;
	/**
	 * The list's elements decode as HubGeometry from the storage package, not as this package's
	 * OsmDimensionsList. The field stays null if the key is missing.
	 */
	@SerializedName("osm_dimensions_list")
	@Expose
	public List<HubGeometry> hubGeometry = null;

	public String getDbId() {
		return dbId;
	}

	public List<HubGeometry> getHubGeometry() {
		return hubGeometry;
	}

	public String getHubId() {
		return hubId;
	}

	public void setDbId(String dbId) {
		this.dbId = dbId;
	}

	public void setHubGeometry(List<HubGeometry> HubGeometry) {
		this.hubGeometry = HubGeometry;
	}

	public void setHubId(String hubId) {
		this.hubId = hubId;
	}

}
