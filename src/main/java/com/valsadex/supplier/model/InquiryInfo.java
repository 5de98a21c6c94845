/*
 * Holds an inquiry's record items, a flag for whether it has suppliers, and a supplier list. Both
 * lists are kept as raw JSON objects and converted on read: getRecordItems wraps each record in
 * RecordItemData, and getSupplierList wraps each supplier in UserModel. Each getter returns a new
 * list on every call.
 */
package com.valsadex.supplier.model;

import java.util.ArrayList;

import org.json.JSONObject;

public class InquiryInfo extends BaseModel {
    private ArrayList<JSONObject> RecordItems;
    private boolean HasSupplier;
    private ArrayList<JSONObject> supplierList;

    public InquiryInfo(JSONObject jsonObject) {
        super(jsonObject);
    }

    public boolean isHasSupplier() {
        return HasSupplier;
    }

    public void setHasSupplier(boolean hasSupplier) {
        HasSupplier = hasSupplier;
    }

    public ArrayList<RecordItemData> getRecordItems() {
        ArrayList<RecordItemData> list = new ArrayList<>();
        // Requires RecordItems to have been set, because the enhanced for loop dereferences it
        // directly.
        for (JSONObject jsonObject : RecordItems) {
            list.add(new RecordItemData(jsonObject));
        }
        return list;
    }

    /**
     * Accepts a raw list whose elements must be JSONObject, or the loop in getRecordItems fails.
     */
    public void setRecordItems(ArrayList recordItems) {
        RecordItems = recordItems;
    }

    public ArrayList<UserModel> getSupplierList() {
        ArrayList<UserModel> list = new ArrayList<>();
        // Requires supplierList to have been set with JSONObject elements before this is called.
        for (JSONObject jsonObject : supplierList) {
            list.add(new UserModel(jsonObject));
        }
        return list;
    }

    public void setSupplierList(ArrayList supplierList) {
        this.supplierList = supplierList;
    }
}
