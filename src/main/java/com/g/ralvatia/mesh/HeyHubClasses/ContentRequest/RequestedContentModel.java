/*
 * Wraps the list of RequestedContent entries found under requested_content.
 */
package com.g.ralvatia.mesh.HeyHubClasses.ContentRequest;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RequestedContentModel {

/**
 * Starts null and Gson keeps it null when the key is absent, so a missing key and an empty JSON
 * array give different results.
 */
@SerializedName("requested_content")
@Expose
public List<RequestedContent> requestedContent = null;

public List<RequestedContent> getRequestedContent() {
return requestedContent;
}

public void setRequestedContent(List<RequestedContent> requestedContent) {
this.requestedContent = requestedContent;
}

}
