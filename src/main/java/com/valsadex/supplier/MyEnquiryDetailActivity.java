/*
 * Shows one enquiry order: the vehicle in a list header, and the parts with supplier replies in
 * the list below, where the user ticks parts and sets quantities. initData reads the order id and
 * type from the intent and sends two requests, one for the vehicle and one for the parts and
 * suppliers. Ticked parts are gathered in selectedParts, and every change to them recalculates the
 * total price shown. Submitting sends the ticked reply ids and quantities; when that succeeds, a
 * web page for the order is opened with those reply ids.
 */
package com.valsadex.supplier;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.valsadex.supplier.adapter.EnquiryDetailListAdapter;
import com.valsadex.supplier.application.AppConfig;
import com.valsadex.supplier.application.Preferences;
import com.valsadex.supplier.base.BaseActivity;
import com.valsadex.supplier.exception.HiDataException;
import com.valsadex.supplier.model.DataParser;
import com.valsadex.supplier.model.EnquiryPartModel;
import com.valsadex.supplier.model.EnquirySupplierModel;
import com.valsadex.supplier.model.EnquirySupplierPartModel;
import com.valsadex.supplier.model.InquiryVehicleModel;
import com.valsadex.supplier.utils.HttpUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;

public class MyEnquiryDetailActivity extends BaseActivity implements HttpUtil.HttpEventListener {

	private static final int REQUEST_ENQUIRY_DETAIL		= 0x263;
	private static final int REQUEST_VEHICLE_INFO		= 0xac;
	private static final int REQUEST_UPDATE_QUALITY		= 0x3dc;

	private static final String INTENT_PARAMS_TYPE		= "type";

