/*
 * Holds the order-level fields of an enquiry behind plain getters and setters. Only ImageList is
 * read from the JSON in this class; every other field is left to BaseModel or to later setter
 * calls. EnquiryDetailModel fills linkName and linkMobile after construction. It does so only when
 * the order has at least one item, so until then they keep whatever value they already had.
 */
package com.valsadex.supplier.model;

import org.json.JSONArray;
import org.json.JSONObject;

public class EnquiryOrderInfoModel extends BaseModel {

	private String PricingOrderId;
	private int UserId;
	/**
	 * Fallback for linkName when the first order item has an empty receiver name.
	 */
	private String RealName;
	private String UserName;
	private String Address;
	/**
	 * Fallback for linkMobile when the first order item has an empty receiver phone.
	 */
	private String CellPhone;
	private String SupplierId;
	private String Email;
	private String PricingCarStyleName;
	private String PricingSeriesName;
	private String Year;
	private String PricingBrandName;
	private String Status;
	private String StatusName;
	private String CreateDate;
	private String SubmitDate;
	private String CheckedDate;
	private String BrandImage;
	private String Remark;
	/**
	 * linkName and linkMobile are derived values: EnquiryDetailModel sets them from the first
	 * order item's receiver, or from RealName and CellPhone when that receiver field is null or
	 * empty.
	 */
	private String linkName;
	private String linkMobile;

	private boolean OpenInvoice;
	private boolean CanReply;
	private String Vin;
	private String VinPic;
	
	/** 表单分类 */
	private int FormType;
	/** 是否付费 */
	private boolean IsPay;
	/** 付费金额 */
	private int PayPrice;
	
	/**
	 * Raw array handed out as is by getImageList, so callers must handle a null value.
	 */
	private JSONArray ImageList;
	
	/**
	 * json may be null, since EnquiryDetailModel passes optJSONObject's result straight through.
	 */
	public EnquiryOrderInfoModel(JSONObject json) {
		super(json);
		
		// ImageList stays null when the key, or the owning response's OrderInfo object, is missing.
		ImageList = json == null ? null : json.optJSONArray("ImageList");
	}

	public String getPricingOrderId() {
		return PricingOrderId;
	}

	public void setPricingOrderId(String pricingOrderId) {
		PricingOrderId = pricingOrderId;
	}

	public int getUserId() {
		return UserId;
	}

	public void setUserId(int userId) {
		UserId = userId;
	}

	public String getRealName() {
		return RealName;
	}

	public void setRealName(String realName) {
		RealName = realName;
	}

	public String getUserName() {
		return UserName;
	}

	public void setUserName(String userName) {
		UserName = userName;
	}

	public String getAddress() {
		return Address;
	}

	public void setAddress(String address) {
		Address = address;
	}

	public String getCellPhone() {
		return CellPhone;
	}

	public void setCellPhone(String cellPhone) {
		CellPhone = cellPhone;
	}

	public String getSupplierId() {
		return SupplierId;
	}

	public void setSupplierId(String supplierId) {
		SupplierId = supplierId;
	}

	public String getEmail() {
		return Email;
	}

	public void setEmail(String email) {
		Email = email;
	}

	public String getPricingCarStyleName() {
		return PricingCarStyleName;
	}

	public void setPricingCarStyleName(String pricingCarStyleName) {
		PricingCarStyleName = pricingCarStyleName;
	}
	
	public String getPricingSeriesName() {
		return PricingSeriesName;
	}

	public void setPricingSeriesName(String pricingSeriesName) {
		PricingSeriesName = pricingSeriesName;
	}

	public String getYear() {
		return Year;
	}

	public void setYear(String year) {
		Year = year;
	}

	public String getPricingBrandName() {
		return PricingBrandName;
	}

	public void setPricingBrandName(String pricingBrandName) {
		PricingBrandName = pricingBrandName;
	}

	/**
	 * Status and StatusName are separate fields; neither is derived from the other in this class.
	 */
	public String getStatus() {
		return Status;
	}

	public void setStatus(String status) {
		Status = status;
	}
	
	public String getCreateDate() {
		return CreateDate;
	}

	public void setCreateDate(String createDate) {
		CreateDate = createDate;
	}

	public String getSubmitDate() {
		return SubmitDate;
	}

	public void setSubmitDate(String submitDate) {
		SubmitDate = submitDate;
	}

	public String getCheckedDate() {
		return CheckedDate;
	}

	public void setCheckedDate(String checkedDate) {
		CheckedDate = checkedDate;
	}

	public String getStatusName() {
		return StatusName;
	}

	public void setStatusName(String statusName) {
		StatusName = statusName;
	}

	public String getBrandImage() {
		return BrandImage;
	}

	public void setBrandImage(String brandImage) {
		BrandImage = brandImage;
	}

	public String getRemark() {
		return Remark;
	}

	public void setRemark(String remark) {
		Remark = remark;
	}

	public boolean isOpenInvoice() {
		return OpenInvoice;
	}

	public void setOpenInvoice(boolean openInvoice) {
		OpenInvoice = openInvoice;
	}

	public boolean isCanReply() {
		return CanReply;
	}

	public void setCanReply(boolean canReply) {
		CanReply = canReply;
	}

	public int getFormType() {
		return FormType;
	}

	public void setFormType(int formType) {
		FormType = formType;
	}

	public boolean isPay() {
		return IsPay;
	}

	public void setPay(boolean isPay) {
		IsPay = isPay;
	}

	/**
	 * PayPrice is an int, so any fractional amount cannot be held here.
	 */
	public int getPayPrice() {
		return PayPrice;
	}

	public void setPayPrice(int payPrice) {
		PayPrice = payPrice;
	}

	public String getVin() {
		return Vin;
	}

	public void setVin(String vin) {
		Vin = vin;
	}

	public String getVinPic() {
		return VinPic;
	}

	public void setVinPic(String vinPic) {
		VinPic = vinPic;
	}

	/**
	 * Returns the stored array itself, so edits by the caller change this model's list too.
	 */
	public JSONArray getImageList() {
		return ImageList;
	}

	public void setImageList(JSONArray imageList) {
		ImageList = imageList;
	}

	/**
	 * Keeps its earlier value unless EnquiryDetailModel's constructor assigned it, which happens
	 * only when the order has at least one item.
	 */
	public String getLinkName() {
		return linkName;
	}

	public void setLinkName(String linkName) {
		this.linkName = linkName;
	}

	public String getLinkMobile() {
		return linkMobile;
	}

	public void setLinkMobile(String linkMobile) {
		this.linkMobile = linkMobile;
	}
	
	
}
