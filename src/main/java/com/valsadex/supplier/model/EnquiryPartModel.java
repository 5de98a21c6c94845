/*
 * Models one requested part of an enquiry, with quantity, unit, price, receiver contact and source
 * type. getTypeList turns the SourceType string into a cached list of SourceTypeModel choices.
 * getSuppliers wraps the stored supplier JSON objects as EnquirySupplierPartModel quotes on each
 * call. The no-arg constructor builds an empty item with a default unit, while the JSON
 * constructor applies that unit only when none arrived.
 */
package com.valsadex.supplier.model;

import android.text.TextUtils;

import java.util.ArrayList;

import org.json.JSONObject;

public class EnquiryPartModel extends BaseModel {

	/**
	 * The initializer runs after super(json) returns, so every new instance starts with true
	 * whatever BaseModel assigned.
	 */
	private boolean isSpread = true;
	private String PricingOrderItemId;
	private String PricingOrderId;
	private String GoodsName;
	private String SourceType;
	private int Quantity;
	private String PicUrl;
	private String oe;
	private double PartPrice;
	private String RecieveUserName;
	private String RecieveUserPhone;
	private String Remark;
	/**
	 * The default unit is applied by each constructor when the JSON gives none; BaseModel has
	 * already set every String field it has a setter for, to "" when the key is missing.
	 */
	private String Unit;
	private String Type;
	private boolean IsReserve;
	/**
	 * Price is a String here, unlike the double Price of EnquirySupplierPartModel.
	 */
	private String Price;
	private String ReserveDay;
	/**
	 * Cache for getTypeList; an empty list is rebuilt on the next call.
	 */
	private ArrayList<SourceTypeModel> typeList;
	private ArrayList<JSONObject> Suppliers;
	
	public EnquiryPartModel(){
		GoodsName = "";
		Unit = "个";
		Type = "";
	}
	
	public EnquiryPartModel(JSONObject json){
		super(json);
		// TextUtils.isEmpty treats both null and the empty string as missing.
		if (TextUtils.isEmpty(Unit)) {
			Unit = "个";
		}
	}
	
	public String getGoodsName() {
		return GoodsName;
	}

	public void setGoodsName(String goodsName) {
		GoodsName = goodsName;
	}
	

	/**
	 * Builds a new list on each call, so flags such as isChecked set on the returned quotes are
	 * not kept.
	 */
	public ArrayList<EnquirySupplierPartModel> getSuppliers() {
		ArrayList<EnquirySupplierPartModel> list = new ArrayList<EnquirySupplierPartModel>();
		
		for (JSONObject json : Suppliers) {
			list.add(new EnquirySupplierPartModel(json));
		}
		
		return list;
	}

	public void setSuppliers(ArrayList<JSONObject> suppliers) {
		Suppliers = suppliers;
	}

	public boolean isSpread() {
		return isSpread;
	}

	public void setSpread(boolean isSpread) {
		this.isSpread = isSpread;
	}

	public String getPricingOrderItemId() {
		return PricingOrderItemId;
	}

	public void setPricingOrderItemId(String pricingOrderItemId) {
		PricingOrderItemId = pricingOrderItemId;
	}

	public String getPricingOrderId() {
		return PricingOrderId;
	}

	public void setPricingOrderId(String pricingOrderId) {
		PricingOrderId = pricingOrderId;
	}

	public String getSourceType() {
		return SourceType;
	}

	public void setSourceType(String sourceType) {
		SourceType = sourceType;
	}

	public int getQuantity() {
		return Quantity;
	}

	public void setQuantity(int quantity) {
		Quantity = quantity;
	}

	public String getPicUrl() {
		return PicUrl;
	}

	public void setPicUrl(String picUrl) {
		PicUrl = picUrl;
	}

	public String getOe() {
		return oe;
	}

	public void setOe(String oe) {
		this.oe = oe;
	}

	public double getPartPrice() {
		return PartPrice;
	}

	public void setPartPrice(double partPrice) {
		PartPrice = partPrice;
	}

	public String getRecieveUserName() {
		return RecieveUserName;
	}

	public void setRecieveUserName(String recieveUserName) {
		RecieveUserName = recieveUserName;
	}

	public String getRecieveUserPhone() {
		return RecieveUserPhone;
	}

	public void setRecieveUserPhone(String recieveUserPhone) {
		RecieveUserPhone = recieveUserPhone;
	}

	public String getRemark() {
		return Remark;
	}

	public void setRemark(String remark) {
		Remark = remark;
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

	public boolean isReserve() {
		return IsReserve;
	}

	public void setReserve(boolean isReserve) {
		IsReserve = isReserve;
	}

	public String getPrice() {
		return Price;
	}

	public void setPrice(String price) {
		Price = price;
	}

	public String getReserveDay() {
		return ReserveDay;
	}

	public void setReserveDay(String reserveDay) {
		ReserveDay = reserveDay;
	}

	public ArrayList<SourceTypeModel> getTypeList() {
		// The list is rebuilt only while it is null or empty; once it holds entries, later
		// SourceType changes do not affect it.
		if (null==typeList || typeList.isEmpty()) {
			typeList = new ArrayList<SourceTypeModel>();
			
			String[] source = {"品牌","原厂","副厂"};
			for (int i = 0; i < source.length; i++) {
				SourceTypeModel typeLM = new SourceTypeModel();
				typeLM.setType(source[i]);
				// Trace: SourceType "原厂" skips i = 0, adds the second entry at i = 1 and breaks,
				// giving one item. "不限" matches no branch that breaks, so all three are added. Any
				// other value gives an empty list.
				if (SourceType.equals("品牌") ) {
					if (i == 0) {//--！只有品牌
						typeList.add(typeLM);
						break;//--！满足了 就退出
					}
				}
				if (SourceType.equals("原厂") ) {
					if (i == 1) {//--！只有原厂
						typeList.add(typeLM);
						break;//--！满足了 就退出
					}
				}
				if (SourceType.equals("副厂") ) {
					if (i == 2) {//--！只有副厂
						typeList.add(typeLM);
						break;//--！满足了 就退出
					}
				}
				if (SourceType.equals("不限")) {
					typeList.add(typeLM);
				}
			}
		}
			
		return typeList;
	}

	public void setTypeList(ArrayList<SourceTypeModel> typeList) {
		this.typeList = typeList;
	}

	
	
	
	
}
