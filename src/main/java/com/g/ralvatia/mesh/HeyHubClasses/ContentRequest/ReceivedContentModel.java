/*
 * Wraps a single ReceivedContent found under the JSON key received_content; the field stays null
 * when that key is missing from the payload.
 */
package com.g.ralvatia.mesh.HeyHubClasses.ContentRequest;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ReceivedContentModel {

@SerializedName("received_content")
@Expose
public ReceivedContent receivedContent;

public ReceivedContent getReceivedContent() {
return receivedContent;
}

public void setReceivedContent(ReceivedContent receivedContent) {
this.receivedContent = receivedContent;
}

}
