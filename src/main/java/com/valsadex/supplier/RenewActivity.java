/*
 * Lets the user pick a renewal period, see its price and their balance, and pay for the renewal
 * with a trade password. initData starts loading the period list, and onResume reloads the balance
 * each time the screen returns, including after the recharge screen. All requests go through one
 * HttpUtil, and OnSuccess tells them apart by request id. The period picker and saveRenew both
 * rely on cycleList and the balance already being loaded. Every request opens the progress dialog,
 * and OnComplete closes it.
 */
package com.valsadex.supplier;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.valsadex.supplier.base.BaseActivity;
import com.valsadex.supplier.exception.HiDataException;
import com.valsadex.supplier.model.CycleModel;
import com.valsadex.supplier.model.DataParser;
import com.valsadex.supplier.utils.HttpUtil;
import com.valsadex.supplier.utils.ViewUtil;
import com.valsadex.supplier.view.DialogUtil;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class RenewActivity extends BaseActivity implements HttpUtil.HttpEventListener {

    private TextView cycleText;
    private TextView moneyText;
    private TextView balanceText;
    private EditText tradePwdEdit;

    /**
     * Built on first use and then reused; only its data is refreshed each time it is shown.
     */
    private OptionsPickerView cyclePicker;
    /**
     * Periods from the server, with any leading entry whose id is 0 removed; picker positions
     * index straight into this list.
     */
    private ArrayList<CycleModel> cycleList;
    /**
     * The period the user picked; it stays null until a choice is made, and saveRenew refuses to
     * send until then.
     */
    private CycleModel myCycle;
    /**
     * Last balance the server reported; it is compared with the period price before paying.
     */
    private double balance;

    private static final int REQUEST_CYCLE_LIST = 835;
    private static final int REQUEST_RENEW = 942;
    private static final int REQUEST_BALANCE = 354;

    public static void start(Context context) {
        context.startActivity(new Intent(context, RenewActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_renew);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not only the first, so a recharge done in RechargeActivity shows
        // up on return.
        getBalance();
    }

    @Override
    protected void initViews() {
        cycleText = (TextView) findViewById(R.id.cycleText);
        moneyText = (TextView) findViewById(R.id.moneyText);
        balanceText = (TextView) findViewById(R.id.balanceText);
        tradePwdEdit = (EditText) findViewById(R.id.tradePwdEdit);
    }

    @Override
    protected void initData() {
        httpUtil = new HttpUtil(this, this);
        getCycleList();
    }

    private void getCycleList() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("action", "GetExpiredList");
        params.put("SessionId", sessionId);
        showProgressDlg();
        httpUtil.get("https://www.supplier.example/api/SupplierHandler.ashx", params, REQUEST_CYCLE_LIST, -1);
    }

    private void getBalance() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("action", "GetSupBalance");
        params.put("SessionId", sessionId);
        showProgressDlg();
        httpUtil.get("https://www.supplier.example/api/SupplierHandler.ashx", params, REQUEST_BALANCE, -1);
    }

    private void showCyclePickerView() {
        ViewUtil.hideSoftInput(this);
        if (cyclePicker == null) {
            cyclePicker = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int options2, int options3, View v) {
                    // options1 is the selected row in cycleList, which is the list passed to
                    // setPicker just before show.
                    myCycle = cycleList.get(options1);
                    cycleText.setText(myCycle.getName());
                    moneyText.setText(String.format("¥%.2f", myCycle.getMoney()));
                }
            })
                    .setTitleText("请选择续费周期")
                    .setContentTextSize(20)
                    .setDividerColor(0xFFCCCCCC)
                    .setSelectOptions(0, 0, 0)
                    .setBgColor(Color.WHITE)
                    .setTitleBgColor(0xFFCCCCCC)
                    .setTitleColor(Color.BLACK)
                    .setCancelColor(Color.BLUE)
                    .setSubmitColor(Color.BLUE)
                    .setTextColorCenter(0xFFCCCCCC)
                    .isRestoreItem(false)//切换时是否还原，设置默认选中第一项。
                    .isCenterLabel(false)
                    .setOutSideColor(0)
                    .build();
        }
        // Data is set on every call so the picker always shows the latest cycleList, even though
        // the picker itself is built only once.
        cyclePicker.setPicker(cycleList);
        cyclePicker.show();
    }

    private void saveRenew() {
        ViewUtil.hideSoftInput(this);
        if (myCycle == null) {
            showToast("请选择续费周期");
            return;
        }
        // A client-side check against the last fetched balance: with 50.00 left and a 99.00
        // period, a toast is shown and no request is sent.
        if (balance < myCycle.getMoney()) {
            showToast("余额不足，请先充值");
            return;
        }
        // The checks run in order: period, then funds, then password, so only the first problem
        // found is reported.
        if (TextUtils.isEmpty(tradePwdEdit.getText().toString())) {
            showToast("请输入交易密码");
            return;
        }

        HashMap<String, Object> params = new HashMap<>();
        params.put("action", "ShopRenew");
        params.put("TradePassword", tradePwdEdit.getText().toString());
        params.put("ID", myCycle.getId());
        params.put("SessionId", sessionId);
        showProgressDlg();
        // The renewal is sent as a POST, while the list and balance lookups use GET.
        httpUtil.post("https://www.supplier.example/api/SupplierHandler.ashx", REQUEST_RENEW, params);
    }

    @Override
    public void OnTimeOut(int requestId) {
        showToast("请求超时");
    }

    @Override
    public void OnError(int requestId, int statusCode, String errorMsg) {
        showToast(errorMsg);
    }

    @Override
    public void OnSuccess(int requestId, String responseString) {
        switch (requestId) {
            case REQUEST_CYCLE_LIST:
                try {
                    cycleList = DataParser.getCycles(responseString);
                    // Checking isEmpty first avoids an index error on an empty list; a leading
                    // id-0 entry is dropped so it never appears in the picker.
                    if (!cycleList.isEmpty() && cycleList.get(0).getId() == 0) {
                        cycleList.remove(0);
                    }
                } catch (HiDataException e) {
                    DataParser.resolveDataException(this, e);
                }
                break;
            case REQUEST_BALANCE:
                try {
                    JSONObject obj = DataParser.parseData(responseString);
                    // If parseData gives null, the old balance and its label are left unchanged; a
                    // missing Data field counts as 0.0.
                    if (obj != null) {
                        balance = obj.optDouble("Data", 0.0);
                        balanceText.setText(String.format("¥%.2f", balance));
                    }
                } catch (HiDataException e) {
                    DataParser.resolveDataException(this, e);
                }
                break;
            case REQUEST_RENEW:
                try {
                    // The result is not used; parsing only decides success, since a
                    // HiDataException skips the toast and the balance reload.
                    DataParser.parseData(responseString);
                    showToast("续费成功");
                    // Fetches the balance again so the label and the next funds check reflect the
                    // charge.
                    getBalance();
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
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cycleText:
                showCyclePickerView();
                break;
            case R.id.btnCancel:
                finish();
                break;
            case R.id.confirmBtn:
                // Renewal spends money, so it runs only after the user confirms the dialog.
                DialogUtil.showConfirmAlertDialog(this, "确定要续费吗？", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        saveRenew();
                    }
                });
                break;
            case R.id.setTradePwdBtn:
                SettingTradePwdActivity.start(this);
                break;
            case R.id.rechargeBtn:
                RechargeActivity.start(this);
                break;
        }
    }
}
