/*
 * Lets a supplier see, pay for, revoke or keep a guarantee deposit. Each step is an asynchronous
 * HTTP call whose response comes back to OnSuccess, which picks its branch by request code.
 * initData fetches the current deposit: if one exists, the screen becomes a read-only paid view;
 * if not, the list of deposit grades is loaded for the picker. onResume refreshes the balance and
 * the trade-password state each time the screen returns. After a payment, revoke or cancel-revoke
 * succeeds, the deposit info is fetched again so the buttons are rebuilt from server state;
 * myDeposit, balance and isPayed link the responses to the click handlers.
 */
package com.valsadex.supplier;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.valsadex.supplier.base.BaseActivity;
import com.valsadex.supplier.exception.HiDataException;
import com.valsadex.supplier.model.DataParser;
import com.valsadex.supplier.model.DepositModel;
import com.valsadex.supplier.utils.HttpUtil;
import com.valsadex.supplier.utils.ViewUtil;
import com.valsadex.supplier.view.DialogUtil;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class PayDepositActivity extends BaseActivity implements HttpUtil.HttpEventListener {
    /**
     * Request codes handed to HttpUtil and matched in OnSuccess; each value must be distinct so a
     * response reaches the right branch.
     */
    private static final int REQUEST_DEPOSIT_INFO = 0x280;
    private static final int REQUEST_PAY_DEPOSIT = 0x329;
    private static final int REQUEST_DEPOSIT_LIST = 0x2CE;
    private static final int REQUEST_CHECK_TRADE_PASSWORD = 0x123;
    private static final int REQUEST_BALANCE = 0x168;
    private static final int REQUEST_REVOKE_DEPOSIT = 0x274;
    private static final int REQUEST_CANCEL_REVOKE_DEPOSIT = 0x39;

    //我的保证金
    private DepositModel myDeposit;
    private TextView balanceText;
    private EditText tradePwdEdit;
    private Button confirmBtn,revokeBtn,cancelBtn,cancelRevokeBtn;
    /**
     * Grade options filled by the REQUEST_DEPOSIT_LIST response; stays null until that request
     * succeeds.
     */
    private ArrayList<DepositModel> depositModels;
    /**
     * Built on the first picker open and reused afterwards.
     */
    private OptionsPickerView depositPicker;
    /**
     * Set once the server reports an existing deposit; onClick then stops the grade picker from
     * opening, so the paid grade can't be replaced.
     */
    private boolean isPayed=false;
    private TextView setTradePwdBtn,gradeText;
    private TextView moneyText;
    private RadioButton checkBtn;
    public static void start(Context context){
        Intent intent=new Intent(context,PayDepositActivity.class);
        context.startActivity(intent);
    }
    /**
     * Latest balance from GetSupBalance; payDeposit checks the grade price against it, so until
     * that response arrives any positive price is refused.
     */
    private double balance=0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_deposit);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs again after returning from the recharge or trade-password screens, so both values
        // are re-fetched here and not only once.
        getBalance();
        checkHasTradePassword();
    }

    @Override
    protected void initViews() {
        gradeText=findViewById(R.id.gradeText);
        moneyText=findViewById(R.id.moneyText);
        balanceText=findViewById(R.id.balanceText);
        tradePwdEdit=findViewById(R.id.tradePwdEdit);
        confirmBtn=findViewById(R.id.confirmBtn);
        revokeBtn=findViewById(R.id.revokeBtn);
        cancelBtn=findViewById(R.id.btnCancel);
        setTradePwdBtn=findViewById(R.id.setTradePwdBtn);
        cancelRevokeBtn=findViewById(R.id.cancelRevokeBtn);
        checkBtn=findViewById(R.id.checkBtn);
    }

    @Override
    protected void initData() {
        // Every request helper uses httpUtil, so it is created here before getDepositInfo sends
        // the first request.
        httpUtil=new HttpUtil(this,this);
        getDepositInfo();
    }

    @Override
    public void OnTimeOut(int requestCode) {
        showToast("请求超时");
    }

    @Override
    public void OnError(int requestCode, int errorCode, String msg) {
        showToast(msg);
    }

    @Override
    public void OnSuccess(int requestCode, String data) {
        // Each branch parses its own response; a HiDataException from DataParser goes to
        // resolveDataException and does not propagate.
        switch (requestCode){
            case REQUEST_DEPOSIT_INFO:
                try {
                    JSONObject json = DataParser.getJsonData(data);
                    // A non-null result means the supplier already holds a deposit; null means
                    // none, so the grade list is loaded for the user to choose from.
                    if(json!=null){
                        isPayed=true;
                        myDeposit=new DepositModel(json);
                        // Clearing the drawables removes the picker hint from the grade field,
                        // since a paid grade can't be changed.
                        gradeText.setCompoundDrawables(null,null,null,null);
                        gradeText.setText(myDeposit.getName());
                        moneyText.setText(String.format("¥%.2f",myDeposit.getPrice()));
                        ((View)balanceText.getParent()).setVisibility(View.GONE);
                        ((View)tradePwdEdit.getParent()).setVisibility(View.GONE);
                        ((View)setTradePwdBtn.getParent()).setVisibility(View.GONE);
                        // In the paid view, the pay controls are hidden and only the close and
                        // revoke-related buttons remain.
                        confirmBtn.setVisibility(View.GONE);
                        cancelBtn.setVisibility(View.VISIBLE);
                        // States 1 shows cancel-revoke in place of revoke: states 0 gives revoke
                        // visible and cancel-revoke gone, states 1 the reverse.
                        revokeBtn.setVisibility(myDeposit.getStates()!=1?View.VISIBLE:View.GONE);
                        // Derived from revokeBtn so that exactly one of the two buttons is
                        // visible.
                        cancelRevokeBtn.setVisibility(revokeBtn.getVisibility()==View.VISIBLE?View.GONE:View.VISIBLE);
                    }else {
                        getDepositList();
                    }
                } catch (HiDataException e) {
                    DataParser.resolveDataException(this,e);
                }
                break;
            case REQUEST_PAY_DEPOSIT:
                try {
                    DataParser.parseData(data);
                    // myDeposit here is the grade chosen in the picker; payDeposit already
                    // rejected null. The info is reloaded afterwards to switch to the paid view.
                    showToast("已冻结保证金 金额:"+myDeposit.getPrice()+"元");
                    getDepositInfo();
                } catch (HiDataException e) {
                    DataParser.resolveDataException(this,e);
                }

                break;
            case REQUEST_DEPOSIT_LIST:
                try {
                    // On failure depositModels keeps its previous value, and showDepositPickerView
                    // requests the list again if it is still empty.
                    depositModels= DataParser.getDeposits(data);
                } catch (HiDataException e) {
                    DataParser.resolveDataException(this,e);
                }

                break;
            case REQUEST_CHECK_TRADE_PASSWORD:
                try {
                    String msg= DataParser.getMessage(data);
                    // A message of "1" means a trade password exists, so the set-password link is
                    // hidden; any other value shows it.
                    setTradePwdBtn.setVisibility(msg.equals("1")?View.GONE:View.VISIBLE);
                } catch (HiDataException e) {
                    DataParser.resolveDataException(this,e);
                }
                break;
            case REQUEST_BALANCE:
                try {
                    JSONObject json=DataParser.parseData(data);
                    if(json!=null){
                        // optDouble falls back to 0.00 when "Data" is missing or not numeric.
                        balance=json.optDouble("Data",0.00);
                        balanceText.setText(String.format("¥%.2f",balance));
                    }
                } catch (HiDataException e) {
                    DataParser.resolveDataException(this,e);
                }
                break;
            case REQUEST_REVOKE_DEPOSIT:
                try {
                    DataParser.parseData(data);
                    showToast("已提交撤销冻结保证金,正等待平台审核");
                    // A revoke changes both the deposit state and the balance, so both are fetched
                    // again.
                    getDepositInfo();
                    getBalance();
                } catch (HiDataException e) {
                    DataParser.resolveDataException(this,e);
                }
                break;
            case REQUEST_CANCEL_REVOKE_DEPOSIT:
                try {
                    DataParser.parseData(data);
                    showToast("撤回成功");
                    // Withdrawing the revoke also changes state and balance, so both are reloaded
                    // the same way.
                    getDepositInfo();
                    getBalance();
                } catch (HiDataException e) {
                    DataParser.resolveDataException(this,e);
                }

                break;
        }
    }

    @Override
    public void OnComplete(int requestCode) {
        // Closes the progress dialog that each request helper opens.
        closeProgressDlg();
    }

    /**
     * The response goes to the REQUEST_DEPOSIT_INFO branch, which decides between the paid view
     * and the grade list.
     */
    private void getDepositInfo(){
        HashMap<String,Object> params=new HashMap<>();
        params.put("action","GetMyGuaranteeGradeInfo");
        params.put("SessionId",sessionId);
        showProgressDlg();
        httpUtil.get("https://www.supplier-api.example/api/SupplierHandler.ashx",params,REQUEST_DEPOSIT_INFO,-1);
    }
    /**
     * Asks whether the supplier already has a trade password; the answer decides whether the
     * set-password link is shown.
     */
    private void checkHasTradePassword(){
        HashMap<String,Object> params=new HashMap<>();
        params.put("action","HavedTradePassword");
        params.put("SessionId",sessionId);
        showProgressDlg();
        httpUtil.get("https://www.supplier-api.example/api/SupplierHandler.ashx",params,REQUEST_CHECK_TRADE_PASSWORD,-1);
    }

    /**
     * Loads the deposit grades offered in the picker.
     */
    private void getDepositList(){
        HashMap<String,Object> params=new HashMap<>();
        params.put("action","GetGuaranteeGradeList");
        params.put("SessionId",sessionId);
        showProgressDlg();
        httpUtil.get("https://www.supplier-api.example/api/SupplierHandler.ashx",params,REQUEST_DEPOSIT_LIST,-1);
    }
    /**
     * Fetches the account balance used by the payment check.
     */
    private void getBalance(){
        HashMap<String,Object> params=new HashMap<>();
        params.put("action","GetSupBalance");
        params.put("SessionId",sessionId);
        showProgressDlg();
        httpUtil.get("https://www.supplier-api.example/api/SupplierHandler.ashx",params,REQUEST_BALANCE,-1);
    }

    private void showDepositPickerView(){
        // With no grades loaded yet, a fetch is started instead of opening the picker, so the user
        // has to tap again once the list has arrived.
        if(depositModels==null||depositModels.isEmpty()){
            getDepositList();
            return;
        }
        ViewUtil.hideSoftInput(this);
        if(depositPicker==null){
            depositPicker=new OptionsPickerBuilder(this,new OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int options2, int options3, View v) {
                    // options1 indexes depositModels; the chosen grade goes into myDeposit, whose
                    // ID payDeposit sends.
                    myDeposit=depositModels.get(options1);
                    gradeText.setText(myDeposit.getName());
                    moneyText.setText(String.format("¥%.2f",myDeposit.getPrice()));
                }
            }).setTitleText("保证金等级")
                    .setContentTextSize(20) //设置滚轮文字大小
                    .setDividerColor(Color.LTGRAY) //设置分割线的颜色
                    .setSelectOptions(0,0,0) //设置默认选中项索引
                    .setBgColor(Color.WHITE) //设置整个选择器的背景色
                    .setTitleBgColor(Color.LTGRAY)
                    .setTitleColor(Color.BLACK) //设置标题文字色值
                    .setCancelColor(Color.BLUE) //取消按钮文字颜色
                    .setSubmitColor(Color.BLUE) //提交按钮文字颜色
                    .setTextColorCenter(Color.LTGRAY) // 设置选中项文字颜色
                    .isRestoreItem(false) //切换时是否还原
                    .isCenterLabel(false) // 是否只显示中间选中项的label文字，false则每项item全部都带有label
                    .setOutSideColor(0) //外部区域颜色
                    .build();
        }
        // The options are set again on every open, so a list fetched after the picker was built is
        // shown.
        depositPicker.setPicker(depositModels);
        depositPicker.show();
    }

    /**
     * Checks in order: a grade is chosen, its price is within the balance, the password is
     * non-empty, and the agreement is ticked. The first failed check shows a toast and returns
     * without a request; for example, price 500.00 against balance 300.00 stops at the second
     * check.
     */
    private void payDeposit(){
        if(myDeposit==null){
            showToast("请选择保证金等级");
            return;
        }
        // Only a price strictly above the balance is refused, so a price equal to the balance
        // passes.
        if(myDeposit.getPrice()>balance){
            showToast("余额不足，请先充值");
            return;
        }

        final String pwd=tradePwdEdit.getText().toString();
        if(TextUtils.isEmpty(pwd)){
            showToast("请输入交易密码");
            return;
        }
        if(!checkBtn.isChecked()){
            showToast("请确认已阅读保证金协议");
            return;
        }
        HashMap<String,Object> params=new HashMap<>();
        params.put("action","PayGuaranteeMoney");
        params.put("TradePassword",pwd);
        // Sends the ID of the grade chosen in the picker.
        params.put("ID",myDeposit.getId());
        params.put("SessionId",sessionId);
        showProgressDlg();
        httpUtil.post("https://www.supplier-api.example/api/SupplierHandler.ashx",REQUEST_PAY_DEPOSIT,params);
    }

    /**
     * Sends only the password and session, with no deposit ID.
     */
    private void revokeDeposit(final String password){
        HashMap<String,Object> params=new HashMap<>();
        params.put("action","RevokeGuaranteeMoney");
        params.put("TradePassword",password);
        params.put("SessionId",sessionId);
        showProgressDlg();
        httpUtil.post("https://www.supplier-api.example/api/SupplierHandler.ashx",REQUEST_REVOKE_DEPOSIT,params);
    }

    /**
     * Withdraws a pending revoke so the deposit stays frozen; the request has the same shape as
     * revokeDeposit.
     */
    private void cancelRevokeDeposit(String password){
        HashMap<String,Object> params=new HashMap<>();
        params.put("action","NoRevokeGuaranteeMoney");
        params.put("TradePassword",password);
        params.put("SessionId",sessionId);
        showProgressDlg();
        httpUtil.post("https://www.supplier-api.example/api/SupplierHandler.ashx",REQUEST_CANCEL_REVOKE_DEPOSIT,params);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.gradeText:
                // The picker opens only while no deposit is paid.
                if(!isPayed){
                    showDepositPickerView();
                }
                break;
            case R.id.confirmBtn:
                payDeposit();
                break;
            case R.id.agreementBtn:
                DepositAgreementActivity.start(PayDepositActivity.this);
                break;
            case R.id.setTradePwdBtn:
                SettingTradePwdActivity.start(PayDepositActivity.this);
                break;
            case R.id.revokeBtn:
                // The prompt dialog holds a markEdit field; an empty password shows a toast and
                // sends nothing.
                DialogUtil.showPromptAlertDialog(this, "确定申请撤销冻结保证金？", "请输入交易密码", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        AlertDialog dlg=(AlertDialog) dialogInterface;
                        EditText editText=dlg.findViewById(R.id.markEdit);
                        String pwd=editText.getText().toString();
                        if (TextUtils.isEmpty(pwd)){
                            showToast("请输入交易密码");
                        }else {
                            revokeDeposit(pwd);
                        }
                    }
                });
                break;
            case R.id.btnCancel:
                finish();
                break;
            case R.id.rechargeBtn:
                RechargeActivity.start(PayDepositActivity.this);
                break;
            case R.id.cancelRevokeBtn:
                // Same prompt flow as revoke, but a non-empty password calls cancelRevokeDeposit.
                DialogUtil.showPromptAlertDialog(this, "撤回申请,将继续保留冻结保证金", "请输入交易密码", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        AlertDialog dlg=(AlertDialog) dialogInterface;
                        EditText editText=dlg.findViewById(R.id.markEdit);
                        String pwd=editText.getText().toString();
                        if (TextUtils.isEmpty(pwd)){
                            showToast("请输入交易密码");
                        }else {
                            cancelRevokeDeposit(pwd);
                        }
                    }
                });
                break;
        }
    }

}
