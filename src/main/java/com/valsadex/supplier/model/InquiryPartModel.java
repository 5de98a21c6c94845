/*
 * Holds one requested part of an enquiry. The JSON constructor passes the object to BaseModel,
 * then copies the Imgs array itself into a list of strings. The other fields have plain getters
 * and setters, and the picture list has only a getter.
 */
package com.valsadex.supplier.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A part of an enquiry: its standard name, OE number and the buyer's remark and photos.
 */
public class InquiryPartModel extends BaseModel {
    private String StdPartName;
    private String Oe;
    private String OeId;
    private String ItemId;
    private String Remark;
    private ArrayList<String> Imgs;

    public InquiryPartModel() {
    }

    public InquiryPartModel(JSONObject jsonObject) {
        super(jsonObject);
        // A list of plain strings, which BaseModel does not fill.
        JSONArray imgs = jsonObject == null ? null : jsonObject.optJSONArray("Imgs");
        // When the key is missing or not an array, or the whole object is null, Imgs stays null
        // rather than empty, so callers of getImgs must check for null.
        if (imgs != null) {
            Imgs = new ArrayList<>();
            for (int i = 0; i < imgs.length(); i++) {
                Imgs.add(imgs.optString(i));
            }
        }
    }

    public String getStdPartName() {
        return StdPartName;
    }

    public void setStdPartName(String stdPartName) {
        StdPartName = stdPartName;
    }

    public String getOe() {
        return Oe;
    }

    public void setOe(String oe) {
        Oe = oe;
    }

    public String getOeId() {
        return OeId;
    }

    public void setOeId(String oeId) {
        OeId = oeId;
    }

    public String getItemId() {
        return ItemId;
    }

    public void setItemId(String itemId) {
        ItemId = itemId;
    }

    public String getRemark() {
        return Remark;
    }

    public void setRemark(String remark) {
        Remark = remark;
    }

    public ArrayList<String> getImgs() {
        return Imgs;
    }
}
