package com.valsadex.supplier.model;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * What a withdrawal may take: the balance, the smallest amount and the ways to be paid.
 */
public class WithdrawModel extends BaseModel {
    private double Balance;
    private double MinimumSingleShot;
    /**
     * Raw JSONObject items, turned into PayTypeModel when read.
     */
    private ArrayList PayTypes;

    public WithdrawModel(JSONObject jsonObject) {
        super(jsonObject);
    }

    public double getBalance() {
        return Balance;
    }

    public void setBalance(double balance) {
        Balance = balance;
    }

    public double getMinimumSingleShot() {
        return MinimumSingleShot;
    }

    public void setMinimumSingleShot(double minimumSingleShot) {
        MinimumSingleShot = minimumSingleShot;
    }

    public ArrayList<PayTypeModel> getPayTypes() {
        ArrayList<PayTypeModel> payTypes = new ArrayList<>();
        if (PayTypes != null) {
            for (Object item : PayTypes) {
                payTypes.add(new PayTypeModel((JSONObject) item));
            }
        }
        return payTypes;
    }

    public void setPayTypes(ArrayList payTypes) {
        PayTypes = payTypes;
    }
}
