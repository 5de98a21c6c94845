/*
 * Describes one vehicle in an inquiry by VIN, brand, series, vehicle name, id, year and picture
 * link, all as strings. It also derives a display title from the series and vehicle names. An
 * instance can be built empty for filling through the setters, or from a JSON object passed to
 * BaseModel.
 */
package com.valsadex.supplier.model;

import org.json.JSONObject;

public class InquiryVehicleModel extends BaseModel {
    private String VIN;
    private String BrandName;
    private String SeriesName;
    private String VehicleName;
    private String VehicleId;
    private String Year;
    /**
     * 车图
     */
    private String IconUrl;

    public InquiryVehicleModel() {
    }

    public InquiryVehicleModel(JSONObject jsonObject) {
        super(jsonObject);
    }

    public String getIconUrl() {
        return IconUrl;
    }

    public void setIconUrl(String iconUrl) {
        IconUrl = iconUrl;
    }

    public String getVIN() {
        return VIN;
    }

    public void setVIN(String VIN) {
        this.VIN = VIN;
    }

    public String getBrandName() {
        return BrandName;
    }

    public void setBrandName(String brandName) {
        BrandName = brandName;
    }

    public String getSeriesName() {
        return SeriesName;
    }

    public void setSeriesName(String seriesName) {
        SeriesName = seriesName;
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

    public String getYear() {
        return Year;
    }

    public void setYear(String year) {
        Year = year;
    }

    /**
     * Joins the series and vehicle name with a space, or returns the vehicle name alone when
     * SeriesName is null. For example, series "S" and name "V" give "S V". An empty series still
     * takes the join branch and so yields a leading space, and a set series with a null name gives
     * "S null".
     */
    public String getTitle() {
        return SeriesName == null ? VehicleName : SeriesName + " " + VehicleName;
    }
}
