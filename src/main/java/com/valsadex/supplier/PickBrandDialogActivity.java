/*
 * Shows a dialog where the user picks a car brand. On start it loads the brand types into a
 * horizontal category strip, then loads the brands of the first type into a grid. Tapping a
 * category requests that type's brands, and tapping a grid cell marks it and stores it in
 * checkedBrand. Both requests share one HttpUtil and come back through OnSuccess, which tells them
 * apart by request code. The confirm button returns checkedBrand to the caller under
 * INTENT_RESULT_BRAND, or shows a toast when nothing is marked.
 */
package com.valsadex.supplier;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valsadex.supplier.adapter.GroupBrandsAdapter;
import com.valsadex.supplier.adapter.InquiryBrandTypeAdapter;
import com.valsadex.supplier.base.BaseDialogActivity;
import com.valsadex.supplier.exception.HiDataException;
import com.valsadex.supplier.model.AppBrands;
import com.valsadex.supplier.model.DataParser;
import com.valsadex.supplier.utils.HttpUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class PickBrandDialogActivity extends BaseDialogActivity implements HttpUtil.HttpEventListener {

    public static final String INTENT_RESULT_BRAND = "INTENT_RESULT_BRAND";
    /**
     * Used both as the request code passed to startActivityForResult and as the result code set on
     * confirm, so the caller can match either one.
     */
    public static final int INTENT_RESULT_CODE_BRAND = 405;

    /**
     * Private request codes handed to HttpUtil and echoed back so OnSuccess can route each
     * response to the right parser and view.
     */
    private static final int REQUEST_BRAND_TYPE = 49;
    private static final int REQUEST_BRAND_DATA = 441;

    private RecyclerView categoryView;
    private GridView brandGridView;
    private Button confirmBtn;

    private InquiryBrandTypeAdapter brandTypeAdapter;
    private GroupBrandsAdapter.BrandGridAdapter brandGridAdapter;

    private ArrayList<AppBrands> brandTypes;
    private ArrayList<AppBrands> brandData;

    /**
     * The brand last tapped in the grid. It stays null until a tap and is not cleared when another
     * category's brands replace the grid.
     */
    private AppBrands checkedBrand;

    /**
     * The context is cast to Activity, so callers must pass an Activity to get the result back.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, PickBrandDialogActivity.class);
        ((Activity) context).startActivityForResult(intent, INTENT_RESULT_CODE_BRAND);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int contentViewResource() {
        return R.layout.activity_pick_brand_dialog;
    }

    @Override
    protected void initViews() {
        categoryView = (RecyclerView) findViewById(R.id.categoryView);
        // A horizontal layout turns the category RecyclerView into a sideways scrolling strip.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        categoryView.setLayoutManager(layoutManager);
        brandTypeAdapter = new InquiryBrandTypeAdapter(this);
        categoryView.setAdapter(brandTypeAdapter);
        brandTypeAdapter.setOnBrandCategoryClickedLitener(new InquiryBrandTypeAdapter.OnBrandCategoryClickedLitener() {
            @Override
            public void onBrandCategoryClicked(AppBrands brand) {
                // Each category tap replaces the grid contents with the brands of the tapped type.
                getBrandData(brand.getId());
            }
        });

        brandGridView = (GridView) findViewById(R.id.brandGrid);
        GroupBrandsAdapter adapter = new GroupBrandsAdapter(this);
        // BrandGridAdapter is an inner class of GroupBrandsAdapter, so an outer instance is
        // created only to construct it.
        brandGridAdapter = adapter.new BrandGridAdapter(this);
        brandGridView.setAdapter(brandGridAdapter);
        brandGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                brandGridAdapter.setCheckedPosition(position);
                // The selection is read from the adapter at the tapped position, so it always
                // matches what the grid is showing.
                checkedBrand = (AppBrands) brandGridAdapter.getItem(position);
            }
        });

        confirmBtn = (Button) findViewById(R.id.confirmBtn);
        // Clicks are routed to this activity's onClick, which checks the view id.
        confirmBtn.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // httpUtil must be created before the first request, and this activity is passed as its
        // listener so responses arrive in OnSuccess, OnError and OnComplete.
        httpUtil = new HttpUtil(this, this);
        getBrandType();
    }

    private void getBrandType() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("action", "BrandTypeData");
        params.put("SessionId", sessionId);
        // Each request opens the progress dialog, and OnComplete closes it.
        showProgressDlg();
        httpUtil.get("https://www.supplier-api.example/api/SupplierHandler.ashx", params, REQUEST_BRAND_TYPE, -1);
    }

    private void getBrandData(int brandTypeId) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("action", "BrandDataForPricing");
        // The type id is sent as text, so type id 12 becomes "12".
        params.put("Id", brandTypeId + "");
        params.put("SessionId", sessionId);
        showProgressDlg();
        httpUtil.get("https://www.supplier-api.example/api/SupplierHandler.ashx", params, REQUEST_BRAND_DATA, -1);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.confirmBtn) {
            // Confirming with nothing marked leaves the dialog open and sets no result.
            if (checkedBrand == null) {
                showToast("请选择品牌");
                return;
            }
            Intent intent = new Intent();
            intent.putExtra(INTENT_RESULT_BRAND, checkedBrand);
            setResult(INTENT_RESULT_CODE_BRAND, intent);
            finish();
        }
    }

    @Override
    public void OnError(int requestCode, int error, String errorInfo) {
        showToast(errorInfo);
    }

    @Override
    public void OnSuccess(int requestCode, String result) {
        switch (requestCode) {
            case REQUEST_BRAND_TYPE:
                try {
                    brandTypes = DataParser.getBrands(result);
                    // Only a non-empty list triggers loading the first type's brands, so the grid
                    // starts filled with type 0. A null or empty list leaves both views unchanged.
                    if (brandTypes != null && !brandTypes.isEmpty()) {
                        getBrandData(brandTypes.get(0).getId());
                        brandTypeAdapter.setBrands(brandTypes);
                    }
                } catch (HiDataException e) {
                    // Parse failures are handed to DataParser, and the views keep their previous
                    // contents.
                    DataParser.resolveDataException(this, e);
                }
                break;
            case REQUEST_BRAND_DATA:
                try {
                    brandData = DataParser.getBrands(result);
                    brandGridAdapter.setBrands(brandData);
                } catch (HiDataException e) {
                    DataParser.resolveDataException(this, e);
                }
                break;
        }
    }

    @Override
    public void OnComplete(int requestCode) {
        // Runs for both request codes and closes the dialog opened before each request.
        closeProgressDlg();
    }

    @Override
    public void OnTimeOut(int requestCode) {

    }
}
