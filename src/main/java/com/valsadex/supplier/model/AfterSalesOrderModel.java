/*
 * Model of an after-sales order, built from a JSON object by BaseModel, which calls each setter
 * whose name matches a key. String fields start as empty strings, and int fields are set only from
 * JSON integers. The Goods and Images arrays are stored as untyped lists, and their getters turn
 * them into new typed lists on each call.
 */
package com.valsadex.supplier.model;

import java.util.ArrayList;

import org.json.JSONObject;

public class AfterSalesOrderModel extends BaseModel {

    private String LastEditDate;
    private String StatusName;
    private String RefoundTotal;
    private String ServiceOrderId;
    /**
     * Set only from a JSON integer: a UserId sent as a string finds no setUserId(String) and stays
     * 0.
     */
    private int UserId;
    private int Statu;//售后状态（全部0 待处理1 已拒绝2 已同意5 待买家退货6 待收货7 已退货9）
    private int OrderType;
    private String OrderId;
    private String UserName;
    private String Tel;
    private String ApplicationNote;//售后原因
    private String AuditNote;//拒绝售后原因
    /**
     * Holds whatever BaseModel built for the Images array; getImages expects its elements to be
     * raw JSONObjects.
     */
    private ArrayList Images;

    private ArrayList Goods;//商品列表

    public AfterSalesOrderModel(JSONObject jsonObject) {
        super(jsonObject);
    }

    public String getLastEditDate() {
        return LastEditDate;
    }

    public void setLastEditDate(String lastEditDate) {
        LastEditDate = lastEditDate;
    }

    public String getStatusName() {
        return StatusName;
    }

    public void setStatusName(String statusName) {
        StatusName = statusName;
    }

    /**
     * Builds a new list on each call by wrapping each stored element, which must be a JSONObject,
     * in a RepliedPartModel. A null Goods gives an empty list. BaseModel keeps raw JSONObjects
     * here when it cannot build a model class named after the key.
     */
    public ArrayList<RepliedPartModel> getGoods() {
        ArrayList<RepliedPartModel> list = new ArrayList<>();
        if (Goods != null) {
            JSONObject jsonObject;
            for (int i = 0; i < Goods.size(); i++) {
                jsonObject = (JSONObject) Goods.get(i);
                list.add(new RepliedPartModel(jsonObject));
            }
        }
        return list;
    }

    public void setGoods(ArrayList goods) {
        Goods = goods;
    }

    public String getRefoundTotal() {
        return RefoundTotal;
    }

    public void setRefoundTotal(String refoundTotal) {
        RefoundTotal = refoundTotal;
    }

    public String getServiceOrderId() {
        return ServiceOrderId;
    }

    public void setServiceOrderId(String serviceOrderId) {
        ServiceOrderId = serviceOrderId;
    }

    public int getStatu() {
        return Statu;
    }

    public void setStatu(int statu) {
        Statu = statu;
    }

    public String getOrderId() {
        return OrderId;
    }

    public void setOrderId(String orderId) {
        OrderId = orderId;
    }

    public int getOrderType() {
        return OrderType;
    }

    public void setOrderType(int orderType) {
        OrderType = orderType;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    public String getTel() {
        return Tel;
    }

    public void setTel(String tel) {
        Tel = tel;
    }

    public String getApplicationNote() {
        return ApplicationNote;
    }

    public void setApplicationNote(String applicationNote) {
        ApplicationNote = applicationNote;
    }

    /**
     * Returns each element's ImageUrl in array order, with an empty string where that key is
     * missing; a null or empty Images list gives an empty list.
     */
    public ArrayList<String> getImages() {
        ArrayList<String> list = new ArrayList<>();
        if (Images == null || Images.isEmpty()) {
            return list;
        }
        JSONObject object;
        for (Object object1 : Images) {
            object = (JSONObject) object1;
            list.add(object.optString("ImageUrl", ""));
        }
        return list;
    }

    public void setImages(ArrayList images) {
        Images = images;
    }

    public String getAuditNote() {
        return AuditNote;
    }

    public void setAuditNote(String auditNote) {
        AuditNote = auditNote;
    }

    public int getUserId() {
        return UserId;
    }

    public void setUserId(int userId) {
        UserId = userId;
    }
}
