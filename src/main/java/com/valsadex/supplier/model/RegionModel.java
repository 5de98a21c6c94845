/*
 * Represents one region for both a picker and the second-hand car filter. It carries two sets of
 * data: value, text and children form a tree of regions whose text the picker shows, while
 * RegionId and RegionName back the filter methods. Nothing here copies one set into the other, so
 * each must be filled for the view that uses it.
 */
package com.valsadex.supplier.model;

import com.contrarywind.interfaces.IPickerViewData;
import com.valsadex.supplier.SecondHandCarsFilterDialogActivity;

import java.util.ArrayList;

import org.json.JSONObject;

public class RegionModel extends BaseModel implements IPickerViewData, SecondHandCarsFilterDialogActivity.CarsFilterData {

    public RegionModel(JSONObject json) {
        super(json);
    }
    public RegionModel() {

    }

    /**
     * Public as well as behind getters, so they can be set directly.
     */
    public String value, text;
    public ArrayList<RegionModel> children;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public ArrayList<RegionModel> getChildren() {
        return children;
    }

    public void setChildren(ArrayList<RegionModel> children) {
        this.children = children;
    }

    private int RegionId;

    public int getRegionId() {
        return RegionId;
    }

    public void setRegionId(int regionId) {
        this.RegionId = regionId;
    }

    public String getRegionName() {
        return RegionName;
    }

    public void setRegionName(String regionName) {
        this.RegionName = regionName;
    }

    private String RegionName;

    @Override
    public String getPickerViewText() {
        return text;
    }

    @Override
    public String getDataId() {
        // Turns the int id into text by concatenation, so 310 becomes "310" and an unset id gives
        // "0".
        return RegionId+"";
    }

    @Override
    public String getDataName() {
        return RegionName;
    }

    @Override
    public String getDataImg() {
        // Regions carry no image, so the filter always gets null here.
        return null;
    }
}
