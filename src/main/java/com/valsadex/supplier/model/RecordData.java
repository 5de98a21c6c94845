/*
 * Describes one vehicle record: id, status, creation time, vehicle id, mileage, up to five image
 * URLs, two fee amounts, a description and a list of RecordItemData lines. The JSON goes to
 * BaseModel, and the item list is held already typed. getPictures is the only derived value,
 * gathering the five image slots into one list.
 */
package com.valsadex.supplier.model;

import java.util.ArrayList;

import org.json.JSONObject;

public class RecordData extends BaseModel {

    public RecordData(JSONObject json) {
        super(json);
    }

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(String createTime) {
        CreateTime = createTime;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public int getVehicleId() {
        return VehicleId;
    }

    public void setVehicleId(int vehicleId) {
        VehicleId = vehicleId;
    }

    public String getImageUrl() {
        return ImageUrl;
    }

    public void setImageUrl(String imageUrl) {
        ImageUrl = imageUrl;
    }

    public String getImageUrl2() {
        return ImageUrl2;
    }

    public void setImageUrl2(String imageUrl2) {
        ImageUrl2 = imageUrl2;
    }

    public String getImageUrl3() {
        return ImageUrl3;
    }

    public void setImageUrl3(String imageUrl3) {
        ImageUrl3 = imageUrl3;
    }

    public String getImageUrl4() {
        return ImageUrl4;
    }

    public void setImageUrl4(String imageUrl4) {
        ImageUrl4 = imageUrl4;
    }

    public String getImageUrl5() {
        return ImageUrl5;
    }

    public void setImageUrl5(String imageUrl5) {
        ImageUrl5 = imageUrl5;
    }

    public double getMileage() {
        return Mileage;
    }

    public void setMileage(double mileage) {
        Mileage = mileage;
    }

    public int getRepairFees() {
        return RepairFees;
    }

    public void setRepairFees(int repairFees) {
        RepairFees = repairFees;
    }

    public int getLaborFees() {
        return LaborFees;
    }

    public void setLaborFees(int laborFees) {
        LaborFees = laborFees;
    }

    public String getDes() {
        return Des;
    }

    public void setDes(String des) {
        Des = des;
    }

    public ArrayList<RecordItemData> getRecordItemData() {
        return RecordItemData;
    }

    public void setRecordItemData(ArrayList<RecordItemData> recordItemData) {
        RecordItemData = recordItemData;
    }

    private int Id;
    private String CreateTime;
    private String Status;
    private int VehicleId;
    private String ImageUrl;
    private String ImageUrl2;
    private String ImageUrl3;
    private String ImageUrl4;
    private String ImageUrl5;
    private double Mileage;
    /**
     * Held as a whole number, so fractional amounts cannot be stored; the same holds for
     * LaborFees.
     */
    private int RepairFees;//维修费
    private int LaborFees; //工时费
    private String Des;//描述
    /**
     * Already holds RecordItemData objects, and the getter returns this list itself, so changes
     * made through it are seen by the record.
     */
    private ArrayList<RecordItemData> RecordItemData;

    /**
     * Checks the slots in order from ImageUrl to ImageUrl5 and keeps that order, skipping empty
     * strings without leaving gaps: slots "a", "", "c", "", "" give [a, c]. Each slot is tested
     * with isEmpty, so all five must be non-null strings when this runs. A new list is built on
     * every call.
     */
    public ArrayList<String> getPictures() {
        ArrayList<String> pictures = new ArrayList<String>();
        if (!ImageUrl.isEmpty()) {
            pictures.add(ImageUrl);
        }
        if (!ImageUrl2.isEmpty()) {
            pictures.add(ImageUrl2);
        }
        if (!ImageUrl3.isEmpty()) {
            pictures.add(ImageUrl3);
        }
        if (!ImageUrl4.isEmpty()) {
            pictures.add(ImageUrl4);
        }
        if (!ImageUrl5.isEmpty()) {
            pictures.add(ImageUrl5);
        }
        return pictures;
    }
}
