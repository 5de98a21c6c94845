/*
 * Shows a product list that can be searched and filtered, loaded with the GetProductList action.
 * The static start overloads put category, subcategory, VIN, vehicle and keyword extras into an
 * Intent, initData copies them into fields, and getProductData turns the current filter fields
 * plus page, sort and order into one GET request. OnSuccess either replaces the held
 * ProductListModel (page 1) or appends to its product list, then rebinds the grid and refreshes
 * the three filter labels. The search bar, pickers, sort buttons, scrolling to the end, and
 * results from the vehicle, OCR and VIN screens all change fields and then call getProductData:
 * true restarts at page 1 and false fetches the next page.
 */
package com.valsadex.supplier;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.valsadex.supplier.adapter.ProductSearchListAdapter;
import com.valsadex.supplier.base.BaseActivity;
import com.valsadex.supplier.exception.HiDataException;
import com.valsadex.supplier.model.AppBrands;
import com.valsadex.supplier.model.AppCategoires;
import com.valsadex.supplier.model.AppProducts;
import com.valsadex.supplier.model.Brands;
import com.valsadex.supplier.model.DataParser;
import com.valsadex.supplier.model.InquiryVehicleModel;
import com.valsadex.supplier.model.ProductListModel;
import com.valsadex.supplier.utils.HttpUtil;
import com.valsadex.supplier.utils.OCRHelper;
import com.valsadex.supplier.view.NavigationSearchBar;

import java.util.HashMap;
import java.util.Map;

/**
 * 商品搜索
 */
public class ProductSearchActivity extends BaseActivity implements HttpUtil.HttpEventListener{

    /**
     * Extra keys read back in initData; the vehicle id key is private, so callers in other classes
     * can only pass a vehicle through the six-argument start.
     */
    public static final String INTENT_PARAMS_CATEGORY_ID = "categoryId";
    public static final String INTENT_PARAMS_SUB_CATEGORY_ID = "subcategoryId";
    public static final String INTENT_PARAMS_KEYWORD = "keyword";
    public static final String INTENT_PARAMS_VIN = "vin";
    private static final String INTENT_PARAMS_VEHICLE_ID = "vehicleId";

    /**
     * Request id passed to HttpUtil.get and checked in OnSuccess, OnError and OnTimeOut to tell
     * product list replies apart from other requests.
     */
    private static final int REQUEST_PRODUCT_LIST_DATA = 0x29;//商品列表

    private TextView modelText;
    private RadioGroup sortByRadioGroup,styleRadioGroup;
    private GridView gridView;
    private NavigationSearchBar navigationBar;

    private ProductSearchListAdapter productSearchListAdapter;
    private ProductListModel productListModel;
    private OptionsPickerView categoryPicker;
    private OptionsPickerView subCategoryPicker;
    private OptionsPickerView brandsPicker;

    private RadioButton categorySortBtn,subcategorySortBtn,brandSortBtn;

    /**
     * An id of 0 is sent as an empty string, meaning no filter, and the refreshSelected methods
     * show the default label for any id of 0 or less.
     */
    private int categoryId = 0;//分类Id
    private int subCategoryId = 0;//子分类Id
    private int brandId = 0;//品牌Id
    private String keyword = "";//关键字
    private String vin = "";//VIN
    private String vehicleId = "";//车型Id
    /**
     * Starts empty, so the first request uses no sort field until clickSort sets the price or
     * sales count field.
     */
    private String sort = "";//排序字段
    /**
     * Flipped on every price or sales tap, so the first such tap sends desc because the field
     * starts at asc.
     */
    private String order = "asc";//asc以升序的方式排序结果  desc以降序的方式排序结果
    /**
     * Reset to 1 on refresh and incremented for the next page; the error handlers step it back so
     * a failed next-page load asks for the same number again.
     */
    private int page = 1;//页码
    private int size = 20;//每页数量

    public static void start(Context context){
        start(context,0,0);
    }

    public static void start(Context context,String vin){
        start(context,vin,null);
    }

    /**
     * Passes 0 for both category ids, which getProductData sends as empty values.
     */
    public static void start(Context context,String vin,String keyword){
        start(context,0,0,vin,null,keyword);
    }

    public static void start(Context context, int categoryId, int subcategoryId){
        start(context,categoryId,subcategoryId,null,null,null);
    }

