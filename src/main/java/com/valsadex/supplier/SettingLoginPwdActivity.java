/*
 * Changes the login password. It reads three fields, validates them locally, then posts ChangePWD
 * with the stored user name and the session id. The screen closes on a successful reply. The
 * single request code means OnSuccess needs no switch.
 */
package com.valsadex.supplier;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.valsadex.supplier.application.Preferences;
import com.valsadex.supplier.base.BaseActivity;
import com.valsadex.supplier.exception.HiDataException;
import com.valsadex.supplier.model.DataParser;
import com.valsadex.supplier.utils.HttpUtil;
import com.valsadex.supplier.utils.StringUtil;
import com.valsadex.supplier.utils.ViewUtil;

import java.util.HashMap;

public class SettingLoginPwdActivity extends BaseActivity implements HttpUtil.HttpEventListener {

    private static final int REQUEST_CHANGE_PASSWORD = 298;

    private EditText nameEdit;
    private EditText newPwdEdit;
    private EditText confirmPwdEdit;
    private EditText oldPwdEdit;

    /**
     * Taken from stored user info, shown only as the hint of nameEdit and sent with the request;
     * the name field's text is never read.
     */
    private String userName;
    private String newPwd;
    private String oldPwd;
    private String confirmPwd;


    public static void start(Context context) {
        Intent intent = new Intent(context, SettingLoginPwdActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_login_pwd);
    }

    @Override
    protected void initViews() {
        nameEdit = (EditText) findViewById(R.id.nameEdit);
        newPwdEdit = (EditText) findViewById(R.id.newPwdEdit);
        oldPwdEdit = (EditText) findViewById(R.id.oldPwdEdit);
        confirmPwdEdit = (EditText) findViewById(R.id.confirmPwdEdit);
    }

    @Override
    protected void initData() {
        httpUtil = new HttpUtil(this, this);
        userName = Preferences.getUserInfo().UserName;
        nameEdit.setHint(userName);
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
     * Checks run in order: all three fields non-empty, new and old passwords pass isValidPassword,
     * new differs from old, new equals confirm. The first failure shows its toast and sends
     * nothing. Example: old "abc123" and new "abc123" give the same-password toast even if confirm
     * differs.
     */
    private void changePassword() {
        ViewUtil.hideSoftInput(this);

        newPwd = newPwdEdit.getText().toString();
        oldPwd = oldPwdEdit.getText().toString();
        confirmPwd = confirmPwdEdit.getText().toString();

        if (!newPwd.isEmpty() && !oldPwd.isEmpty() && !confirmPwd.isEmpty()) {
            // The confirm field is not validated on its own; equality with the new password below
            // covers it.
            if (StringUtil.isValidPassword(newPwd) && StringUtil.isValidPassword(oldPwd)) {
                if (newPwd.equals(oldPwd)) {
                    showToast(R.string.toast_same_password);
                    return;
                }
                if (newPwd.equals(confirmPwd)) {
                    HashMap<String, Object> params = new HashMap<>();
                    params.put("action", "ChangePWD");
                    params.put("newPassWord", newPwd);
                    params.put("oldPassWord", oldPwd);
                    params.put("userName", userName);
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

    /**
     * A timeout shows no message here.
     */
    @Override
    public void OnTimeOut(int requestCode) {

    }

    @Override
    public void OnError(int requestCode, int httpCode, String message) {
        showToast(message);
    }

    @Override
    public void OnSuccess(int requestCode, String response) {
        // parseData raising HiDataException skips the toast and finish, so the screen stays open
        // with the user's input.
        try {
            DataParser.parseData(response);
            showToast("密码修改成功");
            finish();
        } catch (HiDataException e) {
            DataParser.resolveDataException(this, e);
        }
    }

    @Override
    public void OnComplete(int requestCode) {
        closeProgressDlg();
    }
}
