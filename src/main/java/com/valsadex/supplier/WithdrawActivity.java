/*
 * Lets a supplier withdraw from their balance. initData sends two GET requests through HttpUtil,
 * one for withdrawal settings (balance, minimum and pay types) and one asking whether a trade
 * password exists; OnSuccess tells the replies apart by request code. The pay-type picker, built
 * from the loaded model, sets selectedPayType and shows either the bank-card fields or the other
 * account fields. submitWithdraw validates against that model, then posts the request, and the
 * screen closes once the server accepts it.
 */
package com.valsadex.supplier;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.valsadex.supplier.base.BaseActivity;
import com.valsadex.supplier.exception.HiDataException;
import com.valsadex.supplier.model.DataParser;
import com.valsadex.supplier.model.PayTypeModel;
import com.valsadex.supplier.model.WithdrawModel;
import com.valsadex.supplier.utils.HttpUtil;
import com.valsadex.supplier.view.DialogUtil;

import java.util.HashMap;
import java.util.Map;

public class WithdrawActivity extends BaseActivity implements HttpUtil.HttpEventListener {

    private TextView balanceText;
    private TextView payTypeBtn;
    private EditText withdrawEdit;
    private EditText pwdEdit;
    private OptionsPickerView payTypePicker;
    private EditText ipayAccountEdit;
    private EditText ipayNameEdit;
    private EditText cardNumEdit;
    private EditText bankNameEdit;
    private EditText nameEdit;
    private LinearLayout bankType;
    private LinearLayout ipayType;

    /**
     * Request codes passed to HttpUtil and matched in OnSuccess to route each reply.
     */
    private static final int REQUEST_PAY_TYPE = 807;
    private static final int REQUEST_WITHDRAW = 887;
    private static final int REQUEST_HAS_TRADEPWD = 696;

    /**
     * The DrawRequestType of the picked option, null until the picker is used. A value of "0"
     * selects the bank-card fields, and "1" the Alipay fields.
     */
    private String selectedPayType;
    /**
     * Null until the REQUEST_PAY_TYPE reply parses; showPayType does nothing before then.
     */
    private WithdrawModel withdrawModel;

    public static void start(Context context) {
        Intent intent = new Intent(context, WithdrawActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw);
    }

    @Override
    protected void initViews() {
        balanceText = findViewById(R.id.balanceText);
        payTypeBtn = findViewById(R.id.payTypeBtn);
        withdrawEdit = findViewById(R.id.withdrawEdit);
        pwdEdit = findViewById(R.id.pwdEdit);
        ipayAccountEdit = findViewById(R.id.ipayAccountEdit);
        ipayNameEdit = findViewById(R.id.ipayNameEdit);
        cardNumEdit = findViewById(R.id.cardNumEdit);
        bankNameEdit = findViewById(R.id.bankNameEdit);
        nameEdit = findViewById(R.id.nameEdit);
        ipayType = findViewById(R.id.ipayType);
        bankType = findViewById(R.id.bankType);
    }

    @Override
    protected void initData() {
        // This activity is both the context and the listener, so every reply arrives in the On*
        // callbacks below.
        httpUtil = new HttpUtil(this, this);

        // Both requests run together, and each opens the progress dialog; OnComplete closes it as
        // each one finishes.
        getPayType();

        checkHasTradePwd();
    }

    private void getPayType() {
        Map<String, Object> map = new HashMap<>();
        map.put("action", "InitDataDrawRequest");
        map.put("SessionId", sessionId);
        showProgressDlg();
        httpUtil.get("https://www.shop.example/api/SupplierHandler.ashx", map, REQUEST_PAY_TYPE, -1);
    }

    private void checkHasTradePwd() {
        Map<String, Object> map = new HashMap<>();
        map.put("action", "HavedTradePassword");
        map.put("SessionId", sessionId);
        showProgressDlg();
        httpUtil.get("https://www.shop.example/api/SupplierHandler.ashx", map, REQUEST_HAS_TRADEPWD, -1);
    }

