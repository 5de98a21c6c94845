/*
 * Car series entry with an id and a name. BaseModel fills them from the keys amSeriesId and
 * amSeriesName, upper-casing the first letter to find setAmSeriesId and setAmSeriesName.
 */
package com.valsadex.supplier.model;

import org.json.JSONObject;

/**
 * 车系
 */
public class CarSeries extends BaseModel {
    private String amSeriesId;
    private String amSeriesName;

    public CarSeries() {
    }

    public CarSeries(JSONObject jsonObject) {
        super(jsonObject);
    }

    public String getAmSeriesId() {
        return amSeriesId;
    }

    public void setAmSeriesId(String amSeriesId) {
        this.amSeriesId = amSeriesId;
    }

    public String getAmSeriesName() {
        return amSeriesName;
    }

    public void setAmSeriesName(String amSeriesName) {
        this.amSeriesName = amSeriesName;
    }
}
