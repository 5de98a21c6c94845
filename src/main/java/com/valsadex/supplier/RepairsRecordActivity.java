/*
 * Shows a paged, searchable vehicle list whose rows open the vehicle detail screen. Every page
 * request adds the page number to its request id, so each response carries the page it was for.
 * OnSuccess drops any response that is not for the current page, and OnTimeOut and OnError step
 * page back so the next load-more asks for the failed page again. Pull-to-refresh, a new search
 * and a RefreshEvent from EventBus all reload page 1. Later pages are added to the list until its
 * size matches the server's total.
 */
package com.valsadex.supplier;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import com.valsadex.supplier.adapter.VehicleListAdapter;
import com.valsadex.supplier.base.BaseActivity;
import com.valsadex.supplier.event.RefreshEvent;
import com.valsadex.supplier.exception.HiDataException;
import com.valsadex.supplier.model.DataParser;
import com.valsadex.supplier.model.VehicleModel;
import com.valsadex.supplier.utils.HttpUtil;
import com.valsadex.supplier.utils.ViewUtil;
import com.valsadex.supplier.view.MyListView;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**   
* @Title: RepairsRecordActivity.java
* @Package com.valsadex.supplier
* @Description: 维修记录
*/
public class RepairsRecordActivity extends BaseActivity implements HttpUtil.HttpEventListener {

	private EditText searchEdit;
	private MyListView listView;
	
	private VehicleListAdapter vehicleListAdapter;
	private ArrayList<VehicleModel> vehicles;
	
	/**
	 * Kept between calls, so load-more and refresh keep using the last searched keyword.
	 */
	private String keyword = "";
	private int page = 1;
	private int size = 20;

	private static final int REQUEST_VEHICLE_LIST = 240;

	public static void start(Context context) {
		context.startActivity(new Intent(context, RepairsRecordActivity.class));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_repairs_record);
		EventBus.getDefault().register(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@Override
	protected void initViews() {
		searchEdit = (EditText) findViewById(R.id.searchEdit);
		listView = (MyListView) findViewById(R.id.listView);
		vehicleListAdapter = new VehicleListAdapter(this);
		listView.setAdapter(vehicleListAdapter);

		listView.setonRefreshListener(new MyListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				getVehicleList(true);
			}
		});
		listView.setOnLoadMoreListener(new MyListView.OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				getVehicleList(false);
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The list position is one ahead of the adapter index, so position 1 maps to
				// adapter item 0.
				VehicleModel vehicleModel = (VehicleModel) vehicleListAdapter.getItem(position - 1);
				VehicleDetailActivity.start(RepairsRecordActivity.this, vehicleModel.getId());
			}
		});
	}

	@Override
	protected void initData() {
		httpUtil = new HttpUtil(this, this);
		getVehicleList(true);
	}

	/**
	 * 获取车辆列表
	 * @param refresh 是否是刷新请求
	 */
	private void getVehicleList(boolean refresh) {
		// Page 1 is also used when no list has been loaded yet, so a load-more before the first
		// success cannot skip a page.
		if (refresh || vehicles == null)
			page = 1;
		else
			page++;
		HashMap<String, Object> params = new HashMap<>();
		params.put("action", "GetVehicleList");
		params.put("page", "" + page);
		params.put("size", "" + size);
		params.put("key", keyword);
		params.put("SessionId", sessionId);
		showProgressDlg();
		// The id carries the page, so page 3 gives 240 + 3 = 243, which the callbacks turn back
		// into 3.
		httpUtil.get("https://www.supplier.example/api/SupplierHandler.ashx", params, REQUEST_VEHICLE_LIST + page, -1);
	}

	/**
	 * 根据关键字查询
	 */
	private void searchVehicle() {
		// The keyword is stored before it is checked, so an empty search leaves keyword empty but
		// sends no request.
		keyword = searchEdit.getText().toString();
		ViewUtil.hideSoftInput(this);
		if (keyword.isEmpty()) {
			showToast(R.string.toast_invalid_keyword);
			return;
		}
		getVehicleList(true);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.confirmBtn:
				searchVehicle();
				break;
			case R.id.addBtn:
				AddCarInfoActivity.start(this);
				break;
		}
	}

	@Override
	public void OnTimeOut(int requestId) {
		// Steps back only when the failed request was for the current page and beyond page 1, so a
		// retry asks for the same page again.
		if (requestId - REQUEST_VEHICLE_LIST == page && page > 1)
			page--;
	}

	@Override
	public void OnError(int requestId, int statusCode, String errorMsg) {
		if (requestId - REQUEST_VEHICLE_LIST == page && page > 1)
			page--;
		showToast(errorMsg);
	}

	@Override
	public void OnSuccess(int requestId, String responseString) {
		// A late response for a page that is no longer current is ignored, so it cannot mix into a
		// newer list.
		if (requestId - REQUEST_VEHICLE_LIST != page)
			return;
		try {
			// Page 1 replaces the list and ends the refresh; any later page is appended to the
			// existing list.
			if (page == 1) {
				vehicles = DataParser.getVehicleList(responseString);
				listView.onRefreshComplete();
			}
			else
				vehicles.addAll(DataParser.getVehicleList(responseString));
			vehicleListAdapter.setVehicles(vehicles);
			// Load-more stops once the number loaded equals the server's total.
			if (vehicles.size() == DataParser.getTotalCount(responseString))
				listView.onLoadMoreComplete();
		} catch (HiDataException e) {
			DataParser.resolveDataException(this, e);
		}
	}

	@Override
	public void OnComplete(int requestId) {
		closeProgressDlg();
	}

	/**
	 * Registered in onCreate and unregistered in onDestroy; on each RefreshEvent the list reloads
	 * from page 1 on the main thread.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEvent(RefreshEvent event) {
		getVehicleList(true);
	}
}
