/*
 * Holds one trade record with its type, date, expense amount and income amount, all kept as
 * strings. Amounts are not parsed here, so callers that need numbers must convert them. The
 * JSONObject constructor passes its input to BaseModel.
 */
package com.valsadex.supplier.model;

import org.json.JSONObject;

/**
 * 交易记录实体
 */
public class TradeRecordModel extends BaseModel {
    private String TradeType;//交易类型
    private String TradeDate;//交易日期
    private String Expenses;//支出 Double类型
    private String Income;//收入 Double类型

    public TradeRecordModel(JSONObject jsonObject) {
        super(jsonObject);
    }

    public String getTradeType() {
        return TradeType;
    }

    public void setTradeType(String tradeType) {
        TradeType = tradeType;
    }

    public String getTradeDate() {
        return TradeDate;
    }

    public void setTradeDate(String tradeDate) {
        TradeDate = tradeDate;
    }

    public String getExpenses() {
        return Expenses;
    }

    public void setExpenses(String expenses) {
        Expenses = expenses;
    }

    public String getIncome() {
        return Income;
    }

    public void setIncome(String income) {
        Income = income;
    }
}
