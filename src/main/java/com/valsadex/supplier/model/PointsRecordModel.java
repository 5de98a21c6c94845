/*
 * Holds one line of a points history: a type name, a trade date and a points amount. All three are
 * strings taken from a JSON object through BaseModel.
 */
package com.valsadex.supplier.model;

import org.json.JSONObject;

public class PointsRecordModel extends BaseModel {
    private String PointTypeName;
    private String TradeDate;
    /**
     * Kept as text, so a running total or a sign check needs parsing first. A null value means the
     * field was never filled.
     */
    private String Points;

    public PointsRecordModel(JSONObject jsonObject) {
        super(jsonObject);
    }

    /**
     * 积分消费的名称---
     *
     * @return
     */
    public String getPointTypeName() {
        return PointTypeName;
    }

    public void setPointTypeName(String pointTypeName) {
        PointTypeName = pointTypeName;
    }

    /**
     * 积分时间
     *
     * @return
     */
    public String getTradeDate() {
        return TradeDate;
    }

    public void setTradeDate(String tradeDate) {
        TradeDate = tradeDate;
    }

    /**
     * 积分
     *
     * @return
     */
    public String getPoints() {
        return Points;
    }

    public void setPoints(String points) {
        Points = points;
    }
}
