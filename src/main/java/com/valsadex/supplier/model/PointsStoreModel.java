/*
 * Holds one page of a points gift store: a category list, a raw gift list, a total count for
 * paging, the user's available and used points as ints, and a banner image link. getData converts
 * each raw gift element into a new GiftModel on every call and returns an empty list when none is
 * set.
 */
package com.valsadex.supplier.model;

import java.util.ArrayList;

import org.json.JSONObject;

public class PointsStoreModel extends BaseModel {

    private ArrayList<Categorys> Categorys;
    /**
     * Raw list of JSONObject elements. Conversion to GiftModel is deferred to getData.
     */
    private ArrayList Data;
    private int Total;
    /**
     * Stored as int here, while GiftModel keeps MyPoint and MyUsedPoint as strings.
     */
    private int MyPoint;
    private int MyUsedPoint;
    private String bannerImg;

    public PointsStoreModel(JSONObject jsonObject) {
        super(jsonObject);
    }


    public ArrayList<GiftModel> getData() {
        ArrayList<GiftModel> tempData = new ArrayList<GiftModel>();
        if (Data != null) {
            for (int i = 0; i < Data.size(); i++) {
                // A non-JSONObject element throws ClassCastException and aborts the conversion.
                tempData.add(new GiftModel((JSONObject) Data.get(i)));
            }
        }
        return tempData;
    }


    public void setData(ArrayList data) {
        Data = data;
    }


    /**
     * 所有商品的分类信息
     *
     * @return
     */
    public ArrayList<Categorys> getCategorys() {
        // Returns the stored list itself rather than a copy, and null when unset. getData, by
        // contrast, never returns null.
        return Categorys;
    }

    public void setCategorys(ArrayList<Categorys> categorys) {
        Categorys = categorys;
    }

    /**
     * 分页所需   数据总量
     *
     * @return
     */
    public int getTotal() {
        return Total;
    }

    public void setTotal(int total) {
        Total = total;
    }

    /**
     * 总的可用积分
     *
     * @return
     */
    public int getMyPoint() {
        return MyPoint;
    }

    public void setMyPoint(int myPoint) {
        MyPoint = myPoint;
    }

    /**
     * 已用  积分
     *
     * @return
     */
    public int getMyUsedPoint() {
        return MyUsedPoint;
    }

    public void setMyUsedPoint(int myUsedPoint) {
        MyUsedPoint = myUsedPoint;
    }

    public String getBannerImg() {
        return bannerImg;
    }

    public void setBannerImg(String bannerImg) {
        this.bannerImg = bannerImg;
    }
}
