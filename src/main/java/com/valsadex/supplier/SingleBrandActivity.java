/*
 * Lists the brands for one brand type. initData reads the type id and name from the intent, puts
 * the name followed by "商家" in the navigation bar, and requests the SingleBrand action. A
 * successful response is parsed into AppBrands and handed to GroupBrandsAdapter in single mode.
 * There is no start helper, so callers put the two public extras themselves.
 */
package com.valsadex.supplier;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.valsadex.supplier.adapter.GroupBrandsAdapter;
import com.valsadex.supplier.base.BaseActivity;
import com.valsadex.supplier.exception.HiDataException;
import com.valsadex.supplier.model.AppBrands;
import com.valsadex.supplier.model.DataParser;
import com.valsadex.supplier.utils.HttpUtil;
import com.valsadex.supplier.view.NavigationBarView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 商家版本：单独品牌
 */
public class SingleBrandActivity extends BaseActivity implements HttpUtil.HttpEventListener {

    /**
     * The extra keys are public so that launching code can fill them.
     */
    public static final String INTENT_PARAM_BRAND_TYPE = "INTENT_PARAM_BRAND_TYPE";
    public static final String INTENT_PARAM_BRAND_TYPE_NAME = "INTENT_PARAM_BRAND_TYPE_NAME";
    private static final int REQUEST_BRAND_DATA = 0x374;

    private NavigationBarView navigationBarView;
    private ListView listView;
    private GroupBrandsAdapter groupBrandsAdapter;
    private ArrayList<AppBrands> brands;
    private int brandType;
    private String brandTypeName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_brand);
    }

    @Override
    protected void initViews() {
        navigationBarView = (NavigationBarView) findViewById(R.id.navigationBar);
        listView = (ListView) findViewById(R.id.listView);

        groupBrandsAdapter = new GroupBrandsAdapter(this);
        listView.setAdapter(groupBrandsAdapter);
    }

    @Override
    protected void initData() {
        brandTypeName = getIntent().getStringExtra(INTENT_PARAM_BRAND_TYPE_NAME);
        navigationBarView.setTitle(brandTypeName+"商家");
        // Defaults to 0 when the extra is absent, and that 0 is then sent as the string "0".
        brandType = getIntent().getIntExtra(INTENT_PARAM_BRAND_TYPE, 0);

        httpUtil = new HttpUtil(this, this);
        getBrandData();
    }

    private void getBrandData() {
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("action", "SingleBrand");
        hashMap.put("SessionId", sessionId);
        // Appending "" turns the int into a string for the query map; for example, 3 becomes "3".
        hashMap.put("brandTypeId", brandType + "");
        showProgressDlg();
        httpUtil.get("https://www.supplier.example/api/SupplierHandler.ashx", hashMap, REQUEST_BRAND_DATA, -1);
    }

    @Override
    public void OnError(int requestCode, int errorCode, String msg) {
        showToast(msg);
    }

    @Override
    public void OnSuccess(int requestCode, String res) {
        // Every response is treated as brand data, since this page makes only the one request.
        try {
            brands = DataParser.getBrands(res);
            // The single-mode flag is set before the list is handed over, so the list always
            // arrives with the flag already set.
            groupBrandsAdapter.setFromSingle(true);
            groupBrandsAdapter.setAllBrands(brands);
        } catch (HiDataException e) {
            // On a parse failure the list keeps whatever it showed before.
            DataParser.resolveDataException(this, e);
        }
    }

    @Override
    public void OnComplete(int requestCode) {
        closeProgressDlg();
    }

    /**
     * A timeout shows nothing here; only OnComplete closes the progress dialog.
     */
    @Override
    public void OnTimeOut(int requestCode) {

    }

    /**
     * The page has no click targets of its own to route.
     */
    @Override
    public void onClick(View v) {

    }
}
