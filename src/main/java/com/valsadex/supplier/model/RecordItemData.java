/*
 * Holds one line of a vehicle record, with an id, a goods name, a quantity and a read-only flag,
 * handing its JSON to BaseModel; RecordData keeps a list of these.
 */
package com.valsadex.supplier.model;

import org.json.JSONObject;

public class RecordItemData extends BaseModel {

    public RecordItemData(JSONObject json) {
        super(json);
    }

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public int getQuantity() {
        return Quantity;
    }

    public void setQuantity(int quantity) {
        Quantity = quantity;
    }

    public String getGoodsName() {
        return GoodsName;
    }

    public void setGoodsName(String goodsName) {
        GoodsName = goodsName;
    }

    /**
     * The accessor names drop the Is prefix of the IsReadonly field.
     */
    public boolean isReadonly() {
        return IsReadonly;
    }

    public void setReadonly(boolean readonly) {
        IsReadonly = readonly;
    }

    private int Id;
    private int Quantity;//数量
    private String GoodsName;
    private boolean IsReadonly;
}
