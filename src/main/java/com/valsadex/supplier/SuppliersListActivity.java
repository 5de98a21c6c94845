/*
 * Lists suppliers, optionally filtered by brand and keyword, with an advertisement image in a list
 * header. initData reads the keyword and brand from the Intent and fetches. Search and
 * pull-to-refresh both re-fetch using the current keyword and brandId fields. OnSuccess builds a
 * SuppliersListModel and joins its VIP, gold and normal suppliers into one list, then hands
 * SupplierListAdapter both the separate tiers and the joined list. The model is kept so that a
 * click on the ad can open its URL. Each request's progress dialog closes in OnComplete, and the
 * refresh indicator stops on success or error.
 */
package com.valsadex.supplier;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.valsadex.supplier.adapter.SupplierListAdapter;
import com.valsadex.supplier.application.Preferences;
import com.valsadex.supplier.base.BaseActivity;
import com.valsadex.supplier.exception.HiDataException;
import com.valsadex.supplier.model.AppSuppliers;
import com.valsadex.supplier.model.DataParser;
import com.valsadex.supplier.model.SuppliersListModel;
import com.valsadex.supplier.utils.HttpUtil;
import com.valsadex.supplier.utils.StringUtil;
import com.valsadex.supplier.utils.ViewUtil;
import com.valsadex.supplier.view.MyListView;
import com.valsadex.supplier.view.NavigationSearchBar;
import com.valsadex.supplier.view.roundedImageView.RoundedImageView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class SuppliersListActivity extends BaseActivity implements HttpUtil.HttpEventListener {

    /**
     * Extra keys read in initData; callers must put their values under these constants.
     */
    public static final String          INTENT_PARAM_BRAND_ID   = "INTENT_PARAM_BRAND_ID";
    public static final String          INTENT_PARAM_KEYWORD    = "INTENT_PARAM_KEYWORD";

    private int                         brandId;
    private View                        emptyView;
    private RoundedImageView            advImgView;
    private MyListView                  supplierListView;
    private SupplierListAdapter         supplierListAdapter;
    private ArrayList<AppSuppliers>     suppliers;
    private HttpUtil                    httpUtil;
    private SuppliersListModel          suppliersListModel;
    /**
     * Read from Preferences when the activity object is constructed, so every request sends the
     * session current at that moment.
     */
    private String                      sessionId               = Preferences.getUserInfo().SessionId;
    /**
     * page and size never change here, so one request of up to 1000 rows returns the whole list.
     */
    private int                         page                    = 1;
    private int                         size                    = 1000;
    private String                      keyword                 = "";
    private NavigationSearchBar         searchBar;

    private static final int            REQUEST_SUPPLIERS_DATA  = 0x0201;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_suppliers_list);
    }

    @Override
    protected void initViews() {
        emptyView = findViewById(R.id.emptyView);
        // The header is inflated without a parent and added before setAdapter, which older
        // platform versions require for header views.
        View headerView = View.inflate(this, R.layout.ly_supplier_list_header, null);
        advImgView = (RoundedImageView) headerView.findViewById(R.id.advImgView);
        supplierListView = (MyListView) findViewById(R.id.supplyListView);
        supplierListView.addHeaderView(headerView);
        supplierListAdapter = new SupplierListAdapter(this);
        supplierListView.setAdapter(supplierListAdapter);
        // A refresh re-fetches with the current keyword and brandId.
        supplierListView.setonRefreshListener(new MyListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getSuppliersData();
            }
        });
        supplierListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // skip the two header rows above the adapter items
                AppSuppliers suppliers = (AppSuppliers) supplierListAdapter.getItem(position - 2);
                SupplierDetailActivity.start(SuppliersListActivity.this, suppliers.getId());
            }
        });
        searchBar = (NavigationSearchBar) findViewById(R.id.searchBar);
        searchBar.setSearchKeyOnClickListener(new NavigationSearchBar.SearchKeyOnClickListener() {

            @Override
            public void onSearchClick(String key) {
                // Empty searches are ignored, so clearing the box does not reset keyword; the last
                // non-empty keyword stays in effect for later refreshes.
                if (StringUtil.isEmpty(key)) return;
                keyword = key;
                getSuppliersData();
                ViewUtil.hideSoftInput(SuppliersListActivity.this);
            }
        });
        searchBar.setOnTitleClickListener(new NavigationSearchBar.TitleOnClickListener() {
            @Override
            public void onBackClick() {
                finish();
            }
        });

    }

    @Override
    protected void initData() {
        // A keyword from the launcher is shown in the search bar, which relies on initViews having
        // already found searchBar.
        keyword = getIntent().getStringExtra(INTENT_PARAM_KEYWORD);
        if (keyword == null) {
            keyword = "";
        } else {
            searchBar.setSearchText(keyword);
        }
        httpUtil = new HttpUtil(this, this);
        // 0 means no brand filter.
        brandId = getIntent().getIntExtra(INTENT_PARAM_BRAND_ID, 0);
        getSuppliersData();
    }

    private void getSuppliersData() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("action", "supplierdataorderbygrades");
        // Numbers are sent as strings, for example page "1" and size "1000".
        params.put("page", page + "");
        params.put("size", size + "");
        // brandId 0 is sent as an empty Id, and 42 is sent as "42".
        params.put("Id", brandId == 0 ? "" : brandId + "");
        params.put("keyword", keyword);
        params.put("SessionId", sessionId);
        showProgressDlg();
        httpUtil.get("https://www.supplier-portal.example/api/SupplierHandler.ashx", params, REQUEST_SUPPLIERS_DATA, -1);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.advImgView:
                // Opens the ad URL from the latest response; the image is shown only after a
                // response whose ad is non-empty.
                WebViewActivity.start(this, suppliersListModel.getURL());
                break;
        }
    }

    @Override
    public void OnError(int requestCode, int postion, String msg) {
        showToast(msg);
        // Stopping the refresh indicator on error keeps a failed pull-to-refresh from spinning
        // indefinitely.
        supplierListView.onRefreshComplete();
    }

    @Override
    public void OnSuccess(int requestCode, String value) {
        try {
            // Only REQUEST_SUPPLIERS_DATA is handled; any other request code is ignored.
            switch (requestCode) {
                case REQUEST_SUPPLIERS_DATA:
                    JSONObject data = DataParser.parseData(value);
                    suppliersListModel = new SuppliersListModel(data);
                    // A fresh list is built on each success in tier order: with 2 VIP, 3 gold and
                    // 5 normal suppliers, indices 0–1 are VIP, 2–4 gold and 5–9 normal.
                    suppliers = new ArrayList<>();
                    suppliers.addAll(suppliersListModel.getVipSupplier());
                    suppliers.addAll(suppliersListModel.getGoldSupplier());
                    suppliers.addAll(suppliersListModel.getNormalSupplier());
                    supplierListAdapter.setVipSuppliers(suppliersListModel.getVipSupplier());
                    supplierListAdapter.setGoldSuppliers(suppliersListModel.getGoldSupplier());
                    supplierListAdapter.setNormalSuppliers(suppliersListModel.getNormalSupplier());
                    supplierListAdapter.setSuppliers(suppliers);
                    // Ends a pull-to-refresh once the adapter has its new data.
                    supplierListView.onRefreshComplete();
                    // An empty ad address hides the header image instead of loading nothing into
                    // it.
                    if (!suppliersListModel.getAdv().isEmpty()) {
                        advImgView.setVisibility(View.VISIBLE);
                        imageLoader.displayImage(suppliersListModel.getAdv(), advImgView);
                    } else {
                        advImgView.setVisibility(View.GONE);
                    }

                    // The empty view appears only when all three tiers are empty together.
                    emptyView.setVisibility(suppliers.isEmpty() ? View.VISIBLE : View.GONE);
                    break;
            }
        } catch (HiDataException e) {
            DataParser.resolveDataException(this, e);
        }
    }

    @Override
    public void OnComplete(int requestCode) {
        closeProgressDlg();
    }

    @Override
    public void OnTimeOut(int requestCode) {

    }

}
