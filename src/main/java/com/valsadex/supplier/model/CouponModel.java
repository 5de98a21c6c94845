/*
 * Holds one coupon. It can be built from JSON through BaseModel, and it can be passed between
 * components as a Parcelable. The parcel constructor and writeToParcel handle the same four
 * strings in the same order, which keeps a round trip exact.
 */
package com.valsadex.supplier.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * A coupon offered to the shop: its value, name and the order amount it needs.
 */
public class CouponModel extends BaseModel implements Parcelable {
    /**
     * All four fields are strings, including the value and the required amount, so comparing
     * amounts means parsing them first.
     */
    private String Id;
    private String DiscountValue;
    private String Name;
    private String Amount;

    public CouponModel(JSONObject jsonObject) {
        super(jsonObject);
    }

    /**
     * Reads in the order writeToParcel writes: Id, DiscountValue, Name, Amount. A change to one
     * method needs the same change to the other, or the values land in the wrong fields.
     */
    protected CouponModel(Parcel in) {
        Id = in.readString();
        DiscountValue = in.readString();
        Name = in.readString();
        Amount = in.readString();
    }

    /**
     * The Parcelable framework uses this to rebuild coupons, either one at a time or as an array.
     */
    public static final Creator<CouponModel> CREATOR = new Creator<CouponModel>() {
        @Override
        public CouponModel createFromParcel(Parcel in) {
            return new CouponModel(in);
        }

        @Override
        public CouponModel[] newArray(int size) {
            return new CouponModel[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(Id);
        dest.writeString(DiscountValue);
        dest.writeString(Name);
        dest.writeString(Amount);
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getDiscountValue() {
        return DiscountValue;
    }

    public void setDiscountValue(String discountValue) {
        DiscountValue = discountValue;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getAmount() {
        return Amount;
    }

    public void setAmount(String amount) {
        Amount = amount;
    }
}
