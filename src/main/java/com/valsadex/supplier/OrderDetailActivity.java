/*
 * Shows the details of one order. It reads an order id from the launching intent and asks the
 * server for that order through HttpUtil, with this activity as the listener. When a response
 * carries an "order" object, it fills the views. The parsed OrderDetailModel is the shared state:
 * it stays null until the first successful response, so until then every click except back is
 * ignored. The activity listens on the EventBus from onCreate to onDestroy, and a refresh event
 * repeats the same request and redraws the views.
 */
package com.valsadex.supplier;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.valsadex.supplier.adapter.OrderProductAdapter;
import com.valsadex.supplier.base.BaseActivity;
import com.valsadex.supplier.event.RefreshEvent;
import com.valsadex.supplier.exception.HiDataException;
import com.valsadex.supplier.model.DataParser;
import com.valsadex.supplier.model.OrderDetailModel;
import com.valsadex.supplier.utils.AppUtils;
import com.valsadex.supplier.utils.HttpUtil;
import com.valsadex.supplier.utils.SessionHelper;
import com.valsadex.supplier.view.MyGridView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class OrderDetailActivity extends BaseActivity implements HttpUtil.HttpEventListener {
    //订单号参数key
    static String INTENT_PARAMS_ORDER_ID = "orderId";
    //请求订单详情
    private static final int REQUEST_ORDER_DETAIL = 187;

    /**
     * Null until OnSuccess parses an order, then replaced whole on each successful reload.
     */
    private OrderDetailModel orderModel;
    private TextView shipToText;
    private TextView userNameText;
    private TextView cellPhoneText;
    private TextView addressText;
    private MyGridView productGrid;
    private TextView orderNoText;
    private TextView payTypeText;
    private TextView statusText;
    private TextView timeText;
    private TextView couponText;
    private TextView discountText;
    private TextView remarkText;
    private TextView priceText;
    private Button dispatchBtn;
    private Button backBtn;
    private OrderProductAdapter productAdapter;
    /**
     * Overwritten in initData by the intent extra, which is null when start got a null id, because
     * the extra is then never put.
     */
    private String orderId = "";
    private View vehicleLy;
    private ImageView brandImg;
    private TextView vehicleText;
    private TextView titleLabel;

    /**
     * Builds the launch intent and adds the id extra only when it is non-null.
     */
    public static void start(Context context, String orderId) {
        Intent intent = new Intent(context, OrderDetailActivity.class);
        if (orderId != null) {
            intent.putExtra(INTENT_PARAMS_ORDER_ID, orderId);
        }
        // Push opens it from a service or receiver, which has no task of its own.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);
        // Must be undone in onDestroy, or the bus keeps a reference to the finished activity and
        // still delivers events to it.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void initViews() {
        shipToText = (TextView) findViewById(R.id.shipToText);
        userNameText = (TextView) findViewById(R.id.userNameText);
        cellPhoneText = (TextView) findViewById(R.id.cellPhoneText);
        addressText = (TextView) findViewById(R.id.addressText);
        productGrid = (MyGridView) findViewById(R.id.productGrid);
        orderNoText = (TextView) findViewById(R.id.orderNoText);
        payTypeText = (TextView) findViewById(R.id.payTypeText);
        statusText = (TextView) findViewById(R.id.statusText);
        timeText = (TextView) findViewById(R.id.timeText);
        couponText = (TextView) findViewById(R.id.couponText);
        discountText = (TextView) findViewById(R.id.discountText);
        remarkText = (TextView) findViewById(R.id.remarkText);
        priceText = (TextView) findViewById(R.id.priceText);
        dispatchBtn = (Button) findViewById(R.id.dispatchBtn);
        backBtn = (Button) findViewById(R.id.backBtn);
        vehicleLy = findViewById(R.id.vehicleLy);
        // brandImg and vehicleText are looked up inside vehicleLy, so that layout must contain
        // both.
        brandImg = (ImageView) vehicleLy.findViewById(R.id.brandImg);
        vehicleText = (TextView) vehicleLy.findViewById(R.id.vehicleText);
        titleLabel = (TextView) findViewById(R.id.titleLabel);
        // The adapter starts empty; refreshViews later gives it either replied items or order
        // items.
        productAdapter = new OrderProductAdapter(this);
        productGrid.setAdapter(productAdapter);
    }

    @Override
    protected void initData() {
        orderId = getIntent().getStringExtra(INTENT_PARAMS_ORDER_ID);
        // httpUtil must exist before getOrderDetail runs, because that method uses it at once.
        httpUtil = new HttpUtil(this,this);
        getOrderDetail();
    }

    private void getOrderDetail() {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("action", "GetShippingOrderDetails");
        params.put("OrderId", orderId);
        params.put("SessionId", sessionId);
        // The dialog opened here is closed in OnComplete.
        showProgressDlg();
        httpUtil.get("https://www.parts-supplier.example/api/SupplierHandler.ashx", params, REQUEST_ORDER_DETAIL, -1);
    }

    private void refreshViews() {
        shipToText.setText(orderModel.getShipTo());
        userNameText.setText(orderModel.getUserName());
        cellPhoneText.setText(orderModel.getCellPhone());
        // An empty or null phone hides the number, which also removes it as a tap target for
        // dialing.
        cellPhoneText.setVisibility(TextUtils.isEmpty(orderModel.getCellPhone()) ? View.GONE : View.VISIBLE);
        addressText.setText(orderModel.getAddress());
        orderNoText.setText(orderModel.getOrderId());
        payTypeText.setText(orderModel.getPaymentType());
        statusText.setText(orderModel.getStatusName());
        timeText.setText(orderModel.getOrderDate());
        // Amounts are shown with two decimals, so a coupon value of 5.5 reads ¥5.50.
        couponText.setText(String.format("¥%.2f", orderModel.getCouponValue()));
        discountText.setText(String.format("¥%.2f", orderModel.getReducedPromotionAmount()));
        remarkText.setText(orderModel.getRemark());
        priceText.setText(String.format("¥%.2f", orderModel.getOrderTotal()));
        // The dispatch and back buttons are exclusive: order status 2 shows only dispatch, and any
        // other status shows only back.
        dispatchBtn.setVisibility(orderModel.getOrderStatus() == 2 ? View.VISIBLE : View.GONE);
        backBtn.setVisibility(orderModel.getOrderStatus() == 2 ? View.GONE : View.VISIBLE);

        // Pricing orders show the vehicle block and the replied items; other orders show the plain
        // product list.
        if (orderModel.isPricingOrder()) {
            titleLabel.setText("配件清单");
            vehicleLy.setVisibility(View.VISIBLE);
            vehicleText.setText(orderModel.getCarStyleName());
            ImageLoader.getInstance().displayImage(orderModel.getBrandImage(), brandImg);
            productAdapter.setRepliedItems(orderModel.getReplyItems());
        } else {
            titleLabel.setText("商品清单");
            productAdapter.setProducts(orderModel.getOrderItems());
        }
    }

    @Override
    public void onClick(View view) {
        // Until an order has loaded, only back is handled, because every other branch reads
        // orderModel.
        if (orderModel == null && view.getId() != R.id.backBtn) {
            return;
        }
        switch (view.getId()) {
            case R.id.backBtn:
                finish();
                break;
            case R.id.dispatchBtn:
                DispatchDialogActivity.start(this, orderModel.getOrderId());
                break;
            case R.id.cellPhoneText:
                AppUtils.dialWithPhone(this, orderModel.getCellPhone());
                break;
            case R.id.chatBtn:
                SessionHelper.startP2PSession(this,String.valueOf(orderModel.getUserId()));
                break;
        }
    }

    @Override
    public void OnTimeOut(int i) {
        showToast("请求超时");
    }

    @Override
    public void OnError(int i, int i2, String s) {
        showToast(s);
    }

    @Override
    public void OnSuccess(int i, String s) {
        try {
            // A response with no order object leaves the previous model and views unchanged.
            JSONObject jsonObject = DataParser.parseData(s).optJSONObject("order");
            if (jsonObject != null) {
                orderModel = new OrderDetailModel(jsonObject);
                refreshViews();
            }
        } catch (HiDataException e) {
            // Parser failures go to DataParser.resolveDataException with this activity, and the
            // views are not updated.
            DataParser.resolveDataException(this, e);
        }
    }

    @Override
    public void OnComplete(int i) {
        // Closes the progress dialog opened in getOrderDetail.
        closeProgressDlg();
    }

    //收到刷新事件(398)时重新请求详情
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RefreshEvent event) {
        // Refresh events with any other request code are ignored.
        if (event.requestCode == 398) {
            getOrderDetail();
        }
    }
}
