/*
 * Gson model of the two chat bubble colours, incoming and outgoing, kept as the raw strings from
 * the JSON.
 */
package com.g.ralvatia.appConfig.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Chats {

    /**
     * Stored unparsed, so callers must turn the string into a colour value and handle null when
     * the key is missing.
     */
    @SerializedName("bubble_colour_incoming")
    @Expose
    public String bubbleColourIncoming;
    @SerializedName("bubble_colour_outgoing")
    @Expose
    public String bubbleColourOutgoing;

    public String getBubbleColourIncoming() {
        return bubbleColourIncoming;
    }

    public void setBubbleColourIncoming(String bubbleColourIncoming) {
        this.bubbleColourIncoming = bubbleColourIncoming;
    }

    public String getBubbleColourOutgoing() {
        return bubbleColourOutgoing;
    }

    public void setBubbleColourOutgoing(String bubbleColourOutgoing) {
        this.bubbleColourOutgoing = bubbleColourOutgoing;
    }

}
