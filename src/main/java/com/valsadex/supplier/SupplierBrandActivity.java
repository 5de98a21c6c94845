/*
 * Shows a sideways strip of brand categories and, below it, a grid of the brands in the chosen
 * category. initData creates the HttpUtil and asks for the category list. When that answer
 * arrives, the first category becomes checkedType and a second request loads its brands. Tapping a
 * category sets checkedType and repeats the second request. Both requests share one listener, and
 * OnSuccess tells the answers apart by request code. checkedType is also what the more button
 * hands on to SingleBrandActivity.
 */
package com.valsadex.supplier;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valsadex.supplier.adapter.GroupBrandsAdapter;
import com.valsadex.supplier.adapter.InquiryBrandTypeAdapter;
import com.valsadex.supplier.base.BaseActivity;
import com.valsadex.supplier.exception.HiDataException;
import com.valsadex.supplier.model.AppBrands;
import com.valsadex.supplier.model.DataParser;
import com.valsadex.supplier.utils.HttpUtil;
import com.valsadex.supplier.view.MyGridView;

import java.util.ArrayList;
import java.util.HashMap;

public class SupplierBrandActivity extends BaseActivity implements HttpUtil.HttpEventListener {

    public static void start(Context context){
        Intent intent=new Intent(context,SupplierBrandActivity.class);
        context.startActivity(intent);
    }

    /**
     * The two request codes only need to differ from each other, because OnSuccess uses them to
     * route each response to the right parsing branch.
     */
    private static final int REQUEST_BRAND_DATA_SHOW=0xba;
    private static final int REQUEST_BRAND_TYPE=0xec;


    private MyGridView allBrandsBrid;
    private GroupBrandsAdapter allBrandGridAdapter;
    private RecyclerView brandCategoryGrid;
    private InquiryBrandTypeAdapter brandCategoryAdapter;
    private ArrayList<AppBrands> brandTypes;
    private ArrayList<AppBrands> allBrand;
    /**
     * Category whose brands are shown. It stays null until a non-empty category list arrives or
     * the user taps a category, and while it is null the more button does nothing.
     */
    private AppBrands checkedType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_supplier_brand);
    }

    @Override
    protected void initViews() {
        allBrandsBrid=(MyGridView)findViewById(R.id.allBrandGrid);
        allBrandGridAdapter=new GroupBrandsAdapter(this);
        allBrandGridAdapter.setFromHome(true);
        allBrandsBrid.setAdapter(allBrandGridAdapter);

        brandCategoryGrid=(RecyclerView)findViewById(R.id.brandCategoryGrid);
        LinearLayoutManager manager=new LinearLayoutManager(this);
        // Horizontal orientation makes the category strip scroll sideways instead of stacking
        // categories in a column.
        manager.setOrientation(RecyclerView.HORIZONTAL);
        brandCategoryGrid.setLayoutManager(manager);
        brandCategoryAdapter=new InquiryBrandTypeAdapter(this);
        brandCategoryGrid.setAdapter(brandCategoryAdapter);
        brandCategoryAdapter.setOnBrandCategoryClickedLitener(new InquiryBrandTypeAdapter.OnBrandCategoryClickedLitener() {
            @Override
            public void onBrandCategoryClicked(AppBrands category) {
                // checkedType is set before the request goes out, so the more button already
                // refers to the tapped category while its brands are still loading.
                checkedType = category;
                // The id is turned into a string by concatenation, so a category with id 7 is sent
                // as brandTypeId "7".
                getBrandDataShow(""+category.getId());
                
            }
        });
    }

    @Override
    protected void initData() {
        // The HttpUtil has to exist before getBrandType runs, since both request methods send
        // through it and report back to this activity.
        httpUtil=new HttpUtil(this,this);
        getBrandType();
    }

    private void getBrandType(){
        HashMap<String,Object> params=new HashMap<>();
        params.put("action","BrandTypeData");
        params.put("SessionId", sessionId);
        // Each request opens the progress dialog here, and OnComplete closes it for whichever
        // request finishes.
        showProgressDlg();
        httpUtil.get("https://www.supplier-api.example/api/SupplierHandler.ashx",params,REQUEST_BRAND_TYPE,-1);
    }

    private void getBrandDataShow(String typeId){
        HashMap<String,Object> params=new HashMap<>();
        params.put("action","BrandTypeDataShow");
        params.put("SessionId", sessionId);
        params.put("brandTypeId",typeId);
        showProgressDlg();
        httpUtil.get("https://www.supplier-api.example/api/SupplierHandler.ashx",params,REQUEST_BRAND_DATA_SHOW,-1);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.searchBtn) {
            startActivity(new Intent(this, SearchSupplierActivity.class));
        } else if (view.getId() == R.id.moreBtn && checkedType != null) {
            startActivity(new Intent(this, SingleBrandActivity.class)
                    .putExtra(SingleBrandActivity.INTENT_PARAM_BRAND_TYPE, checkedType.getId())
                    .putExtra(SingleBrandActivity.INTENT_PARAM_BRAND_TYPE_NAME, checkedType.getName()));
        }
    }

    @Override
    public void OnTimeOut(int requestCode) {
        showToast("请求超时");
    }

    @Override
    public void OnError(int requestCode, int errorCode, String error) {
        showToast(error);
    }

    @Override
    public void OnSuccess(int requestCode, String response) {
        switch (requestCode){
            case REQUEST_BRAND_DATA_SHOW:
                try {
                    // A successful response replaces the whole brand list shown in the grid. On a
                    // parse failure the grid keeps whatever it showed before.
                    allBrand= DataParser.getBrands(response);
                    allBrandGridAdapter.setAllBrands(allBrand);
                    // The grid is asked to lay itself out again after the adapter receives new
                    // data.
                    allBrandsBrid.reLayout();
                }catch (HiDataException e){
                    DataParser.resolveDataException(this,e);
                }
                break;
            case REQUEST_BRAND_TYPE:
                try {
                    brandTypes=DataParser.getBrands(response);
                    brandCategoryAdapter.setBrands(brandTypes);
                    // With an empty category list nothing is selected and no brand request is
                    // made, so the grid stays empty and checkedType stays unchanged.
                    if (!brandTypes.isEmpty()){
                        checkedType = brandTypes.get(0);
                        // Loading the first category's brands right away means the screen never
                        // shows categories without a brand grid beneath them.
                        getBrandDataShow(""+brandTypes.get(0).getId());
                    }
                }catch (HiDataException e){
                    DataParser.resolveDataException(this,e);
                }
                break;
        }
    }

    @Override
    public void OnComplete(int requestCode) {
        closeProgressDlg();
    }
}
