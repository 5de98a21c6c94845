package com.valsadex.supplier.model;

import org.json.JSONObject;

/**
 * A renewal period with its price.
 */
public class CycleModel extends BaseModel {
    private int Id;
    private String Name;
    private double Money;

    public CycleModel() {
    }

    public CycleModel(JSONObject jsonObject) {
        super(jsonObject);
    }

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public double getMoney() {
        return Money;
    }

    public void setMoney(double money) {
        Money = money;
    }
}
