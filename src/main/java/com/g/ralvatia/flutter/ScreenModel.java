/*
 * Pairs a target screen name with arbitrary data, which Gson writes under the keys targetScreen
 * and data.
 */
package com.g.ralvatia.flutter;

import com.google.gson.annotations.SerializedName;

public class ScreenModel {

    @SerializedName("targetScreen")
    public String targetScreen;

    @SerializedName("data")
    public Object data;

    public ScreenModel(String screen, Object dataObj) {
        this.targetScreen = screen;
        this.data = dataObj;
    }

}
