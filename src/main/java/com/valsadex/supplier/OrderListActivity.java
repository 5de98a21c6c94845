/*
 * Lists orders for one status with paging, 20 orders per page. The status comes from the launching
 * intent, or from the tab the user picks in a RadioGroup. The request and its callbacks share page
 * and requestSeq. A refresh resets page to 1 and replaces the list; load-more increments page and
 * appends, and a failure steps page back. Each request is sent with code REQUEST_ORDER_LIST plus a
 * new sequence number, so only the latest response is applied. A refresh event on the EventBus
 * reloads from the first page.
 */
package com.valsadex.supplier;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.valsadex.supplier.adapter.OrderListAdapter;
import com.valsadex.supplier.base.BaseActivity;
import com.valsadex.supplier.event.RefreshEvent;
import com.valsadex.supplier.exception.HiDataException;
import com.valsadex.supplier.model.DataParser;
import com.valsadex.supplier.model.OrderModel;
import com.valsadex.supplier.utils.HttpUtil;
import com.valsadex.supplier.view.MyListView;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OrderListActivity extends BaseActivity implements HttpUtil.HttpEventListener {
    private static final String INTENT_PARAMS_STATUS = "status";
    private static final int REQUEST_ORDER_LIST = 876;
    private RadioGroup topBar;
    private MyListView listView;
    private int status;
    private OrderListAdapter adapter;
    /**
     * Null until the first page arrives; the first page replaces it and later pages append to it.
     */
    private ArrayList<OrderModel> orderModels;
    private int page = 1;
    private int size = 20;
    /**
     * Bumped for each request; the callbacks compare against REQUEST_ORDER_LIST + requestSeq and
     * drop replies to older requests, for example after the user switches tabs while a page is
     * loading.
     */
    private int requestSeq = 0;

    public static void start(Context context, int status) {
        Intent intent = new Intent(context, OrderListActivity.class);
        intent.putExtra(INTENT_PARAMS_STATUS, status);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_list);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void initViews() {
        listView = (MyListView) findViewById(R.id.listView);
        adapter = new OrderListAdapter(this);
        listView.setAdapter(adapter);
        listView.setEmptyView(findViewById(R.id.emptyView));
        listView.setOnLoadMoreListener(new MyListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                getOrderList(false);
            }
        });
        topBar = (RadioGroup) findViewById(R.id.topTapBar);
        topBar.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int radioButtonId) {
                View btn = radioGroup.findViewById(radioButtonId);
                // Each button's tag must be a numeric string naming its status, or parseInt
                // throws.
                status =Integer.parseInt((String) btn.getTag());
                getOrderList(true);
            }
        });
    }

    private void initTopBar() {
        for (int i = 0; i < topBar.getChildCount(); i++) {
            RadioButton btn = (RadioButton) topBar.getChildAt(i);
            // Selects the tab whose tag equals the current status. If this changes the checked
            // button, the listener above also sends a refresh, and the sequence number lets only
            // the later request apply.
            if (btn.getTag().equals(String.valueOf(status))) {
                topBar.check(btn.getId());
            }
        }
    }

    @Override
    protected void initData() {
        // Uses status 3 when the intent carries none.
        status = getIntent().getIntExtra(INTENT_PARAMS_STATUS, 3);
        httpUtil = new HttpUtil(this, this);
        initTopBar();
        getOrderList(true);
    }

    private void getOrderList(boolean isRefresh) {
        // A refresh restarts at page 1 and turns load-more back on; otherwise page moves forward
        // before the request, so a failed load must undo that.
        if (isRefresh) {
            page = 1;
            listView.resetLoadMore();
        } else {
            page++;
        }
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("action", "getneworders");
        params.put("OrderStatus", status);
        params.put("pageIndex", page);
        params.put("pageSize", size);
        params.put("SessionId", sessionId);
        showProgressDlg();
        requestSeq++;
        httpUtil.get("https://www.parts-supplier.example/api/SupplierHandler.ashx", params, REQUEST_ORDER_LIST + requestSeq, -1);
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void OnTimeOut(int i) {
        // Only a failure of the current request rolls page back. If page 3 fails, page returns to
        // 2 and the next load-more asks for 3 again; page 1 is never lowered.
        if (i == REQUEST_ORDER_LIST + requestSeq && page > 1) {
            page--;
        }
        showToast("请求超时");
    }

    @Override
    public void OnError(int i, int i1, String s) {
        if (i == REQUEST_ORDER_LIST + requestSeq && page > 1) {
            page--;
        }
        showToast(s);
    }

    @Override
    public void OnSuccess(int requestCode, String s) {
        if (requestCode == REQUEST_ORDER_LIST + requestSeq) {
            try {
                if (page == 1) {
                    orderModels = DataParser.getOrderList(s);
                } else {
                    orderModels.addAll(DataParser.getOrderList(s));
                }
                adapter.setOrders(orderModels);
                // Stops load-more once the loaded count reaches the server total: with 45 orders
                // and pages of 20, the third page brings the list to 45.
                if (orderModels != null && orderModels.size() >= DataParser.getTotalCount(s)) {
                    listView.onLoadMoreComplete();
                }
            } catch (HiDataException e) {
                DataParser.resolveDataException(this, e);
            }
        }
    }

    @Override
    public void OnComplete(int i) {
        closeProgressDlg();
    }

    //收到刷新事件(398)时重新加载列表
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RefreshEvent event) {
        if (event.requestCode == 398) {
            getOrderList(true);
        }
    }
}
