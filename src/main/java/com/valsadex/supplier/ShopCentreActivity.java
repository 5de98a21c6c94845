/*
 * Shows the supplier shop home page. start first asks CommonRequest for the user's status and
 * opens the page only when isAuthentication is true; otherwise it sends the user to
 * AuditingActivity. On load it requests the shop index once, then fills the category grid, the
 * banner pager and the product grid from the parsed ShopHomeModel, and starts the banner only
 * after its ads are set. Taps lead to search, category, web or OCR screens, and onActivityResult
 * turns a scan or VIN result into a product search.
 */
package com.valsadex.supplier;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsadex.supplier.adapter.ProductCategoryGridAdapter;
import com.valsadex.supplier.adapter.ProductGridAdapter;
import com.valsadex.supplier.adapter.ViewPagerAdapter;
import com.valsadex.supplier.base.BaseActivity;
import com.valsadex.supplier.exception.HiDataException;
import com.valsadex.supplier.model.AppCategoires;
import com.valsadex.supplier.model.AppProducts;
import com.valsadex.supplier.model.DataParser;
import com.valsadex.supplier.model.ShopHomeModel;
import com.valsadex.supplier.utils.CommonRequest;
import com.valsadex.supplier.utils.HttpUtil;
import com.valsadex.supplier.utils.OCRHelper;
import com.valsadex.supplier.view.MyGridView;
import com.valsadex.supplier.view.MyViewPager;
import com.valsadex.supplier.view.ToastHelper;

import java.util.HashMap;

/**
 * 商家版本：商城
 */
public class ShopCentreActivity extends BaseActivity implements HttpUtil.HttpEventListener {

    /**
     * OnSuccess parses a response only when it carries this code.
     */
    private static final int REQUEST_SHOP_INDEX_DATA = 0x88;
    private EditText searchEdit;
    private MyViewPager banner;
    private LinearLayout bannerIndicator;
    private MyGridView categoryGrid;
    private MyGridView productGrid;
    private ViewPagerAdapter bannerAdapter;
    private ProductCategoryGridAdapter categoryGridAdapter;
    private ProductGridAdapter productGridAdapter;

    /**
     * Set only by a successful index response. Product clicks index into its product list, which
     * is the same list handed to productGridAdapter, so grid positions line up with list
     * positions.
     */
    private ShopHomeModel shopHomeModel;

