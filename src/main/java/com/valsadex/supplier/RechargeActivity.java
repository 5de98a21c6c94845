/*
 * Recharges the account balance through WeChat Pay or Alipay. initData requests the payment modes
 * and whether a trade password exists. The user picks a mode, enters an amount and the trade
 * password, and confirm posts a PayBalance request. On success, the Data field of the response
 * goes to the WeChat SDK when the chosen mode ID is "wxpay", and to Alipay otherwise. The Alipay
 * result comes back through a Handler; on success this class posts a RefreshEvent that its own
 * subscriber turns into opening the balance screen.
 */
package com.valsadex.supplier;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.valsadex.supplier.alipay.PayResult;
import com.valsadex.supplier.base.BaseActivity;
import com.valsadex.supplier.event.RefreshEvent;
import com.valsadex.supplier.exception.HiDataException;
import com.valsadex.supplier.model.DataParser;
import com.valsadex.supplier.model.PayTypeModel;
import com.valsadex.supplier.utils.HttpUtil;
import com.valsadex.supplier.view.DialogUtil;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class RechargeActivity extends BaseActivity implements HttpUtil.HttpEventListener{

    /**
     * Message.what tag for the Alipay result sent from the payment thread to mHandler.
     */
    private static final int SDK_PAY_FLAG = 880;
    /**
     * Request codes that OnSuccess uses to tell apart the three server calls.
     */
    private static final int REQUEST_PAY_TYPE = 807, REQUEST_RECHARGE = 887, REQUEST_HAS_TRADEPWD = 696;

    private EditText withdrawEdit, pwdEdit; // 充值金额、交易密码
    private TextView payTypeBtn; // 支付方式

    private OptionsPickerView payTypePicker; //支付方式

    /**
     * ID of the chosen PayTypeModel. It stays null until the picker is used, and submitWithdraw
     * refuses to send while it is empty.
     */
    private String selectedPayType; //支付方式
    /**
     * Filled by the REQUEST_PAY_TYPE response. The picker indexes into this same list, so its
     * order must match what the picker shows.
     */
    private ArrayList<PayTypeModel> payTypes; // 支付方式

    public static void start(Context context){
        context.startActivity(new Intent(context, RechargeActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void initViews() {
        payTypeBtn = (TextView) findViewById(R.id.payTypeBtn);
        withdrawEdit = (EditText) findViewById(R.id.withdrawEdit);
        pwdEdit = (EditText) findViewById(R.id.pwdEdit);
    }

    @Override
    protected void initData() {
        // Two requests go out back to back, and each one shows the progress dialog. OnComplete
        // closes it once per finished request.
        httpUtil = new HttpUtil(this, this);
        getPayType();
        checkHasTradePwd();
    }

    private void getPayType(){
        Map<String, Object> params = new HashMap<>();
        params.put("action", "GetPaymentMode");
        params.put("SessionId", sessionId);
        showProgressDlg();
        httpUtil.get("https://www.partsmall.example/api/SupplierHandler.ashx", params, REQUEST_PAY_TYPE, -1);
    }

    private void checkHasTradePwd(){
        Map<String, Object> params = new HashMap<>();
        params.put("action", "HavedTradePassword");
        params.put("SessionId", sessionId);
        showProgressDlg();
        httpUtil.get("https://www.partsmall.example/api/SupplierHandler.ashx", params, REQUEST_HAS_TRADEPWD, -1);
    }

    /**
     * Checks run in a fixed order: payment mode first, then amount and password. Trimming means
     * input made only of spaces counts as empty. The amount is sent as a double, e.g. "100.50"
     * becomes 100.5.
     */
    private void submitWithdraw(){

        String amount = withdrawEdit.getText().toString().trim();
        String pwd = pwdEdit.getText().toString().trim();
        if(TextUtils.isEmpty(selectedPayType)){
            showToast("请选择支付方式");
            return;
        }
        if(TextUtils.isEmpty(amount)||TextUtils.isEmpty(pwd)){
            showToast("请填写充值金额/交易密码");
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("action", "PayBalance");
        params.put("PaymentMode", selectedPayType);
        params.put("Amount", Double.parseDouble(amount));
        params.put("TradePassword", pwd);
        params.put("SessionId", sessionId);
        showProgressDlg();
        httpUtil.post("https://www.partsmall.example/api/SupplierHandler.ashx", REQUEST_RECHARGE, params);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.payTypeBtn: showPayType(); break;
            case R.id.setPwdBtn: SettingTradePwdActivity.start(this); break;
            case R.id.confirmBtn: submitWithdraw(); break;
            default: break;
        }
    }

    private void showPayType(){
        // The picker is built once, from payTypes as they stand on the first open; later changes
        // to payTypes do not reach it.
        if(payTypePicker == null){
            payTypePicker = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2, int options3, View v) {
                    // options1 is the index of the chosen row. It lines up with payTypes because
                    // the same list was given to setPicker.
                    PayTypeModel model = payTypes.get(options1);
                    payTypeBtn.setText(model.getName());
                    selectedPayType = model.getID();
                }
            }).build();
            payTypePicker.setPicker(payTypes);
        }
        payTypePicker.show(true);
    }

    /**
     * A JSON object without a retcode key is taken as a prepay order, and its fields are copied
     * into a PayReq under the key names shown. An object that has retcode is shown as an error
     * through its retmsg.
     */
    private void wxpay(JSONObject json) {
        IWXAPI api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");

        try {
            if (json != null && !json.has("retcode")){
                PayReq req = new PayReq();

                req.appId = json.getString("appid");
                req.partnerId = json.getString("partnerid");
                req.prepayId = json.getString("prepayid");
                req.nonceStr = json.getString("noncestr");
                req.timeStamp = json.getString("timestamp");
                req.packageValue = json.getString("package");
                req.sign = json.getString("sign");
                req.extData = "app data"; // optional

                api.sendReq(req);
            }else{
                showToast(json.getString("retmsg"));
            }

        }catch (JSONException e){
            e.printStackTrace();
        }

    }

    /**
     * payV2 blocks until the Alipay flow ends, so it runs on a new thread. The result map is sent
     * to mHandler to be handled there.
     */
    private void alipay(final String orderInfo){

        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(RechargeActivity.this);
                Map<String, String> result = alipay.payV2(orderInfo, true);

                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Created with the no-argument constructor during activity construction, so it is bound to the
     * main thread's looper. That lets the toasts and the event post run on the UI thread.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG:
                {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000"))
                    {
                        showToast("支付成功");
                        // Code 246 is handled by onEvent in this class, which opens the balance
                        // screen.
                        EventBus.getDefault().post(new RefreshEvent(246));
                    } else
                    {
                        showToast("支付失败：" + resultInfo);
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    @Override
    public void OnTimeOut(int requestCode) {
        showToast("请求超时");
    }

    @Override
    public void OnError(int requestCode, int responseCode, String errorMsg) {
        showToast(errorMsg);
    }

    @Override
    public void OnSuccess(int requestCode, String resultJson) {
        switch (requestCode){
            case REQUEST_PAY_TYPE:
                try {
                    payTypes = DataParser.getPayTypes(resultJson);
                }catch (HiDataException e){
                    DataParser.resolveDataException(this, e);
                }
                break;
            case REQUEST_RECHARGE:
                try {
                    JSONObject json = DataParser.parseData(resultJson);
                    // For "wxpay", Data is read as a JSON object; for any other mode ID it is read
                    // as an order string, with "" when missing.
                    if(selectedPayType.equals("wxpay")){
                        wxpay(json.optJSONObject("Data"));
                    }else{
                        alipay(json.optString("Data", ""));
                    }
                }catch (HiDataException e){
                    // Recharge failures are shown in a confirm dialog whose button only closes it,
                    // rather than going through resolveDataException as the other requests do.
                    DialogUtil.showConfirmAlertDialog(this, e.Message, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                }
                break;
            case REQUEST_HAS_TRADEPWD:
                try{
                    String result = DataParser.getMessage(resultJson);
                    // A message of "0" reveals the set-password button. Any other value leaves the
                    // button as the layout defines it.
                    if(result.equals("0")){
                        findViewById(R.id.setPwdBtn).setVisibility(View.VISIBLE);
                    }
                }catch (HiDataException e){
                    DataParser.resolveDataException(this, e);
                }
                break;
        }

    }

    @Override
    public void OnComplete(int requestCode) {
        closeProgressDlg();
    }

    /**
     * Runs on the main thread. Code 246, posted after a successful Alipay payment, opens
     * BalanceActivity.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RefreshEvent event){
        if(event.requestCode == 246){
            BalanceActivity.start(this);
        }
    }
}
