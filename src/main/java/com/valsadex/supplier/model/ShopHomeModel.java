/*
 * Holds the shop home page: a raw list of banner JSON objects plus the product and category lists.
 * Banners are turned into AppNavigates only when they are read, and the JSONObject constructor
 * passes its input to BaseModel.
 */
package com.valsadex.supplier.model;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 *  商店首页信息
 */
public class ShopHomeModel extends BaseModel{
    private ArrayList AppBanners;//Json数组，商店首页Banner图
    private ArrayList<AppProducts> AppProducts;//Json数组，商品列表
    private ArrayList<AppCategoires> AppCategoires;//Json数组，商品分类列表

    public ShopHomeModel(JSONObject jsonObject) {
        super(jsonObject);
    }

    /**
     * Builds a fresh list on each call by wrapping each element in a new AppNavigates, so changes
     * to the result don't reach the stored list. Every element must be a JSONObject or the cast
     * throws ClassCastException, and an empty list gives an empty result.
     */
    public ArrayList<AppNavigates> getAppBanners() {
        ArrayList<AppNavigates> array = new ArrayList<>();
        for (int i = 0; i < AppBanners.size(); i++) {
            JSONObject item = (JSONObject) AppBanners.get(i);
            AppNavigates model = new AppNavigates(item);
            array.add(model);
        }

        return array;
    }

    public void setAppBanners(ArrayList appBanners) {
        AppBanners = appBanners;
    }

    public ArrayList<com.valsadex.supplier.model.AppProducts> getAppProducts() {
        return AppProducts;
    }

    public void setAppProducts(ArrayList appProducts) {
        AppProducts = appProducts;
    }

    public ArrayList<com.valsadex.supplier.model.AppCategoires> getAppCategoires() {
        return AppCategoires;
    }

    public void setAppCategoires(ArrayList appCategoires) {
        AppCategoires = appCategoires;
    }


}
