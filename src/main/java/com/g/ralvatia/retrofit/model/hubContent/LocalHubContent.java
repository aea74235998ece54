/*
 * Keeps the content items of one hub together with that hub's id.
 */
package com.g.ralvatia.retrofit.model.hubContent;

import java.util.ArrayList;
import java.util.List;

/**
 * it holds the hub content list of a hub
 */
public class LocalHubContent {
	/**
	 * Starts as an empty list, so the getter returns a non-null list until a caller passes null to
	 * the setter.
	 */
	public List<HubContent> hubContentList = new ArrayList<>();
	public String hubId;

	/**
	 * Stores the given list reference itself, so later changes to that list show here.
	 */
	public void setHubContentList(List<HubContent> hubContentList) {
		this.hubContentList = hubContentList;
	}

	public List<HubContent> getHubContentList() {
		return hubContentList;
	}

	public void setHubId(String hubId) {
		this.hubId = hubId;
	}

	public String getHubId() {
		return hubId;
	}
}