    public static void start(final Context context) {
        // The intent is created inside the callback, so the page opens only after the check
        // returns, and only isAuthentication is consulted; hasPermission is ignored.
        CommonRequest.checkUserPermission(context, new CommonRequest.OnCheckPermissionCompletedListener() {
            @Override
            public void onCompleted(boolean hasPermission, boolean isAuthentication) {
                if (!isAuthentication) {
                    AuditingActivity.start(context);
                } else {
                    Intent intent = new Intent(context, ShopCentreActivity.class);
                    context.startActivity(intent);
                }
            }

            @Override
            public void onError(String error) {
                // On a failed check the user sees only a toast and no page opens.
                ToastHelper.showToast(context, error);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_centre);
    }

    @Override
    protected void initViews() {
        banner = (MyViewPager) findViewById(R.id.bannerViewPager);
        categoryGrid = (MyGridView) findViewById(R.id.categoryGrid);
        productGrid = (MyGridView) findViewById(R.id.productGrid);
        bannerIndicator = (LinearLayout) findViewById(R.id.dots_llView);
        // The search box is looked up by the searchBtn id.
        searchEdit = (EditText) findViewById(R.id.searchBtn);

        categoryGridAdapter = new ProductCategoryGridAdapter(this);
        categoryGrid.setAdapter(categoryGridAdapter);

        // The holder binds the pager to its dot indicator row, so the adapter can drive both.
        ViewPagerAdapter.AdvertisementHolder holder = new ViewPagerAdapter.AdvertisementHolder(banner, bannerIndicator);
        bannerAdapter = new ViewPagerAdapter(this, holder);
        banner.setAdapter(bannerAdapter);

        productGridAdapter = new ProductGridAdapter(this);
        productGrid.setAdapter(productGridAdapter);

        productGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                WebViewActivity.start(ShopCentreActivity.this, ((AppProducts) shopHomeModel.getAppProducts().get(position)).getUrl());
            }
        });
        categoryGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                AppCategoires item = (AppCategoires) categoryGridAdapter.getItem(position);
                // A null item from the adapter opens the full category list; any other item starts
                // a search on its category id, with 0 as the last argument.
                if (item == null) {
                    ProductCategoryActivity.start(ShopCentreActivity.this);
                } else {
                    ProductSearchActivity.start(ShopCentreActivity.this, item.getCategoryId(), 0);
                }
            }
        });
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search IME action is handled; returning false for other actions leaves
                // them to default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // Blank or whitespace-only input shows a toast and returns false, so the key
                    // is not consumed.
                    if (TextUtils.isEmpty(searchEdit.getText().toString().trim())) {
                        showToast("请输入商品名称");
                        return false;
                    }
                    // No category is passed, and the untrimmed text is used as the query.
                    ProductSearchActivity.start(ShopCentreActivity.this, null, searchEdit.getText().toString());
                    // Focus and text are cleared after the launch, so the box is empty on return.
                    searchEdit.clearFocus();
                    searchEdit.setText("");
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    protected void initData() {
        // The activity is its own listener, so the On* methods below receive this page's
        // callbacks.
        httpUtil = new HttpUtil(this, this);
        getShopIndexData();
    }

    private void getShopIndexData() {
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("action", "GetShopIndex");
        hashMap.put("sessionid", sessionId);
        showProgressDlg();
        httpUtil.get("https://www.supplier.example/api/SupplierHandler.ashx", hashMap, REQUEST_SHOP_INDEX_DATA, -1);
    }

    @Override
    public void OnTimeOut(int requestCode) {
        // A timeout only shows a toast; there is no retry, and the grids stay as they were.
        showToast("请求超时");
    }

    @Override
    public void OnError(int requestCode, int errorCode, String msg) {
        showToast(msg);
    }

    @Override
    public void OnSuccess(int requestCode, String res) {
        if (requestCode == REQUEST_SHOP_INDEX_DATA) {
            try {
                shopHomeModel = new ShopHomeModel(DataParser.parseData(res));
                categoryGridAdapter.setCategories(shopHomeModel.getAppCategoires());
                bannerAdapter.setAds(shopHomeModel.getAppBanners());
                // The banner is started after setAds so that it has ads to cycle through.
                bannerAdapter.start();
                productGridAdapter.setProducts(shopHomeModel.getAppProducts());
            } catch (HiDataException e) {
                // On a parse failure the adapters keep their previous contents.
                DataParser.resolveDataException(this, e);
            }
        }
    }

    @Override
    public void OnComplete(int requestCode) {
        // Runs for every request code and closes the dialog opened in getShopIndexData.
        closeProgressDlg();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.historyBtn:
                VehicleHistoryListActivity.start(ShopCentreActivity.this);
                break;
            case R.id.fightGroupBtn:
                String groupUrl = "https://www.supplier.example/appshop/FightGroupActivities.aspx?";
                WebViewActivity.start(this, groupUrl);
                break;
            case R.id.countdownBtn:
                String countdownUrl = "https://www.supplier.example/appshop/CountDownProducts.aspx?";
                WebViewActivity.start(this, countdownUrl);
                break;
            case R.id.scanBtn:
                // The result comes back through onActivityResult with OCRHelper.REQUEST_CODE_OCR.
                OCRHelper.goOCRCamera(this);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 107: OCR camera scan, 865: VIN capture
        if (requestCode == OCRHelper.REQUEST_CODE_OCR && resultCode == 1) {
            // A result code of 1 from the OCR camera switches to the album picker instead.
            OCRHelper.goSmartOCRAlbum((Activity) mContext);
        } else if (requestCode == OCRHelper.REQUEST_CODE_OCR && resultCode == RESULT_OK) {
            String ocrResult = data.getStringExtra("RecogResult");
            String uploadPicPath = data.getStringExtra("uploadPicPath");
            // Non-blank recognised text goes straight to product search; otherwise the uploaded
            // picture path is shown on the OCR result screen.
            if (!TextUtils.isEmpty(ocrResult) && !ocrResult.trim().isEmpty()) {
                ProductSearchActivity.start(this, ocrResult);
            } else {
                OCRHelper.showOCRResultActivity((Activity) mContext, uploadPicPath);
            }
        } else if (requestCode == 0x361 && resultCode == 0 && data != null) {
            // Result code 0 is RESULT_CANCELED's value, so this branch accepts the VIN answer on
            // that code as long as data is attached.
            ProductSearchActivity.start(this, data.getStringExtra("VIN_RESULT"));
        }
    }
}
