/*
 * Holds one supplier phone contact: record ID, supplier ID, a SupplierName kept as an int, a
 * contact name and a cellphone string. The JSONObject constructor passes its input to BaseModel,
 * and the rest is plain getters and setters that store and return values unchanged.
 */
package com.valsadex.supplier.model;

import org.json.JSONObject;

public class TelephoneModel extends BaseModel{
    private int Id;
    private int SupplierId;
    private int SupplierName;
    private String Name;
    private String Cellphone;

    public TelephoneModel(JSONObject jsonObject) {
        super(jsonObject);
    }

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public int getSupplierId() {
        return SupplierId;
    }

    public void setSupplierId(int supplierId) {
        SupplierId = supplierId;
    }

    public int getSupplierName() {
        return SupplierName;
    }

    public void setSupplierName(int supplierName) {
        SupplierName = supplierName;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getCellphone() {
        return Cellphone;
    }

    public void setCellphone(String cellphone) {
        Cellphone = cellphone;
    }
}
