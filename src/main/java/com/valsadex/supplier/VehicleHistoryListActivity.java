/*
 * Paged list of previously searched vehicles, fetched with the GetSearchVehicle action and wired
 * to MyListView's pull-to-refresh and load-more. A refresh resets to page 1 and replaces the
 * stored list; load-more moves to the next page and appends to it. The list and the page counter
 * are shared between getList and OnSuccess, and a failed load-more moves the page back. Tapping a
 * row opens ProductSearchActivity for that vehicle's id.
 */
package com.valsadex.supplier;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.valsadex.supplier.adapter.VehicleHistoryAdapter;
import com.valsadex.supplier.base.BaseActivity;
import com.valsadex.supplier.exception.HiDataException;
import com.valsadex.supplier.model.DataParser;
import com.valsadex.supplier.model.InquiryVehicleModel;
import com.valsadex.supplier.utils.HttpUtil;
import com.valsadex.supplier.view.MyListView;

import java.util.ArrayList;
import java.util.HashMap;

public class VehicleHistoryListActivity extends BaseActivity implements HttpUtil.HttpEventListener {
    private static final int REQUEST_VEHICLE_HISTORY = 0x332;

    private MyListView listView;
    private VehicleHistoryAdapter listAdapter;

    /**
     * page is the 1-based page last requested. size is sent as the page size and is also the
     * threshold for detecting the last page.
     */
    private int page = 1, size = 20;
    private ArrayList<InquiryVehicleModel> list;

    public static void start(Context context) {
        Intent intent = new Intent(context, VehicleHistoryListActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vehicle_history_list);
    }

    @Override
    protected void initViews() {
        listView = findViewById(R.id.listView);
        listAdapter = new VehicleHistoryAdapter(this);
        listView.setAdapter(listAdapter);
        View emptyView = findViewById(R.id.emptyView);
        listView.setEmptyView(emptyView);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row at list position n is read from element n - 1 of the stored list.
                InquiryVehicleModel vehicle = list.get(position - 1);
                ProductSearchActivity.start(VehicleHistoryListActivity.this, 0, 0, null, vehicle.getVehicleId(), null);
            }
        });
        listView.setonRefreshListener(new MyListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getList(true);
            }
        });
        listView.setOnLoadMoreListener(new MyListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                getList(false);
            }
        });
    }

    @Override
    protected void initData() {
        httpUtil = new HttpUtil(this, this);
        getList(true);
    }

    /**
     * With refresh set, the page goes back to 1 and load-more is re-enabled, so later pages can be
     * fetched again. Otherwise the page is increased before the request is sent.
     */
    private void getList(boolean refresh) {
        if (refresh) {
            page = 1;
            listView.resetLoadMore();
        } else {
            page++;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("SessionId", sessionId);
        params.put("action", "GetSearchVehicle");
        params.put("pageIndex", page);
        params.put("pageSize", size);
        showProgressDlg();
        httpUtil.get("https://www.supplier.example/api/SupplierHandler.ashx", params, REQUEST_VEHICLE_HISTORY, -1);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void OnTimeOut(int event) {
        showToast("请求超时");
    }

    @Override
    public void OnError(int event, int errorCode, String errorMsg) {
        showToast(errorMsg);
    }

    @Override
    public void OnSuccess(int event, String result) {
        try {
            ArrayList<InquiryVehicleModel> list = DataParser.getInquiryVehicles(result);
            // Page 1 replaces the stored list and ends the refresh indicator; later pages are
            // appended. For example, with size 20, a reply of 13 items is shorter than a page, so
            // load-more is ended.
            if (page == 1) {
                this.list = list;
                listView.onRefreshComplete();
            } else {
                this.list.addAll(list);
            }
            // 返回数量不足一页，说明没有更多数据
            if (list.size() < size) {
                listView.onLoadMoreComplete();
            }
            listAdapter.setVehicles(this.list);
        } catch (HiDataException e) {
            // On a parse error, a failed first page still ends the refresh indicator. A failed
            // later page moves the counter back, so the next load-more asks for the same page
            // again.
            if (page == 1) {
                listView.onRefreshComplete();
            } else {
                page--;
            }
            DataParser.resolveDataException(this, e);
        }
    }

    @Override
    public void OnComplete(int event) {
        closeProgressDlg();
    }
}
