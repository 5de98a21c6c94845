/*
 * Holds one entry of a points gift catalogue: identity, name and unit, prices, a thumbnail link,
 * the points needed, descriptions and the user's own point totals, all kept as strings. The
 * constructor only hands the JSON object to BaseModel, and the setters are the only code in this
 * class that assign fields. PointsStoreModel.getData builds one of these for each raw element of
 * its Data list.
 */
package com.valsadex.supplier.model;

import org.json.JSONObject;

public class GiftModel extends BaseModel {
    private String Id;
    private String Name;
    private String Unit;
    /**
     * Prices are held as text, so callers must parse them before comparing or adding them. An
     * unset value stays null rather than becoming zero.
     */
    private String CostPrice;
    private String ThumbnailUrl160;
    private String MarketPrice;
    /**
     * NeedPoint, MyPoint and MyUsedPoint are strings here, while PointsStoreModel keeps its own
     * MyPoint and MyUsedPoint as int. Values moved between the two classes therefore need
     * conversion.
     */
    private String NeedPoint;
    private String ShortDescription;
    private String LongDescription;
    private String MyPoint;
    private String MyUsedPoint;

    /**
     * Nothing here reads JSON keys directly. A field stays null unless the superclass constructor
     * or a setter fills it.
     */
    public GiftModel(JSONObject jsonObject) {
        super(jsonObject);
    }

    /**
     * 礼品id
     *
     * @return
     */
    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    /**
     * 名称
     *
     * @return
     */
    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    /**
     * 单位
     *
     * @return
     */
    public String getUnit() {
        return Unit;
    }

    public void setUnit(String unit) {
        Unit = unit;
    }

    /**
     * 成本价
     *
     * @return
     */
    public String getCostPrice() {
        return CostPrice;
    }

    public void setCostPrice(String costPrice) {
        CostPrice = costPrice;
    }

    /**
     * 图片
     *
     * @return
     */
    public String getThumbnailUrl160() {
        return ThumbnailUrl160;
    }

    public void setThumbnailUrl160(String thumbnailUrl160) {
        ThumbnailUrl160 = thumbnailUrl160;
    }

    /**
     * 市场价
     *
     * @return
     */
    public String getMarketPrice() {
        return MarketPrice;
    }

    public void setMarketPrice(String marketPrice) {
        MarketPrice = marketPrice;
    }

    /**
     * 所需积分
     *
     * @return
     */
    public String getNeedPoint() {
        return NeedPoint;
    }

    public void setNeedPoint(String needPoint) {
        NeedPoint = needPoint;
    }

    /**
     * 简介
     *
     * @return
     */
    public String getShortDescription() {
        return ShortDescription;
    }

    public void setShortDescription(String shortDescription) {
        ShortDescription = shortDescription;
    }

    /**
     * 描述
     *
     * @return
     */
    public String getLongDescription() {
        return LongDescription;
    }

    public void setLongDescription(String longDescription) {
        LongDescription = longDescription;
    }

    /**
     * 总的可用积分
     *
     * @return
     */
    public String getMyPoint() {
        return MyPoint;
    }

    public void setMyPoint(String myPoint) {
        MyPoint = myPoint;
    }

    /**
     * 已用积分
     *
     * @return
     */
    public String getMyUsedPoint() {
        return MyUsedPoint;
    }

    public void setMyUsedPoint(String myUsedPoint) {
        MyUsedPoint = myUsedPoint;
    }
}
