/*
 * Binds a WeChat sign-in to an existing account. The caller passes a WXInfoModel, and the user
 * enters an account name and password. login checks both fields, then posts them as a Login action
 * together with the WeChat open id, union id and profile fields. On success the user data is
 * parsed, the raw response is stored as the user info, and MainActivity opens in place of this
 * screen.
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
import com.valsadex.supplier.model.WXInfoModel;
import com.valsadex.supplier.utils.HttpUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginBindActivity extends BaseActivity implements HttpUtil.HttpEventListener{

    private static final int REQUEST_LOGIN = 0x1af;
    private static final int REQUEST_SEND_CODE = 0x219;

    private HttpUtil httpUtil;
    private WXInfoModel wxInfoModel;

    private EditText accountEdit;
    private EditText pwdEdit;

    /**
     * The model travels as a parcelable extra under "wechat", which initData reads back.
     */
    public static void start(Context context, WXInfoModel model) {
        Intent it = new Intent(context, LoginBindActivity.class);
        it.putExtra("wechat", model);
        context.startActivity(it);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_bing);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void initViews() {
        accountEdit = findViewById(R.id.accountEdit);
        pwdEdit = findViewById(R.id.pwdEdit);
    }

    @Override
    protected void initData() {
        httpUtil = new HttpUtil(this, this);
        wxInfoModel = getIntent().getParcelableExtra("wechat");
    }

    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.account_login_btn) {
            login();
        }
    }

    private void login() {
        String name = accountEdit.getText().toString();
        String pwd = pwdEdit.getText().toString();
        HashMap<String, Object> args = new HashMap<>();
        // The account is checked first, so with both fields empty only the account toast appears;
        // nothing is sent until both are non-empty.
        if(name.length()==0) {
            showToast(R.string.toast_invalid_account);
            return;
        }
        if(pwd.length()==0) {
            showToast(R.string.toast_invalid_password);
            return;
        }
        args.put("userName", name);
        args.put("passWord", pwd);
        // Marks the request as a WeChat login and attaches the identifiers and profile fields that
        // link the account to it.
        args.put("oauthtype", "weixin");
        args.put("oauthopenId", wxInfoModel.getOpenid());
        args.put("unionid", wxInfoModel.getUnionid());
        args.put("headimgurl", wxInfoModel.getHeadimgurl());
        args.put("oauthnickname", wxInfoModel.getNickname());

        args.put("sex", wxInfoModel.getSex());
        args.put("province", wxInfoModel.getProvince());
        args.put("city", wxInfoModel.getCity());

        args.put("action", "Login");
        args.put("AppClientId", Preferences.getClientId());
        args.put("AppDeviceToken", "");

        showProgressDlg();
        // Posted rather than sent as a query like the inquiry requests; the reply is handled in
        // OnSuccess under REQUEST_LOGIN.
        httpUtil.post("https://www.supplier.example/api/SupplierHandler.ashx", REQUEST_LOGIN, args);
    }

    private void loginSuccess(String response) {
        try {
            // getUser runs before anything is saved, so a response it rejects throws and is never
            // stored or followed by MainActivity.
            DataParser.getUser(response);
            Preferences.setUserInfo(response);
            MainActivity.start(this);
            finish();
        } catch (HiDataException ex) {
            // On a rejected response the exception's message is shown and the screen stays open
            // for another try.
            showToast(ex.Message);
        }
    }

    @Override // HttpEventListener
    public void OnError(int requestCode, int errorCode, String msg) {
        showToast(msg);
    }

    @Override
    public void OnSuccess(int requestCode, String response){
        // Replies are routed by the request code they were sent with.
        if(requestCode==REQUEST_LOGIN) {
            loginSuccess(response);
        } else if(requestCode==REQUEST_SEND_CODE){
            try {
                JSONObject root = new JSONObject(response);
                JSONObject object = root.optJSONObject("Result");
                Boolean success = object.optBoolean("Status");
                if(success) showToast("验证码已发送，请注意查收！");
                else showToast(object.optString("Msg"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void OnComplete(int requestCode) {
        // Closes the progress dialog opened in login.
        closeProgressDlg();
    }

    @Override
    public void OnTimeOut(int requestCode) {

    }
}
