/*
 * Loads one order by id and fills a read-only detail screen with its shipping, payment, amount and
 * product data. start passes the id as an Intent extra, initData reads it back and issues a single
 * GET, and OnSuccess builds an OrderDetailModel from the response's order object before
 * refreshViews copies it into the views. Clicks on the phone number and the chat button depend on
 * orderModel, so they do nothing until the detail has loaded; the confirm button closes the
 * screen.
 */
package com.valsadex.supplier;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.valsadex.supplier.adapter.OrderProductAdapter;
import com.valsadex.supplier.base.BaseActivity;
import com.valsadex.supplier.exception.HiDataException;
import com.valsadex.supplier.model.DataParser;
import com.valsadex.supplier.model.OrderDetailModel;
import com.valsadex.supplier.utils.AppUtils;
import com.valsadex.supplier.utils.HttpUtil;
import com.valsadex.supplier.utils.SessionHelper;

import java.util.HashMap;

import org.json.JSONObject;

public class BalanceOrderDetailActivity extends BaseActivity implements HttpUtil.HttpEventListener {
    /**
     * Extra key shared by start and initData; both must use the same key for the id to arrive.
     */
    static String INTENT_PARAMS_ORDER_ID = "orderId";

    public static void start(Context context, String orderId) {
        Intent starter = new Intent(context, BalanceOrderDetailActivity.class);
        // A null id is not put into the Intent, so the extra is absent and initData reads null.
        if (orderId != null) {
            starter.putExtra(INTENT_PARAMS_ORDER_ID, orderId);
        }
        context.startActivity(starter);
    }

    private static final int REQUEST_ORDER_DETAIL = 0xbb;
    private TextView shipToText;
    private TextView userNameText;
    private TextView cellPhoneText;
    private TextView addressText;
    private GridView productGrid;
    private TextView orderNoText;
    private TextView payTypeText;
    private TextView statusText;
    private TextView timeText;
    private TextView couponText;
    private TextView discountText;
    private TextView remarkText;
    private TextView priceText;
    private OrderProductAdapter productAdapter;
    private OrderDetailModel orderModel;
    /**
     * Starts as an empty string but is overwritten in initData by getStringExtra, which returns
     * null when the extra is missing.
     */
    private String orderId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_balance_order_detail);
    }

    @Override
    protected void initViews() {
        shipToText = findViewById(R.id.shipToText);
        userNameText = findViewById(R.id.userNameText);
        cellPhoneText = findViewById(R.id.cellPhoneText);
        addressText = findViewById(R.id.addressText);
        productGrid = findViewById(R.id.productGrid);
        orderNoText = findViewById(R.id.orderNoText);
        payTypeText = findViewById(R.id.payTypeText);
        statusText = findViewById(R.id.statusText);
        timeText = findViewById(R.id.timeText);
        couponText = findViewById(R.id.couponText);
        discountText = findViewById(R.id.discountText);
        remarkText = findViewById(R.id.remarkText);
        priceText = findViewById(R.id.priceText);
        productAdapter = new OrderProductAdapter(this);
        productGrid.setAdapter(productAdapter);
    }

    @Override
    protected void initData() {
        orderId = getIntent().getStringExtra(INTENT_PARAMS_ORDER_ID);
        httpUtil = new HttpUtil(this, this);
        getOrderDetail();
    }

    private void getOrderDetail() {
        HashMap<String, Object> maps = new HashMap<>();
        maps.put("action", "GetShippingOrderDetails");
        // The id is sent exactly as read from the Intent, including null when start was called
        // without one.
        maps.put("OrderId", orderId);
        maps.put("SessionId", sessionId);
        showProgressDlg();
        httpUtil.get("https://www.supplier-api.example/api/SupplierHandler.ashx", maps, REQUEST_ORDER_DETAIL, -1);
    }

    /**
     * Requires orderModel to be set; it is only called from OnSuccess right after the model is
     * built.
     */
    private void refreshViews() {
        shipToText.setText(orderModel.getShipTo());
        userNameText.setText(orderModel.getUserName());
        cellPhoneText.setText(orderModel.getCellPhone());
        // The phone row is hidden when the number is null or empty, so an empty number cannot be
        // tapped to dial.
        cellPhoneText.setVisibility(TextUtils.isEmpty(orderModel.getCellPhone()) ? View.GONE : View.VISIBLE);
        addressText.setText(orderModel.getAddress());
        orderNoText.setText(orderModel.getOrderId());
        payTypeText.setText(orderModel.getPaymentType());
        statusText.setText(orderModel.getStatusName());
        timeText.setText(orderModel.getOrderDate());
        // Amounts are shown with a yen sign and two decimals, e.g. a coupon value of 5 becomes
        // "¥5.00"; the discount and the order total use the same format.
        couponText.setText(String.format("¥%.2f", orderModel.getCouponValue()));
        discountText.setText(String.format("¥%.2f", orderModel.getReducedPromotionAmount()));
        remarkText.setText(orderModel.getRemark());
        productAdapter.setProducts(orderModel.getOrderItems());
        priceText.setText(String.format("¥%.2f", orderModel.getOrderTotal()));
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        // Both the dial and chat actions check orderModel, since a tap can arrive before the
        // response or after a failed request.
        if (i == R.id.cellPhoneText && orderModel != null) {
            AppUtils.dialWithPhone(this, orderModel.getCellPhone());
        } else if (i == R.id.chatBtn && orderModel != null) {
            // The numeric user id is converted with String.valueOf before being passed to
            // SessionHelper.startP2PSession.
            SessionHelper.startP2PSession(this, String.valueOf(orderModel.getUserId()));
        } else if (i == R.id.confirmBtn) {
            finish();
        }

    }

    @Override
    public void OnTimeOut(int requestCode) {
        showToast("请求超时");
    }

    @Override
    public void OnError(int requestCode, int status, String info) {
        showToast(info);
    }

    /**
     * The request code is not checked because getOrderDetail is the only sender in this class.
     */
    @Override
    public void OnSuccess(int requestCode, String Json) {
        try {
            JSONObject jsonObject = DataParser.parseData(Json);
            // The payload from parseData is replaced by its nested order object; if that object is
            // missing, optJSONObject returns null and the screen keeps its current contents.
            jsonObject = jsonObject.optJSONObject("order");
            if (jsonObject != null) {
                orderModel = new OrderDetailModel(jsonObject);
                refreshViews();
            }
        } catch (HiDataException e) {
            // Parse errors go to DataParser's shared handler, and orderModel is left unchanged.
            DataParser.resolveDataException(this, e);
        }
    }

    @Override
    public void OnComplete(int requestCode) {
        closeProgressDlg();
    }
}
