/*
 * Sets or changes the trade password. On opening it asks the server whether one already exists,
 * and that answer decides whether the old-password field is shown and required. Validation then
 * posts ChangeTradePassword, and the screen closes on success. hasOldPwd is false until that reply
 * arrives, so a submit made earlier is treated as setting a first password.
 */
package com.valsadex.supplier;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.valsadex.supplier.base.BaseActivity;
import com.valsadex.supplier.exception.HiDataException;
import com.valsadex.supplier.model.DataParser;
import com.valsadex.supplier.utils.HttpUtil;
import com.valsadex.supplier.utils.StringUtil;
import com.valsadex.supplier.utils.ViewUtil;

import java.util.HashMap;

public class SettingTradePwdActivity extends BaseActivity implements HttpUtil.HttpEventListener {

    private static final int REQUEST_CHANGE_PASSWORD = 300;
    private static final int REQUEST_CHECK_TRADE_PASSWORD = 301;

    private EditText newPwdEdit;
    private EditText oldPwdEdit;
    private EditText confirmPwdEdit;

    private String newPwd;
    private String oldPwd;
    private String confirmPwd;
    /**
     * True only when the existence check returned "1"; it relaxes the old-password rules in
     * changePassword when false.
     */
    private boolean hasOldPwd;

    public static void start(Context context) {
        Intent intent = new Intent(context, SettingTradePwdActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_trade_pwd);
    }

    @Override
    protected void initViews() {
        newPwdEdit = (EditText) findViewById(R.id.newPwdEdit);
        oldPwdEdit = (EditText) findViewById(R.id.oldPwdEdit);
        confirmPwdEdit = (EditText) findViewById(R.id.confirmPwdEdit);
    }

    @Override
    protected void initData() {
        httpUtil = new HttpUtil(this, this);
        checkHasTradePassword();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnCancel:
                finish();
                break;
            case R.id.confirmBtn:
                changePassword();
                break;
        }
    }

    /**
     * The reply is handled under REQUEST_CHECK_TRADE_PASSWORD and drives the visibility of the
     * old-password row.
     */
    private void checkHasTradePassword() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("action", "HavedTradePassword");
        params.put("SessionId", sessionId);
        showProgressDlg();
        httpUtil.get("https://www.supplier.example/api/SupplierHandler.ashx", params, REQUEST_CHECK_TRADE_PASSWORD, -1);
    }

    private void changePassword() {
        ViewUtil.hideSoftInput(this);

        newPwd = newPwdEdit.getText().toString();
        oldPwd = oldPwdEdit.getText().toString();
        confirmPwd = confirmPwdEdit.getText().toString();

        // Without an existing password the old field may be empty. Example: hasOldPwd false, new
        // and confirm both "a1b2c3" passes and sends an empty OldTradePassword.
        if (!newPwd.isEmpty() && (!oldPwd.isEmpty() || !hasOldPwd) && !confirmPwd.isEmpty()) {
            if (StringUtil.isValidPassword(newPwd) && (StringUtil.isValidPassword(oldPwd) || !hasOldPwd)) {
                // The same-password check only applies when an old password exists.
                if (newPwd.equals(oldPwd) && hasOldPwd) {
                    showToast(R.string.toast_same_password);
                    return;
                }
                if (newPwd.equals(confirmPwd)) {
                    HashMap<String, Object> params = new HashMap<>();
                    params.put("action", "ChangeTradePassword");
                    params.put("TradePassword", newPwd);
                    // With no existing password an empty value is sent, ignoring anything typed
                    // into the hidden field.
                    params.put("OldTradePassword", hasOldPwd ? oldPwd : "");
                    params.put("SessionId", sessionId);
                    showProgressDlg();
                    httpUtil.post("https://www.supplier.example/api/SupplierHandler.ashx", REQUEST_CHANGE_PASSWORD, params);
                } else {
                    showToast(R.string.toast_different_password);
                }
            } else {
                showToast(R.string.toast_invalid_password);
            }
        } else {
            showToast(R.string.toast_perfect_info);
        }
    }

    @Override
    public void OnTimeOut(int requestCode) {

    }

    @Override
    public void OnError(int requestCode, int httpCode, String message) {
        showToast(message);
    }

    @Override
    public void OnSuccess(int requestCode, String response) {
        try {
            switch (requestCode) {
                case REQUEST_CHANGE_PASSWORD:
                    DataParser.parseData(response);
                    showToast("交易密码修改成功");
                    finish();
                    break;
                case REQUEST_CHECK_TRADE_PASSWORD:
                    // Any message other than "1" means no trade password is set yet.
                    hasOldPwd = DataParser.getMessage(response).equals("1");
                    // Hides or shows the whole old-password row, not just the edit field.
                    findViewById(R.id.oldPwdLabel).setVisibility(hasOldPwd ? View.VISIBLE : View.GONE);
                    break;
            }
        } catch (HiDataException e) {
            DataParser.resolveDataException(this, e);
        }
    }

    @Override
    public void OnComplete(int requestCode) {
        closeProgressDlg();
    }
}
