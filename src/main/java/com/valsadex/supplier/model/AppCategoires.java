/*
 * Category model that BaseModel fills from JSON. It adds a selection flag and supplies Name as its
 * text in a picker view.
 */
package com.valsadex.supplier.model;

import com.contrarywind.interfaces.IPickerViewData;

import org.json.JSONObject;

public class AppCategoires extends BaseModel implements IPickerViewData {
    private String IconUrl;
    private int CategoryId;
    private String Name;
    private int Id;
    private String ImageUrl;
    /**
     * Set from a boolean JSON value under the key IsSelect or isSelect, since BaseModel
     * upper-cases the first letter to find setIsSelect; otherwise it stays false.
     */
    private boolean IsSelect;

    public boolean isSelect() {
        return IsSelect;
    }

    public void setIsSelect(boolean isSelect) {
        this.IsSelect = isSelect;
    }

    public AppCategoires(JSONObject jsonObject) {
        super(jsonObject);
    }

    public AppCategoires() {
    }

    public String getIconUrl() {
        return IconUrl;
    }

    public void setIconUrl(String iconUrl) {
        IconUrl = iconUrl;
    }

    public int getCategoryId() {
        return CategoryId;
    }

    public void setCategoryId(int categoryId) {
        CategoryId = categoryId;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public String getImageUrl() {
        return ImageUrl;
    }

    public void setImageUrl(String imageUrl) {
        ImageUrl = imageUrl;
    }

    /**
     * The picker shows Name. With the JSON constructor a missing Name key gives an empty string;
     * with the no-argument constructor it gives null.
     */
    @Override
    public String getPickerViewText() {
        return Name;
    }
}
