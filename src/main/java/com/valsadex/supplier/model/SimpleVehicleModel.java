/*
 * Pairs a vehicle name with a vehicle ID, both strings. It can be created empty and filled through
 * the setters, or built from a JSONObject that is passed to BaseModel.
 */
package com.valsadex.supplier.model;

import org.json.JSONObject;

public class SimpleVehicleModel extends BaseModel{
    private String amVehicleName;
    private String amVehicleId;

    public SimpleVehicleModel(){}

    public SimpleVehicleModel(JSONObject jsonObject) {
        super(jsonObject);
    }

    public String getAmVehicleName() {
        return amVehicleName;
    }

    public void setAmVehicleName(String amVehicleName) {
        this.amVehicleName = amVehicleName;
    }

    public String getAmVehicleId() {
        return amVehicleId;
    }

    public void setAmVehicleId(String amVehicleId) {
        this.amVehicleId = amVehicleId;
    }
}
