/*
 * Shows a paged list of quick enquiries, filtered by a numeric status picked in a radio top bar
 * and by an optional date range from a collapsible filter panel. initData reads the status from
 * the launching intent, checks the matching top-bar button and requests page 1. It uses topBar and
 * listView, so initViews must have run first. Each request goes through getEnquiryList, which
 * moves the shared page counter. OnSuccess then replaces or extends the list and stops load-more
 * once the server's total is reached. OnTimeOut and OnError roll the counter back, and a
 * RefreshEvent with code 675 restarts from page 1.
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
import com.valsadex.supplier.adapter.QuickEnquiryListAdapter;
import com.valsadex.supplier.base.BaseActivity;
import com.valsadex.supplier.event.RefreshEvent;
import com.valsadex.supplier.exception.HiDataException;
import com.valsadex.supplier.model.DataParser;
import com.valsadex.supplier.model.QuickEnquiryModel;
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

public class QuickEnquiryListActivity extends BaseActivity implements HttpUtil.HttpEventListener{

    /**
     * Intent extra key, written by start and read back in initData.
     */
    private static final String INTENT_PARAMS_STATUS = "status";

    /**
     * Request code passed to HttpUtil and matched in the callbacks, so only responses to the list
     * request change the page or the list.
     */
    private static final int REQUEST_ENQUIRY_LIST = 876;

    /**
     * Status filter sent to the server; 7 also sets IsReply to true. It changes when a top-bar
     * button is checked.
     */
    private int status;
    /**
     * 1-based number of the page last requested. Paired with size, page 2 covers items 21 to 40.
     */
    private int page = 1;
    private int size = 20;
    /**
     * Date filter values; empty strings are sent as they are. Unchecking the filter button resets
     * them to empty.
     */
    private String beginTime = "", endTime = "";
    private MyListView listView;
    /**
     * Items gathered across pages; a page-1 response replaces it and later pages append to it.
     */
    private ArrayList<QuickEnquiryModel> enquiryModels;
    private QuickEnquiryListAdapter adapter;

    //筛选控件
    private EditText beginDateBtn, endDateBtn;
    private RadioGroup topBar;
    private CheckBox filterBtn;
    private LinearLayout filterLayout;

    //选择时间
    private TimePickerView beginTimePicker, endTimePicker;

    /**
     * Any Context works. The status becomes the initial filter and checks the top-bar button whose
     * tag equals it.
     */
    public static void start(Context context, int status){
        Intent intent = new Intent(context, QuickEnquiryListActivity.class);
        intent.putExtra(INTENT_PARAMS_STATUS, status);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quick_enquiry_list);
        // Registers for RefreshEvent delivery. This is paired with the unregister in onDestroy, so
        // the bus stops holding the activity once it is destroyed.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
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
                // Hiding the panel clears the date filter but sends no new request, so the list
                // stays as it is until the next refresh. The date fields keep their text.
                filterLayout.setVisibility(isChecked ? View.VISIBLE : View.GONE);
                if (!isChecked) {
                    beginTime = "";
                    endTime = "";
                }
            }
        });
        listView = (MyListView) findViewById(R.id.listView);

        adapter = new QuickEnquiryListAdapter(this);
        listView.setAdapter(adapter);
        listView.setEmptyView(findViewById(R.id.emptyView));
        listView.setOnLoadMoreListener(new MyListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Asks for the next page. The page counter is advanced inside getEnquiryList
                // before the request goes out.
                getEnquiryList(false);
            }
        });
        adapter.setOnItemButtonsClickListener(new QuickEnquiryListAdapter.OnItemButtonsClickListener() {
            @Override
            public void onInspectButtonClick(QuickEnquiryModel model) {
                QuickEnquiryDetailActivity.start(QuickEnquiryListActivity.this, model.getId());
            }

            @Override
            public void onReplyButtonClick(QuickEnquiryModel model) {
                ReplyQuickEnquiryActivity.start(QuickEnquiryListActivity.this, model.getId());
            }
        });
        topBar = (RadioGroup) findViewById(R.id.topTapBar);
        topBar.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                RadioButton radioButton = group.findViewById(checkedId);
                // Each top-bar button's tag must be a numeric string holding its status, e.g. tag
                // "7" gives status 7 and IsReply true. Any change of selection reloads from page
                // 1.
                int status = Integer.parseInt((String)radioButton.getTag());
                QuickEnquiryListActivity.this.status = status;
                getEnquiryList(true);
            }
        });
    }

    /**
     * Checks the button whose tag equals the current status; if no tag matches, nothing is
     * checked. RadioGroup.check notifies the listener set in initViews when the checked id
     * changes, and that listener issues its own refresh.
     */
    private void initTopBar(){
        for(int i=0;i<topBar.getChildCount();i++){
            RadioButton radioButton = (RadioButton) topBar.getChildAt(i);
            if(radioButton.getTag().equals(String.valueOf(status))){
                topBar.check(radioButton.getId());
            }
        }
    }

    @Override
    protected void initData() {
        // Falls back to status 3 when the intent carries no status extra.
        status = getIntent().getIntExtra(INTENT_PARAMS_STATUS, 3);
        httpUtil = new HttpUtil(this, this);
        initTopBar();
        getEnquiryList(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * A refresh sets page to 1 and resets the list view's load-more state; load-more increments
     * page first. For example, after page 2 a load-more requests page 3, and a failure brings page
     * back to 2 so the next attempt asks for 3 again.
     */
    private void getEnquiryList(boolean isRefresh){
        if (isRefresh) {
            page = 1;
            listView.resetLoadMore();
        }else{
            page++;
        }

        Map<String, Object> params = new HashMap<>();
        params.put("action", "getquickinquirylist");
        params.put("status", status);
        params.put("page", page);
        params.put("Size", size);
        params.put("IsReply", status == 7);
        params.put("StartDate", beginTime);
        params.put("EndDate", endTime);
        params.put("SessionId", sessionId);

        // The dialog is closed in OnComplete.
        showProgressDlg();
        httpUtil.get("https://www.partsmall.example/api/SupplierHandler.ashx", params, REQUEST_ENQUIRY_LIST, -1);
    }

    /**
     * Reads both date fields as typed and refreshes from page 1. Only the start date is required;
     * an empty end date is sent as "".
     */
    private void doFilter(){
        beginTime = beginDateBtn.getText().toString();
        endTime = endDateBtn.getText().toString();
        if(TextUtils.isEmpty(beginTime)){
            showToast("请输入筛选时间");
            return;
        }
        getEnquiryList(true);
    }

    private void showBeginDatePicker(){
        // The picker is built on the first open and reused afterwards. A chosen date is written
        // into the field as a date without hours, where doFilter picks it up.
        if (beginTimePicker == null)
            beginTimePicker = new TimePickerBuilder(this, new OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date, View v) {
                    beginDateBtn.setText(StringUtil.timeNoHourString(date.getTime()));
                }
            })
                    .build();

        beginTimePicker.show(true);
    }
    private void showEndDatePicker(){
        // Same lazy, reused picker as for the start date, writing into the end-date field.
        if (endTimePicker == null)
            endTimePicker = new TimePickerBuilder(this, new OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date, View v) {
                    endDateBtn.setText(StringUtil.timeNoHourString(date.getTime()));
                }
            })
                    .build();

        endTimePicker.show(true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // Confirm applies the date filter; tapping either date field opens its picker.
            case R.id.confirmBtn: doFilter(); break;
            case R.id.beginDate: showBeginDatePicker(); break;
            case R.id.endDate: showEndDatePicker(); break;
            default: break;
        }
    }

    @Override
    public void OnTimeOut(int requestCode) {
        // Undoes the increment made by a failed load-more. Page 1 is never lowered, so a failed
        // refresh stays on page 1.
        if (requestCode == REQUEST_ENQUIRY_LIST && page > 1) page--;
        showToast("请求超时");
    }

    @Override
    public void OnError(int requestCode, int responseCode, String errorMsg) {
        if (requestCode == REQUEST_ENQUIRY_LIST && page > 1) page--;
        showToast(errorMsg);
    }

    @Override
    public void OnSuccess(int requestCode, String resultJson) {
        if(requestCode == REQUEST_ENQUIRY_LIST){
            try {
                // Page 1 replaces the whole list; any later page is appended to what is already
                // loaded.
                if (page == 1) {
                    enquiryModels = DataParser.getQuickEnquiryList(resultJson);
                } else {
                    enquiryModels.addAll(DataParser.getQuickEnquiryList(resultJson));
                }

                adapter.setEnquiryList(enquiryModels);

                // Ends load-more once the loaded count reaches the server's total, e.g. 40 items
                // loaded of a total of 40.
                if (enquiryModels != null &&
                        enquiryModels.size() >= DataParser.getTotalCount(resultJson))
                    listView.onLoadMoreComplete();
            } catch (HiDataException e) {
                // Parse failures are handed to DataParser to handle; the list is left unchanged.
                DataParser.resolveDataException(this, e);
            }
        }
    }

    @Override
    public void OnComplete(int requestCode) {
        closeProgressDlg();
    }

    /**
     * Delivered on the main thread. Only code 675 triggers a reload from page 1, which replaces
     * whatever pages were loaded.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RefreshEvent event){
        if(event.requestCode == 675){
            getEnquiryList(true);
        }
    }
}
