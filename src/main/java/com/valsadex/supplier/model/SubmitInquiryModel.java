/*
 * Carries the data for submitting an inquiry: order ID, type, image list, remark, invoice flag and
 * vehicle details. It moves between Android components as a Parcel, so writeToParcel and the
 * Parcel constructor must list the fields in the same order and with matching types. It can also
 * be built from a JSONObject, which is passed to BaseModel.
 */
package com.valsadex.supplier.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 提交询价单的实体
 */
public class SubmitInquiryModel extends BaseModel implements Parcelable {
    private int orderId;
    private String type;
    private ArrayList<String> images;
    private String remark;
    /**
     * Invoice flag kept as an int; isOpenInvoice returns the raw int, not a boolean.
     */
    private int openInvoice;
    private String VehicleId;//车型ID
    private String vin;//车架号
    private String BrandName;//品牌名
    private String SeriesName;//车系名
    private String VehicleName;//车型名

    public SubmitInquiryModel(JSONObject jsonObject) {
        super(jsonObject);
    }


    protected SubmitInquiryModel(Parcel in) {
        orderId = in.readInt();
        type = in.readString();
        // createStringArrayList reads the list written by writeStringList; a list written as null
        // comes back as null.
        images = in.createStringArrayList();
        remark = in.readString();
        openInvoice = in.readInt();
        VehicleId = in.readString();
        vin = in.readString();
        BrandName = in.readString();
        SeriesName = in.readString();
        VehicleName = in.readString();
    }

    /**
     * Writes ten fields in order: int orderId, type, images, remark, int openInvoice, then the
     * five vehicle strings. A new field must go at the same position in the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(orderId);
        dest.writeString(type);
        dest.writeStringList(images);
        dest.writeString(remark);
        dest.writeInt(openInvoice);
        dest.writeString(VehicleId);
        dest.writeString(vin);
        dest.writeString(BrandName);
        dest.writeString(SeriesName);
        dest.writeString(VehicleName);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcelable needs this static CREATOR; createFromParcel delegates to the protected Parcel
     * constructor.
     */
    public static final Creator<SubmitInquiryModel> CREATOR = new Creator<SubmitInquiryModel>() {
        @Override
        public SubmitInquiryModel createFromParcel(Parcel in) {
            return new SubmitInquiryModel(in);
        }

        @Override
        public SubmitInquiryModel[] newArray(int size) {
            return new SubmitInquiryModel[size];
        }
    };

    public int getOrderId() {
        return orderId;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public ArrayList<String> getImages() {
        return images;
    }

    public void setImages(ArrayList<String> images) {
        this.images = images;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public int isOpenInvoice() {
        return openInvoice;
    }

    public void setOpenInvoice(int openInvoice) {
        this.openInvoice = openInvoice;
    }

    public String getVehicleId() {
        return VehicleId;
    }

    public void setVehicleId(String vehicleId) {
        VehicleId = vehicleId;
    }

    public String getVin() {
        return vin;
    }

    public void setVin(String vin) {
        this.vin = vin;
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
}
