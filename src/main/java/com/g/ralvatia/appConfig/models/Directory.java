/*
 * Directory screen settings from JSON: start and end background colour strings and a nested Rows
 * object under key "rows". Each field is null when its key is missing.
 */
package com.g.ralvatia.appConfig.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Directory {

    @SerializedName("bg_start_colour")
    @Expose
    public String bgStartColour;

    @SerializedName("bg_end_colour")
    @Expose
    public String bgEndColour;

    /**
     * Filled from the nested "rows" JSON object. Callers must null-check it before reading
     * anything inside.
     */
    @SerializedName("rows")
    @Expose
    public Rows rows;

    public String getBgStartColour() {
        return bgStartColour;
    }

    public void setBgStartColour(String bgStartColour) {
        this.bgStartColour = bgStartColour;
    }

    public String getBgEndColour() {
        return bgEndColour;
    }

    public void setBgEndColour(String bgEndColour) {
        this.bgEndColour = bgEndColour;
    }

    public Rows getRows() {
        return rows;
    }

    public void setRows(Rows rows) {
        this.rows = rows;
    }

}
