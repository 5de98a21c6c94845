/*
 * Carries one product row: name, type, unit, description, two prices, stock, sale count,
 * quantities and two thumbnail URLs. The JSON is handed to BaseModel, and every other member is a
 * plain getter or setter with no derived values or checks.
 */
package com.valsadex.supplier.model;

import org.json.JSONObject;

public class ProductModel extends BaseModel {

    public ProductModel(JSONObject json) {
        super(json);
    }

    public String getThumbnailsUrl() {
        return ThumbnailsUrl;
    }

    public void setThumbnailsUrl(String thumbnailsUrl) {
        ThumbnailsUrl = thumbnailsUrl;
    }

    public String getItemDescription() {
        return ItemDescription;
    }

    public void setItemDescription(String itemDescription) {
        ItemDescription = itemDescription;
    }

    public double getItemAdjustedPrice() {
        return ItemAdjustedPrice;
    }

    public void setItemAdjustedPrice(double itemAdjustedPrice) {
        ItemAdjustedPrice = itemAdjustedPrice;
    }

    public int getShipmentQuantity() {
        return ShipmentQuantity;
    }

    public void setShipmentQuantity(int shipmentQuantity) {
        ShipmentQuantity = shipmentQuantity;
    }

    public String getUnit() {
        return Unit;
    }

    public void setUnit(String unit) {
        Unit = unit;
    }

    public String getType() {
        return Type;
    }

    public void setType(String type) {
        Type = type;
    }

    public String getProductName() {
        return ProductName;
    }

    public void setProductName(String productName) {
        ProductName = productName;
    }

    public int getSaleNum() {
        return SaleNum;
    }

    public void setSaleNum(int saleNum) {
        SaleNum = saleNum;
    }

    public int getStock() {
        return Stock;
    }

    public void setStock(int stock) {
        Stock = stock;
    }

    public double getSalePrice() {
        return SalePrice;
    }

    public void setSalePrice(double salePrice) {
        SalePrice = salePrice;
    }

    /**
     * Separate from ThumbnailUrl40 below, and neither getter falls back to the other, so a caller
     * wanting an image may need to check both.
     */
    private String ThumbnailsUrl;

    public String getThumbnailUrl40() {
        return ThumbnailUrl40;
    }

    public void setThumbnailUrl40(String thumbnailUrl40) {
        ThumbnailUrl40 = thumbnailUrl40;
    }

    private String ItemDescription;
    /**
     * A double like SalePrice, but no code here derives one from the other, so each must be set on
     * its own.
     */
    private double ItemAdjustedPrice;
    /**
     * 可配数量
     */
    private int ShipmentQuantity;

    private String Unit;
    private String Type;
    private String ProductName;
    private int SaleNum;
    private int Stock;
    private double SalePrice; //配件零售价
    private String ThumbnailUrl40; //图片地址
    /**
     * Kept as text, so it is compared and passed on as a string.
     */
    private String ProductId;
    /**
     * A String, while Stock, SaleNum and ShipmentQuantity are ints, so it must be parsed before
     * any arithmetic or comparison with them; nothing here checks that it is numeric or non-null.
     */
    private String Quantity;

    public String getProductId() {
        return ProductId;
    }

    public void setProductId(String productId) {
        ProductId = productId;
    }

    public String getQuantity() {
        return Quantity;
    }

    public void setQuantity(String quantity) {
        Quantity = quantity;
    }
}
