/*
 * Groups quote lines under one supplier: id, name and address, plus a list of raw JSON part
 * objects. getPartList wraps those objects as EnquirySupplierPartModel instances on every call, so
 * state set on those instances is not kept between calls.
 */
package com.valsadex.supplier.model;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 询价手机端款号 
 *
 */
public class EnquirySupplierModel extends BaseModel {

	/**
	 * Set after super(json) returns, so a new instance from either constructor starts as true.
	 */
	private boolean isSpread = true;
	private int SupplierId;
	private String SupplierName;
	private String SupplierAddress;
	private ArrayList<JSONObject> PartList;
	
	/**
	 * Leaves every field but isSpread at its Java default; PartList stays null until setPartList
	 * is called.
	 */
	public EnquirySupplierModel(){
		
	}
	
	public EnquirySupplierModel(JSONObject json){
		super(json);
	}
	
	
	public int getSupplierId() {
		return SupplierId;
	}


	public void setSupplierId(int supplierId) {
		SupplierId = supplierId;
	}


	public String getSupplierName() {
		return SupplierName;
	}


	public void setSupplierName(String supplierName) {
		SupplierName = supplierName;
	}


	public String getSupplierAddress() {
		return SupplierAddress;
	}


	public void setSupplierAddress(String supplierAddress) {
		SupplierAddress = supplierAddress;
	}


	public ArrayList<EnquirySupplierPartModel> getPartList() {
		ArrayList<EnquirySupplierPartModel> list = new ArrayList<EnquirySupplierPartModel>();
		
		for (JSONObject json : PartList) {
			list.add(new EnquirySupplierPartModel(json));
		}
		
		return list;
	}

	public void setPartList(ArrayList<JSONObject> partList) {
		PartList = partList;
	}

	public boolean isSpread() {
		return isSpread;
	}

	public void setSpread(boolean isSpread) {
		this.isSpread = isSpread;
	}
	
	

	
	
	
}
