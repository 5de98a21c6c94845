/*
 * Wraps one enquiry-detail JSON response: the OrderInfo object becomes an EnquiryOrderInfoModel,
 * while OrderItems and ReplyItems stay as raw JSON arrays. The getters turn those arrays into
 * fresh EnquiryPartModel and RepliedPartModel lists on every call. After parsing, the constructor
 * copies a contact name and mobile into the order info, taken from the first order item.
 */
package com.valsadex.supplier.model;

import android.text.TextUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EnquiryDetailModel extends BaseModel {

	private EnquiryOrderInfoModel OrderInfo;
	private JSONArray OrderItems;
	private JSONArray ReplyItems;
	
	public EnquiryDetailModel(JSONObject json){
		super(json);
		
		OrderInfo = new  EnquiryOrderInfoModel(json.optJSONObject("OrderInfo"));
		OrderItems = json.optJSONArray("OrderItems");
		ReplyItems = json.optJSONArray("ReplyItems");
		// Contact falls back to the order's own phone and name when the first item has none
		if (!getOrderItems().isEmpty()) {
			// getOrderItems reparses the array on each call, so this item is a new instance used
			// only to read the receiver fields.
			EnquiryPartModel first = getOrderItems().get(0);
			OrderInfo.setLinkMobile(TextUtils.isEmpty(first.getRecieveUserPhone()) ? OrderInfo.getCellPhone() 
					: first.getRecieveUserPhone());
			OrderInfo.setLinkName(TextUtils.isEmpty(first.getRecieveUserName()) ? OrderInfo.getRealName() 
					:first.getRecieveUserName());
		}
		
	}

	public EnquiryOrderInfoModel getOrderInfo() {
		return OrderInfo;
	}

	public void setOrderInfo(EnquiryOrderInfoModel orderInfo) {
		OrderInfo = orderInfo;
	}

	/**
	 * Entries that are not JSON objects are logged and skipped, and a null array gives an empty
	 * list. Changes made to the returned models are lost on the next call, because each call
	 * builds new ones.
	 */
	public ArrayList<EnquiryPartModel> getOrderItems() {
		ArrayList<EnquiryPartModel> list = new ArrayList<EnquiryPartModel>();
		if(OrderItems != null){
			for (int i = 0; i < OrderItems.length(); i++) {
				try {
					JSONObject json = OrderItems.getJSONObject(i);
					EnquiryPartModel m = new EnquiryPartModel(json);
					list.add(m);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		
		return list;
	}

	/**
	 * Replacing the array does not redo the constructor's contact fallback, so linkName and
	 * linkMobile keep the values taken from the old first item.
	 */
	public void setOrderItems(JSONArray orderItems) {
		OrderItems = orderItems;
	}

	public ArrayList<RepliedPartModel> getReplyItems() {
		ArrayList<RepliedPartModel> list = new ArrayList<RepliedPartModel>();
		if(ReplyItems != null){
			for (int i = 0; i < ReplyItems.length(); i++) {
				try {
					JSONObject json = ReplyItems.getJSONObject(i);
					RepliedPartModel m = new RepliedPartModel(json);
					list.add(m);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return list;
	}

	public void setReplyItems(JSONArray replyItems) {
		ReplyItems = replyItems;
	}
	
}
