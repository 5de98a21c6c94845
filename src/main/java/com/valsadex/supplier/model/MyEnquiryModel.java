/*
 * Represents one entry of an inquiry list: an order id, submit date, title, vehicle style, brand
 * name and logo, a status code with its display name, and a replier count, along with int codes
 * for state and form type. An instance can be built empty or from a JSON object passed to
 * BaseModel. Every member is a plain getter/setter pair with no derived values.
 */
package com.valsadex.supplier.model;

import org.json.JSONObject;

public class MyEnquiryModel extends BaseModel {
    /**
     * Type is an int state code while Status is a String code. They are separate fields, and
     * nothing here keeps them consistent.
     */
    private int Type;
    private String PricingOrderId;
    private String SubmitDate;
    private String Title;

    /**
     * 车型
     */
    private String CarStyleName;

    /**
     * 品牌
     */
    private String BrandName;

    /**
     * 品牌logo
     */
    private String BrandImage;

    // 0 ：待回复， 1 已回复
    private String Status;
    /**
     * Carries display text alongside Status. The class does not derive one from the other.
     */
    private String StatusName;
    /**
     * Kept as text, so a numeric comparison or sum needs parsing first.
     */
    private String SupplierCount;
    //1，标准询价。 2，全车询价。 3，保养询价。4，车身电器
    private int FormType;

    /**
     * Leaves every field null or 0, including Type and FormType. 0 is not among the form type
     * codes listed on the field.
     */
    public MyEnquiryModel() {
    }

    public MyEnquiryModel(JSONObject jsonObject) {
        super(jsonObject);
    }


    /**
     * 询价的订单号
     *
     * @return
     */
    public String getPricingOrderId() {
        return PricingOrderId;
    }

    public void setPricingOrderId(String pricingOrderId) {
        PricingOrderId = pricingOrderId;
    }

    /**
     * 询价状态 0 是询价中 1 是已完成
     *
     * @return
     */
    public int getType() {
        return Type;
    }

    public void setType(int type) {
        Type = type;
    }

    /**
     * 回复了几家配件商
     *
     * @return
     */
    public String getSupplierCount() {
        return SupplierCount;
    }

    public void setSupplierCount(String supplierCount) {
        SupplierCount = supplierCount;
    }

    /**
     * 提交时间
     *
     * @return
     */
    public String getSubmitDate() {
        return SubmitDate;
    }

    public void setSubmitDate(String submitDate) {
        SubmitDate = submitDate;
    }

    /**
     * 品牌
     *
     * @return
     */
    public String getBrandName() {
        return BrandName;
    }

    public void setBrandName(String brandName) {
        BrandName = brandName;
    }

    /**
     * 汽车名称
     *
     * @return
     */
    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    /**
     * 品牌Logo
     *
     * @return
     */
    public String getBrandImage() {
        return BrandImage;
    }

    public void setBrandImage(String brandImage) {
        BrandImage = brandImage;
    }

    /**
     * 车型
     *
     * @return
     */
    public String getCarStyleName() {
        return CarStyleName;
    }

    public void setCarStyleName(String carStyleName) {
        CarStyleName = carStyleName;
    }

    /**
     * 询价详情状态
     *
     * @return
     */
    public String getStatus() {
        // Returned as a String, so checks against the codes must use text equality, not int
        // comparison.
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    /**
     * 询价状态名称
     *
     * @return
     */
    public String getStatusName() {
        return StatusName;
    }

    public void setStatusName(String statusName) {
        StatusName = statusName;
    }

    /**
     * 表单类型
     *
     * @return 1，标准询价。 2，全车询价。 3，保养询价。4，车身电器
     */
    public int getFormType() {
        // Returns 0 when the value was never set.
        return FormType;
    }

    public void setFormType(int formType) {
        FormType = formType;
    }
}
