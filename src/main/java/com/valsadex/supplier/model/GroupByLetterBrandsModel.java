/*
 * Pairs a letter string with the list of Brands filed under it. An instance can be built empty and
 * filled through the setters, or built from a JSON object passed to BaseModel.
 */
package com.valsadex.supplier.model;

import java.util.ArrayList;

import org.json.JSONObject;

public class GroupByLetterBrandsModel extends BaseModel {

    /**
     * A
     */
    private String Letters;
    /**
     * The getter returns this same list object rather than a copy, so changes a caller makes show
     * in the model. It is null until set.
     */
    private ArrayList<Brands> Brands;

    public GroupByLetterBrandsModel() {
    }

    public GroupByLetterBrandsModel(JSONObject jsonObject) {
        super(jsonObject);
    }

    public String getLetters() {
        return Letters;
    }

    public void setLetters(String letters) {
        Letters = letters;
    }

    public ArrayList<Brands> getBrands() {
        return Brands;
    }

    public void setBrands(ArrayList<Brands> brands) {
        Brands = brands;
    }
}
