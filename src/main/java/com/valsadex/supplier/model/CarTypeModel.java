/*
 * Id and name pair filled by BaseModel. Id takes a String, so a numeric JSON Id finds no
 * setId(int) and stays an empty string.
 */
package com.valsadex.supplier.model;

import org.json.JSONObject;

public class CarTypeModel extends BaseModel {
    private String Id;
    private String Name;

    public CarTypeModel(JSONObject jsonObject) {
        super(jsonObject);
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }
}
