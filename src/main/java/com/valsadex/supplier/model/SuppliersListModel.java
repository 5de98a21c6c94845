/*
 * Holds one page of a supplier list: footer ad fields, a total count and supplier lists split by
 * tier. The VIP, gold and normal lists hold raw JSON objects, which become AppSuppliers only when
 * their getters run; each item's grade is set from the list it came from. AppSuppliers is returned
 * as stored.
 */
package com.valsadex.supplier.model;

import java.util.ArrayList;

import org.json.JSONObject;

public class SuppliersListModel extends BaseModel {
    private String Adv;//当前页 footer 的广告URL
    private String URL;//当前页 footer 的广告URL
    private int Total;//供应商总条数，没有则为0
    private ArrayList<AppSuppliers> AppSuppliers;//供应商列表数据
    /**
     * Elements are raw JSON objects; read them through getVipSupplier, getGoldSupplier or
     * getNormalSupplier, which parse and grade them.
     */
    private ArrayList<AppSuppliers> VipSupplier;
    private ArrayList<AppSuppliers> GoldSupplier;
    private ArrayList<AppSuppliers> NormalSupplier;

    public SuppliersListModel(JSONObject jsonObject) {
        super(jsonObject);
    }

    public String getAdv() {
        return Adv;
    }

    public void setAdv(String adv) {
        Adv = adv;
    }

    public String getURL() {
        return URL;
    }

    public void setURL(String URL) {
        this.URL = URL;
    }

    public int getTotal() {
        return Total;
    }

    public void setTotal(int total) {
        Total = total;
    }

    public ArrayList<com.valsadex.supplier.model.AppSuppliers> getAppSuppliers() {
        return AppSuppliers;
    }

    public void setAppSuppliers(ArrayList<com.valsadex.supplier.model.AppSuppliers> appSuppliers) {
        AppSuppliers = appSuppliers;
    }

    public ArrayList<com.valsadex.supplier.model.AppSuppliers> getVipSupplier() {
        return parseSupplierObject(VipSupplier);
    }

    public void setVipSupplier(ArrayList<com.valsadex.supplier.model.AppSuppliers> vipSupplier) {
        VipSupplier = vipSupplier;
    }

    public ArrayList<com.valsadex.supplier.model.AppSuppliers> getGoldSupplier() {
        return parseSupplierObject(GoldSupplier);
    }

    public void setGoldSupplier(ArrayList<com.valsadex.supplier.model.AppSuppliers> goldSupplier) {
        GoldSupplier = goldSupplier;
    }

    public ArrayList<com.valsadex.supplier.model.AppSuppliers> getNormalSupplier() {
        return parseSupplierObject(NormalSupplier);
    }

    public void setNormalSupplier(ArrayList<com.valsadex.supplier.model.AppSuppliers> normalSupplier) {
        NormalSupplier = normalSupplier;
    }

    /**
     * 将JSON数组解析为供应商列表，并按所属列表设置等级
     */
    private ArrayList<com.valsadex.supplier.model.AppSuppliers> parseSupplierObject(ArrayList array) {
        // Builds a new list on each call, so edits to the result don't reach the stored list, and
        // every element must be a JSONObject. The grade comes from comparing the argument with the
        // fields through ArrayList.equals, which compares contents. GoldSupplier is checked before
        // VipSupplier, and a list matching neither gets GRADE_NORMAL.
        ArrayList<AppSuppliers> result = new ArrayList<>();
        for (int i = 0; i < array.size(); i++) {
            JSONObject item = (JSONObject) array.get(i);
            AppSuppliers model = new AppSuppliers(item);
            // Example: getVipSupplier passes VipSupplier, which passes the gold check only if its
            // contents equal GoldSupplier's; otherwise it matches VipSupplier, so every item gets
            // GRADE_VIP.
            if (array.equals(GoldSupplier)) {
                model.setGrade(com.valsadex.supplier.model.AppSuppliers.GRADE_GOLD);
            } else if (array.equals(VipSupplier)) {
                model.setGrade(com.valsadex.supplier.model.AppSuppliers.GRADE_VIP);
            } else {
                model.setGrade(com.valsadex.supplier.model.AppSuppliers.GRADE_NORMAL);
            }
            result.add(model);
        }
        return result;
    }

}
