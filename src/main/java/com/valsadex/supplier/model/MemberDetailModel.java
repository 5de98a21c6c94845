/*
 * Wraps a member detail response. The constructor pulls out the nested "Data" object, and getData
 * turns it into a new MemberModel on each call. Text fields for business, title, content, pictures
 * and link sit alongside it, with the same names that MemberModel also carries.
 */
package com.valsadex.supplier.model;

import org.json.JSONObject;

public class MemberDetailModel extends BaseModel {
    private JSONObject Data;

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

    public MemberDetailModel(JSONObject jsonObject) {
        super(jsonObject);
        // Runs after the superclass constructor, so this assignment decides the final value of
        // Data. optJSONObject gives null when the key is absent or its value is not an object.
        Data = jsonObject.optJSONObject("Data");
    }

    public MemberModel getData() {
        // Creates a new MemberModel on each call, so edits made to a returned instance are not
        // seen on the next call. An absent Data yields null, so callers must check the result.
        return Data != null ? new MemberModel(Data) : null;
    }

    public void setData(JSONObject data) {
        Data = data;
    }

    /**
     * 主营业务
     *
     * @return
     */
    public String getMajor() {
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
}
