/*
 * Brand together with its car series. BaseModel fills BrandName and amBrandId from strings and
 * turns a carSeries JSON array into CarSeries objects, because that class exists here with a
 * JSONObject constructor.
 */
package com.valsadex.supplier.model;

import java.util.ArrayList;

import org.json.JSONObject;

public class BrandSeriesModel extends BaseModel {

	private String BrandName;
	private String amBrandId;
	private ArrayList<CarSeries> carSeries;

	public BrandSeriesModel() {}

	public BrandSeriesModel(JSONObject jsonObject) {
		super(jsonObject);
	}

	public String getBrandName() {
		return BrandName;
	}

	public void setBrandName(String brandName) {
		BrandName = brandName;
	}

	public String getAmBrandId() {
		return amBrandId;
	}

	public void setAmBrandId(String amBrandId) {
		this.amBrandId = amBrandId;
	}

	public ArrayList<CarSeries> getCarSeries() {
		return carSeries;
	}

	public void setCarSeries(ArrayList<CarSeries> carSeries) {
		this.carSeries = carSeries;
	}
}
