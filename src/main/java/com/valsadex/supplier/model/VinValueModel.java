/*
 * Holds one name and value pair decoded from a VIN, either filled from JSON through BaseModel or
 * built empty and set through the setters.
 */
package com.valsadex.supplier.model;

import org.json.JSONObject;

/**
 * One decoded property of a VIN: its name and value.
 */
public class VinValueModel extends BaseModel {
    private String Name;
    private String Value;

    public VinValueModel() {
    }

    public VinValueModel(JSONObject jsonObject) {
        super(jsonObject);
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getValue() {
        return Value;
    }

    public void setValue(String value) {
        Value = value;
    }
}