    /**
     * A null string argument leaves its extra out, so initData reads null for it and
     * getProductData sends an empty string in its place.
     */
    public static void start(Context context, int categoryId, int subcategoryId,String vin,String vehicleId,String keyword) {
        Intent intent = new Intent(context,ProductSearchActivity.class);
        intent.putExtra(INTENT_PARAMS_CATEGORY_ID,categoryId);
        intent.putExtra(INTENT_PARAMS_SUB_CATEGORY_ID,subcategoryId);
        if(vin != null){
            intent.putExtra(INTENT_PARAMS_VIN,vin);
        }
        if(vehicleId != null){
            intent.putExtra(INTENT_PARAMS_VEHICLE_ID,vehicleId);
        }
        if(keyword != null){
            intent.putExtra(INTENT_PARAMS_KEYWORD,keyword);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_search);
    }

    @Override
    protected void initViews() {
        modelText = (TextView) findViewById(R.id.modelText);
        sortByRadioGroup = (RadioGroup)findViewById(R.id.sortByRadioGroup);
        styleRadioGroup = (RadioGroup)findViewById(R.id.styleRadioGroup);
        gridView = (GridView)findViewById(R.id.gridView);
        navigationBar = (NavigationSearchBar) findViewById(R.id.navigationBar);
        gridView.setEmptyView(View.inflate(this,R.layout.ly_list_empty,null));

        // A tap on the model label clears the vehicle filter; onClick handles it.
        modelText.setOnClickListener(this);

        categorySortBtn = (RadioButton)findViewById(R.id.categorySort);
        subcategorySortBtn = (RadioButton)findViewById(R.id.subcategorySort);
        brandSortBtn = (RadioButton)findViewById(R.id.brandSort);

        productSearchListAdapter = new ProductSearchListAdapter(this);
        gridView.setAdapter(productSearchListAdapter);

        navigationBar.setSearchKeyOnClickListener(new NavigationSearchBar.SearchKeyOnClickListener() {
            @Override
            public void onSearchClick(String key) {
                // An empty key only shows a toast and leaves the current filters and results as
                // they are.
                if(key.isEmpty()){
                    showToast("请输入关键字");
                    return;
                }
                // A new keyword clears the category, subcategory and vehicle filters but keeps
                // brandId, vin, sort and order, then reloads from page 1.
                keyword = key;
                categoryId = 0;
                subCategoryId = 0;
                vehicleId = "";
                getProductData(true);
            }
        });

        navigationBar.setOnTitleClickListener(new NavigationSearchBar.TitleOnClickListener() {
            @Override
            public void onBackClick() {
                finish();
            }
        });

        navigationBar.setRightBarItemOnClickListener(new NavigationSearchBar.RightBarItemOnClickListener() {
            @Override
            public void onRightBarItemClick() {
                OCRHelper.goOCRCamera(ProductSearchActivity.this);
            }
        });

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes straight into the held product list, which is the same list
                // OnSuccess hands to the adapter.
                WebViewActivity.start(ProductSearchActivity.this,productListModel.getAppProducts().get(position).getUrl());
            }
        });

        //滚动到底部时加载下一页
        gridView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
                //滚动到底部
                if(i == AbsListView.OnScrollListener.SCROLL_STATE_IDLE){
                    // Loads the next page only when scrolling stops with the last row visible and
                    // fewer products are held than the server's total; e.g. 40 held of 45 fetches
                    // page 3, while 45 of 45 stops.
                    if(absListView.getLastVisiblePosition() >= absListView.getCount()-1){
                        if(productListModel.getAppProducts().size() < productListModel.getTotal()){
                            getProductData(false);
                        }
                    }
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {

            }
        });

        // Each child of the sort group sends its click to onClick, which passes any id other than
        // chooseBtn and modelText on to clickSort.
        for(int i = 0; i < sortByRadioGroup.getChildCount(); i++){
            sortByRadioGroup.getChildAt(i).setOnClickListener(this);
        }

        styleRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int id) {
                // The grid style gives adapter style 0 with two columns; any other checked id
                // gives style 1 with one column.
                productSearchListAdapter.setStyle(id == R.id.gridStyle ? 0 : 1);
                gridView.setNumColumns(id == R.id.gridStyle ? 2 : 1);
            }
        });
    }

    /**
     * 刷新选中分类
     */
    private void refreshSelectedCategory(){
        // The label comes from whichever main category the last reply marked as selected; if
        // several are marked the last wins, and if none is, the label stays as it was.
        if(categoryId <= 0){
            categorySortBtn.setText("全部");
        }else{
            for(AppCategoires appCategoires : productListModel.getMainCategoires()){
                if(appCategoires.isSelect()){
                    categorySortBtn.setText(appCategoires.getPickerViewText());
                }
            }
        }
    }

    /**
     * 刷新选中子分类
     */
    private void refreshSelectedSubcategory(){
        // Same rule as the main category label, applied to the subcategory list and its default
        // text.
        if(subCategoryId <= 0){
            subcategorySortBtn.setText("分类");
        }else{
            for(AppCategoires appCategoires : productListModel.getSubCategoires()){
                if(appCategoires.isSelect()){
                    subcategorySortBtn.setText(appCategoires.getPickerViewText());
                }
            }
        }
    }

    /**
     * 刷新选中品牌
     */
    private void refreshSelectedBrand(){
        // Same rule again for brands, read from the brand list of the held model.
        if(brandId <= 0){
            brandSortBtn.setText("品牌");
        }else{
            for(Brands brands : productListModel.getBrands()){
                if(brands.isSelect()){
                    brandSortBtn.setText(brands.getPickerViewText());
                }
            }
        }
    }

    /**
     * Category, subcategory and brand buttons open pickers, while price and sales buttons set the
     * sort field, flip order and reload page 1. Because order is shared, a price tap (asc to desc)
     * followed by a sales tap sends sales in asc order.
     */
    private void clickSort(int sortType){
        switch (sortType){
            case R.id.categorySort:
                showCategoryPicker();
                break;
            case R.id.subcategorySort:
                showSubCategoryPicker();
                break;
            case R.id.brandSort:
                showBrandPicker();
                break;
            case R.id.priceSort:
                sort = "Saleprice";
                //升序与降序来回切换
                order = order.equals("asc") ? "desc" : "asc";
                getProductData(true);
                break;
            case R.id.saleCountSort:
                sort = "showsaleCounts";
                //升序与降序来回切换
                order = order.equals("asc") ? "desc" : "asc";
                getProductData(true);
                break;
        }
    }

    @Override
    protected void initData() {
        // keyword, vin and vehicleId can be null here when start left them out; getProductData
        // maps null to an empty string.
        keyword = getIntent().getStringExtra(INTENT_PARAMS_KEYWORD);
        // Uses navigationBar, so initViews must have run before this method.
        navigationBar.setSearchText(keyword);
        categoryId = getIntent().getIntExtra(INTENT_PARAMS_CATEGORY_ID,0);
        subCategoryId = getIntent().getIntExtra(INTENT_PARAMS_SUB_CATEGORY_ID,0);
        vin = getIntent().getStringExtra(INTENT_PARAMS_VIN);
        vehicleId = getIntent().getStringExtra(INTENT_PARAMS_VEHICLE_ID);

        // httpUtil has to exist before the first getProductData call, so it is created first.
        httpUtil = new HttpUtil(this,this);
        getProductData(true);
    }

    /**
     * The request carries every filter field each time, with 0 ids and null strings sent as empty.
     * The progress dialog shown here is closed in OnComplete.
     */
    private void getProductData(boolean refrushData){
        if(refrushData){
            page = 1;
        }else{
            page++;
        }
        Map<String,Object> params = new HashMap<String,Object>();
        params.put("action", "GetProductList");
        params.put("SessionId",sessionId);
        params.put("keyWord",keyword == null ? "" : keyword);
        params.put("categoryId",categoryId == 0 ? "" : categoryId);
        params.put("subcategoryId",subCategoryId == 0 ? "" : subCategoryId);
        params.put("brandId",brandId == 0 ? "" : brandId);
        params.put("vin",vin == null ? "" : vin);
        params.put("vehicleId",vehicleId == null ? "" : vehicleId);
        params.put("page",page);
        params.put("size",size);
        params.put("sort",sort);
        params.put("order",order);
        showProgressDlg();
        httpUtil.get("https://www.parts-supplier.example/api/SupplierHandler.ashx", params, REQUEST_PRODUCT_LIST_DATA, -1);
    }

    /**
     * Looks up a vehicle by id. The reply, matched by request id 559 in OnSuccess, sets vehicleId
     * and the model label and then reloads the products.
     */
    private void getVehicleResult(String vehicleId){
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("action", "GetResultByVehicleId");
        map.put("SessionId", sessionId);
        map.put("vehicleId", vehicleId);
        showProgressDlg();
        httpUtil.get("https://www.parts-supplier.example/api/SupplierHandler.ashx", map, 559, -1);
    }

    /**
     * Does nothing until the first product reply has arrived. The picker is built once and reused,
     * but its items are reset from the latest main category list on each show. Picking a category
     * clears the subcategory and brand filters and their labels before reloading page 1.
     */
    private void showCategoryPicker() {
        if(productListModel == null){
            return;
        }
        if (categoryPicker == null) {
            categoryPicker = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2, int options3, View v) {
                    categoryId = productListModel.getMainCategoires().get(options1).getCategoryId();
                    categorySortBtn.setText(productListModel.getMainCategoires().get(options1).getPickerViewText());
                    subCategoryId = 0;
                    brandId = 0;
                    subcategorySortBtn.setText("分类");
                    brandSortBtn.setText("品牌");
                    getProductData(true);
                }
            }).isDialog(true).setTitleText("选择分类").build();
        }
        categoryPicker.setPicker(productListModel.getMainCategoires());
        if (!categoryPicker.isShowing()) {
            categoryPicker.show(true);
        }
    }

    private void showSubCategoryPicker() {
        if(productListModel == null){
            return;
        }
        // An empty subcategory list shows a toast instead of a picker.
        if(productListModel.getSubCategoires().isEmpty()){
            showToast("暂无分类");
            return;
        }
        if (subCategoryPicker == null) {
            subCategoryPicker = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2, int options3, View v) {
                    subCategoryId = productListModel.getSubCategoires().get(options1).getCategoryId();
                    // Index 0 still stores its id but shows the default label, so the first entry
                    // serves as the no-filter choice; brand is cleared because it depends on the
                    // subcategory.
                    subcategorySortBtn.setText(options1 == 0 ? "分类" :productListModel.getSubCategoires().get(options1).getPickerViewText());
                    brandId = 0;
                    brandSortBtn.setText("品牌");
                    getProductData(true);
                }
            }).isDialog(true).setTitleText("选择分类").build();
        }
        subCategoryPicker.setPicker(productListModel.getSubCategoires());
        if (!subCategoryPicker.isShowing()) {
            subCategoryPicker.show(true);
        }
    }

    private void showBrandPicker() {
        if(productListModel == null){
            return;
        }
        // An empty brand list shows a toast instead of a picker.
        if(productListModel.getBrands().isEmpty()){
            showToast("暂无品牌");
            return;
        }
        if (brandsPicker == null) {
            brandsPicker = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2, int options3, View v) {
                    brandId = productListModel.getBrands().get(options1).getBrandId();
                    // As with subcategories, index 0 keeps the default label while its brand id is
                    // still stored and sent.
                    brandSortBtn.setText(options1 == 0 ? "品牌" : productListModel.getBrands().get(options1).getPickerViewText());
                    getProductData(true);
                }
            }).isDialog(true).setTitleText("选择品牌").build();
        }
        brandsPicker.setPicker(productListModel.getBrands());
        if (!brandsPicker.isShowing()) {
            brandsPicker.show(true);
        }
    }

    @Override
    public void OnTimeOut(int requestId) {
        // A failed next-page load steps page back so the next scroll to the bottom retries the
        // same page; a failed page 1 leaves page at 1.
        if(requestId == REQUEST_PRODUCT_LIST_DATA && page > 1){
            page--;
        }
        showToast("请求超时");
    }

    @Override
    public void OnError(int requestId, int errorCode, String errorString) {
        // Same page rollback as for a timeout, so timeouts and errors are handled alike.
        if(requestId == REQUEST_PRODUCT_LIST_DATA && page > 1){
            page--;
        }
        showToast(errorString);
    }

    @Override
    public void OnSuccess(int requestId, String data) {
        switch (requestId){
            case REQUEST_PRODUCT_LIST_DATA:
                try {
                    ProductListModel model = new ProductListModel(DataParser.parseData(data));
                    // Page 1 replaces the whole model, including the filter lists and total; later
                    // pages only append products, so the filter lists and total stay those of the
                    // page-1 reply.
                    if(page == 1) {
                        this.productListModel = model;
                    } else {
                        this.productListModel.getAppProducts().addAll(model.getAppProducts());
                    }
                    if (productListModel.getAppProducts().isEmpty()) {
                        // An empty result detaches the adapter rather than binding an empty list.
                        gridView.setAdapter(null);
                    } else {
                        // The first visible position is read before the adapter is set again,
                        // which moves the grid back to the top. It is restored only for appended
                        // pages, so the user stays at the rows they were reading.
                        int firstPosition = gridView.getFirstVisiblePosition();
                        productSearchListAdapter.setProducts(productListModel.getAppProducts());
                        gridView.setAdapter(productSearchListAdapter);
                        if(page > 1){
                            gridView.setSelection(firstPosition);
                        }
                    }

                    // The vehicle label and filter labels follow the newest reply, even when that
                    // reply only appended products.
                    modelText.setText(model.getSelectVehicle());
                    refreshSelectedCategory();
                    refreshSelectedSubcategory();
                    refreshSelectedBrand();
                }catch (HiDataException e){
                    DataParser.resolveDataException(this,e);
                }
                break;
            case 559:
                try {
                    // The vehicle reply is read with getJsonData, unlike the product list, and its
                    // id replaces vehicleId before page 1 is reloaded.
                    InquiryVehicleModel vehicleModel = new InquiryVehicleModel(DataParser.getJsonData(data));
                    vehicleId = vehicleModel.getVehicleId();
                    modelText.setText(vehicleModel.getVehicleName());
                    getProductData(true);
                } catch (HiDataException e) {
                    DataParser.resolveDataException(this, e);
                }
                break;
        }
    }

    @Override
    public void OnComplete(int requestId) {
        closeProgressDlg();
    }

    @Override
    public void onClick(View view) {
        // chooseBtn opens the vehicle chooser, whose result comes back in onActivityResult as
        // ACTIVITY_REQUEST_BRAND; a tap on the model label clears the vehicle filter.
        if(view.getId() == R.id.chooseBtn){
            ChooseVehicleActivity.start(this);
        }else if(view.getId() == R.id.modelText){
            modelText.setText("");
            vehicleId = "";
            getProductData(true);
        }else{
            clickSort(view.getId());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each branch that changes vin or vehicleId reloads from page 1. A returned brand does not
        // reload; it opens the model picker with that brand's id.
        if(requestCode == PickBrandDialogActivity.INTENT_RESULT_CODE_BRAND && data != null){
            //选择车型界面-选择品牌
            int brandId = data.<AppBrands>getParcelableExtra("INTENT_RESULT_BRAND").getId();
            PickModelDialogActivity.start(this, brandId);
        }else if(requestCode == PickModelDialogActivity.INTENT_RESULT_CODE_MODEL && data != null){
            //选择车型
            String seriesName  = data.getStringExtra("INTENT_RESULT_SERIES");
            String yearName  = data.getStringExtra("INTENT_RESULT_YEAR");
            String modelName  = data.getStringExtra("INTENT_RESULT_MODEL");
            vehicleId  = data.getStringExtra("INTENT_RESULT_MODEL_ID");
            // The label joins the series, year and model names with single spaces.
            modelText.setText(seriesName + " " + yearName + " " + modelName);
            getProductData(true);
        }else if(requestCode == OCRHelper.REQUEST_CODE_OCR && resultCode == 1){
            //OCR 扫描，启动相册
            OCRHelper.goSmartOCRAlbum((Activity) mContext);
        }else if(requestCode == OCRHelper.REQUEST_CODE_OCR && resultCode == Activity.RESULT_OK){
            // 识别成功回调，智能录入识别成功界面
            String result = data.getStringExtra("RecogResult");
            String picPath = data.getStringExtra("uploadPicPath");
            // A blank or whitespace-only recognition result sends the picture path to the fallback
            // result screen; otherwise the text becomes the VIN filter.
            if(TextUtils.isEmpty(result) || result.trim().isEmpty()){
                //识别不成功跳转备用界面
                OCRHelper.showOCRResultActivity((Activity) mContext, picPath);
            }else{
                vin = result;
                getProductData(true);
            }
        }else if(requestCode == OCRResultActivity.REQUEST_VIN_CODE && resultCode == 0 && data != null){
            vin = data.getStringExtra("VIN_RESULT");
            getProductData(true);
        }else if (requestCode == ChooseVehicleActivity.ACTIVITY_REQUEST_BRAND && data != null) {
            // The chosen id is stored at once and then resolved to a name by getVehicleResult,
            // whose reply reloads the products.
            vehicleId = data.getStringExtra("vehicleId");
            getVehicleResult(vehicleId);
        }
    }
}
