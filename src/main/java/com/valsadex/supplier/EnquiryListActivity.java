/*
 * Lists the supplier's pricing orders for one status, page by page, with an optional date filter.
 * status comes from the intent (default 3) and is changed by the top tab bar, whose buttons carry
 * the status as a string tag. page, size, beginTime and endTime are shared fields that
 * getEnquiryList sends with each request. OnSuccess replaces the list on page 1 and appends on
 * later pages, while the timeout and error callbacks roll page back. The activity stays registered
 * with EventBus from onCreate to onDestroy, so a matching RefreshEvent reloads the list from page
 * 1.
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
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.valsadex.supplier.adapter.MyEnquiryListAdapter;
import com.valsadex.supplier.base.BaseActivity;
import com.valsadex.supplier.event.RefreshEvent;
import com.valsadex.supplier.exception.HiDataException;
import com.valsadex.supplier.model.DataParser;
import com.valsadex.supplier.model.MyEnquiryModel;
import com.valsadex.supplier.utils.HttpUtil;
import com.valsadex.supplier.utils.StringUtil;
import com.valsadex.supplier.view.MyListView;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class EnquiryListActivity extends BaseActivity implements HttpUtil.HttpEventListener {
    /**
     * Tags list requests so the callbacks touch page and the list only for this request.
     */
    private static final int REQUEST_ENQUIRY_LIST = 0x36c;
    private static final String INTENT_PARAMS_STATUS = "status";

    /**
     * The status passed here selects both the initial tab and the first query.
     */
    public static void start(Context context, int status) {
        Intent intent = new Intent(context, EnquiryListActivity.class);
        intent.putExtra(INTENT_PARAMS_STATUS, status);
        context.startActivity(intent);
    }

    /**
     * These are EditTexts, but they are filled from the date pickers that onClick opens; doFilter
     * reads their text.
     */
    private EditText beginDateBtn, endDateBtn;
    private MyListView listView;
    private MyEnquiryListAdapter adapter;
    private TimePickerView beginTimePicker, endTimePicker;
    private LinearLayout filterLayout;
    private CheckBox filterBtn;
    private int status;
    private RadioGroup topBar;

    /**
     * Holds every page loaded so far; it is replaced on page 1 and appended to for later pages.
     */
    private ArrayList<MyEnquiryModel> enquiryModels;
    /**
     * size is fixed at 20 and is sent as the page size on every request.
     */
    private int page = 1, size = 20;
    /**
     * An empty string means no date bound, and that is what is sent while the filter is unset or
     * cleared.
     */
    private String beginTime = "", endTime = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_enquiry_list);
        // Registration is paired with the unregister in onDestroy, so events are received only
        // while the activity exists.
        EventBus.getDefault ().register (this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault ().unregister (this);
        super.onDestroy ();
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
                // Unchecking hides the filter and clears both bounds, so the next request goes out
                // without dates; no request is sent here.
                filterLayout.setVisibility(isChecked?View.VISIBLE:View.GONE);
                if(!isChecked){
                    beginTime = "";
                    endTime = "";
                }
            }
        });
        listView = (MyListView) findViewById(R.id.listView);
        adapter = new MyEnquiryListAdapter(this);
        listView.setAdapter(adapter);
        // The list shows the empty view whenever the adapter has no items.
        listView.setEmptyView(findViewById(R.id.emptyView));
        listView.setOnLoadMoreListener(new MyListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Load-more passes false, so getEnquiryList advances to the next page.
                getEnquiryList(false);
            }
        });
        adapter.setOnItemButtonsClickListener(new MyEnquiryListAdapter.OnItemButtonsClickListener() {
            @Override
            public void onInspectButtonClick(MyEnquiryModel model) {
                // The inspect action opens the detail with both the order id and its type.
                EnquiryDetailActivity.start(mContext, model.getPricingOrderId(), model.getType());
            }

            @Override
            public void onReplyButtonClick(MyEnquiryModel model) {
                ReplyEnquiryActivity.start (EnquiryListActivity.this, model.getPricingOrderId ());
            }
        });
        topBar = (RadioGroup) findViewById(R.id.topTapBar);
        topBar.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                View radioButton = group.findViewById(checkedId);
                // The checked button's tag must be a String holding a number; for example, a tag
                // of "2" sets status to 2. A non-numeric tag throws NumberFormatException.
                // Switching tabs then reloads from page 1.
                status= Integer.parseInt ((String) radioButton.getTag());
                getEnquiryList (true);
            }
        });
    }

    private void initTopBar(){
        for (int i = 0;i<topBar.getChildCount ();i++){
            RadioButton radioButton = (RadioButton) topBar.getChildAt (i);
            // Tags are compared as strings, so status 3 selects the button tagged "3"; if no tag
            // matches, no button is checked by this loop.
            if(radioButton.getTag ().equals (String.valueOf (status))){
                topBar.check (radioButton.getId ());
            }
        }
    }

    @Override
    protected void initData() {
        // Falls back to status 3 when the extra is absent.
        status = getIntent().getIntExtra(INTENT_PARAMS_STATUS, 3);//入口参数
        httpUtil = new HttpUtil(this, this);
        initTopBar ();
        getEnquiryList(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * A refresh resets to page 1 and re-enables load-more. Otherwise page is incremented before
     * sending, and a failed load-more request steps it back so the next attempt asks for that
     * page again.
     */
    private void getEnquiryList(boolean isRefresh) {
        if (isRefresh) {
            page = 1;
            listView.resetLoadMore();
        } else {
            page++;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("action", "GetPricingOrders");
        params.put("status", status);
        params.put("pageIndex", page);
        params.put("pageSize", size);
        // Both bounds are sent even when they are empty strings.
        params.put("startTime", beginTime);
        params.put("endTime", endTime);
        params.put("SessionId", sessionId);

        // The dialog is closed in OnComplete, whatever the request's outcome.
        showProgressDlg();
        httpUtil.get("https://www.parts-supplier.example/api/SupplierHandler.ashx", params, REQUEST_ENQUIRY_LIST, -1);
    }

    private void doFilter() {
        // The dates are copied into the shared fields before validation, so they are stored even
        // when the check below rejects the filter.
        beginTime = beginDateBtn.getText().toString();
        endTime = endDateBtn.getText().toString();
        // Only the start date is required; an empty end date is sent as it is.
        if (TextUtils.isEmpty(beginTime)) {
            showToast("请输入筛选时间");
            return;
        }
        getEnquiryList(true);
    }

    private void showBeginDatePicker() {
        // Each picker is built on first use and reused afterwards, so it keeps its own listener
        // that writes into the matching field.
        if (beginTimePicker == null) {
            beginTimePicker = new TimePickerBuilder(this, new OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date, View v) {
                    // The selected date is formatted by StringUtil and then stored as the field's
                    // text, which doFilter later reads.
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

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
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

    @Override
    public void OnTimeOut(int requestCode) {
        // The page > 1 guard keeps page from dropping below 1 when a refresh of page 1 fails.
        if (requestCode == REQUEST_ENQUIRY_LIST && page > 1) {
            page--;
        }
        showToast("请求超时");
    }

    @Override
    public void OnError(int requestCode, int code, String msg) {
        if (requestCode == REQUEST_ENQUIRY_LIST && page > 1) {
            page--;
        }
        showToast(msg);
    }

    @Override
    public void OnSuccess(int requestCode, String response) {
        if (requestCode == REQUEST_ENQUIRY_LIST) {
            try {
                // Page 1 replaces the whole list, so a refresh or tab switch drops the rows from
                // earlier loads.
                if (page == 1) {
                    enquiryModels = DataParser.getEnquiryList(response);
                } else {
                    enquiryModels.addAll(DataParser.getEnquiryList(response));
                }
                adapter.setEnquiryList(enquiryModels);
                // Load-more stops once the loaded count reaches the server's total. For example,
                // with a total of 45 and a size of 20, pages 1 and 2 give 40 rows, and page 3
                // brings the count to 45, which ends loading.
                if(enquiryModels != null && enquiryModels.size () >= DataParser.getTotalCount (response)){
                    listView.onLoadMoreComplete();
                }
            } catch (HiDataException e1) {
                DataParser.resolveDataException(this, e1);
            }
        }
    }

    @Override
    public void OnComplete(int requestCode) {
        closeProgressDlg();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RefreshEvent event){
        // Only events carrying request code 501 trigger a reload; all other RefreshEvents are
        // ignored.
        if(event.requestCode == 501){
            getEnquiryList (true);
        }
    }
}
