/*
 * Navigation entry holding an image URL and a target URL. BaseModel fills them from the keys
 * ImageUrl and LoctionUrl, and its String setters start both as empty strings.
 */
package com.valsadex.supplier.model;

import org.json.JSONObject;

public class AppNavigates extends BaseModel {
    private String ImageUrl;
    private String LoctionUrl;

    public AppNavigates() {
    }

    public AppNavigates(JSONObject jsonObject) {
        super(jsonObject);
    }

    public void setImageUrl(String ImageUrl) {
        this.ImageUrl = ImageUrl;
    }

    public void setLoctionUrl(String LoctionUrl) {
        this.LoctionUrl = LoctionUrl;
    }

    public String getImageUrl() {
        return ImageUrl;
    }

    public String getLoctionUrl() {
        return LoctionUrl;
    }
}
