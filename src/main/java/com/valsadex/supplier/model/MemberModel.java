/*
 * Describes one merchant: login and real names, contact and address text, storefront pictures in
 * two sizes, integer ids and a star value, and the company name. It also holds the same business,
 * title, content, picture and link texts that MemberDetailModel carries. Each field has a plain
 * getter/setter pair, and the only constructor hands the JSON object to BaseModel.
 * MemberDetailModel.getData builds one from its nested Data object.
 */
package com.valsadex.supplier.model;

import org.json.JSONObject;

public class MemberModel extends BaseModel {
    private String UserName;

    /**
     * 商家 Id
     */
    private int UserId;

    /**
     * 商家的 真实姓名
     */
    private String RealName;

    /**
     * 地址
     */
    private String Address;
    /**
     * 配送范围
     */
    private int PricingFullRegionId;
    /**
     * 电话
     */
    private String CellPhone;
    /**
     * 完整地址
     */
    private String FullAddress;
    /**
     * 门面形象
     */
    private String DoorPicture;
    /**
     * Separate from DoorPicture. Neither value is derived from the other in this class, so both
     * must be supplied.
     */
    private String DoorPictureThum100;

    /**
     * 商家级别
     */
    private int RegionId;

    /**
     * 商家的拓展字段
     */
    private String CompanyName;

    private String Major;
    private String Title;
    /**
     * 产品介绍
     */
    private String Content;
    /**
     * 图片
     */
    private String Pictures;
    private String Href;
    /**
     * The setter stores any int without a range check.
     */
    private int Star;

    /**
     * There is no no-argument constructor, so every instance starts from a JSON object.
     */
    public MemberModel(JSONObject jsonObject) {
        super(jsonObject);
    }

    /**
     * 商家的   地址
     *
     * @return
     */
    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        Address = address;
    }

    /**
     * Returns the stored int as is, with no mapping to a label.
     */
    public int getStar() {
        return Star;
    }

    public void setStar(int star) {
        Star = star;
    }

    /**
     * 商家的 超级管理员 Id
     *
     * @return
     */
    public int getUserId() {
        return UserId;
    }

    public void setUserId(int userId) {
        UserId = userId;
    }

    /**
     * 商家的 超级管理员 登录的用户名
     *
     * @return
     */
    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    /**
     * 商家的 超级管理员 的 真实姓名
     *
     * @return
     */
    public String getRealName() {
        return RealName;
    }

    public void setRealName(String realName) {
        RealName = realName;
    }

    /**
     * 商家的 配送范围
     *
     * @return
     */
    public int getPricingFullRegionId() {
        return PricingFullRegionId;
    }

    public void setPricingFullRegionId(int pricingFullRegionId) {
        PricingFullRegionId = pricingFullRegionId;
    }

    /**
     * 商家的   电话
     *
     * @return
     */
    public String getCellPhone() {
        return CellPhone;
    }

    public void setCellPhone(String cellPhone) {
        CellPhone = cellPhone;
    }

    /**
     * 商家的   地址
     *
     * @return
     */
    public String getFullAddress() {
        // Returns FullAddress, a field distinct from Address. Nothing here builds one from the
        // other, so the two can differ or one can be null while the other is set.
        return FullAddress;
    }

    public void setFullAddress(String fullAddress) {
        FullAddress = fullAddress;
    }

    /**
     * 商家的 门面形象
     *
     * @return
     */
    public String getDoorPicture() {
        return DoorPicture;
    }

    public void setDoorPicture(String doorPicture) {
        DoorPicture = doorPicture;
    }

    /**
     * 商家的 门面形象的  小图
     *
     * @return
     */
    public String getDoorPictureThum100() {
        return DoorPictureThum100;
    }

    public void setDoorPictureThum100(String doorPictureThum100) {
        DoorPictureThum100 = doorPictureThum100;
    }

    /**
     * 商家级别
     *
     * @return
     */
    public int getRegionId() {
        return RegionId;
    }

    public void setRegionId(int regionId) {
        RegionId = regionId;
    }

    /**
     * 商家的公司名称
     *
     * @return
     */
    public String getCompanyName() {
        return CompanyName;
    }

    public void setCompanyName(String companyName) {
        CompanyName = companyName;
    }

    /**
     * 主营业务
     *
     * @return
     */
    public String getMajor() {
        // Major, Title, Content, Pictures and Href mirror the fields of MemberDetailModel. The two
        // classes keep separate copies, and nothing here keeps them in step.
        return Major;
    }

    public void setMajor(String major) {
        Major = major;
    }

    /**
     * 动态标题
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
     * 链接
     *
     * @return
     */
    public String getHref() {
        return Href;
    }

    public void setHref(String href) {
        Href = href;
    }

    /**
     * 图片
     *
     * @return
     */
    public String getPictures() {
        return Pictures;
    }

    public void setPictures(String pictures) {
        Pictures = pictures;
    }

    /**
     * 动态产品介绍
     *
     * @return
     */
    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        Content = content;
    }
}
