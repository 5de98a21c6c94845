/*
 * Model pairing a supplier and a user with a source type, a region, a creation time and contact
 * fields, filled from one JSON object by BaseModel. Missing text keys read as empty strings, while
 * SupplierId, UserId and RegionId stay 0 unless the JSON holds integers.
 */
package com.valsadex.supplier.model;

import org.json.JSONObject;

public class CalledRecord extends BaseModel {

    /**
     * An id sent as a JSON string looks for setSupplierId(String), finds none, and stays 0.
     */
    private int SupplierId;
    private String SupplierName;
    private int UserId;
    private String UserName;
    private String SourceType;
    /**
     * Paired with FullRegionName, but the two come from separate keys and are not checked against
     * each other.
     */
    private int RegionId;
    private String FullRegionName;
    /**
     * Kept as the text received; no date parsing happens here.
     */
    private String CreateTime;
    private String Mobile;
    private String DoorPicture;
    private String Address;
    /**
     * Tel and Mobile are separate keys, each defaulting to an empty string.
     */
    private String Tel;

    public CalledRecord(JSONObject jsonObject) {
        super(jsonObject);
    }

    public int getSupplierId() {
        return SupplierId;
    }

    public void setSupplierId(int supplierId) {
        SupplierId = supplierId;
    }

    public String getSupplierName() {
        return SupplierName;
    }

    public void setSupplierName(String supplierName) {
        SupplierName = supplierName;
    }

    public int getUserId() {
        return UserId;
    }

    public void setUserId(int userId) {
        UserId = userId;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    public String getSourceType() {
        return SourceType;
    }

    public void setSourceType(String sourceType) {
        SourceType = sourceType;
    }

    public int getRegionId() {
        return RegionId;
    }

    public void setRegionId(int regionId) {
        RegionId = regionId;
    }

    public String getFullRegionName() {
        return FullRegionName;
    }

    public void setFullRegionName(String fullRegionName) {
        FullRegionName = fullRegionName;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(String createTime) {
        CreateTime = createTime;
    }

    public String getMobile() {
        return Mobile;
    }

    public void setMobile(String mobile) {
        Mobile = mobile;
    }

    public String getDoorPicture() {
        return DoorPicture;
    }

    public void setDoorPicture(String doorPicture) {
        DoorPicture = doorPicture;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        Address = address;
    }

    public String getTel() {
        return Tel;
    }

    public void setTel(String tel) {
        Tel = tel;
    }
}
