/*
 * Shows one after-sales (return or exchange) service order and lets the supplier act on it.
 * initData reads the order id from the launching intent and requests the detail. OnSuccess builds
 * an AfterSalesOrderModel from the response, and refreshViews fills the labels and shows only the
 * action controls that match the order's status. Confirming receipt, agreeing or refusing each
 * sends one request; once that response parses, the screen reloads the detail and posts a
 * RefreshEvent so the list screen reloads. All responses arrive through the HttpEventListener
 * callbacks and are routed by their request code.
 */
package com.valsadex.supplier;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.valsadex.supplier.adapter.MultiPicturesAdapter;
import com.valsadex.supplier.adapter.OrderProductAdapter;
import com.valsadex.supplier.base.BaseActivity;
import com.valsadex.supplier.event.RefreshEvent;
import com.valsadex.supplier.exception.HiDataException;
import com.valsadex.supplier.model.AfterSalesOrderModel;
import com.valsadex.supplier.model.DataParser;
import com.valsadex.supplier.utils.AppUtils;
import com.valsadex.supplier.utils.HttpUtil;
import com.valsadex.supplier.utils.SessionHelper;
import com.valsadex.supplier.view.DialogUtil;
import com.valsadex.supplier.view.MyGridView;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class AfterSalesDetailActivity extends BaseActivity implements HttpUtil.HttpEventListener {

    /**
     * Request codes passed with each call and matched in OnSuccess to tell the four responses
     * apart; they only need to differ from one another within this class.
     */
    private static final int REQUEST_ORDER_DETAIL = 187;
    private static final int REQUEST_CONFIRM_RECEIVE = 345;
    private static final int REQUEST_AGREE_REFUND = 722;
    private static final int REQUEST_REFUSE_APPLY = 680;

    static String INTENT_PARAMS_ORDER_ID = "orderId";

    /**
     * A null id leaves the extra unset, so initData then reads null rather than the field's empty
     * default.
     */
    public static void start(Context context, String orderId) {
        Intent intent = new Intent(context, AfterSalesDetailActivity.class);
        if (orderId != null) {
            intent.putExtra(INTENT_PARAMS_ORDER_ID, orderId);
        }
        context.startActivity(intent);
    }

    private TextView userNameText;
    private TextView cellPhoneText;
    private TextView serviceOrderText;
    private GridView productGrid;
    private TextView orderNoText;
    private TextView applyDesText;
    private TextView statusText;
    private MyGridView imgsGrid;
    private TextView reasonText;
    private TextView priceText;
    private Button dispatchBtn;
    private Button confirmReceiveBtn;
    private View reviewLy;

    private String orderId = "";

    /**
     * Stays null until the first detail response parses; onClick and refreshViews read it, so
     * those actions depend on that response having arrived.
     */
    private AfterSalesOrderModel orderModel;
    private OrderProductAdapter productAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_after_sales_detail);
        // Registered here and unregistered in onDestroy, so the onEvent subscriber receives events
        // only while the activity exists.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void initViews() {
        this.userNameText = findViewById(R.id.userNameText);
        this.cellPhoneText = findViewById(R.id.cellPhoneText);
        this.serviceOrderText = findViewById(R.id.serviceOrderIdText);
        this.productGrid = findViewById(R.id.productGrid);
        this.orderNoText = findViewById(R.id.orderNoText);
        this.applyDesText = findViewById(R.id.applyDesText);
        this.statusText = findViewById(R.id.statusText);
        this.imgsGrid = findViewById(R.id.imgsGrid);
        this.reasonText = findViewById(R.id.reasonText);
        this.priceText = findViewById(R.id.priceText);
        this.dispatchBtn = findViewById(R.id.dispatchBtn);
        this.confirmReceiveBtn = findViewById(R.id.receiveBtn);
        this.reviewLy = findViewById(R.id.reviewLy);

        // The product grid keeps one adapter for the activity's lifetime, unlike the picture grid,
        // whose adapter refreshViews replaces each time.
        productAdapter = new OrderProductAdapter(this);
        productGrid.setAdapter(productAdapter);
    }

    @Override
    protected void initData() {
        // getStringExtra returns null when start was given a null id.
        orderId = getIntent().getStringExtra(INTENT_PARAMS_ORDER_ID);

        httpUtil = new HttpUtil(this, this);

        getOrderDetail();
    }

    /**
     * Shows the progress dialog before sending, and OnComplete closes it. The same call reloads
     * the screen after every successful action and on RefreshEvent 398.
     */
    private void getOrderDetail() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("action", "GetReturnServiceDetails");
        params.put("ServiceOrderId", orderId);
        params.put("SessionId", sessionId);
        showProgressDlg();
        httpUtil.get("https://www.parts-supplier.example/api/SupplierHandler.ashx", params, REQUEST_ORDER_DETAIL, -1);
    }

    private void confirmReceive() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("action", "ReciveGoods");
        params.put("ServiceOrderId", orderId);
        params.put("SessionId", sessionId);
        showProgressDlg();
        httpUtil.get("https://www.parts-supplier.example/api/SupplierHandler.ashx", params, REQUEST_CONFIRM_RECEIVE, -1);
    }

    /**
     * Sends the approval action with no note attached, unlike refuseApply.
     */
    private void agreeRefund() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("action", "Audit");
        params.put("ServiceOrderId", orderId);
        params.put("SessionId", sessionId);

        showProgressDlg();
        httpUtil.get("https://www.parts-supplier.example/api/SupplierHandler.ashx", params, REQUEST_AGREE_REFUND, -1);
    }

    /**
     * reason is the non-empty text typed into the refusal dialog and is sent as the audit note.
     */
    private void refuseApply(String reason) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("action", "CancelAudit");
        params.put("ServiceOrderId", orderId);
        params.put("AuditNote", reason);
        params.put("SessionId", sessionId);

        showProgressDlg();
        httpUtil.get("https://www.parts-supplier.example/api/SupplierHandler.ashx", params, REQUEST_REFUSE_APPLY, -1);
    }

    private void refreshViews() {
        userNameText.setText(orderModel.getUserName());
        cellPhoneText.setText(orderModel.getTel());
        // The phone label is hidden when the order has no phone number, which also removes its
        // tap-to-dial target.
        cellPhoneText.setVisibility(TextUtils.isEmpty(orderModel.getTel()) ? View.GONE : View.VISIBLE);
        orderNoText.setText("订单号：" + orderModel.getOrderId());
        // Order type 1 gives the return label; any other value gives the exchange label.
        serviceOrderText.setText((orderModel.getOrderType() == 1 ? "退货" : "换货") + "申请：" + orderModel.getServiceOrderId());
        statusText.setText(orderModel.getStatusName());
        applyDesText.setText(orderModel.getApplicationNote());
        reasonText.setText(orderModel.getAuditNote());
        // The refund total arrives as a string, is parsed, and is shown with two decimals, e.g.
        // "12.5" becomes ¥12.50.
        priceText.setText(String.format("应退金额：¥%.2f", Double.parseDouble(orderModel.getRefoundTotal())));
        // Each status code reveals at most one of these controls: 9 shows the reason text, 4 the
        // dispatch button, 3 the receive button and 1 the review layout. Any other status shows
        // none of them.
        reasonText.setVisibility(orderModel.getStatu() == 9 ? View.VISIBLE : View.GONE);
        dispatchBtn.setVisibility(orderModel.getStatu() == 4 ? View.VISIBLE : View.GONE);
        confirmReceiveBtn.setVisibility(orderModel.getStatu() == 3 ? View.VISIBLE : View.GONE);
        reviewLy.setVisibility(orderModel.getStatu() == 1 ? View.VISIBLE : View.GONE);

        // A new picture adapter is created on each refresh, so reloaded images replace the old
        // set.
        MultiPicturesAdapter picturesAdapter = new MultiPicturesAdapter(this);
        imgsGrid.setAdapter(picturesAdapter);
        picturesAdapter.setPictures(orderModel.getImages());
    }

    /**
     * Actions that change the order ask for confirmation first; chat, dial and dispatch act at
     * once.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.chatBtn:
                SessionHelper.startP2PSession(this, String.valueOf(orderModel.getUserId()));
                break;
            case R.id.cellPhoneText:
                AppUtils.dialWithPhone(this, orderModel.getTel());
                break;
            case R.id.dispatchBtn:
                DispatchDialogActivity.start(this, orderModel.getOrderId(), true);
                break;
            case R.id.receiveBtn:
                DialogUtil.showConfirmAlertDialog(this, "确认收货", "确认已收到买家退回配件？", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        confirmReceive();
                    }
                });
                break;
            case R.id.agreeBtn:
                DialogUtil.showConfirmAlertDialog(this, "确定同意吗？", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        agreeRefund();
                    }
                });
                break;
            case R.id.refuseBtn:
                DialogUtil.showPromptAlertDialog(this, "请填写拒绝理由", "", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Reads the text from the markEdit field inside the dialog's own layout;
                        // an empty entry shows a toast and sends nothing.
                        String remark = ((EditText) ((AlertDialog) dialog).findViewById(R.id.markEdit)).getText().toString();
                        if (TextUtils.isEmpty(remark)) {
                            showToast("请填写拒绝理由");
                            return;
                        }
                        refuseApply(remark);
                    }
                });
                break;
            default:
                break;
        }
    }

    @Override
    public void OnTimeOut(int reqCode) {
        showToast("请求超时");
    }

    @Override
    public void OnError(int reqCode, int errorCode, String err) {
        showToast(err);
    }

    /**
     * The detail response replaces orderModel and redraws the screen. The three action responses
     * are parsed only so that a failure raises HiDataException. That exception skips the reload
     * and the RefreshEvent and is passed to DataParser.resolveDataException instead.
     */
    @Override
    public void OnSuccess(int reqCode, String res) {
        try {
            switch (reqCode) {
                case REQUEST_ORDER_DETAIL:
                    JSONObject data = DataParser.parseData(res);
                    orderModel = new AfterSalesOrderModel(data);
                    refreshViews();
                    break;
                case REQUEST_CONFIRM_RECEIVE:
                case REQUEST_AGREE_REFUND:
                case REQUEST_REFUSE_APPLY:
                    DataParser.parseData(res);
                    getOrderDetail();
                    //通知退换货列表刷新数据
                    EventBus.getDefault().post(new RefreshEvent(587));
                    break;
            }
        } catch (HiDataException e) {
            DataParser.resolveDataException(this, e);
        }
    }

    @Override
    public void OnComplete(int reqCode) {
        // Closes the progress dialog that each request method shows before sending.
        closeProgressDlg();
    }

    /**
     * Runs on the main thread, so getOrderDetail can touch views and show the dialog; only code
     * 398 triggers a reload, and other codes are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RefreshEvent event) {
        switch (event.requestCode) {
            case 398:
                getOrderDetail();
                break;
            default:
                break;
        }
    }
}
