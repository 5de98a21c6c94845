/*
 * Shows the home dashboard: a single InitData request fills a banner carousel and the enquiry and
 * order count badges, and a set of buttons opens the related list screens. The request is sent
 * from initData, from pull-to-refresh and from a RefreshEvent with code 326, all through loadData.
 * OnSuccess parses the response into a HomeModel and updates the views, and OnComplete stops the
 * refresh spinner and closes the progress dialog. EventBus registration lasts from onCreate to
 * onDestroy.
 */
package com.valsadex.supplier;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.valsadex.supplier.adapter.ViewPagerAdapter;
import com.valsadex.supplier.application.Preferences;
import com.valsadex.supplier.base.BaseFragment;
import com.valsadex.supplier.event.RefreshEvent;
import com.valsadex.supplier.exception.HiDataException;
import com.valsadex.supplier.model.DataParser;
import com.valsadex.supplier.model.HomeModel;
import com.valsadex.supplier.utils.AppUtils;
import com.valsadex.supplier.utils.HttpUtil;
import com.valsadex.supplier.view.BadgeView;
import com.valsadex.supplier.view.MyViewPager;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * 主页Fragment
 */
public class TabHomeFragment extends BaseFragment implements HttpUtil.HttpEventListener, View.OnClickListener {

    /**
     * The only request this screen sends; OnSuccess ignores any other code.
     */
    private static final int REQUEST_INIT_DATA = 0x2a2;
    private HomeModel homeModel;
    private HttpUtil http;
    /**
     * Read once when the fragment is constructed and reused for every request.
     */
    private String sessionId = Preferences.getUserInfo().SessionId;
    private MyViewPager banner;
    private LinearLayout bannerIndicator;
    /**
     * Badges for enquiries waiting for a reply and replied, quick enquiries waiting and replied,
     * and orders by payment and dispatch state.
     */
    private BadgeView waitingForReplyCount, repliedCount, waitingForReplyCount1, repliedCount1,
            waitingForPayCount, waitingForDispatchCount, completedCount, dispatchCount;
    private SwipeRefreshLayout refresh;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tab_home, container, false);

        refresh = ((SwipeRefreshLayout) view.findViewById(R.id.refresh));
        // Pull-to-refresh reuses the normal load path; the spinner is cleared in OnComplete.
        refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData();
            }
        });
        refresh.setColorSchemeResources(R.color.colorTheme);

        banner = ((MyViewPager) view.findViewById(R.id.bannerViewPager));
        bannerIndicator = ((LinearLayout) view.findViewById(R.id.dots_llView));
        waitingForReplyCount = ((BadgeView) view.findViewById(R.id.waitingForReplyCount));
        repliedCount = ((BadgeView) view.findViewById(R.id.repliedCount));
        waitingForReplyCount1 = ((BadgeView) view.findViewById(R.id.waitingForReplyCount1));
        repliedCount1 = ((BadgeView) view.findViewById(R.id.repliedCount1));
        waitingForPayCount = ((BadgeView) view.findViewById(R.id.waitingForPayCount));
        waitingForDispatchCount = ((BadgeView) view.findViewById(R.id.waitingForDispatchCount));
        dispatchCount = ((BadgeView) view.findViewById(R.id.dispatchCount));
        completedCount = ((BadgeView) view.findViewById(R.id.completedCount));
        //设置点击监听器
        view.findViewById(R.id.waitReplyBtn).setOnClickListener(this);
        view.findViewById(R.id.repliedBtn).setOnClickListener(this);
        view.findViewById(R.id.waitReplyBtn1).setOnClickListener(this);
        view.findViewById(R.id.repliedBtn1).setOnClickListener(this);
        view.findViewById(R.id.allBtn).setOnClickListener(this);
        view.findViewById(R.id.waitPayBtn).setOnClickListener(this);
        view.findViewById(R.id.waitDispatchBtn).setOnClickListener(this);
        view.findViewById(R.id.dispatchedBtn).setOnClickListener(this);
        view.findViewById(R.id.refundBtn).setOnClickListener(this);
        view.findViewById(R.id.secondHandCarBtn).setOnClickListener(this);
        view.findViewById(R.id.productBtn).setOnClickListener(this);
        view.findViewById(R.id.suppliersBtn).setOnClickListener(this);
        view.findViewById(R.id.statisticBtn).setOnClickListener(this);
        view.findViewById(R.id.recordsBtn).setOnClickListener(this);
        view.findViewById(R.id.vinBtn).setOnClickListener(this);
        view.findViewById(R.id.epcBtn).setOnClickListener(this);
        view.findViewById(R.id.spreadBtn).setOnClickListener(this);
        view.findViewById(R.id.myStoreBtn).setOnClickListener(this);
        view.findViewById(R.id.completedBtn).setOnClickListener(this);
        view.findViewById(R.id.repairsBtn).setOnClickListener(this);
        view.findViewById(R.id.shopCentreBtn).setOnClickListener(this);
        view.findViewById(R.id.pointsStoreBtn).setOnClickListener(this);

        return view;
    }

    @Override
    protected void initData() {
        // http must exist before loadData, since getInitData sends through it.
        http = new HttpUtil(getActivity(), this);
        loadData();
    }

    /**
     * Single entry point for loading, shared by initData, pull-to-refresh and the refresh event.
     */
    private void loadData() {
        getInitData();
    }

    /**
     * 获取初始化数据
     */
    private void getInitData() {
        Map<String, Object> parameters = new HashMap<>();
        parameters.put("action", "InitData");
        parameters.put("SessionId", sessionId);
        // The app's version name is sent along with the session id.
        parameters.put("version",AppUtils.getVersionName(mContext));
        showProgressDlg();
        http.get("https://www.supplier.example/api/SupplierHandler.ashx", parameters, REQUEST_INIT_DATA, -1);
    }
    @Override
    public void onClick(View v) {
        // Each button opens a screen with an integer status filter, labelled by the trailing
        // comments.
        switch (v.getId()) {
            case R.id.waitReplyBtn:        //待回复询价
                EnquiryListActivity.start(mContext, 2);
                break;
            case R.id.repliedBtn:      //已报价询价
                EnquiryListActivity.start(mContext, 3);
                break;
            case R.id.waitReplyBtn1:      //待回复快速询价
                QuickEnquiryListActivity.start(mContext, 6);
                break;
            case R.id.repliedBtn1:         //已回复快速询价
                QuickEnquiryListActivity.start(mContext,7);
                break;
            case R.id.allBtn:       //全部询价
                EnquiryListActivity.start(mContext, 0);
                break;
            case R.id.waitPayBtn:     //待付款订单
                OrderListActivity.start(mContext, 1);
                break;
            case R.id.waitDispatchBtn:      //待发货订单
                OrderListActivity.start(mContext, 2);
                break;
            case R.id.dispatchedBtn:     //已发货订单
                OrderListActivity.start(mContext, 3);
                break;
            case R.id.completedBtn:       //已完成
                OrderListActivity.start(mContext, 5);
                break;
            case R.id.refundBtn:       //售后订单
                AfterSalesListActivity.start(mContext, 1);
                break;
            // The EPC button shares the default branch: it and any id without its own case show an
            // under-construction toast. The default label in the middle of the switch still
            // matches only ids no other case handles.
            case R.id.epcBtn:      //EPC查询
            default:
                showToast("正在建设中...");
                break;
            case R.id.vinBtn:   //vin查询
                VinSearchActivity.start(getActivity());
                break;
            case R.id.statisticBtn:   //会员统计
                MemberStatisticActivity.start(mContext);
                break;
            case R.id.suppliersBtn:  //供应商品牌
                SupplierBrandActivity.start(mContext);
                break;
            case R.id.productBtn:        //标准产品
                ProductListActivity.start(mContext, 1);
                break;
            case R.id.spreadBtn:          //推广
                SpreadActivity.start(mContext);
                break;
            case R.id.myStoreBtn:      //我的店铺
                // Opens the logged-in user's own store page; parseInt throws if the stored id is
                // not numeric.
                SupplierDetailActivity.start(mContext, Integer.parseInt(Preferences.getUserInfo().getUserId()));
                break;
            case R.id.recordsBtn:   //通话记录
                PhoneRecordActivity.start(mContext);
                break;
            case R.id.secondHandCarBtn:
                SecondCarsActivity.start(mContext);
                break;
            case R.id.repairsBtn:   //维修记录
                RepairsRecordActivity.start(mContext);
                break;
            case R.id.shopCentreBtn:   //配件商城
                ShopCentreActivity.start(mContext);
                break;
            case R.id.pointsStoreBtn:   //积分商城
                PointsStoreActivity.start(mContext);
                break;
        }
    }

    /**
     * No timeout message is shown; the spinner and dialog are cleared only in OnComplete.
     */
    @Override
    public void OnTimeOut(int requestCode) {

    }

    @Override
    public void OnError(int requestCode, int errorCode, String error) {
        showToast(error);
    }

    @Override
    public void OnSuccess(int requestCode, String response) {
        if (requestCode==REQUEST_INIT_DATA){
            try {
                JSONObject data = DataParser.parseData(response);
                homeModel = new HomeModel(data);
                // A holder is built for every response, but the adapter is created only on the
                // first and then reused, so a refresh swaps in new ads through setAds and restarts
                // the carousel.
                ViewPagerAdapter.AdvertisementHolder adHolder = new ViewPagerAdapter.AdvertisementHolder(
                        banner, bannerIndicator);
                ViewPagerAdapter adAdapter = ((ViewPagerAdapter) banner.getAdapter());
                if (adAdapter == null) {
                    adAdapter = new ViewPagerAdapter(getActivity(), adHolder);
                    banner.setAdapter(adAdapter);
                }
                adAdapter.setAds(homeModel.getData());
                adAdapter.start();
                // Counts are turned into text by concatenating with an empty string.
                waitingForReplyCount.setText("" + homeModel.getSubmitTotal());
                repliedCount.setText("" + homeModel.getCheckedTotal());
                waitingForReplyCount1.setText("" + homeModel.getQuickNumN());
                repliedCount1.setText("" + homeModel.getQuickNumY());

                waitingForPayCount.setText("" + homeModel.getWaitBuyerPayNum());
                waitingForDispatchCount.setText("" + homeModel.getBuyerAlreadyPaidNum());
                dispatchCount.setText("" + homeModel.getSellerAlreadySentNum());
                completedCount.setText("" + homeModel.getFinishedNum());
            } catch (HiDataException e) {
                DataParser.resolveDataException(getActivity(), e);
            }
        }
    }

    @Override
    public void OnComplete(int requestCode) {
        // Clears both the pull-to-refresh spinner and the progress dialog, whatever the request's
        // result.
        refresh.setRefreshing(false);
        closeProgressDlg();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RefreshEvent event) {
        // Only code 326 reloads the dashboard; other refresh codes are ignored here.
        if (event.requestCode == 326) {
            loadData();
        }
    }
}
