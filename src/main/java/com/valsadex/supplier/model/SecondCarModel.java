/*
 * Describes one second-hand car listing: name, logo, brand, vehicle, region, mileage, price,
 * damage, listing date, contact phone, type, a negotiable flag and an IsSelf flag. Images is the
 * one field this class reads from the JSON itself: it keeps the raw array and turns it into a list
 * of strings on each getImages call. Everything else goes through BaseModel and plain accessors.
 */
package com.valsadex.supplier.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class SecondCarModel extends BaseModel {

    public SecondCarModel(JSONObject json) {
        super(json);
        // optJSONArray gives null when the key is missing or its value is not an array, so Images
        // may be null; getImages handles that case.
        Images = json.optJSONArray("Images");
    }

    public String getLogo() {
        return Logo;
    }

    public void setLogo(String logo) {
        Logo = logo;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public double getMileage() {
        return Mileage;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String desc) {
        Description = desc;
    }

    public String getRegionName() {
        return RegionName;
    }

    public void setRegionName(String regionName) {
        RegionName = regionName;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(String createTime) {
        CreateTime = createTime;
    }

    public boolean isNegotiable() {
        return IsNegotiable;
    }

    /**
     * Two setters write IsNegotiable, this one and setNegotiable below, and both just store the
     * value.
     */
    public void setIsNegotiable(boolean isNegotiable) {
        IsNegotiable = isNegotiable;
    }

    public double getPrice() {
        return Price;
    }

    public void setPrice(double price) {
        Price = price;
    }

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public void setMileage(double mileage) {
        Mileage = mileage;
    }

    public void setNegotiable(boolean negotiable) {
        IsNegotiable = negotiable;
    }

    public String getDamage() {
        return Damage;
    }

    public void setDamage(String damage) {
        Damage = damage;
    }

    public String getListingDate() {
        return ListingDate;
    }

    public void setListingDate(String listingDate) {
        ListingDate = listingDate;
    }

    public String getVehicleName() {
        return VehicleName;
    }

    public void setVehicleName(String vehicleName) {
        VehicleName = vehicleName;
    }

    public String getVehicleId() {
        return VehicleId;
    }

    public void setVehicleId(String vehicleId) {
        VehicleId = vehicleId;
    }

    public int getType() {
        return Type;
    }

    public void setType(int type) {
        Type = type;
    }

    public String getBrandName() {
        return BrandName;
    }

    public void setBrandName(String brandName) {
        BrandName = brandName;
    }

    public String getBrandId() {
        return BrandId;
    }

    public void setBrandId(String brandId) {
        BrandId = brandId;
    }

    public String getBrandLogo() {
        return BrandLogo;
    }

    public void setBrandLogo(String brandLogo) {
        BrandLogo = brandLogo;
    }

    public String getCellphone() {
        return Cellphone;
    }

    public void setCellphone(String cellphone) {
        Cellphone = cellphone;
    }

    public int getRegionId() {
        return RegionId;
    }

    public void setRegionId(int regionId) {
        RegionId = regionId;
    }

    /**
     * Builds a new list from the raw array on each call, keeping the array's order and length. A
     * JSON null element becomes "", and a non-string element becomes its text form: ["a.jpg",
     * null] gives [a.jpg, ""]. With no array an empty list is returned. There is no setter, so
     * only the constructor sets the images.
     */
    public ArrayList<String> getImages() {
        ArrayList<String> list = new ArrayList<>();
        if (Images != null) {
            for (int i = 0; i < Images.length(); i++) {
                list.add(Images.optString(i, ""));
            }
        }
        return list;
    }

    public boolean isSelf() {
        return IsSelf;
    }

    public void setIsSelf(boolean isSelf) {
        IsSelf = isSelf;
    }

    private boolean IsSelf;

    private String Logo, Name, Description, RegionName, CreateTime;
    private double Mileage;
    private double Price;
    private boolean IsNegotiable;
    private int Id;
    private String Damage;
    private String ListingDate;
    private String VehicleName;
    /**
     * BrandId and VehicleId are strings here, while Id, RegionId and Type are ints, so comparing
     * them with numeric ids needs conversion.
     */
    private String BrandName, BrandId, BrandLogo, Cellphone, VehicleId;
    /**
     * Never exposed directly; getImages is its only reader.
     */
    private JSONArray Images;
    private int RegionId;
    private int Type;
}
