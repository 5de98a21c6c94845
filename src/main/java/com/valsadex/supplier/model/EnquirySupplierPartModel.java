/*
 * Holds one supplier's quote for a part: reply id, part name, numeric price, unit, quantity and
 * remark, plus the supplier's name, logo and id and an isChecked selection flag.
 * EnquirySupplierModel.getPartList and EnquiryPartModel.getSuppliers both build these from stored
 * JSON objects.
 */
package com.valsadex.supplier.model;

import org.json.JSONObject;

/**
 * 询价手机端款号下的供应商 报价列表
 *
 */
public class EnquirySupplierPartModel extends BaseModel {

		private int ReplyPricingId;
	    private String PartName;
	    private double Price;
	    private String Type;
	    private String Unit;
	    private String Remark;
	    private int Quantity;
	    private String SupplierLogo;
	    private String SupplierName;
	    private int SupplierId;
	    /**
	     * Selection state held only on this instance. The lists that hand out these models are
	     * rebuilt per call, so the flag lasts only as long as the caller keeps the same list.
	     */
	    private boolean isChecked;
	    
	    /**
	     * Leaves all fields at Java defaults: null strings, zero numbers and false flags.
	     */
	    public EnquirySupplierPartModel(){
	    	
		}
		
		public EnquirySupplierPartModel(JSONObject json){
			super(json);
		}
		
		public int getReplyPricingId() {
			return ReplyPricingId;
		}

		public void setReplyPricingId(int replyPricingId) {
			ReplyPricingId = replyPricingId;
		}

		public String getPartName() {
			return PartName;
		}

		public void setPartName(String partName) {
			PartName = partName;
		}

		public double getPrice() {
			return Price;
		}

		public void setPrice(double price) {
			Price = price;
		}

		public String getType() {
			return Type;
		}

		public void setType(String type) {
			Type = type;
		}

		public String getUnit() {
			return Unit;
		}

		public void setUnit(String unit) {
			Unit = unit;
		}

		public String getRemark() {
			return Remark;
		}

		public void setRemark(String remark) {
			Remark = remark;
		}

		public int getQuantity() {
			return Quantity;
		}

		public void setQuantity(int quantity) {
			Quantity = quantity;
		}

		public String getSupplierLogo() {
			return SupplierLogo;
		}

		public void setSupplierLogo(String supplierLogo) {
			SupplierLogo = supplierLogo;
		}

		public String getSupplierName() {
			return SupplierName;
		}

		public void setSupplierName(String supplierName) {
			SupplierName = supplierName;
		}

		public int getSupplierId() {
			return SupplierId;
		}

		public void setSupplierId(int supplierId) {
			SupplierId = supplierId;
		}

		public boolean isChecked() {
			return isChecked;
		}

		public void setChecked(boolean isChecked) {
			this.isChecked = isChecked;
		}
		
	    
	    
	
}
