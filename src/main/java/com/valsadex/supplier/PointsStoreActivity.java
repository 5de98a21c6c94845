/*
 * Shows the points store: a header with a banner image, the user's points and used points and a
 * gift category bar, above a paged gift list. Loading is chained: initData sends GetOnlineGift,
 * and a first-page success then sends GetPointBgImg. That response stores the banner URL on the
 * same PointsStoreModel, refreshes the header and ends pull-to-refresh. Picking a category and
 * pull-to-refresh both go through refreshData, which resets to page 1. Load-more increments page
 * and sets isLoadMore, and OnSuccess uses that flag to choose between replacing and appending the
 * gift list. The header buttons open the points record screen or web pages.
 */
package com.valsadex.supplier;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valsadex.supplier.adapter.GiftCategoryAdapter;
import com.valsadex.supplier.adapter.PointsStoreGiftAdapter;
import com.valsadex.supplier.base.BaseActivity;
import com.valsadex.supplier.exception.HiDataException;
import com.valsadex.supplier.model.Categorys;
import com.valsadex.supplier.model.DataParser;
import com.valsadex.supplier.model.GiftModel;
import com.valsadex.supplier.model.PointsStoreModel;
import com.valsadex.supplier.utils.HttpUtil;
import com.valsadex.supplier.view.MyListView;
import com.valsadex.supplier.view.roundedImageView.RoundedImageView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * 积分商城
 */
public class PointsStoreActivity extends BaseActivity implements HttpUtil.HttpEventListener {

    private MyListView listView;
    private PointsStoreGiftAdapter giftAdapter;

    /**
     * Inflated once and added to the list before the adapter is set, so the header scrolls with
     * the gifts.
     */
    private View headerView;
    private RoundedImageView bannerImg;
    private TextView pointsText;
    private TextView usedPointsText;
    private RecyclerView categoryView;
    private GiftCategoryAdapter categoryAdapter;


    private ArrayList<GiftModel> gifts;
    /**
     * Rebuilt from each GetOnlineGift response. The banner response writes its image URL into the
     * latest instance, so a gift response must come first.
     */
    private PointsStoreModel pointsStoreModel;

    /**
     * 1-based page number, with size gifts per request.
     */
    private int page = 1;
    private int size = 20;
    /**
     * An empty string, the starting value, sends no class filter.
     */
    private String categoryId = "";
    /**
     * True while the in-flight gift request is a next-page request. It decides append versus
     * replace in OnSuccess and whether a failure rolls page back.
     */
    private boolean isLoadMore = false;

    private final static int REQUEST_ONLINE_GIFT = 0x353;
    private static final int REQUEST_POINTS_BANNER_IMG = 0x3c1;

