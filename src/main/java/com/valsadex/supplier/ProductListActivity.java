/*
 * Shows a paged product list filtered by sale status, chosen through a radio tab bar whose buttons
 * carry the status as a string tag. initData reads the starting status from the launch intent (3
 * when none is given), checks the matching tab and loads page 1. Changing tabs reloads from page
 * 1, and load-more fetches the next page. page advances before each next-page request and steps
 * back on timeout or error. OnSuccess replaces the list on page 1 and appends otherwise, until the
 * server total is reached.
 */
package com.valsadex.supplier;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.valsadex.supplier.adapter.ProductListAdapter;
import com.valsadex.supplier.base.BaseActivity;
import com.valsadex.supplier.exception.HiDataException;
import com.valsadex.supplier.model.DataParser;
import com.valsadex.supplier.model.ProductModel;
import com.valsadex.supplier.utils.HttpUtil;
import com.valsadex.supplier.view.MyListView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 产品列表
 */
public class ProductListActivity extends BaseActivity implements HttpUtil.HttpEventListener{

    private MyListView listView;
    private RadioGroup topBar;
    private ProductListAdapter adapter;
    private ArrayList<ProductModel> products;

    private int page = 1;
    private int size = 20;

    private final static int REQUEST_PRODUCT_LIST = 0x36c;

    /**
     * Intent extra key for the starting sale status; status then follows the checked tab and is
     * sent as saleStatus.
     */
    private final static String INTENT_PARAMS_STATUS = "status";
    private int status;

    public static void start(Context context, int status){
        Intent intent = new Intent(context, ProductListActivity.class);
        intent.putExtra(INTENT_PARAMS_STATUS,status);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_list);
    }

    @Override
    protected void initViews() {
        listView = (MyListView) findViewById(R.id.listView);
        adapter = new ProductListAdapter(this);
        listView.setAdapter(adapter);
        listView.setEmptyView(findViewById(R.id.emptyView));
        topBar = (RadioGroup) findViewById(R.id.topTapBar);
        topBar.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                View checkedBtn = group.findViewById(checkedId);
                // The checked button's tag is parsed as an integer, so every tab in the bar needs
                // a numeric string tag.
                status = Integer.parseInt((String) checkedBtn.getTag());
                getProductList(true);
            }
        });

        listView.setOnLoadMoreListener(new MyListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                getProductList(false);
            }
        });
    }

    /**
     * Checks the tab whose tag equals the current status. A check that changes the selection calls
     * the tab listener set in initViews.
     */
    private void initTopBar(){
        for (int i = 0; i < topBar.getChildCount(); i++) {
            RadioButton favoriteBrandBtn = (RadioButton) topBar.getChildAt(i);
            if (favoriteBrandBtn.getTag().equals(String.valueOf(status))) {
                topBar.check(favoriteBrandBtn.getId());
            }
        }
    }

    @Override
    protected void initData() {
        // Falls back to status 3 when the caller passed no extra.
        status = getIntent().getIntExtra(INTENT_PARAMS_STATUS,3);
        httpUtil = new HttpUtil(this,this);
        initTopBar();
        getProductList(true);
    }

    private void getProductList(boolean isRefresh) {
        if(isRefresh){
            page = 1;
            listView.resetLoadMore();
        }else {
            page = page + 1;
        }

        HashMap<String, Object>params = new HashMap<>();
        params.put("action", "GetProducts");
        params.put("saleStatus", status);
        // Here the numbers go into the params map as integers rather than as strings.
        params.put("pageIndex", page);
        params.put("pageSize", size);
        params.put("SessionId", sessionId);
        showProgressDlg();
        httpUtil.get("https://www.supplier-mall.example/api/SupplierHandler.ashx", params, REQUEST_PRODUCT_LIST, -1);
    }

    @Override
    public void OnTimeOut(int requestCode) {
        // Only a next-page failure is undone. Example: a failed page 3 sets page back to 2, so the
        // next load-more asks for 3 again.
        if(requestCode == REQUEST_PRODUCT_LIST && page > 1){
            page = page - 1;
        }
        showToast("请求超时");
    }

    @Override
    public void OnError(int requestCode, int errorCode, String errorMassage) {
        if(requestCode == REQUEST_PRODUCT_LIST && page > 1){
            page = page - 1;
        }
        showToast(errorMassage);
    }

    @Override
    public void OnSuccess(int requestCode, String data) {
        switch (requestCode){
            case REQUEST_PRODUCT_LIST:
                try {
                    // Page 1 rebuilds the list, so the first load or a tab change replaces
                    // whatever was shown.
                    if(page == 1){
                        products = DataParser.getProducts(data);
                    }else {
                        products.addAll(DataParser.getProducts(data));
                    }

                    adapter.setProducts(products);

                    // Load-more stops once the accumulated count reaches or passes the total
                    // parsed from the same response. Example: with a total of 40 and size 20, it
                    // stops after page 2.
                    if(products != null && products.size()>=DataParser.getTotalCount(data)){
                        listView.onLoadMoreComplete();
                    }
                } catch (HiDataException e) {
                    DataParser.resolveDataException(this, e);
                }
                break;
        }
    }

    @Override
    public void OnComplete(int requestCode) {
        closeProgressDlg();
    }

    @Override
    public void onClick(View v) {

    }
}