	/**
	 * type and orderId go into the intent extras that initData reads back and sends with the
	 * requests.
	 */
	public static void start(Context context,String type,String orderId){
		Intent intent = new Intent(context,MyEnquiryDetailActivity.class);
		intent.putExtra(INTENT_PARAMS_TYPE,type);
		intent.putExtra("orderId",orderId);
		// A tapped notification opens it from a receiver, which has no task of its own.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	private String orderId;
	private String type;
	private RadioGroup radioGroup;

	private TextView vehicleText;
	private TextView vinText;
	private TextView priceText;
	private ImageView imgView;

	private ListView  listView;
	private EnquiryDetailListAdapter adapter;

	private InquiryVehicleModel vehicleModel;
	private ArrayList<EnquiryPartModel> partModels;
	private ArrayList<EnquirySupplierModel> supplierModels;

	/**
	 * Parts the user has ticked in the current tab; the price total and the submitted ids and
	 * quantities are all built from this list.
	 */
	private ArrayList<EnquirySupplierPartModel> selectedParts = new ArrayList<>();
	/**
	 * Comma-joined ids from the last submit, kept in a field because the success handler passes
	 * them on to the web page.
	 */
	private String replayIds = "";
	private String needNums = "";
	/**
	 * Tab shown now; the adapter starts on the first tab, matching the group type 327 set when the
	 * detail arrives.
	 */
	private int currentRadioId	= R.id.item1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_enquiry_detail);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Clears the unread count every time this screen comes to the front, not only when it is
		// first created.
		Preferences.clearUnreadCount(this);
	}

	@Override
	protected void initViews() {
		radioGroup		= (RadioGroup) findViewById(R.id.topTapBar);
		listView		= (ListView) findViewById(R.id.listView);
		priceText		= (TextView) findViewById(R.id.priceText);
		View view		= View.inflate(this,R.layout.ly_my_enquiry_list_header,null);
		// The header is added before setAdapter, which older Android versions require for
		// addHeaderView to work.
		listView.addHeaderView(view);

		imgView			= (ImageView) view.findViewById(R.id.imgView);
		vehicleText		= (TextView) view.findViewById(R.id.titleText);
		vinText			= (TextView) view.findViewById(R.id.vinText);

		adapter			= new EnquiryDetailListAdapter(this);
		listView.setAdapter(adapter);
		adapter.setPartItemChangedListener(new EnquiryDetailListAdapter.OnPartItemChangedListener() {
			@Override
			public void partQuantityChanged(EnquirySupplierPartModel part, int quantity) {
				part.setQuantity(quantity);
				refreshShowPrice();
			}

			@Override
			public void partChecked(EnquirySupplierPartModel part, boolean checked) {
				if(checked){
					// Unticking removes the same part object from the list, so the total drops by
					// exactly that part's share.
					selectedParts.add(part);
				}else {
					selectedParts.remove(part);
				}
				refreshShowPrice();
			}
		});

		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Picking the tab already shown does nothing, so the ticked parts survive.
				if(currentRadioId == checkedId)return;
				currentRadioId = checkedId;
				// Switching tabs unticks every selected part and empties the list, so the total
				// shows zero and parts from different tabs are never sent together.
				for (EnquirySupplierPartModel model:selectedParts) {
					model.setChecked(false);
				}
				selectedParts.clear();
				refreshShowPrice();
				// The first tab sets group type 327 in the adapter; any other tab sets 610.
				adapter.setGroupType(checkedId == R.id.item1 ? 327 : 610);

			}
		});

	}

	private void refreshShowPrice(){
		float price = 0f;
		// Adds quantity times price for each ticked part as a float; for example, 2 at 15.5 plus 1
		// at 9 gives 40.0, shown as "￥40.0".
		for (EnquirySupplierPartModel model:selectedParts) {
			price += model.getQuantity() * model.getPrice();
		}
		priceText.setText("￥"+price);
	}

	private void refreshViews() {
		// Reads vehicleModel, so this is only called after the vehicle answer has been parsed.
		ImageLoader.getInstance().displayImage(vehicleModel.getIconUrl(), imgView);
		vehicleText.setText(vehicleModel.getTitle());
		vinText.setText("车架号："+vehicleModel.getVIN());
	}

	@Override
	protected void initData() {
		// The extras are read before the requests below because both send orderId.
		type	= getIntent().getStringExtra(INTENT_PARAMS_TYPE);
		orderId	= getIntent().getStringExtra("orderId");

		httpUtil = new HttpUtil(this,this);
		getVehicleInfo();
		getEnquiryDetail();
	}

	private void getVehicleInfo(){
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("action","GetEnquireVehicle");
		params.put("SessionId",sessionId);
		params.put("PricingOrderId",orderId);
		params.put("Type", type);

		showProgressDlg();
		httpUtil.get("https://www.supplier.example/api/SupplierHandler.ashx", params, REQUEST_VEHICLE_INFO, -1);
	}

	private void getEnquiryDetail(){
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("action","GetEnquireDetail");
		params.put("PricingOrderId",orderId);
		params.put("SessionId",sessionId);

		showProgressDlg();
		httpUtil.get("https://www.supplier.example/api/SupplierHandler.ashx", params, REQUEST_ENQUIRY_DETAIL, -1);
	}

	private void updateReplyQuantity(){
		// Stops with a toast when nothing is ticked; this also means the joined strings below
		// always have at least one entry before their last character is cut.
		if(selectedParts.isEmpty()){
			showToast("请选择配件");
			return;
		}

		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("action","UpdateReplyQuantity");
		params.put("SessionId",sessionId);
		params.put("orderId",orderId);

		replayIds = "";
		needNums  = "";
		// Joins ids and quantities in the same order and then cuts the trailing comma; for
		// example, ids 11 and 12 with quantities 2 and 1 give "11,12" and "2,1".
		for (EnquirySupplierPartModel part:selectedParts) {
			replayIds += part.getReplyPricingId() + ",";
			needNums  += part.getQuantity() + ",";
		}
		replayIds = replayIds.substring(0,replayIds.length()-1);
		needNums  = needNums.substring(0,needNums.length()-1);
		params.put("replayIds",replayIds);
		params.put("needNums", needNums);

		showProgressDlg();
		httpUtil.get("https://www.supplier.example/api/SupplierHandler.ashx", params, REQUEST_UPDATE_QUALITY, -1);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.submitBtn:
				updateReplyQuantity();
				break;
		}
	}

	@Override
	public void OnTimeOut(int requestCode) {

		showToast("请求超时");
	}

	@Override
	public void OnError(int requestCode, int errorCode, String errorMsg) {

		showToast(errorMsg);
	}

	@Override
	public void OnSuccess(int requestCode, String data) {
		switch (requestCode){
			case REQUEST_VEHICLE_INFO:
				try {
					vehicleModel = new InquiryVehicleModel(DataParser.getJsonData(data));
					refreshViews();
				} catch (HiDataException e) {
					DataParser.resolveDataException(this,e);
				}
				break;
			case REQUEST_ENQUIRY_DETAIL:
				try {
					partModels = DataParser.getEnquiryPartList(data);
					supplierModels = DataParser.getEnquirySupplierList(data);
					adapter.setParts(partModels);
					adapter.setSuppliers(supplierModels);
					// Shows the first tab's grouping right after the data arrives, matching the
					// default tab.
					adapter.setGroupType(327);
				} catch (HiDataException e) {
					DataParser.resolveDataException(this,e);
				}
				break;

			case REQUEST_UPDATE_QUALITY:
				try {
					// parseData is called only to check the answer; if it throws, the handler
					// below reports the error and no page is opened.
					DataParser.parseData(data);
					WebViewActivity.start(this, AppConfig.WEB_SubmitPricingOrder(orderId,replayIds));
				} catch (HiDataException e) {
					DataParser.resolveDataException(this,e);
				}
				break;
		}
	}

	@Override
	public void OnComplete(int requestCode) {

		// Runs after each of the three requests, however it ends, to close the progress dialog.
		closeProgressDlg();
	}
}
