/*
 * Lists the supplier's balance transactions page by page, with an optional date filter entered
 * through two pickers. getRecordData is the only place requests are sent: a refresh resets
 * pageIndex to 1, a load-more advances it first, and beginTime and endTime go with every request.
 * OnSuccess replaces or appends records depending on pageIndex and stops load-more once the server
 * total is reached, while OnError and OnTimeOut undo a page advance. The filter takes effect only
 * when confirmBtn runs doFilter, which copies the picked dates into beginTime and endTime and
 * refreshes from the first page.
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
import com.valsadex.supplier.adapter.TradeRecordListAdapter;
import com.valsadex.supplier.base.BaseActivity;
import com.valsadex.supplier.exception.HiDataException;
import com.valsadex.supplier.model.DataParser;
import com.valsadex.supplier.model.TradeRecordModel;
import com.valsadex.supplier.utils.HttpUtil;
import com.valsadex.supplier.utils.StringUtil;
import com.valsadex.supplier.view.MyListView;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class BalanceRecordActivity extends BaseActivity implements HttpUtil.HttpEventListener {

    public static void start(Context context) {
        Intent starter = new Intent(context, BalanceRecordActivity.class);
        context.startActivity(starter);
    }

    private static final int REQUEST_BALANCE_RECORD = 0x5a;
    private CheckBox filterBtn;
    private LinearLayout filterLayout;
    private EditText beginDateBtn;
    private EditText endDateBtn;
    private MyListView listView;
    private TimePickerView beginTimePicker;
    private TimePickerView endTimePicker;
    /**
     * Empty strings mean no date filter; they stay empty until doFilter runs and are cleared again
     * when the filter panel is closed.
     */
    private String beginTime = "";
    private String endTime = "";
    /**
     * Server total from the latest response, used to decide when the last page has arrived.
     */
    private int total;
    private int pageIndex = 1;
    private int pageSize = 10;
    private TradeRecordListAdapter listAdapter;
    private ArrayList<TradeRecordModel> records;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_balance_record);
    }

    @Override
    protected void initViews() {
        beginDateBtn = findViewById(R.id.beginDate);
        endDateBtn = findViewById(R.id.endDate);
        filterLayout = findViewById(R.id.filterLayout);
        filterBtn = findViewById(R.id.filterBtn);
        filterBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                filterLayout.setVisibility(isChecked ? View.VISIBLE : View.GONE);
                // Unchecking only clears the stored dates and does not reload the list, so the
                // next refresh or load-more is sent without a date range while the date fields
                // keep their text.
                if (!isChecked) {
                    beginTime = "";
                    endTime = "";
                }
            }
        });
        listView = findViewById(R.id.listView);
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
        listAdapter = new TradeRecordListAdapter(this);
        listView.setAdapter(listAdapter);
    }

    @Override
    protected void initData() {
        httpUtil = new HttpUtil(this, this);
        getRecordData(true);
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.beginDate) {
            showBeginDatePicker();
        } else if (i == R.id.endDate) {
            showEndDatePicker();
        } else if (i == R.id.confirmBtn) {
            doFilter();
        }
    }

    private void doFilter() {
        beginTime = beginDateBtn.getText().toString();
        endTime = endDateBtn.getText().toString();
        // Only a begin date is required; an empty end date is sent as an empty EndTime.
        if (TextUtils.isEmpty(beginTime)) {
            showToast("请输入筛选时间");
            return;
        }
        getRecordData(true);
    }

    private void showBeginDatePicker() {
        // Each picker is built once on first use and reused for later opens.
        if (beginTimePicker == null) {
            beginTimePicker = new TimePickerBuilder(this, new OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date, View v) {
                    // Picking a date only fills the text field with StringUtil.timeNoHourString of
                    // the chosen time; nothing is requested until the filter is confirmed.
                    beginDateBtn.setText(StringUtil.timeNoHourString(date.getTime()));
                }
            }).build();
        }
        beginTimePicker.show(true);
    }

    private void showEndDatePicker() {
        if (endTimePicker == null) {
            endTimePicker = new TimePickerBuilder(this, new OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date, View v) {
                    endDateBtn.setText(StringUtil.timeNoHourString(date.getTime()));
                }
            }).build();
        }
        endTimePicker.show(true);
    }

    private void getRecordData(boolean isRefresh) {
        if (isRefresh) {
            // A refresh starts over at page 1 and re-enables load-more that onLoadMoreComplete may
            // have switched off.
            pageIndex = 1;
            listView.resetLoadMore();
        } else {
            pageIndex++;
        }
        HashMap<String, Object> maps = new HashMap<>();
        maps.put("action", "GetSupBalanceList");
        maps.put("PageIndex", pageIndex);
        maps.put("pageSize", pageSize);
        maps.put("StartTime", beginTime);
        maps.put("EndTime", endTime);
        maps.put("SessionId", sessionId);
        showProgressDlg();
        httpUtil.get("https://www.supplier-api.example/api/SupplierHandler.ashx", maps, REQUEST_BALANCE_RECORD, -1);
    }

    @Override
    public void OnTimeOut(int requestCode) {
        // Rolls back the page advance of a failed load-more without showing a message, so the next
        // load-more asks for the same page; page 1 is left as is. The request code is not checked
        // because REQUEST_BALANCE_RECORD is the only code this class sends.
        if (pageIndex > 1) pageIndex--;

    }

    @Override
    public void OnError(int requestCode, int status, String info) {
        if (pageIndex > 1) pageIndex--;
        showToast(info);
    }

    @Override
    public void OnSuccess(int requestCode, String Json) {
        try {
            total = DataParser.getTotalCount(Json);
            // Page 1 replaces the list and ends the refresh indicator; later pages append to
            // records.
            if (pageIndex == 1) {
                records = DataParser.getTradeRecords(Json);
                listView.onRefreshComplete();
            } else {
                records.addAll(DataParser.getTradeRecords(Json));
            }
            // Load-more stops when there are no records at all or when the loaded count equals the
            // total, e.g. a total of 23 with pageSize 10 gives 10, 20, then 23 and stops after the
            // third page.
            if (total == 0 || records.size() == total) {
                listView.onLoadMoreComplete();
            }
            // The adapter receives the same list object that later pages keep appending to.
            listAdapter.setRecords(records);
        } catch (HiDataException e) {
            DataParser.resolveDataException(this, e);
        }
    }

    @Override
    public void OnComplete(int requestCode) {
        closeProgressDlg();
    }
}
