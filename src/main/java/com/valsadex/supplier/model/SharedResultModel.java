/*
 * Carries the reward returned after a share as an int type code and a float amount, with the code
 * readable as the REWARDTYPE enum. It also travels between Android components as a Parcel, whose
 * field order is fixed by writeToParcel and the Parcel constructor together.
 */
package com.valsadex.supplier.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class SharedResultModel extends BaseModel implements Parcelable {
    // 奖励类型
    public enum REWARDTYPE {
        /**
         * Each constant carries the int code that the stored type field is compared against.
         */
        POINT(0), BALANCE(1);

        int type;

        public int getType() {
            return type;
        }

        REWARDTYPE(int type) {
            this.type = type;
        }
    }

    private int RewardType;
    private float RewardValue;

    public SharedResultModel(JSONObject jsonObject) {
        super(jsonObject);
    }

    /**
     * Only a code equal to POINT's 0 maps to POINT; every other stored value, such as 1 or 5, maps
     * to BALANCE.
     */
    public REWARDTYPE getRewardType() {
        if (RewardType == REWARDTYPE.POINT.getType()) {
            return REWARDTYPE.POINT;
        } else {
            return REWARDTYPE.BALANCE;
        }
    }

    public void setRewardType(int rewardType) {
        RewardType = rewardType;
    }

    public float getRewardValue() {
        return RewardValue;
    }

    public void setRewardValue(int rewardValue) {
        RewardValue = rewardValue;
    }

    /**
     * Reads in the same order writeToParcel writes, int type first and then float value, because
     * Parcel reads are positional and a change on only one side would shift every field.
     */
    protected SharedResultModel(Parcel in) {
        RewardType = in.readInt();
        RewardValue = in.readFloat();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(RewardType);
        dest.writeFloat(RewardValue);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcelable needs this static CREATOR; createFromParcel hands the Parcel to the protected
     * constructor above.
     */
    public static final Creator<SharedResultModel> CREATOR = new Creator<SharedResultModel>() {
        @Override
        public SharedResultModel createFromParcel(Parcel in) {
            return new SharedResultModel(in);
        }

        @Override
        public SharedResultModel[] newArray(int size) {
            return new SharedResultModel[size];
        }
    };
}
