/*
 * A deposit option for a wheel picker, holding id, name, price and state values and giving its
 * Name as the text the wheel shows.
 */
package com.valsadex.supplier.model;

import com.contrarywind.interfaces.IPickerViewData;

import org.json.JSONObject;

public class DepositModel extends BaseModel implements IPickerViewData {

    private String Id;

    private String Name;

    private double Price;

    private int states;

    /**
     * Passes the JSON to BaseModel and assigns no field itself.
     */
    public DepositModel(JSONObject json) {
        super(json);
    }

    public String getId() {
        return Id;
    }

    public void setId(String Id) {
        this.Id = Id;
    }

    public String getName() {
        return Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public double getPrice() {
        return Price;
    }

    public void setPrice(double Price) {
        this.Price = Price;
    }

    /**
     * IPickerViewData则有一个接口方法 public String getPickerViewText();
     * 这个接口的就是在在你的实体类中返回你想要在滚轮上显示的文本内容。
     */
    @Override
    public String getPickerViewText() {
        // Returns null when Name was never set.
        return Name;
    }

    public int getStates() {
        return states;
    }

    public void setStates(int states) {
        this.states = states;
    }
}
