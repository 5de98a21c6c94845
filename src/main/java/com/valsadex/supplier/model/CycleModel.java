/*
 * Holds one renewal period with its name and price. It can be built from JSON through BaseModel or
 * empty, and a picker view lists it by its name.
 */
package com.valsadex.supplier.model;

import com.contrarywind.interfaces.IPickerViewData;

import org.json.JSONObject;

/**
 * A renewal period with its price.
 */
public class CycleModel extends BaseModel implements IPickerViewData {
    private int Id;
    private String Name;
    /**
     * The price is a double; this class does no rounding or currency formatting.
     */
    private double Money;

    /**
     * Creates an empty period with Id 0, a null Name and a Money of 0. The setters fill it in
     * later.
     */
    public CycleModel() {
    }

    /**
     * The JSON goes to BaseModel, which is left to fill in the fields.
     */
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

    /** The renewal picker shows the period's name. */
    @Override
    public String getPickerViewText() {
        return Name;
    }
}
