/*
 * Gathers integer counters for submissions, checks, orders, quick items and orders in each state,
 * together with account text values such as balance, guarantee and expiry. It also keeps a raw
 * Data list that getData turns into AppNavigates objects. Every other member is a plain
 * getter/setter pair, so getData is the only method with logic. Data must hold JSONObject
 * elements, because getData casts each one.
 */
package com.valsadex.supplier.model;

import java.util.ArrayList;

import org.json.JSONObject;

public class HomeModel extends BaseModel {
    /**
     * The int counters read 0 when never set, which cannot be told apart from a real zero count.
     */
    private int SubmitTotal;
    private int CheckedTotal;
    private int OrderNum;
    private String Guarantee;
    private String Balance;
    /**
     * ExpireTime and ExpireDay are text while BeforeDay is an int, so any comparison between them
     * needs parsing first.
     */
    private String ExpireTime;
    private String ExpireDay;
    private int BeforeDay;
    private String Unionid;
    private String Picture;
    /**
     * Raw list that is expected to hold JSONObject elements. It is kept unconverted and is wrapped
     * again on each getData call.
     */
    private ArrayList Data;
    private int QuickNumN;
    private int QuickNumY;
    private int WaitBuyerPayNum;
    private int BuyerAlreadyPaidNum;
    private int SellerAlreadySentNum;
    private int FinishedNum;


    public HomeModel(JSONObject jsonObject) {
        super(jsonObject);
    }

    /**
     * Builds a fresh list on every call by wrapping each Data element in a new AppNavigates. For
     * example, a Data list of three JSON objects yields three new AppNavigates, and repeated calls
     * return distinct objects.
     */
    public ArrayList getData() {
        ArrayList<AppNavigates> tempData = new ArrayList<AppNavigates>();
        // A null Data gives an empty list rather than null, so callers can iterate the result
        // without a check.
        if (Data != null) {
            for (int i = 0; i < Data.size(); i++) {
                // An element that is not a JSONObject throws ClassCastException here and aborts
                // the whole conversion.
                JSONObject jsonObject = (JSONObject) Data.get(i);
                tempData.add(new AppNavigates(jsonObject));
            }
        }
        return tempData;
    }

    /**
     * Stores the list as given. Its elements are only checked when getData casts them.
     */
    public void setData(ArrayList data) {
        Data = data;
    }

    public int getSubmitTotal() {
        return SubmitTotal;
    }

    public void setSubmitTotal(int submitTotal) {
        SubmitTotal = submitTotal;
    }

    public int getCheckedTotal() {
        return CheckedTotal;
    }

    public void setCheckedTotal(int checkedTotal) {
        CheckedTotal = checkedTotal;
    }

    public int getOrderNum() {
        return OrderNum;
    }

    public void setOrderNum(int orderNum) {
        OrderNum = orderNum;
    }

    public String getGuarantee() {
        return Guarantee;
    }

    public void setGuarantee(String guarantee) {
        Guarantee = guarantee;
    }

    public String getBalance() {
        return Balance;
    }

    public void setBalance(String balance) {
        Balance = balance;
    }

    public String getExpireTime() {
        return ExpireTime;
    }

    public void setExpireTime(String expireTime) {
        ExpireTime = expireTime;
    }

    public String getExpireDay() {
        return ExpireDay;
    }

    public void setExpireDay(String expireDay) {
        ExpireDay = expireDay;
    }

    public int getBeforeDay() {
        return BeforeDay;
    }

    public void setBeforeDay(int beforeDay) {
        BeforeDay = beforeDay;
    }

    public String getUnionid() {
        return Unionid;
    }

    public void setUnionid(String unionid) {
        Unionid = unionid;
    }

    public int getQuickNumY() {
        return QuickNumY;
    }

    public void setQuickNumY(int quickNumY) {
        QuickNumY = quickNumY;
    }

    public int getQuickNumN() {
        return QuickNumN;
    }

    public void setQuickNumN(int quickNumN) {
        QuickNumN = quickNumN;
    }

    public String getPicture() {
        return Picture;
    }

    public void setPicture(String picture) {
        Picture = picture;
    }

    public int getWaitBuyerPayNum() {
        return WaitBuyerPayNum;
    }

    public void setWaitBuyerPayNum(int waitBuyerPayNum) {
        WaitBuyerPayNum = waitBuyerPayNum;
    }

    public int getBuyerAlreadyPaidNum() {
        return BuyerAlreadyPaidNum;
    }

    public void setBuyerAlreadyPaidNum(int buyerAlreadyPaidNum) {
        BuyerAlreadyPaidNum = buyerAlreadyPaidNum;
    }

    public int getSellerAlreadySentNum() {
        return SellerAlreadySentNum;
    }

    public void setSellerAlreadySentNum(int sellerAlreadySentNum) {
        SellerAlreadySentNum = sellerAlreadySentNum;
    }

    public int getFinishedNum() {
        return FinishedNum;
    }

    public void setFinishedNum(int finishedNum) {
        FinishedNum = finishedNum;
    }
}