    /**
     * Checks run in order: pay type chosen, amount and password filled, amount numeric, within
     * balance, at least the minimum, then the fields for that type. With balance 100 and minimum
     * 10, 150 and 5 are rejected, and 50 passes. withdrawModel is non-null here, because
     * selectedPayType can only be set from the picker, and the picker exists only after the model
     * has loaded.
     */
    private void submitWithdraw() {
        String withdrawStr = withdrawEdit.getText().toString().trim();
        String pwdStr = pwdEdit.getText().toString().trim();

        if (TextUtils.isEmpty(selectedPayType)) {
            showToast("请选择提现方式");
            return;
        }

        if (TextUtils.isEmpty(withdrawStr) || TextUtils.isEmpty(pwdStr)) {
            showToast("请填写提现金额/交易密码");
            return;
        }

        double withdraw;
        try {
            withdraw = Double.parseDouble(withdrawStr);
        } catch (NumberFormatException e) {
            // An amount that will not parse gets the same message as an empty field.
            showToast("请填写提现金额/交易密码");
            return;
        }

        if (withdraw > withdrawModel.getBalance()) {
            showToast("提现金额不能大于余额");
            return;
        }

        if (withdraw < withdrawModel.getMinimumSingleShot()) {
            showToast("提现金额不能小于" + withdrawModel.getMinimumSingleShot());
            return;
        }
        Map<String, Object> map = new HashMap<>();

        // Bank card: the account name, bank name and card number are sent as AccountName, BankName
        // and MerchantCode.
        if (selectedPayType.equals("0")) {
            String nameStr = nameEdit.getText().toString().trim();
            String cardNumStr = cardNumEdit.getText().toString().trim();
            String bankNameStr = bankNameEdit.getText().toString().trim();

            if (TextUtils.isEmpty(nameStr) || cardNumStr.isEmpty() || bankNameStr.isEmpty()) {
                showToast("请将银行卡信息填写完整");
                return;
            }

            map.put("AccountName", nameStr);
            map.put("BankName", bankNameStr);
            map.put("MerchantCode", cardNumStr);
        }

        // Alipay: the real name and account are sent. Any other type code adds no account fields.
        if (selectedPayType.equals("1")) {
            String aliAccountStr = ipayAccountEdit.getText().toString().trim();
            String ipayNameStr = ipayNameEdit.getText().toString().trim();

            if (TextUtils.isEmpty(aliAccountStr) || ipayNameStr.isEmpty()) {
                showToast("请将支付宝信息填写完整");
                return;
            }

            map.put("AlipayRealName", ipayNameStr);
            map.put("AlipayCode", aliAccountStr);
        }


        map.put("action", "DrawRequest");
        map.put("DrawRequestType", selectedPayType);
        // The amount is parsed again, giving the same value as withdraw, and is sent as a Double.
        map.put("amount", Double.parseDouble(withdrawStr));
        map.put("TradePassword", pwdStr);
        map.put("SessionId", sessionId);
        showProgressDlg();
        httpUtil.post("https://www.shop.example/api/SupplierHandler.ashx", REQUEST_WITHDRAW, map);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.payTypeBtn:
                showPayType();
                break;
            case R.id.confirmBtn:
                submitWithdraw();
                break;
            case R.id.setPwdBtn:
                SettingTradePwdActivity.start(WithdrawActivity.this);
                break;

        }
    }

    private void showPayType() {
        if (withdrawModel == null) {
            return;
        }
        // The picker is built on the first tap and reused on later taps.
        if (payTypePicker == null) {
            payTypePicker = new OptionsPickerBuilder(WithdrawActivity.this, new OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2, int options3, View v) {
                    // options1 indexes the same getPayTypes list that was handed to setPicker.
                    PayTypeModel payTypeModel = withdrawModel.getPayTypes().get(options1);
                    payTypeBtn.setText(payTypeModel.getName());
                    selectedPayType = payTypeModel.getDrawRequestType();
                    // The bank section shows only for type "0", and the other section is always
                    // set to the opposite, so exactly one of them is visible.
                    bankType.setVisibility(payTypeModel.getDrawRequestType().equals("0") ? View.VISIBLE : View.GONE);
                    ipayType.setVisibility(bankType.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                }
            }).build();
            payTypePicker.setPicker(withdrawModel.getPayTypes());
        }
        payTypePicker.show(true);
    }

    @Override
    public void OnError(int requestCode, int errorCode, String errorMo) {
        // Request errors from any of the three calls only show the message as a toast.
        showToast(errorMo);
    }

    @Override
    public void OnSuccess(int requestCode, String successStr) {
        switch (requestCode) {
            case REQUEST_WITHDRAW:
                try {
                    // parseData throws HiDataException when the server rejects the request.
                    // Success shows a toast and closes the screen. A rejection shows the message
                    // in a dialog whose button does nothing, so the form stays filled.
                    DataParser.parseData(successStr);
                    showToast("已提交申请，请等待审核");
                    finish();
                } catch (HiDataException e) {
                    DialogUtil.showConfirmAlertDialog(WithdrawActivity.this, e.Message, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
                }
                break;
            case REQUEST_PAY_TYPE:
                try {
                    withdrawModel = new WithdrawModel(DataParser.parseData(successStr));
                    // The balance is shown to two decimals: 1234.5 is shown as ￥1234.50.
                    balanceText.setText(String.format("￥%.2f", withdrawModel.getBalance()));
                } catch (HiDataException e) {
                    DataParser.resolveDataException(this, e);
                }
                break;
            case REQUEST_HAS_TRADEPWD:
                try {
                    String data = DataParser.getMessage(successStr);
                    // A reply of "0" reveals the set-password button; any other value leaves it as
                    // laid out.
                    if (data.equals("0")) {
                        findViewById(R.id.setPwdBtn).setVisibility(View.VISIBLE);
                    }
                } catch (HiDataException e) {
                    DataParser.resolveDataException(this, e);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void OnComplete(int requestCode) {
        // Runs once per finished request, whether it succeeded or failed.
        closeProgressDlg();
    }

    @Override
    public void OnTimeOut(int requestCode) {
    }
}
