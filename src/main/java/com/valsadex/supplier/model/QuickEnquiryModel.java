/*
 * Holds one quick enquiry: who sent it, their phone and region, when it was made, the supplier it
 * is for, a total price, a manager remark and whether and when it was answered. The JSON
 * constructor hands the object to BaseModel and then sets the reply flag itself from the IsReply
 * text, while the no-argument constructor leaves every field at its default for code that fills it
 * through setters.
 */
package com.valsadex.supplier.model;

import org.json.JSONObject;

public class QuickEnquiryModel extends BaseModel {

    /**
     * All of these are text, so TotalPrice and the dates must be parsed before arithmetic or
     * ordering.
     */
    private String Id, SupplierId, UserId, UserName, CellPhone, RegionName, CreateTime, IsReplyText, ReplyDate, TotalPrice, ManagerRemark;



    private boolean IsReply;

    public QuickEnquiryModel(JSONObject json) {
        super(json);
        // optString with an empty default gives "" for a missing key, so the check below never
        // sees null. Only the exact, case-sensitive text True sets the flag; a JSON boolean true
        // is read as "true" and does not match, and the flag is then left as it was.
        String s = json.optString("IsReply", "");
        if (s.equals("True")) {
            IsReply = true;
        }
    }

    public QuickEnquiryModel() {

    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getSupplierId() {
        return SupplierId;
    }

    public void setSupplierId(String supplierId) {
        SupplierId = supplierId;
    }

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    public String getCellPhone() {
        return CellPhone;
    }

    public void setCellPhone(String cellPhone) {
        CellPhone = cellPhone;
    }

    public String getRegionName() {
        return RegionName;
    }

    public void setRegionName(String regionName) {
        RegionName = regionName;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(String createTime) {
        CreateTime = createTime;
    }

    public boolean getIsReply() {
        return IsReply;
    }

    public void setIsReply(Boolean isReply) {
        IsReply = isReply;
    }

    public String getIsReplyText() {
        return IsReplyText;
    }

    public void setIsReplyText(String isReplyText) {
        IsReplyText = isReplyText;
    }

    public String getReplyDate() {
        return ReplyDate;
    }

    public void setReplyDate(String replyDate) {
        ReplyDate = replyDate;
    }

    public String getTotalPrice() {
        return TotalPrice;
    }

    public void setTotalPrice(String totalPrice) {
        TotalPrice = totalPrice;
    }

    public String getManagerRemark() {
        return ManagerRemark;
    }

    public void setManagerRemark(String managerRemark) {
        ManagerRemark = managerRemark;
    }
}
