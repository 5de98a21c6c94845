/*
 * Holds one record with a pricing brand name, a trade date, an end date and a position, all kept
 * as text and handed in through BaseModel, so callers must parse the dates before comparing them.
 */
package com.valsadex.supplier.model;

import org.json.JSONObject;

public class SetTopRecordModel extends BaseModel {

    public SetTopRecordModel(JSONObject json) {
        super(json);
    }

    public String getPricingBrandName() {
        return PricingBrandName;
    }

    public void setPricingBrandName(String pricingBrandName) {
        PricingBrandName = pricingBrandName;
    }

    public String getTradeDate() {
        return TradeDate;
    }

    public void setTradeDate(String tradeDate) {
        TradeDate = tradeDate;
    }

    public String getEndDate() {
        return EndDate;
    }

    public void setEndDate(String endDate) {
        EndDate = endDate;
    }

    public String getPosition() {
        return Position;
    }

    public void setPosition(String position) {
        Position = position;
    }

    private String PricingBrandName, TradeDate, EndDate, Position;
}
