/*
 * Holds one points-mall gift category. It is built either from JSON through BaseModel or from a
 * name alone, and it carries a Checked flag for selection.
 */
package com.valsadex.supplier.model;

import org.json.JSONObject;

/**
 * A gift category of the points mall.
 */
public class Categorys extends BaseModel {
    private int Id;
    private String Name;
    private String IconUrl;
    private String ImageUrl;
    /**
     * Starts false and changes only through setChecked.
     */
    private boolean Checked;

    /**
     * Builds an entry with only a name, so Id stays 0 and both URLs stay null.
     */
    public Categorys(String name) {
        Name = name;
    }

    /**
     * The JSON object is only passed to BaseModel; this constructor sets no fields itself.
     */
    public Categorys(JSONObject jsonObject) {
        super(jsonObject);
    }

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getIconUrl() {
        return IconUrl;
    }

    public void setIconUrl(String iconUrl) {
        IconUrl = iconUrl;
    }

    public String getImageUrl() {
        return ImageUrl;
    }

    public void setImageUrl(String imageUrl) {
        ImageUrl = imageUrl;
    }

    public boolean isChecked() {
        return Checked;
    }

    public void setChecked(boolean checked) {
        Checked = checked;
    }
}
