/*
 * Groups HubAdminContent entries under one hub id. The list starts as an empty ArrayList, so
 * getHubContentList returns a non-null list unless a setter has stored null.
 */
package com.g.ralvatia.retrofit.model.HubAdminContent;

import java.util.ArrayList;
import java.util.List;

public class LocalHubAdminContent {
    public String getHubId() {
        return hubId;
    }

    public void setHubId(String hubId) {
        this.hubId = hubId;
    }

    public String hubId;
    public List<HubAdminContent> hubContentList = new ArrayList<>();

    public List<HubAdminContent> getHubContentList() {
        return hubContentList;
    }

    public void setHubContentList(List<HubAdminContent> hubContentList) {
        this.hubContentList = hubContentList;
    }
}
