/*
 * Represents one pay type choice with a name, id and request type. It supplies the name as the
 * label required by the IPickerViewData picker interface, and the fields come from a JSON object
 * passed to BaseModel.
 */
package com.valsadex.supplier.model;

import com.contrarywind.interfaces.IPickerViewData;

import org.json.JSONObject;

public class PayTypeModel extends BaseModel implements IPickerViewData {

    private String Name;
    private String ID;
    private String DrawRequestType;

    public PayTypeModel(JSONObject jsonObject) {
        super(jsonObject);
    }

    /**
     * 提现的类型
     * 预付款  尾款
     *
     * @return
     */
    public String getDrawRequestType() {
        return DrawRequestType;
    }

    public void setDrawRequestType(String drawRequestType) {
        DrawRequestType = drawRequestType;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    @Override
    public String getPickerViewText() {
        // The label is the name alone, so a null Name gives the picker a null label. The id and
        // request type never appear in it.
        return Name;
    }
}
