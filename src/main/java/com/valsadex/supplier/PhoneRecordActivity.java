/*
 * Shows a paged list of supplier records of two types, switched by a tab bar and optionally
 * filtered by a date range. getRecordData builds every request from the shared fields pageIndex,
 * typeId, beginTime and endTime. Pull-to-refresh, a tab change and the filter confirm all reset to
 * page 1, while load-more moves to the next page. OnSuccess replaces the list on page 1 and
 * appends to it otherwise, and the error and timeout callbacks step pageIndex back so the next
 * load-more asks for the same page again. Tapping a row opens member details, and a row's call
 * button dials its number.
 */
package com.valsadex.supplier;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.valsadex.supplier.adapter.CalledRecordListAdapter;
import com.valsadex.supplier.base.BaseActivity;
import com.valsadex.supplier.exception.HiDataException;
import com.valsadex.supplier.model.CalledRecord;
import com.valsadex.supplier.model.DataParser;
import com.valsadex.supplier.utils.AppUtils;
import com.valsadex.supplier.utils.HttpUtil;
import com.valsadex.supplier.utils.StringUtil;
import com.valsadex.supplier.view.MyListView;
import com.valsadex.supplier.view.ToastHelper;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class PhoneRecordActivity extends BaseActivity implements HttpUtil.HttpEventListener {

    /**
     * The only request this screen sends, so OnSuccess does not check the request code.
     */
    private static final int REQUEST_SUPPLIE_RECORD = 0x3f;

    /**
     * typeId values sent to the server; the item1 tab selects TYPE_CALLED and any other tab
     * selects TYPE_VISITED.
     */
    private static final String TYPE_CALLED="1";
    private static final String TYPE_VISITED="2";

    private ArrayList<CalledRecord> records;
    private CalledRecordListAdapter listAdapter;
    private LinearLayout filterLayout;
    private CheckBox filterBtn;

    private MyListView listView;
    private RadioGroup topBar;

    private EditText beginDateBtn,endDateBtn;
    private Button confirmBtn;
    /**
     * Total record count reported by the server, compared with records.size() to decide when
     * load-more ends.
     */
    private int total;
    private TimePickerView beginTimePicker,endTimePicker;
    /**
     * An empty string means no date filter; doFilter fills these fields and unchecking filterBtn
     * clears them.
     */
    private String beginTime="";
    private String endTime="";
    /**
     * Page numbers start at 1.
     */
    private int pageIndex=1;
    private int pageSize=10;
    private String typeId=TYPE_CALLED;
    public static void start(Context context){
        Intent intent=new Intent(context,PhoneRecordActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_record);
    }

    @Override
    protected void initViews() {
        filterLayout=findViewById(R.id.filterLayout);
        filterBtn=findViewById(R.id.filterBtn);
        filterBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                filterLayout.setVisibility(b?View.VISIBLE:View.GONE);
                // Clearing the dates does not reload the list; the next request is simply sent
                // without a filter.
                if(!b){
                    beginTime="";
                    endTime="";
                }
            }
        });
        beginDateBtn=findViewById(R.id.beginDate);
        beginDateBtn.setOnClickListener(this);
        endDateBtn=findViewById(R.id.endDate);
        endDateBtn.setOnClickListener(this);
        confirmBtn=findViewById(R.id.confirmBtn);
        confirmBtn.setOnClickListener(this);

        listView=findViewById(R.id.listView);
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
        listAdapter=new CalledRecordListAdapter(this);
        listAdapter.setOnCallButtonClickListener(new CalledRecordListAdapter.OnCallButtonClickListener() {
            @Override
            public void onCallButtonClicked(CalledRecord record) {
                AppUtils.dialWithPhone(PhoneRecordActivity.this,record.getTel());
            }
        });
        listView.setAdapter(listAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The position is shifted by one before indexing the adapter, so position 1 reads
                // record 0.
                CalledRecord record=(CalledRecord) listAdapter.getItem(i-1);
                // Guest-user rows have no shop, so a toast is shown in place of member details.
                if("游客用户".equals(record.getUserName())){
                    ToastHelper.showToast(PhoneRecordActivity.this,"游客用户无店铺信息");
                }else {
                    MemberDetailActivity.start(PhoneRecordActivity.this,record.getUserId());
                }

            }
        });
        topBar=findViewById(R.id.topTapBar);
        topBar.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // A tab change reloads from page 1 and keeps the current date filter.
                typeId=i==R.id.item1?TYPE_CALLED:TYPE_VISITED;
                getRecordData(true);
            }
        });
    }

    @Override
    protected void initData() {
        httpUtil=new HttpUtil(this,this);
        getRecordData(true);
    }
    private void getRecordData(boolean isRefresh){
        // A refresh restarts at page 1 and resets the list's load-more state.
        if(isRefresh){
            pageIndex=1;
            listView.resetLoadMore();
        }else {
            // The page is advanced before the request; OnError and OnTimeOut undo this if the
            // request fails.
            pageIndex++;
        }
        HashMap<String,Object> params=new HashMap<>();
        params.put("action","GetSupplierRecord");
        // Paging values are sent as strings.
        params.put("pageIndex",pageIndex+"");
        params.put("pageSize",pageSize+"");
        params.put("typeId",typeId);
        params.put("startTime",beginTime);
        params.put("endTime",endTime);
        params.put("SessionId",sessionId);
        showProgressDlg();
        httpUtil.get("https://www.supplier-api.example/api/SupplierHandler.ashx",params,REQUEST_SUPPLIE_RECORD,-1);
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()){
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
        beginTime=beginDateBtn.getText().toString();
        endTime=endDateBtn.getText().toString();
        // Only the begin date is required; an empty end date is sent as an empty string.
        if(TextUtils.isEmpty(beginTime)){
            showToast("请输入筛选时间");
            return;
        }
        getRecordData(true);
    }
    private void showBeginDatePicker(){
        if(beginTimePicker==null){
            beginTimePicker= new TimePickerBuilder(this, new OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date, View v) {//选中事件回调
                    // The formatted date becomes the filter value when confirm is pressed.
                    beginDateBtn.setText(StringUtil.timeNoHourString(date.getTime()));
                }
            }).build();
        }
        // Built on first use and reused on later opens.
        beginTimePicker.show(true);
    }
    private void showEndDatePicker(){
        if(endTimePicker==null){
            endTimePicker=  new TimePickerBuilder(this, new OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date, View v) {//选中事件回调
                    endDateBtn.setText(StringUtil.timeNoHourString(date.getTime()));
                }
            }).build();
        }
        endTimePicker.show(true);
    }

    @Override
    public void OnTimeOut(int requestCode) {
        // Decrements only above 1 so the page never drops below 1. For example, a failed load of
        // page 3 leaves pageIndex at 2, so the next load-more asks for page 3 again.
        if(pageIndex>1){
            pageIndex--;
        }
    }

    @Override
    public void OnError(int requestCode, int errorCode, String msg) {
        if(pageIndex>1){
            pageIndex--;
        }
        showToast(msg);
    }

    @Override
    public void OnSuccess(int requestCode, String data) {
        try {
            total=DataParser.getTotalCount(data);
            // Page 1 means a refresh, so the list is replaced and the refresh indicator is
            // stopped.
            if(pageIndex==1){
                records=DataParser.getCalledRecords(data);
                listView.onRefreshComplete();
            }else {
                records.addAll(DataParser.getCalledRecords(data));
            }
            // With a total of 23 and a page size of 10, records.size() reaches 23 after page 3 and
            // load-more is marked complete; a total of 0 also ends it.
            if(total==0||records.size()==total){
                listView.onLoadMoreComplete();
            }
            // The adapter always gets the full accumulated list, not just the newest page.
            listAdapter.setRecords(records);
        } catch (HiDataException e) {
            DataParser.resolveDataException(this,e);
        }

    }

    @Override
    public void OnComplete(int requestCode) {
        // Closes the progress dialog opened by getRecordData.
        closeProgressDlg();
    }
}
