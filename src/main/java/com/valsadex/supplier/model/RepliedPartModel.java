/*
 * Holds one priced reply for a part: pricing and order ids, goods name, code and type, quantity,
 * unit price, unit, remark, the replying supplier, whether the part is reserved and for how many
 * days, and an actual quantity. The JSON is handed to BaseModel, and every other member is a plain
 * getter or setter with no derived values or checks.
 */
package com.valsadex.supplier.model;

import org.json.JSONObject;

public class RepliedPartModel extends BaseModel {

    public RepliedPartModel(JSONObject json) {
        super(json);
    }

    public int getReplyPricingId() {
        return ReplyPricingId;
    }

    public void setReplyPricingId(int replyPricingId) {
        ReplyPricingId = replyPricingId;
    }

    public String getPricingOrderId() {
        return PricingOrderId;
    }

    public void setPricingOrderId(String pricingOrderId) {
        PricingOrderId = pricingOrderId;
    }

    public String getGoodsName() {
        return GoodsName;
    }

    public void setGoodsName(String goodsName) {
        GoodsName = goodsName;
    }

    public String getGoodsCode() {
        return GoodsCode;
    }

    public void setGoodsCode(String goodsCode) {
        GoodsCode = goodsCode;
    }

    public String getType() {
        return Type;
    }

    public void setType(String type) {
        Type = type;
    }

    public int getQuantity() {
        return Quantity;
    }

    public void setQuantity(int quantity) {
        Quantity = quantity;
    }

    public double getPrice() {
        return Price;
    }

    public void setPrice(double price) {
        Price = price;
    }

    public String getUnit() {
        return Unit;
    }

    public void setUnit(String unit) {
        Unit = unit;
    }

    public String getRemark() {
        return Remark;
    }

    public void setRemark(String remark) {
        Remark = remark;
    }

    public int getSupplierId() {
        return SupplierId;
    }

    public void setSupplierId(int supplierId) {
        SupplierId = supplierId;
    }

    public String getSupplierName() {
        return SupplierName;
    }

    public void setSupplierName(String supplierName) {
        SupplierName = supplierName;
    }

    public String getOrderId() {
        return OrderId;
    }

    public void setOrderId(String orderId) {
        OrderId = orderId;
    }

    /**
     * The accessor names drop the Is prefix of the IsReserve field.
     */
    public boolean isReserve() {
        return IsReserve;
    }

    public void setReserve(boolean reserve) {
        IsReserve = reserve;
    }

    /**
     * Kept apart from IsReserve, and nothing here clears it when the flag is false.
     */
    public int getReserveDay() {
        return ReserveDay;
    }

    public void setReserveDay(int reserveDay) {
        ReserveDay = reserveDay;
    }

    /**
     * A String although Quantity is an int, so parse it before comparing the two; nothing here
     * checks that it is numeric.
     */
    public String getInfactQuantity() {
        return InfactQuantity;
    }

    public void setInfactQuantity(String infactQuantity) {
        InfactQuantity = infactQuantity;
    }

    /**
     * An int, while PricingOrderId and OrderId below are strings, so the ids cannot be compared
     * without conversion.
     */
    private int ReplyPricingId;
    private String PricingOrderId;
    private String GoodsName;
    private String GoodsCode;
    private String Type;
    private int Quantity;
    private double Price;
    private String Unit;
    private String Remark;
    private int SupplierId;
    private String SupplierName;
    private String OrderId;
    private boolean IsReserve;
    private int ReserveDay;
    private String InfactQuantity;
}
