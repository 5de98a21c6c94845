/*
 * Brand model that BaseModel fills from JSON, including a nested AppBrands array, and that can
 * pass between Android components as a Parcelable. Only Name, Id, Introduction and ImageUrl go
 * into a Parcel, so BrandTypeId and the nested list come back null after unparcelling.
 */
package com.valsadex.supplier.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONObject;

public class AppBrands extends BaseModel implements Parcelable {
    private String BrandTypeId;
    private int Id;
    private String Name;
    private String Introduction;
    /**
     * For a JSON key AppBrands, BaseModel looks up this same class, builds one AppBrands per
     * element through the JSON constructor and passes the list to setAppBrands.
     */
    private ArrayList<AppBrands> AppBrands;
    private String ImageUrl;

    public AppBrands(JSONObject jsonObject) {
        super(jsonObject);
    }

    /**
     * Uses the empty BaseModel constructor, so every field except Name stays null or 0.
     */
    public AppBrands(String Name) {
        this.Name = Name;
    }

    public String getBrandTypeId() {
        return BrandTypeId;
    }

    public void setBrandTypeId(String BrandTypeId) {
        this.BrandTypeId = BrandTypeId;
    }

    public int getId() {
        return Id;
    }

    public void setId(int Id) {
        this.Id = Id;
    }

    public String getName() {
        return Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public String getIntroduction() {
        return Introduction;
    }

    public void setIntroduction(String Introduction) {
        this.Introduction = Introduction;
    }

    public ArrayList<AppBrands> getAppBrands() {
        return AppBrands;
    }

    public void setAppBrands(ArrayList<AppBrands> AppBrands) {
        this.AppBrands = AppBrands;
    }

    public String getImageUrl() {
        return ImageUrl;
    }

    public void setImageUrl(String ImageUrl) {
        this.ImageUrl = ImageUrl;
    }

    /**
     * Reads in the same order that writeToParcel writes; changing one order without the other
     * mixes up the fields.
     */
    protected AppBrands(Parcel in) {
        Name = in.readString();
        Id = in.readInt();
        Introduction = in.readString();
        ImageUrl = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(Name);
        dest.writeInt(Id);
        dest.writeString(Introduction);
        dest.writeString(ImageUrl);
    }

    public static final Creator<AppBrands> CREATOR = new Creator<AppBrands>() {
        @Override
        public AppBrands createFromParcel(Parcel in) {
            return new AppBrands(in);
        }

        @Override
        public AppBrands[] newArray(int size) {
            return new AppBrands[size];
        }
    };
}