    public static void start(Context context) {
        context.startActivity(new Intent(context, PointsStoreActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_points_store);
    }

    @Override
    protected void initViews() {
        headerView = View.inflate(this, R.layout.ly_points_store_header, null);
        listView = (MyListView) findViewById(R.id.listView);
        listView.addHeaderView(headerView);
        giftAdapter = new PointsStoreGiftAdapter(this);
        listView.setAdapter(giftAdapter);

        bannerImg = (RoundedImageView) headerView.findViewById(R.id.bannerImg);
        pointsText = (TextView) headerView.findViewById(R.id.pointsText);
        usedPointsText = (TextView) headerView.findViewById(R.id.usedPointsText);
        headerView.findViewById(R.id.pointsRecordBtn).setOnClickListener(this);
        headerView.findViewById(R.id.turntableImg).setOnClickListener(this);
        headerView.findViewById(R.id.goldeneggImg).setOnClickListener(this);
        categoryView = (RecyclerView) headerView.findViewById(R.id.categoryView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        categoryView.setLayoutManager(layoutManager);
        categoryAdapter = new GiftCategoryAdapter(this);
        categoryView.setAdapter(categoryAdapter);

        categoryAdapter.setOnCategoryCheckedListener(new GiftCategoryAdapter.OnCategoryCheckedListener() {
            @Override
            public void onCategoryChecked(Categorys category) {
                // Category id 0 maps to the empty classId, the same value the screen starts with.
                categoryId = category.getId() == 0 ? "" : category.getId() + "";
                refreshData();
            }
        });

        listView.setonRefreshListener(new MyListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshData();
            }
        });

        listView.setOnLoadMoreListener(new MyListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // page advances before the request, and OnTimeOut and OnError step it back so a
                // failed load-more retries the same page. Example: if page 2 fails, page returns
                // to 1 and the next load-more asks for 2 again.
                isLoadMore = true;
                page = page + 1;
                getOnlineGift();
            }
        });
    }

    /**
     * Clears the load-more flag and the list's load-more state before fetching page 1. The
     * response then replaces the list and re-runs the banner and category loads.
     */
    private void refreshData(){
        listView.resetLoadMore();
        isLoadMore = false;
        page = 1;
        getOnlineGift();
    }

    @Override
    protected void initData() {
        httpUtil = new HttpUtil(this, this);
        getOnlineGift();
    }

    /**
     * Called from OnSuccess only after a first-page gift response, because this request's success
     * handler writes into the pointsStoreModel that response creates.
     */
    private void getPointsBannerImg() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("action", "GetPointBgImg");
        params.put("SessionId", sessionId);
        showProgressDlg();
        httpUtil.get("https://www.supplier-mall.example/api/SupplierHandler.ashx", params, REQUEST_POINTS_BANNER_IMG, -1);
    }

    private void getOnlineGift() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("action", "GetOnlineGift");
        params.put("pageIndex", "" + page);
        params.put("pageSize", "" + size);
        params.put("classId", categoryId);
        params.put("SessionId", sessionId);

        showProgressDlg();
        httpUtil.get("https://www.supplier-mall.example/api/SupplierHandler.ashx", params, REQUEST_ONLINE_GIFT, -1);
    }

    /**
     * Reads point totals from the gift response and the banner URL set just before, both on
     * pointsStoreModel.
     */
    private void refreshView() {
        imageLoader.displayImage(pointsStoreModel.getBannerImg(), bannerImg);
        pointsText.setText("" + pointsStoreModel.getMyPoint());
        usedPointsText.setText("" + pointsStoreModel.getMyUsedPoint());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pointsRecordBtn:
                PointsRecordActivity.start(this);
                break;
            case R.id.turntableImg:
                WebViewActivity.start(this, "https://www.supplier-mall.example/appshop/BigWheel.aspx?");
                break;
            case R.id.goldeneggImg:
                WebViewActivity.start(this, "https://www.supplier-mall.example/appshop/SmashEgg.aspx?");
                break;
        }
    }

    @Override
    public void OnTimeOut(int requestCode) {
        // Only a failed load-more rolls the page back; a failed first page keeps page at 1.
        if (requestCode == REQUEST_ONLINE_GIFT && isLoadMore) page = page - 1;
        // The banner request is the last step of the refresh chain, so it is the one that ends the
        // refresh state.
        if (requestCode == REQUEST_POINTS_BANNER_IMG) listView.onRefreshComplete();
    }

    @Override
    public void OnError(int requestCode, int errorCode, String errorMassage) {
        if (requestCode == REQUEST_ONLINE_GIFT && isLoadMore) page = page - 1;
        if (requestCode == REQUEST_POINTS_BANNER_IMG) listView.onRefreshComplete();
        showToast(errorMassage);
    }

    @Override
    public void OnSuccess(int requestCode, String data) {
        switch (requestCode) {
            case REQUEST_ONLINE_GIFT:
                try {
                    JSONObject json = DataParser.parseData(data);
                    pointsStoreModel = new PointsStoreModel(json);
                    // A first-page response starts the banner fetch, replaces the gifts and
                    // reloads the category bar. Later pages only append gifts.
                    if (!isLoadMore){
                        getPointsBannerImg();
                        gifts = pointsStoreModel.getData();
                        categoryAdapter.setCategorys(pointsStoreModel.getCategorys());
                    }else {
                        gifts.addAll(pointsStoreModel.getData());
                    }

                    // Load-more ends when the accumulated gifts equal the server total. Example:
                    // with a total of 45 and size 20, it ends after page 3 brings the list to 45.
                    if (gifts.size() == pointsStoreModel.getTotal()){
                        listView.onLoadMoreComplete();
                    }

                    giftAdapter.setGifts(gifts);
                } catch (HiDataException e) {
                    // A HiDataException with this exact message produces no message; any other is
                    // passed to DataParser.
                    if (e.Message.equals("未配置图片")){
                        // 未配置图片时不提示
                    }else {
                        DataParser.resolveDataException(this, e);
                    }
                }
                break;
            case REQUEST_POINTS_BANNER_IMG:
                try {
                    // The banner URL is the value DataParser.getMessage extracts from the
                    // response.
                    pointsStoreModel.setBannerImg(DataParser.getMessage(data));
                    refreshView();
                } catch (HiDataException e) {
                    if (e.Message.equals("未配置图片")){
                        // 未配置图片时不提示
                    }else {
                        DataParser.resolveDataException(this, e);
                    }
                }
                // Sits outside the try block, so the refresh state ends once the banner response
                // arrives, whether parsing succeeded or not.
                listView.onRefreshComplete();
                break;
        }
    }

    @Override
    public void OnComplete(int requestCode) {
        closeProgressDlg();
    }

}
