/*
 * Shows a paged, pull-to-refresh list of balance orders filtered by the selected tab, and opens
 * the detail screen for a tapped order. getOrderList is the single place requests are sent: a
 * refresh resets page to 1 and clears the list's load-more state, and a load-more advances page
 * before sending. OnSuccess replaces or appends to orders depending on page, while OnError and
 * OnTimeOut step page back so a failed load-more asks for the same page again. The activity is its
 * own HttpUtil listener, and OnSuccess ignores any request code other than REQUEST_BALANCE_ORDER.
 */
package com.valsadex.supplier;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.valsadex.supplier.adapter.BalanceOrderAdapter;
import com.valsadex.supplier.base.BaseActivity;
import com.valsadex.supplier.exception.HiDataException;
import com.valsadex.supplier.model.DataParser;
import com.valsadex.supplier.model.OrderDetailModel;
import com.valsadex.supplier.utils.HttpUtil;
import com.valsadex.supplier.view.MyListView;

import java.util.ArrayList;
import java.util.HashMap;

public class BalanceOrderActivity extends BaseActivity implements HttpUtil.HttpEventListener {

    public static void start(Context context) {
        Intent starter = new Intent(context, BalanceOrderActivity.class);
        context.startActivity(starter);
    }

    private static final int REQUEST_BALANCE_ORDER = 962;
    private MyListView listView;
    private RadioGroup radioGroup;
    private View emptyView;
    private BalanceOrderAdapter adapter;
    private ArrayList<OrderDetailModel> orders;
    /**
     * 1-based number of the last page requested; it is advanced before the response arrives, so it
     * can run ahead of the data until a callback keeps it or rolls it back.
     */
    private int page = 1;
    private int size = 10;
    /**
     * Value sent as BalanceOver; starts as "0" and is replaced by the tag of the checked tab.
     */
    private String type = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_balance_order);
    }

    @Override
    protected void initViews() {
        emptyView = findViewById(R.id.emptyView);
        listView = findViewById(R.id.listView);
        listView.setEmptyView(emptyView);
        adapter = new BalanceOrderAdapter(this);
        listView.setAdapter(adapter);
        listView.setonRefreshListener(new MyListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getOrderList(true);
            }
        });

        listView.setOnLoadMoreListener(new MyListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                getOrderList(false);
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // List positions are offset by one from orders: position 1 opens orders.get(0),
                // while position 0 or any position past the end opens nothing. The null check
                // covers taps before the first successful load.
                if (orders != null && position >= 1 && position <= orders.size()) {
                    OrderDetailModel model = orders.get(position - 1);
                    BalanceOrderDetailActivity.start(BalanceOrderActivity.this, model.getOrderId());
                }
            }
        });

        radioGroup = findViewById(R.id.topTapBar);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                RadioButton radioButton = group.findViewById(checkedId);
                // The tag is cast to String, so every tab button must carry a String tag;
                // switching tabs always starts again from page 1.
                type = (String) radioButton.getTag();
                getOrderList(true);
            }
        });
    }

    @Override
    protected void initData() {
        httpUtil = new HttpUtil(this, this);
        getOrderList(true);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void OnTimeOut(int requestCode) {
        // Undoes the page advance of a failed load-more, e.g. a request for page 3 that times out
        // leaves page at 2; page 1 is never decremented.
        if (requestCode == REQUEST_BALANCE_ORDER && page > 1) {
            page--;
        }
        showToast("请求超时");
    }

    @Override
    public void OnError(int requestCode, int status, String info) {
        if (requestCode == REQUEST_BALANCE_ORDER && page > 1) {
            page--;
        }
        showToast(info);
    }

    @Override
    public void OnSuccess(int requestCode, String Json) {
        if (requestCode == REQUEST_BALANCE_ORDER) {
            try {
                // Page 1 replaces the whole list and ends the pull-to-refresh indicator; later
                // pages append to the existing list.
                if (page == 1) {
                    orders = DataParser.getBalanceOrders(Json);
                    listView.onRefreshComplete();
                } else {
                    orders.addAll(DataParser.getBalanceOrders(Json));
                }
                adapter.setOrders(orders);
                int totalCount = DataParser.getTotalCount(Json);
                // Load-more is switched off only when the loaded count equals the server total
                // exactly, e.g. a total of 25 with size 10 stops once the third page brings orders
                // to 25.
                if (totalCount == orders.size()) {
                    listView.onLoadMoreComplete();
                }
            } catch (HiDataException e) {
                DataParser.resolveDataException(this, e);
            }
        }
    }

    @Override
    public void OnComplete(int requestCode) {
        // Closes the progress dialog opened in getOrderList.
        closeProgressDlg();
    }

    private void getOrderList(boolean isRefresh) {
        if (isRefresh) {
            page = 1;
            // Re-enables loading more, which onLoadMoreComplete may have switched off for the
            // previous tab or refresh.
            listView.resetLoadMore();
        } else {
            page++;
        }
        HashMap<String, Object> maps = new HashMap<>();
        maps.put("action", "getbalanceorder");
        maps.put("pageIndex", page);
        maps.put("pageSize", "" + size);
        maps.put("BalanceOver", type);
        maps.put("SessionId", sessionId);
        showProgressDlg();
        httpUtil.get("https://www.supplier-api.example/api/SupplierHandler.ashx", maps, REQUEST_BALANCE_ORDER, -1);
    }
}
