/*
 * Holds a WeChat profile that can be filled from JSON through BaseModel and passed between Android
 * components as a Parcelable. writeToParcel writes the seven fields in a fixed order. The Parcel
 * constructor, reached through CREATOR, reads them back in that same order.
 */
package com.valsadex.supplier.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * A WeChat user's profile, handed from the WeChat entry screen to login and binding.
 */
public class WXInfoModel extends BaseModel implements Parcelable {
    private String openid;
    private String unionid;
    private String headimgurl;
    private String nickname;
    private int sex;
    private String province;
    private String city;

    public WXInfoModel(JSONObject jsonObject) {
        super(jsonObject);
    }

    /**
     * Reads openid, unionid, headimgurl, nickname, sex, province and city in exactly the order
     * writeToParcel writes them. Adding or moving a field in one place but not the other shifts
     * every later value.
     */
    protected WXInfoModel(Parcel in) {
        openid = in.readString();
        unionid = in.readString();
        headimgurl = in.readString();
        nickname = in.readString();
        sex = in.readInt();
        province = in.readString();
        city = in.readString();
    }

    /**
     * Android looks up this static field by the name CREATOR to rebuild the object from a Parcel.
     */
    public static final Creator<WXInfoModel> CREATOR = new Creator<WXInfoModel>() {
        @Override
        public WXInfoModel createFromParcel(Parcel in) {
            return new WXInfoModel(in);
        }

        @Override
        public WXInfoModel[] newArray(int size) {
            return new WXInfoModel[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(openid);
        dest.writeString(unionid);
        dest.writeString(headimgurl);
        dest.writeString(nickname);
        // sex is the one int, written with writeInt and read back with readInt; the other six
        // fields are strings.
        dest.writeInt(sex);
        dest.writeString(province);
        dest.writeString(city);
    }

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public String getUnionid() {
        return unionid;
    }

    public void setUnionid(String unionid) {
        this.unionid = unionid;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }

    public void setHeadimgurl(String headimgurl) {
        this.headimgurl = headimgurl;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }
}
