/*
 * Plain value holder for one source type entry with its price, remark and reservation settings.
 * Unlike the sibling models it does not extend BaseModel and has no JSON constructor.
 */
package com.valsadex.supplier.model;

public class SourceTypeModel {
    private String Type;
    private String Price;
    private String Remark;
    private boolean IsReserve;
    private int ReserveDay;

    /**
     * Defaults are an empty remark, no reservation and one reserve day; Type and Price stay null
     * until they are set.
     */
    public SourceTypeModel() {
        Remark = "";
        IsReserve = false;
        ReserveDay = 1;
    }

    public String getType() {
        return Type;
    }

    public void setType(String type) {
        Type = type;
    }

    public String getPrice() {
        return Price;
    }

    public void setPrice(String price) {
        Price = price;
    }

    public String getRemark() {
        return Remark;
    }

    public void setRemark(String remark) {
        Remark = remark;
    }

    public boolean isReserve() {
        return IsReserve;
    }

    public void setReserve(boolean reserve) {
        IsReserve = reserve;
    }

    public int getReserveDay() {
        return ReserveDay;
    }

    public void setReserveDay(int reserveDay) {
        ReserveDay = reserveDay;
    }
}
