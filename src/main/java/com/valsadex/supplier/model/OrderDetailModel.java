/*
 * Holds one order's full detail: money amounts as doubles, order identity, date, recipient and
 * status texts, flags and codes, vehicle style, brand logo, and two raw item lists. getOrderItems
 * wraps each order item in ProductModel, and getReplyItems wraps each reply item in
 * RepliedPartModel. Both return null rather than an empty list when the raw list is missing or
 * empty. The raw lists must contain JSONObject elements for the casts in those getters to succeed.
 */
package com.valsadex.supplier.model;

import java.util.ArrayList;

import org.json.JSONObject;

public class OrderDetailModel extends BaseModel {
    /**
     * Amounts are held as double, and this class neither adds nor rounds any of them. For example,
     * OrderTotal is not computed from cost price, freight, coupon or promotion values.
     */
    private double OrderCostPrice;
    private double Freight;
    private String OrderId;
    private double OrderTotal;
    private String OrderDate;
    private String ShipTo;
    private String CellPhone;
    private String UserName;
    private String Address;

    private String StatusName;
    /**
     * Raw list of JSONObject elements, converted anew on each getOrderItems call.
     */
    private ArrayList OrderItems;
    private String PaymentType;
    private double CouponValue;
    private double ReducedPromotionAmount;
    private String remark;
    /**
     * The int and boolean fields read 0 or false when never set.
     */
    private int UserId;

    /**
     * 是否是 询价订单
     */
    private boolean IsPricingOrder;

    /**
     * 订单状态
     */
    private int OrderStatus;

    //brandImage	品牌logo
    //carStyleName	车型
    private String CarStyleName;
    private String BrandImage;

    /**
     * 报价件
     */
    private ArrayList ReplyItems;

    public OrderDetailModel(JSONObject jsonObject) {
        super(jsonObject);
    }

    /**
     * 成本价
     *
     * @return
     */
    public double getOrderCostPrice() {
        return OrderCostPrice;
    }

    public void setOrderCostPrice(double orderCostPrice) {
        OrderCostPrice = orderCostPrice;
    }

    public double getFreight() {
        return Freight;
    }

    public void setFreight(double freight) {
        Freight = freight;
    }

    public String getOrderId() {
        return OrderId;
    }

    public void setOrderId(String orderId) {
        OrderId = orderId;
    }

    public double getOrderTotal() {
        return OrderTotal;
    }

    public void setOrderTotal(double orderTotal) {
        OrderTotal = orderTotal;
    }

    public String getOrderDate() {
        return OrderDate;
    }

    public void setOrderDate(String orderDate) {
        OrderDate = orderDate;
    }

    public String getShipTo() {
        return ShipTo;
    }

    public void setShipTo(String shipTo) {
        ShipTo = shipTo;
    }

    public String getCellPhone() {
        return CellPhone;
    }

    public void setCellPhone(String cellPhone) {
        CellPhone = cellPhone;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        Address = address;
    }

    /**
     * Returns null, not an empty list, when OrderItems is null or empty, so callers must check the
     * result. Otherwise it builds a new ProductModel per element, so two raw items give a
     * two-element list.
     */
    public ArrayList<ProductModel> getOrderItems() {
        if (OrderItems != null && !OrderItems.isEmpty()) {

            ArrayList<ProductModel> models = new ArrayList<>();
            for (Object jsonObject : OrderItems) {
                // A non-JSONObject element throws ClassCastException here, and no list is
                // returned.
                models.add(new ProductModel((JSONObject) jsonObject));
            }

            return models;
        }
        return null;

    }

    /**
     * Stores the list as given. Its elements are only cast when getOrderItems runs.
     */
    public void setOrderItems(ArrayList orderItems) {
        OrderItems = orderItems;
    }


    public String getPaymentType() {
        return PaymentType;
    }

    public void setPaymentType(String paymentType) {
        PaymentType = paymentType;
    }

    public String getStatusName() {
        return StatusName;
    }

    public void setStatusName(String statusName) {
        StatusName = statusName;
    }

    public double getCouponValue() {
        return CouponValue;
    }

    public void setCouponValue(double couponValue) {
        CouponValue = couponValue;
    }

    public double getReducedPromotionAmount() {
        return ReducedPromotionAmount;
    }

    public void setReducedPromotionAmount(double reducedPromotionAmount) {
        ReducedPromotionAmount = reducedPromotionAmount;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public int getUserId() {
        return UserId;
    }

    public void setUserId(int userId) {
        UserId = userId;
    }

    /**
     * Reads the IsPricingOrder field and returns false when it was never set.
     */
    public boolean isPricingOrder() {
        return IsPricingOrder;
    }

    public void setIsPricingOrder(boolean isPricingOrder) {
        IsPricingOrder = isPricingOrder;
    }

    public int getOrderStatus() {
        return OrderStatus;
    }

    public void setOrderStatus(int orderStatus) {
        OrderStatus = orderStatus;
    }

    public String getCarStyleName() {
        return CarStyleName;
    }

    public void setCarStyleName(String carStyleName) {
        CarStyleName = carStyleName;
    }

    public String getBrandImage() {
        return BrandImage;
    }

    public void setBrandImage(String brandImage) {
        BrandImage = brandImage;
    }

    /**
     * 报价件
     *
     * @return
     */
    public ArrayList getReplyItems() {
        // Follows the same rule as getOrderItems: null for a missing or empty list, otherwise one
        // new RepliedPartModel per element. The declared return type is a raw ArrayList, so
        // callers need an unchecked cast to treat it as a list of RepliedPartModel.
        if (ReplyItems != null && !ReplyItems.isEmpty()) {

            ArrayList<RepliedPartModel> models = new ArrayList<>();
            for (Object jsonObject : ReplyItems) {
                models.add(new RepliedPartModel((JSONObject) jsonObject));
            }

            return models;
        }
        return null;
    }

    /**
     * Stores the list as given. Its elements are only cast when getReplyItems runs.
     */
    public void setReplyItems(ArrayList replyItems) {
        ReplyItems = replyItems;
    }
}
