/*
 * Brand model that BaseModel fills from JSON. It serves both a picker view and the second-hand car
 * filter, supplying Name as the label, BrandId as the id and IconUrl as the image.
 */
package com.valsadex.supplier.model;

import com.contrarywind.interfaces.IPickerViewData;
import com.valsadex.supplier.SecondHandCarsFilterDialogActivity;

import org.json.JSONObject;

public class Brands extends BaseModel implements IPickerViewData, SecondHandCarsFilterDialogActivity.CarsFilterData {
    private String IconUrl;
    private int BrandId;
    private String BrandName;
    private String Name;

    private String amBrandId;

    public boolean isSelect() {
        return IsSelect;
    }

    public void setIsSelect(boolean IsSelect) {
        this.IsSelect = IsSelect;
    }

    /**
     * Set from a JSON boolean under IsSelect; otherwise false.
     */
    private boolean IsSelect;

    public Brands() {
    }

    public Brands(JSONObject jsonObject) {
        super(jsonObject);
    }

    public String getIconUrl() {
        return IconUrl;
    }

    public void setIconUrl(String iconUrl) {
        IconUrl = iconUrl;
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

    public int getBrandId() {
        return BrandId;
    }

    public void setBrandId(int brandId) {
        BrandId = brandId;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    @Override
    public String getPickerViewText() {
        // The picker and the filter both show Name, not BrandName; the two come from separate JSON
        // keys.
        return Name;
    }

    @Override
    public String getDataId() {
        // Turns the int id into text, e.g. 12 gives "12", and gives "0" when the key was absent.
        return BrandId + "";
    }

    @Override
    public String getDataImg() {
        return IconUrl;
    }

    @Override
    public String getDataName() {
        return Name;
    }
}
