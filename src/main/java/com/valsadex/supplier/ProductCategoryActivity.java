/*
 * Shows a two-level product category browser: a list of first-level categories and a grid of the
 * second-level categories under the selected one. Both levels use the same CategoryData action.
 * getCategoryData picks the request code from the id (0 for the first level, anything else for
 * children), and the shared listener routes each response by that code. When the first level
 * arrives, its first entry is selected automatically, which fetches its children; tapping a list
 * item does the same for another entry. Tapping a grid cell opens product search with the
 * first-level id and the chosen child id.
 */
package com.valsadex.supplier;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;

import com.valsadex.supplier.adapter.ProductCategoryGridAdapter;
import com.valsadex.supplier.adapter.ProductCategoryListAdapter;
import com.valsadex.supplier.base.BaseActivity;
import com.valsadex.supplier.exception.HiDataException;
import com.valsadex.supplier.model.AppCategoires;
import com.valsadex.supplier.model.DataParser;
import com.valsadex.supplier.utils.HttpUtil;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 产品分类
 */
public class ProductCategoryActivity extends BaseActivity {

    private ListView listView;
    private GridView gridView;
    private ProductCategoryListAdapter categoryListAdapter;
    private ProductCategoryGridAdapter categoryGridAdapter;

    private ArrayList<AppCategoires> firstCategories;
    private ArrayList<AppCategoires> secondCategories;
    /**
     * Id of the selected first-level category, passed to product search together with the grid
     * item's id.
     */
    private int firstCategoryId;
    
    private static final int REQUEST_FIRST_CATEGORY = 0x105;
    private static final int REQUEST_SECOND_CATEGORY = 0x282;

    public static void start(Context context){
        context.startActivity(new Intent(context,ProductCategoryActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_category);
    }

    @Override
    protected void initViews() {
        listView = (ListView) findViewById(R.id.listView);
        gridView = (GridView) findViewById(R.id.gridView);
        categoryGridAdapter = new ProductCategoryGridAdapter(this);
        gridView.setAdapter(categoryGridAdapter);
        categoryListAdapter = new ProductCategoryListAdapter(this);
        listView.setAdapter(categoryListAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switchFirstCategory(position);
            }
        });

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                AppCategoires item = (AppCategoires) categoryGridAdapter.getItem(position);
                // With no item at this position, search opens with child id 0, so only the
                // first-level id is given.
                if (item == null){
                    ProductSearchActivity.start(ProductCategoryActivity.this,firstCategoryId,0);
                }else {
                    ProductSearchActivity.start(ProductCategoryActivity.this,firstCategoryId,item.getId());
                }
            }
        });
    }

    @Override
    protected void initData() {
        httpUtil = new HttpUtil(this, new HttpUtil.HttpEventListener() {
            @Override
            public void OnTimeOut(int requestCode) {
                showToast("请求超时");
            }

            @Override
            public void OnError(int requestCode, int errorCode, String errorMassage) {
                showToast(errorMassage);
            }

            @Override
            public void OnSuccess(int requestCode, String data) {
                try {
                    if(requestCode == REQUEST_FIRST_CATEGORY){
                        firstCategories = DataParser.getCategories(data);
                        // An empty first level leaves the list and grid unchanged and sends no
                        // child request.
                        if (firstCategories.size() > 0){
                            categoryListAdapter.setCategoires(firstCategories);
                            switchFirstCategory(0);
                        }
                    }else {
                        secondCategories = DataParser.getCategories(data);
                        categoryGridAdapter.setCategories(secondCategories);
                    }
                } catch (HiDataException e) {
                    DataParser.resolveDataException(ProductCategoryActivity.this, e);
                }
            }

            @Override
            public void OnComplete(int requestCode) {
                closeProgressDlg();
            }
        });
        getCategoryData(0);
    }

    private void getCategoryData(int id){
        HashMap<String, Object> params = new HashMap<>();
        params.put("action", "CategoryData");
        params.put("SessionId", sessionId);
        params.put("Id",id);
        // Example: id 0 sends REQUEST_FIRST_CATEGORY; a first-level id such as 12 sends
        // REQUEST_SECOND_CATEGORY with Id 12.
        int requestId = id == 0?REQUEST_FIRST_CATEGORY:REQUEST_SECOND_CATEGORY;
        showProgressDlg();
        httpUtil.get("https://www.supplier-mall.example/api/SupplierHandler.ashx", params, requestId, -1);
    }

    /**
     * 切换选择的一级分类
     */
    private void switchFirstCategory(int index){
        // index must fall within firstCategories, so the first level has to be loaded first. The
        // grid keeps showing the previous children until the new response replaces them.
        AppCategoires categoires = firstCategories.get(index);
        firstCategoryId = categoires.getId();
        getCategoryData(categoires.getId());
        listView.setItemChecked(index,true);
    }
    
    @Override
    public void onClick(View v) {

    }
}
