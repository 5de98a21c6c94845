/*
 * Model with one Des text, which BaseModel fills from a JSON key named Des.
 */
package com.valsadex.supplier.model;

import org.json.JSONObject;

public class ActivityModel extends BaseModel {
	private String Des;

	public String getDes() {
		return Des;
	}

	public void setDes(String des) {
		Des = des;
	}

    public ActivityModel(JSONObject jsonObject) {
        super(jsonObject);
    }
}
