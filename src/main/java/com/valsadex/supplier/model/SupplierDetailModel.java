/*
 * Holds a supplier's detail page: identity, contact channels, grade and guarantee info, intro
 * text, evaluations and expiry. Most accessors return stored values unchanged. Several flags
 * stored as Y/N strings or as an int are turned into booleans when read, and the comma-separated
 * image URL string is split into banner items on demand. The JSONObject constructor passes its
 * input to BaseModel.
 */
package com.valsadex.supplier.model;

import java.util.ArrayList;

import org.json.JSONObject;

public class SupplierDetailModel extends BaseModel {
    private int Id;//供应商的Id
    /**
     * May hold several URLs separated by commas; getBanners splits them into banner items.
     */
    private String ImageUrl;//供应商图片
    private String IsFavourite;//是否收藏 Y 收藏
    private String CellPhone400;
    private String LinkQQ;
    /**
     * Returned and replaced by reference through the getter and setter.
     */
    private ArrayList<EvaluationData> EvaluationData;
    private String DetailsIntro;
    private String Name;//店铺名称
    private String Grade;//店铺等级：VIP,Gold
    private String IsCertified;//是否认证供应商 N 普通用户
    private String Brand;//所属品牌
    private String Address;//供应商地址
    private String Tel1;
    private String Tel2;
    private String Weixin;
    private int TopDisplaySequence;//供应商置顶显示顺序
    private String GuaranteeGradeName;//垫资等级名称
    private String GuaranteeGradeImg;//垫资等级图片
    private String Fright;
    private String IsQuickInquiry;
    private String Title;//供应商简介标题
    private String Href;//供应商简介链接
    private String Content;//供应商简介正文
    private String Pictures;//供应商简介图片
    private int ExpireDay;//供应商过期天数
    private String GradeName;//供应商等级名称
    private int Star;
    /**
     * Unlike the string flags, this one is already a boolean and is returned unchanged.
     */
    private boolean IsOpenSupplierComment;
    private String ShortIntroduction;
    /**
     * Kept as an int; getIsExpire reads only 1 as expired.
     */
    private int IsExpire;

    public SupplierDetailModel(JSONObject jsonObject) {
        super(jsonObject);
    }

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public String getImageUrl() {
        return ImageUrl;
    }

    public void setImageUrl(String imageUrl) {
        ImageUrl = imageUrl;
    }

    /**
     * Only the exact string "Y" gives true, while "N", "y" or any other text gives false. The
     * field must be set before the call because equals is invoked on it.
     */
    public boolean getIsFavourite() {
        return IsFavourite.equals("Y") ? true : false;
    }

    public void setIsFavourite(String isFavourite) {
        IsFavourite = isFavourite;
    }

    public String getCellPhone400() {
        return CellPhone400;
    }

    public void setCellPhone400(String cellPhone400) {
        CellPhone400 = cellPhone400;
    }

    public String getLinkQQ() {
        return LinkQQ;
    }

    public void setLinkQQ(String linkQQ) {
        LinkQQ = linkQQ;
    }

    public ArrayList<EvaluationData> getEvaluationData() {
        return EvaluationData;
    }

    public void setEvaluationData(ArrayList<EvaluationData> evaluationData) {
        EvaluationData = evaluationData;
    }

    public String getDetailsIntro() {
        return DetailsIntro;
    }

    public void setDetailsIntro(String detailsIntro) {
        DetailsIntro = detailsIntro;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getGrade() {
        return Grade;
    }

    public void setGrade(String grade) {
        Grade = grade;
    }

    /**
     * Same rule as getIsFavourite: true only for "Y", while the setter stores the raw string.
     */
    public boolean getIsCertified() {
        return IsCertified.equals("Y") ? true : false;
    }

    public void setIsCertified(String isCertified) {
        IsCertified = isCertified;
    }

    public String getBrand() {
        return Brand;
    }

    public void setBrand(String brand) {
        Brand = brand;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        Address = address;
    }

    public String getTel1() {
        return Tel1;
    }

    public void setTel1(String tel1) {
        Tel1 = tel1;
    }

    public String getTel2() {
        return Tel2;
    }

    public void setTel2(String tel2) {
        Tel2 = tel2;
    }

    public String getWeixin() {
        return Weixin;
    }

    public void setWeixin(String weixin) {
        Weixin = weixin;
    }

    public int getTopDisplaySequence() {
        return TopDisplaySequence;
    }

    public void setTopDisplaySequence(int topDisplaySequence) {
        TopDisplaySequence = topDisplaySequence;
    }

    public String getGuaranteeGradeName() {
        return GuaranteeGradeName;
    }

    public void setGuaranteeGradeName(String guaranteeGradeName) {
        GuaranteeGradeName = guaranteeGradeName;
    }

    public String getGuaranteeGradeImg() {
        return GuaranteeGradeImg;
    }

    public void setGuaranteeGradeImg(String guaranteeGradeImg) {
        GuaranteeGradeImg = guaranteeGradeImg;
    }

    public String getFright() {
        return Fright;
    }

    public void setFright(String fright) {
        Fright = fright;
    }

    /**
     * True only when the stored string is exactly "Y".
     */
    public boolean getIsQuickInquiry() {
        return IsQuickInquiry.equals("Y") ? true : false;
    }

    public void setIsQuickInquiry(String isQuickInquiry) {
        IsQuickInquiry = isQuickInquiry;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getHref() {
        return Href;
    }

    public void setHref(String href) {
        Href = href;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        Content = content;
    }

    public String getPictures() {
        return Pictures;
    }

    public void setPictures(String pictures) {
        Pictures = pictures;
    }

    public int getExpireDay() {
        return ExpireDay;
    }

    public void setExpireDay(int expireDay) {
        ExpireDay = expireDay;
    }

    public String getGradeName() {
        return GradeName;
    }

    public void setGradeName(String gradeName) {
        GradeName = gradeName;
    }

    public int getStar() {
        return Star;
    }

    public void setStar(int star) {
        Star = star;
    }

    public boolean getIsOpenSupplierComment() {
        return IsOpenSupplierComment;
    }

    public void setIsOpenSupplierComment(boolean isOpenSupplierComment) {
        IsOpenSupplierComment = isOpenSupplierComment;
    }

    public String getShortIntroduction() {
        return ShortIntroduction;
    }

    public void setShortIntroduction(String shortIntroduction) {
        ShortIntroduction = shortIntroduction;
    }

    /**
     * Only the value 1 counts as expired; 0, 2 or -1 all return false.
     */
    public boolean getIsExpire() {
        return IsExpire == 1 ? true : false;
    }

    public void setIsExpire(int isExpire) {
        IsExpire = isExpire;
    }


    /**
     * Splits ImageUrl on commas and wraps each piece, in order, in a new AppNavigates that has
     * only its image URL set. "a.jpg,b.jpg" gives two items; String.split drops trailing empty
     * pieces, so "a.jpg,b.jpg," also gives two. A new list is built on each call.
     */
    public ArrayList<AppNavigates> getBanners(){
       String[] array = ImageUrl.split(",");
       if (array != null){
           ArrayList<AppNavigates> imageArray = new ArrayList<>();
           for (int i=0;i <array.length;i++){
               AppNavigates item = new AppNavigates();
               item.setImageUrl(array[i]);
               imageArray.add(item);
           }
           return imageArray;
       }
        return null;
    }
}
