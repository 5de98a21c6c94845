/*
 * Dialog for entering a logistics company and tracking number to ship an order. The same form
 * serves after-sales shipments, which a flag in the start intent selects. initData reads the order
 * id and flag and builds one HttpUtil listener. onClick either cancels or calls confirmShip, which
 * checks both fields and sends the request. When the request succeeds, the dialog posts a
 * RefreshEvent on the default EventBus and closes.
 */
package com.valsadex.supplier;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.valsadex.supplier.base.BaseDialogActivity;
import com.valsadex.supplier.event.RefreshEvent;
import com.valsadex.supplier.exception.HiDataException;
import com.valsadex.supplier.model.DataParser;
import com.valsadex.supplier.utils.HttpUtil;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public class DispatchDialogActivity extends BaseDialogActivity {

    private static final int REQUEST_SHIP = 0b111101111;

    private static final String INTENT_PARAMS_ORDER_ID = "orderId";
    private static final String INTENT_PARAMS_IS_AFTER_SALES = "isAfterSales";

    /**
     * Shortcut for a normal order shipment, with the after-sales flag off.
     */
    public static void start(Context context, String orderId) {
        start(context, orderId, false);
    }

    public static void start(Context context, String orderId, boolean isAfterSales) {
        Intent intent = new Intent(context, DispatchDialogActivity.class);
        intent.putExtra(INTENT_PARAMS_ORDER_ID, orderId);
        intent.putExtra(INTENT_PARAMS_IS_AFTER_SALES, isAfterSales);
        context.startActivity(intent);
    }

    private EditText companyEdit;
    private EditText shipNumEdit;

    /**
     * Chooses between the two shipping actions sent by confirmShip.
     */
    private boolean isAfterSales;

    private String orderId;

    @Override
    protected void initViews() {
        companyEdit = (EditText) findViewById(R.id.companyEdit);
        shipNumEdit = (EditText) findViewById(R.id.shipNumEdit);
    }

    @Override
    protected void initData() {
        isAfterSales = getIntent().getBooleanExtra(INTENT_PARAMS_IS_AFTER_SALES, false);
        orderId = getIntent().getStringExtra(INTENT_PARAMS_ORDER_ID);

        // Built once here and reused by every confirmShip call. A success posts the refresh event
        // before finishing, so listening screens can reload the order.
        httpUtil = new HttpUtil(this, new HttpUtil.HttpEventListener() {
            @Override
            public void OnTimeOut(int requestCode) {
                showToast("请求超时");
            }

            @Override
            public void OnError(int requestCode, int errorCode, String errorInfo) {
                showToast(errorInfo);
            }

            @Override
            public void OnSuccess(int requestCode, String json) {
                try {
                    DataParser.parseData(json);

                    showToast("发货成功");
                    EventBus.getDefault().post(new RefreshEvent(398));
                    finish();
                } catch (HiDataException e) {
                    DataParser.resolveDataException(DispatchDialogActivity.this, e);
                }
            }

            @Override
            public void OnComplete(int requestCode) {
                closeProgressDlg();
            }
        });
    }

    private void confirmShip() {
        // Both fields are checked after trimming, so input made only of spaces is rejected, and
        // the first empty field found is the one reported.
        if (companyEdit.getText().toString().trim().isEmpty()) {
            showToast("请输入物流公司名称");
            return;
        } else if (shipNumEdit.getText().toString().trim().isEmpty()) {
            showToast("请输入物流单号");
            return;
        }

        HashMap<String, Object> parms = new HashMap<>();
        // After-sales shipments send ChangeSendGoods; normal orders send SendGoods.
        parms.put("action", isAfterSales ? "ChangeSendGoods" : "SendGoods");
        parms.put("OrderId", orderId);
        parms.put("ShipCompany", companyEdit.getText().toString());
        parms.put("ShipOrderNumber", shipNumEdit.getText().toString().trim());
        parms.put("SessionId", sessionId);

        showProgressDlg();
        httpUtil.get("https://www.parts-supplier.example/api/SupplierHandler.ashx", parms, REQUEST_SHIP, -1);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.cancelBtn) {
            finish();
        } else {
            confirmShip();
        }
    }

    @Override
    protected int contentViewResource() {
        return R.layout.activity_dispatch_dialog;
    }
}
