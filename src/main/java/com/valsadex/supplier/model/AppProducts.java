/*
 * Holds one parts-mall product. The constructor passes its JSON object to BaseModel, and this
 * class adds only getters and setters. Price and SaleCounts are kept as strings, not numbers, so
 * any arithmetic needs parsing first.
 */
package com.valsadex.supplier.model;

import org.json.JSONObject;

/**
 * A product of the parts mall.
 */
public class AppProducts extends BaseModel {
    private String Pic;
    private String Name;
    private String PartNum;
    private String Vehicle;
    private String SupplierName;
    /**
     * A string, so callers must parse it before any arithmetic or formatting.
     */
    private String Price;
    private String Unit;
    private String Url;
    /**
     * Also stored as text, so a sales count is shown exactly as received, with no parsing or
     * check.
     */
    private String SaleCounts;

    /**
     * Nothing here reads the JSON; the object goes straight to BaseModel.
     */
    public AppProducts(JSONObject jsonObject) {
        super(jsonObject);
    }

    public String getPic() {
        return Pic;
    }

    public void setPic(String pic) {
        Pic = pic;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getPartNum() {
        return PartNum;
    }

    public void setPartNum(String partNum) {
        PartNum = partNum;
    }

    public String getVehicle() {
        return Vehicle;
    }

    public void setVehicle(String vehicle) {
        Vehicle = vehicle;
    }

    public String getSupplierName() {
        return SupplierName;
    }

    public void setSupplierName(String supplierName) {
        SupplierName = supplierName;
    }

    public String getPrice() {
        return Price;
    }

    public void setPrice(String price) {
        Price = price;
    }

    public String getUnit() {
        return Unit;
    }

    public void setUnit(String unit) {
        Unit = unit;
    }

    public String getUrl() {
        return Url;
    }

    public void setUrl(String url) {
        Url = url;
    }

    public String getSaleCounts() {
        return SaleCounts;
    }

    public void setSaleCounts(String saleCounts) {
        SaleCounts = saleCounts;
    }
}
