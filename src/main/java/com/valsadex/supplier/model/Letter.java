/*
 * Pairs an initial with a count, both held as strings and built from a JSON object passed to
 * BaseModel.
 */
package com.valsadex.supplier.model;

import org.json.JSONObject;

public class Letter extends BaseModel {
    private String PricingInitials;
    /**
     * 询价数量
     */
    private String Num;

    public Letter(JSONObject jsonObject) {
        super(jsonObject);
    }

    /**
     * A/a
     *
     * @return
     */
    public String getPricingInitials() {
        return PricingInitials;
    }

    public void setPricingInitials(String pricingInitials) {
        PricingInitials = pricingInitials;
    }

    public String getNum() {
        return Num;
    }

    public void setNum(String num) {
        Num = num;
    }
}
