/*
 * Holds one vehicle of a customer, either filled from JSON through BaseModel or built empty and
 * set field by field. Its record list is an untyped ArrayList kept as given.
 */
package com.valsadex.supplier.model;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * A customer's vehicle with its repair records.
 */
public class VehicleModel extends BaseModel {
    /**
     * Id is an int, so a vehicle whose id was never set reads as 0 rather than null.
     */
    private int Id;
    private String License;
    private String BrandImage;
    private String Cellphone;
    private String Model;
    private String DrivingLicenseUrl;
    private String Contact;
    /**
     * A raw list: the element type is not fixed here, so a reader must cast each item to whatever
     * was stored.
     */
    private ArrayList RecordData;

    public VehicleModel() {
    }

    public VehicleModel(JSONObject jsonObject) {
        super(jsonObject);
    }

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public String getLicense() {
        return License;
    }

    public void setLicense(String license) {
        License = license;
    }

    public String getBrandImage() {
        return BrandImage;
    }

    public void setBrandImage(String brandImage) {
        BrandImage = brandImage;
    }

    public String getCellphone() {
        return Cellphone;
    }

    public void setCellphone(String cellphone) {
        Cellphone = cellphone;
    }

    public String getModel() {
        return Model;
    }

    public void setModel(String model) {
        Model = model;
    }

    public String getDrivingLicenseUrl() {
        return DrivingLicenseUrl;
    }

    public void setDrivingLicenseUrl(String drivingLicenseUrl) {
        DrivingLicenseUrl = drivingLicenseUrl;
    }

    public String getContact() {
        return Contact;
    }

    public void setContact(String contact) {
        Contact = contact;
    }

    public ArrayList getRecordData() {
        return RecordData;
    }

    /**
     * Stores the given list itself, so later changes to that list show through getRecordData.
     */
    public void setRecordData(ArrayList recordData) {
        RecordData = recordData;
    }
}
