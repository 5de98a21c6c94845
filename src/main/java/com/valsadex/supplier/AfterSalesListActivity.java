/*
 * Lists after-sales service orders for one status and order type, page by page, with an optional
 * keyword filter. A status tab, an order-type choice, the filter button, the list's load-more
 * callback and a RefreshEvent with code 587 all lead into getAfterSalesList. That method either
 * resets to page 1 or advances the page, then sends one request. OnSuccess replaces or extends
 * afterSalesOrders according to the page and stops load-more once the full total has arrived. A
 * failed page request rolls page back, so the same page is asked for again.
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

import com.valsadex.supplier.adapter.AfterSalesListAdapter;
import com.valsadex.supplier.base.BaseActivity;
import com.valsadex.supplier.event.RefreshEvent;
import com.valsadex.supplier.exception.HiDataException;
import com.valsadex.supplier.model.AfterSalesOrderModel;
import com.valsadex.supplier.model.DataParser;
import com.valsadex.supplier.utils.HttpUtil;
import com.valsadex.supplier.view.MyListView;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

// 退换货
public class AfterSalesListActivity extends BaseActivity implements HttpUtil.HttpEventListener {

    /**
     * Request codes matched in OnSuccess, OnError and OnTimeOut to tell the list response from the
     * receipt confirmation.
     */
    private static final int REQUEST_AFTER_SALES_LIST = 876;
    private static final int REQUEST_CONFIRM_RECEIVE = 300;

    private static final String INTENT_PARAMS_STATUS = "status";

    public static void start(Context context, int status) {
        Intent intent = new Intent(context, AfterSalesListActivity.class);
        intent.putExtra(INTENT_PARAMS_STATUS, status);
        context.startActivity(intent);
    }

    private LinearLayout filterLayout;
    private CheckBox filterBtn;
    private EditText keywordEdit;
    private MyListView listView;
    private RadioGroup topBar;
    private RadioGroup orderTypeGroup;

    private AfterSalesListAdapter adapter;

    private ArrayList<AfterSalesOrderModel> afterSalesOrders;

    /**
     * Status sent with each list request; it comes from the intent first, then from the tag of the
     * checked top-bar button.
     */
    private int status;

    /**
     * page holds the last page requested, not the last one received, which is why the error and
     * timeout callbacks step it back.
     */
    private int page = 1;
    private int size = 20;
    /**
     * Sent as the OrderId filter on every list request, so it stays applied across paging and tab
     * changes until the filter button is unchecked.
     */
    private String keyword = "";
    private String orderType = "Return";//Return：退货

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_after_sales_list);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void initViews() {
        filterLayout = findViewById(R.id.filterLayout);
        filterBtn = findViewById(R.id.filterBtn);
        keywordEdit = filterLayout.findViewById(R.id.keywordText);

        filterBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                filterLayout.setVisibility(isChecked? View.VISIBLE: View.GONE);
                // Unchecking clears the keyword but sends no request, so the list keeps its
                // filtered rows until the next reload.
                if (!isChecked) {
                    keyword = "";
                }
            }
        });

        listView = findViewById(R.id.listView);
        adapter = new AfterSalesListAdapter(this);
        listView.setAdapter(adapter);
        listView.setEmptyView(findViewById(R.id.emptyView));
        listView.setOnLoadMoreListener(new MyListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                getAfterSalesList(false);
            }
        });

        topBar = findViewById(R.id.topTapBar);
        topBar.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Each top-bar button's tag holds its status as a string, e.g. a tag of "3" sets
                // status 3 before page 1 is requested.
                status = Integer.parseInt((String) group.findViewById(checkedId).getTag());
                getAfterSalesList(true);
            }
        });

        orderTypeGroup = findViewById(R.id.orderTypeGroup);
        // Checked before the listener is attached, so this default selection sends no request.
        orderTypeGroup.check(R.id.typeBtn1);
        orderTypeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                orderType = (String) group.findViewById(checkedId).getTag();
                getAfterSalesList(true);
                //仅在选中 typeBtn2 时显示 item5、item6
                topBar.findViewById(R.id.item5).setVisibility(checkedId == R.id.typeBtn2 ? View.VISIBLE : View.GONE);
                topBar.findViewById(R.id.item6).setVisibility(checkedId == R.id.typeBtn2 ? View.VISIBLE : View.GONE);
            }
        });
    }

    /**
     * Checks the top-bar button whose tag equals the current status. If this changes the checked
     * button, the listener set in initViews also runs and requests page 1. It needs topBar, so
     * initViews must have run first.
     */
    private void initTopBar() {
        for (int i = 0; i < topBar.getChildCount(); i++) {
            RadioButton btn = (RadioButton) topBar.getChildAt(i);
            if (btn.getTag().equals(String.valueOf(status))) {
                topBar.check(btn.getId());
            }
        }
    }

    @Override
    protected void initData() {
        // Falls back to status 3 when the launching intent carries none.
        status = getIntent().getIntExtra(INTENT_PARAMS_STATUS, 3);
        httpUtil = new HttpUtil(this, this);

        initTopBar();
        getAfterSalesList(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * A refresh resets to page 1 and re-enables load-more, while load-more advances, e.g. from
     * page 2 to 3. Either way, the current status, type and keyword are sent with a page size of
     * 20.
     */
    private void getAfterSalesList(boolean isRefresh) {

        if (isRefresh) {
            page = 1;
            listView.resetLoadMore();
        }
        else
            page++;

        HashMap<String, Object> params = new HashMap<>();
        params.put("action", "GetReturnServiceOrders");
        params.put("status", status);
        params.put("pageIndex", page);
        params.put("pageSize", size);
        params.put("SessionId", sessionId);
        params.put("OrderType", orderType);
        params.put("OrderId", keyword);
        showProgressDlg();
        httpUtil.get("https://www.parts-supplier.example/api/SupplierHandler.ashx", params, REQUEST_AFTER_SALES_LIST, -1);

    }

    /**
     * Public, unlike the other request methods. On success, OnSuccess shows a toast and reloads
     * from page 1.
     */
    public void confirmReceive(String serviceOrderId) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("action", "ReciveGoods");
        params.put("ServiceOrderId", serviceOrderId);
        params.put("SessionId", sessionId);
        showProgressDlg();
        httpUtil.get("https://www.parts-supplier.example/api/SupplierHandler.ashx", params, REQUEST_CONFIRM_RECEIVE, -1);
    }

    /**
     * The keyword is stored before the blank check, so an all-space entry still replaces the
     * stored keyword even though no request is sent. The untrimmed text is what later requests
     * send.
     */
    private void doFilter() {
        keyword = keywordEdit.getText().toString();

        if (TextUtils.isEmpty(keyword.trim())) {
            showToast("请输入订单号或会员名查询");
            return;
        }

        getAfterSalesList(true);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.confirmBtn:
                doFilter();
                break;
            default:
                break;
        }
    }

    @Override
    public void OnTimeOut(int reqCode) {
        // Only a failed load-more page steps back, so the next load-more asks for the same page
        // again; e.g. if page 3 fails, page is left at 2.
        if (reqCode == REQUEST_AFTER_SALES_LIST && page > 1)
            page--;
        showToast("请求超时");
    }

    @Override
    public void OnError(int reqCode, int errorCode, String err) {
        if (reqCode == REQUEST_AFTER_SALES_LIST && page > 1)
            page--;
        showToast(err);
    }

    @Override
    public void OnSuccess(int reqCode, String res) {
        try {
            switch (reqCode) {
                case REQUEST_AFTER_SALES_LIST:
                    // Page 1 replaces the list; later pages append to it.
                    if (page == 1)
                        afterSalesOrders = DataParser.getAfterSalesList(res);
                    else
                        afterSalesOrders.addAll(DataParser.getAfterSalesList(res));

                    adapter.setOrders(afterSalesOrders);

                    // Load-more ends once the held rows reach the server's total count. For
                    // example, with a total of 45 and size 20, page 3 adds 5 rows and brings the
                    // count to 45.
                    if(afterSalesOrders != null && afterSalesOrders.size() >= DataParser.getTotalCount(res)) {
                        listView.onLoadMoreComplete();
                    }
                    break;
                case REQUEST_CONFIRM_RECEIVE:
                    DataParser.parseData(res);
                    showToast("收货成功");
                    getAfterSalesList(true);
                    break;
                default:
                    break;
            }
        } catch (HiDataException e) {
            DataParser.resolveDataException(this, e);
        }
    }

    @Override
    public void OnComplete(int reqCode) {
        closeProgressDlg();
    }

    /**
     * Runs on the main thread; code 587, which the detail screen posts after an action succeeds,
     * reloads page 1.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RefreshEvent event) {
        switch (event.requestCode) {
            case 587:
                getAfterSalesList(true);
                break;
            default:
                break;
        }
    }
}
