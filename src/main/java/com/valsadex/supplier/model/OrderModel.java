/*
 * Summarises one order for a list view: id, user name, status text, total, quantity and product
 * count, plus flags for a pricing order and for whether goods can be sent. After BaseModel runs,
 * the constructor reads the "orderItems" JSON array itself. getOrderItems turns that array into
 * ProductModel objects on each call.
 */
package com.valsadex.supplier.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderModel extends BaseModel {


    /**
     * productNum and Quantity are separate stored counts. Nothing here derives either from the
     * length of orderItems.
     */
    private int productNum;
    private JSONArray orderItems;

    /**
     * 订单总额
     */
    private double OrderTotal;

    private String Username;
    private String OrderStatusText;

    //1为小配件
    private boolean IsPricingOrder;
    //是否可以发货
    private boolean canSendGoods;
    //  订单号
    private String OrderId;

    //    订单数量
    private int Quantity;

    public OrderModel(JSONObject jsonObject) {
        super(jsonObject);
        // optJSONArray yields null when the key is absent or its value is not an array, and
        // getOrderItems handles that null.
        orderItems = jsonObject.optJSONArray("orderItems");
    }

    public String getUsername() {
        return Username;
    }

    public void setUsername(String username) {
        Username = username;
    }

    public String getOrderStatusText() {
        return OrderStatusText;
    }

    public void setOrderStatusText(String orderStatusText) {
        OrderStatusText = orderStatusText;
    }

    public boolean isPricingOrder() {
        return IsPricingOrder;
    }

    public void setIsPricingOrder(boolean isPricingOrder) {
        IsPricingOrder = isPricingOrder;
    }


    /**
     * Builds a new list on each call, which is empty when orderItems is null.
     */
    public ArrayList<ProductModel> getOrderItems() {

        ArrayList<ProductModel> models = new ArrayList<>();

        if (orderItems != null) {
            for (int i = 0; i < orderItems.length(); i++) {
                try {
                    // An element that is not a JSON object throws JSONException, which is printed
                    // and skipped. For example, three entries with one bad entry yield two models.
                    JSONObject jsonObject = orderItems.getJSONObject(i);
                    models.add(new ProductModel(jsonObject));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }

        return models;

    }

    public void setOrderItems(JSONArray orderItems) {
        this.orderItems = orderItems;
    }

    public int getProductNum() {
        return productNum;
    }

    public void setProductNum(int productNum) {
        this.productNum = productNum;
    }

    /**
     * 订单总额
     *
     * @return
     */
    public double getOrderTotal() {
        return OrderTotal;
    }

    public void setOrderTotal(double orderTotal) {
        OrderTotal = orderTotal;
    }


    public boolean isCanSendGoods() {
        return canSendGoods;
    }

    public void setCanSendGoods(boolean canSendGoods) {
        this.canSendGoods = canSendGoods;
    }

    public String getOrderId() {
        return OrderId;
    }

    public void setOrderId(String orderId) {
        OrderId = orderId;
    }

    public int getQuantity() {
        return Quantity;
    }

    public void setQuantity(int quantity) {
        Quantity = quantity;
    }
}
