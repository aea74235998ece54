/*
 * A name and value string pair from JSON for one selectable form entry.
 */
package com.g.ralvatia.appConfig.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FormFieldSelectValue {

    @SerializedName("name")
    @Expose
    public String name;

    @SerializedName("value")
    @Expose
    public String value;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    /**
     * Returns only name, so any list that renders items through toString shows the name and not
     * the value. It returns null if name is unset.
     */
    @Override
    public String toString() {
        return name;
    }
}
