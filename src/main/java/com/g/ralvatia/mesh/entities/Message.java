/*
 * A device-to-device chat message whose text, sender device name and direction round-trip as JSON:
 * toString writes it with Gson and create parses such a string back.
 */
package com.g.ralvatia.mesh.entities;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

public class Message {
    public static final int INCOMING_MESSAGE = 0;
    public static final int OUTGOING_MESSAGE = 1;

    // JSON keys kept as on the wire between devices
    @SerializedName("c")
    public String text;
    @SerializedName("b")
    public String deviceName;
    /**
     * A payload without key a leaves this at 0, which reads as INCOMING_MESSAGE.
     */
    @SerializedName("a")
    public int direction;

    public Message(String text) {
        this.text = text;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public int getDirection() {
        return direction;
    }

    public String getText() {
        return text;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }

    @Override
    public String toString() {
        // Uses the short keys and skips null fields, e.g. text hi with no device name and
        // direction 1 gives {"c":"hi","a":1}.
        return new Gson().toJson(this);
    }

    public static Message create(String text) {
        // Inverse of toString; malformed JSON makes Gson throw JsonSyntaxException.
        return new Gson().fromJson(text, Message.class);
    }
}
