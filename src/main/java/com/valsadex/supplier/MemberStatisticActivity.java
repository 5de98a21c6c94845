/*
 * Lists the supplier's members a page at a time, with an optional filter by member name and by a
 * region picked from a two-level province/city picker. initData creates the HTTP helper and then
 * sends two requests, one for the first page of members and one for the region tree; both answers
 * come back through the HttpEventListener callbacks, told apart by request code. Paging state
 * (pageIndex, total) and the filter values (userName, regionId) live in fields that getMembers
 * reads and OnSuccess, OnError and OnTimeOut update. Pull-to-refresh, the filter's confirm button
 * and load-more all go through getMembers.
 */
package com.valsadex.supplier;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.valsadex.supplier.adapter.MemberListAdapter;
import com.valsadex.supplier.base.BaseActivity;
import com.valsadex.supplier.exception.HiDataException;
import com.valsadex.supplier.model.DataParser;
import com.valsadex.supplier.model.MemberModel;
import com.valsadex.supplier.model.RegionModel;
import com.valsadex.supplier.utils.HttpUtil;
import com.valsadex.supplier.utils.ViewUtil;
import com.valsadex.supplier.view.MyListView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class MemberStatisticActivity extends BaseActivity implements HttpUtil.HttpEventListener {

	/**
	 * Request codes tag each call to httpUtil.get so the shared callbacks can tell the region
	 * answer from the member-list answer.
	 */
	private static final int REQUEST_REGIONS		= 0x95;
	private static final int REQUEST_MEMBER_LIST	= 0x3f;

	public static void start(Context context){
		context.startActivity(new Intent(context,MemberStatisticActivity.class));
	}

	private MyListView		  listView;
	private CheckBox 		  filterBtn;
	private LinearLayout	  filterLayout;
	private EditText		  userNameEdit;
	private EditText		  regionEdit;
	private Button			  confirmBtn;

	//region picker
	private OptionsPickerView regionPicker;
	/**
	 * Top picker column; options2Items holds one inner list per entry here, at the same index, so
	 * the picker's two indexes address both lists together.
	 */
	private ArrayList<RegionModel> options1Items;
	private ArrayList<ArrayList<RegionModel>> options2Items;

	private MemberListAdapter listAdapter;
	private ArrayList<MemberModel> members;

	/**
	 * One-based page number; a refresh sets it back to 1 and each load-more adds one before the
	 * request is built.
	 */
	private int pageIndex	= 1;
	private int pageSize	= 10;
	/**
	 * Member count reported by the server; OnSuccess compares it with the rows held to decide
	 * whether more pages exist.
	 */
	private int total;

	/**
	 * Filter values sent with every member request, even when empty; regionId is set only by the
	 * picker and userName only by doFilter.
	 */
	private String userName	= "";
	private String regionId = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_member_statistic);
	}

	@Override
	protected void initViews() {
		filterLayout = (LinearLayout) findViewById(R.id.filterLayout);
		filterBtn	 = (CheckBox) findViewById(R.id.filterBtn);
		filterBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Hiding the filter panel throws away both filter values and their text, so the
				// next refresh or load-more is sent without a filter.
				filterLayout.setVisibility(isChecked ? View.VISIBLE : View.GONE);
				if(isChecked) return;
				regionId		= "";
				userName		= "";
				regionEdit.setText("");
				userNameEdit.setText("");
			}
		});

		userNameEdit = (EditText) findViewById(R.id.userNameEdit);
		userNameEdit.setOnClickListener(this);
		regionEdit = (EditText) findViewById(R.id.regionEdit);
		regionEdit.setOnClickListener(this);
		confirmBtn = (Button) findViewById(R.id.confirmBtn);
		confirmBtn.setOnClickListener(this);
		listView = (MyListView) findViewById(R.id.listView);
		listView.setonRefreshListener(new MyListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				getMembers(true);
			}
		});

		listView.setOnLoadMoreListener(new MyListView.OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				getMembers(false);
			}
		});
		listAdapter = new MemberListAdapter(this);
		listView.setAdapter(listAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The adapter is read at position-1, so the row at list position 1 opens the first
				// member.
				MemberModel model = (MemberModel)listAdapter.getItem(position-1);
				MemberDetailActivity.start(MemberStatisticActivity.this,model.getUserId());
			}
		});
	}

	@Override
	protected void initData() {
		// The helper must exist before either request below, because both getMembers and
		// getRegionData send through it.
		httpUtil = new HttpUtil(this,this);
		getMembers(true);
		getRegionData();
	}

	private void getMembers(boolean isRefresh){
		// A refresh starts over at page 1 and re-enables load-more, which OnSuccess may have
		// switched off once every row was loaded.
		if(isRefresh){
			pageIndex = 1;
			listView.resetLoadMore();
		}else {
			pageIndex++;
		}

		HashMap<String,Object> params = new HashMap<String, Object>();
		params.put("action","GetMembers");
		params.put("pageIndex",""+pageIndex);
		params.put("pageSize",""+pageSize);
		params.put("UserName",userName);
		params.put("RegionId",regionId);
		params.put("SessionId",sessionId);

		showProgressDlg();
		// Sends the member request; the answer arrives in OnSuccess under REQUEST_MEMBER_LIST, or
		// in OnError or OnTimeOut, where a failed load-more steps pageIndex back.
		httpUtil.get("https://www.supplier.example/api/SupplierHandler.ashx",params,REQUEST_MEMBER_LIST,-1);
	}

	private void getRegionData(){
		HashMap<String,Object> params = new HashMap<String, Object>();
		params.put("action","GetCurrentRegions");
		params.put("SessionId",sessionId);

		showProgressDlg();
		httpUtil.get("https://www.supplier.example/api/SupplierHandler.ashx",params,REQUEST_REGIONS,-1);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.regionEdit:
				showRegionPicker();
				break;
			case R.id.confirmBtn:
				doFilter();
				break;
		}
	}

	private void doFilter(){
		userName = userNameEdit.getText().toString();
		// The filter needs at least a name or a region; with neither set the user gets a toast and
		// no request is sent.
		if(TextUtils.isEmpty(userName) && TextUtils.isEmpty(regionId)){
			showToast("请输入会员名或者选择地区范围");
			return;
		}
		ViewUtil.hideSoftInput(this);
		// The request is built here, before the checkbox is cleared, so it still carries the
		// filter values.
		getMembers(true);
		// Unchecking the filter box below runs its listener, which wipes userName and regionId;
		// they are saved first and put back so later load-more pages keep the same filter.
		String name = userName, region = regionId;
		filterBtn.setChecked(false);
		userName = name;
		regionId = region;
	}

	private void showRegionPicker() {
		ViewUtil.hideSoftInput(this);
		// The picker is built once, on first use; after that only its data is swapped in by
		// setPicker below.
		if (regionPicker == null) {
			regionPicker = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
				@Override
				public void onOptionsSelect(int options1, int options2, int options3, View v) {
					// options1 picks the province and options2 the city within it, so regionId
					// ends up as the city's value and the shown text is province text followed by
					// city text.
					RegionModel province = MemberStatisticActivity.this.options1Items.get(options1);
					try {
						Object city = options2Items.get(options1).get(options2);
						String regionStr = "";
						if (city instanceof RegionModel) {
							RegionModel cityModel = options2Items.get(options1).get(options2);
							regionStr = province.getPickerViewText() + cityModel.getPickerViewText();
							regionEdit.setText(regionStr);
							regionId = cityModel.value;
						} else if (city instanceof JSONObject) {
							String text  = ((JSONObject) city).getString("text");
							String value = ((JSONObject) city).getString("value");
							regionEdit.setText(text);
							regionId = value;
						}

					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			})
					.setTitleText("选择地区范围")
					.setContentTextSize(20)
					.setDividerColor(Color.LTGRAY)
					.setSelectOptions(0, 0, 0)
					.setBgColor(Color.WHITE)
					.setTitleBgColor(Color.LTGRAY)
					.setTitleColor(Color.BLACK)
					.setCancelColor(Color.BLUE)
					.setSubmitColor(Color.BLUE)
					.setTextColorCenter(Color.LTGRAY)
					.isRestoreItem(false)
					.isCenterLabel(false)
					.setOutSideColor(0)
					.build();
		}

		// The data is set again on each show, so the picker always uses the lists from the latest
		// region answer.
		regionPicker.setPicker(options1Items, options2Items);
		regionPicker.show();
	}

	@Override
	public void OnTimeOut(int requestCode) {
		// Undoes the pageIndex++ of a failed load-more so the next attempt asks for the same page
		// again; page 1 is never reduced.
		if (requestCode == REQUEST_MEMBER_LIST && pageIndex > 1)
			pageIndex--;
		showToast("请求超时");
	}

	@Override
	public void OnError(int requestCode, int errorCode, String errorMsg) {
		if (requestCode == REQUEST_MEMBER_LIST && pageIndex > 1)
			pageIndex--;
		showToast(errorMsg);
	}

	@Override
	public void OnSuccess(int requestCode, String data) {
		switch (requestCode){
			case REQUEST_MEMBER_LIST:
				try {
					total = DataParser.getTotalCount(data);
					// Page 1 replaces the whole list and ends the pull-to-refresh state; later
					// pages are added to the end of the list already held.
					if(pageIndex == 1){
						members = DataParser.getMembers(data);
						listView.onRefreshComplete();
					}else {
						members.addAll(DataParser.getMembers(data));
					}

					// Load-more stops when the server reports no members or every row is held; for
					// example, with total 23 and pageSize 10, pages 1, 2 and 3 leave 10, 20 and
					// then 23 rows, and only the third matches.
					if(total == 0 || members.size() == total){
						listView.onLoadMoreComplete();
					}
					listAdapter.setMembers(members);

				} catch (HiDataException e) {
					DataParser.resolveDataException(this,e);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case REQUEST_REGIONS:
				try {
					options1Items 	= DataParser.getRegionList(data,"RegionList");
					options2Items	= new ArrayList<ArrayList<RegionModel>>();
					// Builds the second picker column: for each province, only children that are
					// JSONObjects are turned into RegionModel entries with their text and value,
					// and any other child is skipped.
					for (int i = 0; i < options1Items.size(); i++) {
						ArrayList<RegionModel> tmp = new ArrayList<RegionModel>();
						RegionModel model = options1Items.get(i);
						ArrayList<RegionModel> regions = model.getChildren();
						for(int j=0;j<regions.size();j++){
							Object obj = regions.get(j);
							if(obj instanceof JSONObject){
								String value = ((JSONObject)obj).getString("value");
								String text = ((JSONObject)obj).getString("text");
								RegionModel childModel = new RegionModel();
								childModel.text = text;
								childModel.value = value;
								tmp.add(childModel);
							}
						}
						options2Items.add(tmp);
					}

				} catch (HiDataException e) {
					DataParser.resolveDataException(this,e);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
		}

	}

	@Override
	public void OnComplete(int requestCode) {

		// Runs after every request, successful or not, to close the progress dialog opened before
		// it was sent.
		closeProgressDlg();
	}
}
