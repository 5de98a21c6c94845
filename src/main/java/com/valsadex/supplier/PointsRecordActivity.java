/*
 * Shows a paged list of the user's points records, fetched with action GetUserPointInfo and
 * optionally narrowed by a begin and end date. Pull-to-refresh, the filter confirm button and
 * unchecking the filter checkbox all call getRecordData(true), which restarts at page 1. Load-more
 * calls getRecordData(false), which advances the page before sending the request. pageIndex is
 * shared state: it moves forward before a request and onRequestFailed moves it back if that
 * request fails. OnSuccess replaces the list on page 1, appends on later pages, and closes
 * load-more once the list reaches the server's total.
 */
package com.valsadex.supplier;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.valsadex.supplier.adapter.PointsRecordListAdapter;
import com.valsadex.supplier.base.BaseActivity;
import com.valsadex.supplier.exception.HiDataException;
import com.valsadex.supplier.model.DataParser;
import com.valsadex.supplier.model.PointsRecordModel;
import com.valsadex.supplier.utils.HttpUtil;
import com.valsadex.supplier.utils.StringUtil;
import com.valsadex.supplier.view.MyListView;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

/**
 * 积分记录
 */
public class PointsRecordActivity extends BaseActivity implements HttpUtil.HttpEventListener{

    private CheckBox filterBtn;
    private LinearLayout filterLayout;
    private EditText beginDateBtn;
    private EditText endDateBtn;
    private TimePickerView beginTimePicker;
    private TimePickerView endTimePicker;

    private MyListView listView;
    private PointsRecordListAdapter listAdapter;
    private ArrayList<PointsRecordModel> records;
    /**
     * Total record count from the last successful response, compared with records.size() to decide
     * when load-more should stop.
     */
    private int total;

    /**
     * Filter dates sent as startDate and endDate, where an empty string means no bound. They are
     * copied from the date fields only when confirm is pressed, and cleared when the filter
     * checkbox is unchecked.
     */
    private String beginTime = "";
    private String endTime = "";
    /**
     * 1-based page number of the request in flight or of the last page loaded; each request asks
     * for pageSize records.
     */
    private int pageIndex = 1;
    private int pageSize = 10;

    /**
     * Request code handed to HttpUtil and echoed back to the listener callbacks.
     */
    private static final int REQUEST_POINTS_RECORD = 34;

    public static void start(Context context){
        context.startActivity(new Intent(context,PointsRecordActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_points_record);
    }

    @Override
    protected void initViews() {
        beginDateBtn = (EditText) findViewById(R.id.beginDate);
        endDateBtn = (EditText) findViewById(R.id.endDate);
        filterLayout = (LinearLayout) findViewById(R.id.filterLayout);
        filterBtn = (CheckBox) findViewById(R.id.filterBtn);
        filterBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                filterLayout.setVisibility(isChecked?View.VISIBLE:View.GONE);
                // Hiding the filter also drops any applied dates and reloads from page 1, so the
                // list matches the now-empty filter.
                if (!isChecked){
                    beginTime = "";
                    endTime = "";
                    getRecordData(true);
                }
            }
        });
        listView = (MyListView) findViewById(R.id.listView);
        listView.setonRefreshListener(new MyListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getRecordData(true);
            }
        });
        listView.setOnLoadMoreListener(new MyListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                getRecordData(false);
            }
        });
        listAdapter = new PointsRecordListAdapter(this);
        listView.setAdapter(listAdapter);
    }

    @Override
    protected void initData() {
        httpUtil = new HttpUtil(this,this);
        getRecordData(true);
    }

    /**
     * isRefresh true restarts from page 1 and re-enables load-more on the list; false requests the
     * next page. Example: after pages 1 and 2 have loaded, a load-more sends pageIndex 3.
     */
    private void getRecordData(boolean isRefresh){
        if (isRefresh){
            pageIndex = 1;
            listView.resetLoadMore();
        }else {
            pageIndex = pageIndex + 1;
        }
        HashMap<String,Object> params = new HashMap<>();
        params.put("action","GetUserPointInfo");
        // Paging values are sent as strings; the date strings pass through unchanged, so an empty
        // one sends no date bound.
        params.put("pageIndex",pageIndex+"");
        params.put("pageSize",pageSize+"");
        params.put("startDate",beginTime);
        params.put("endDate",endTime);
        params.put("SessionId",sessionId);
        // The dialog is closed in OnComplete, not in the success or error handlers.
        showProgressDlg();
        httpUtil.get("https://www.supplier-mall.example/api/SupplierHandler.ashx", params, REQUEST_POINTS_RECORD,-1);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.beginDate:
                showBeginDatePicker();
                break;
            case R.id.endDate:
                showEndDatePicker();
                break;
            case R.id.confirmBtn:
                doFilter();
                break;
        }
    }

    private void doFilter(){
        beginTime = beginDateBtn.getText().toString();
        endTime = endDateBtn.getText().toString();
        // Only the begin date is checked; the end date may be empty and is then sent as an empty
        // endDate.
        if (TextUtils.isEmpty(beginTime)){
            showToast("请输入筛选时间");
            return;
        }

        getRecordData(true);
    }

    @Override
    public void OnTimeOut(int requestCode) {
        onRequestFailed();
    }

    @Override
    public void OnError(int requestCode, int errorCode, String errorMassage) {
        onRequestFailed();
        showToast(errorMassage);
    }

    /**
     * Undoes the page advance made by getRecordData so the next load-more retries the same page;
     * on page 1 it only ends the pull-to-refresh state. Example: a failed request for page 3 sets
     * pageIndex back to 2.
     */
    private void onRequestFailed(){
        if (pageIndex == 1){
            listView.onRefreshComplete();
        }else {
            pageIndex = pageIndex - 1;
        }
    }

    @Override
    public void OnSuccess(int requestCode, String data) {
        try {
            // The total is parsed first, so a HiDataException here leaves records and the adapter
            // unchanged.
            total = DataParser.getTotalCount(data);
            // Page 1 (a refresh or a new filter) replaces the whole list; later pages append to
            // it.
            if (pageIndex == 1){
                records = DataParser.getPointsRecords(data);
                listView.onRefreshComplete();
            }else {
                records.addAll(DataParser.getPointsRecords(data));
            }
            // Load-more closes when the server reports no records or when every record has
            // arrived. Example: with a total of 23 and pageSize 10, it closes after the third page
            // brings the list to 23.
            if (total == 0 || records.size() == total){
                listView.onLoadMoreComplete();
            }
            listAdapter.setRecords(records);
        } catch (HiDataException e) {
            // Parse and server errors go to DataParser, which decides how to report them.
            DataParser.resolveDataException(this, e);
        }
    }

    @Override
    public void OnComplete(int requestCode) {
        closeProgressDlg();
    }


    private void showBeginDatePicker(){
        // The picker is built on the first tap and reused afterwards. A selection only fills the
        // field with a date string without a time; it becomes the filter once confirm is pressed.
        if (beginTimePicker == null) {
            beginTimePicker = new TimePickerBuilder(this,new OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date, View v) {
                    beginDateBtn.setText(StringUtil.timeNoHourString(date.getTime()));
                }
            }).build();
        }
        beginTimePicker.show(true);
    }

    private void showEndDatePicker(){
        // Same lazy build for the end date field.
        if (endTimePicker == null) {
            endTimePicker = new TimePickerBuilder(this,new OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date, View v) {
                    endDateBtn.setText(StringUtil.timeNoHourString(date.getTime()));
                }
            }).build();
        }
        endTimePicker.show(true);
    }
}
