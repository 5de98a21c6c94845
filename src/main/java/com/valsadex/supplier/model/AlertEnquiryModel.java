/*
 * Model of an enquiry alert with a pricing order id, an order id and a vehicle text. BaseModel
 * fills it from JSON, while the no-argument constructor leaves every field null or 0.
 */
package com.valsadex.supplier.model;

import org.json.JSONObject;

public class AlertEnquiryModel extends BaseModel {
    private String PricingOrderId;
    /**
     * Unlike PricingOrderId this is an int, so it is set only from a JSON integer.
     */
    private int OrderId;
    private String Vehicle;

    public AlertEnquiryModel(JSONObject jsonObject) {
        super(jsonObject);
    }

    public AlertEnquiryModel() {
    }

    public String getPricingOrderId() {
        return PricingOrderId;
    }

    public void setPricingOrderId(String pricingOrderId) {
        PricingOrderId = pricingOrderId;
    }

    public int getOrderId() {
        return OrderId;
    }

    public void setOrderId(int orderId) {
        OrderId = orderId;
    }

    public String getVehicle() {
        return Vehicle;
    }

    public void setVehicle(String vehicle) {
        Vehicle = vehicle;
    }
}
