/*
 * Login screen that sends either an account and password or a WeChat authorization profile to the
 * supplier API as one "Login" action. On success it stores the user, fills the IM user cache and
 * opens the main screen. The password path starts from the account button. The WeChat path starts
 * with WXHelper.sendAuth; later an Intent with a "wechat" extra arrives through EventBus and
 * triggers the weixin login with that profile. Every request goes through one HttpUtil, whose
 * callbacks route the reply by request code and close the progress dialog in OnComplete.
 */
package com.valsadex.supplier;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.valsadex.supplier.WX.WXHelper;
import com.valsadex.supplier.application.HiApplication;
import com.valsadex.supplier.application.Preferences;
import com.valsadex.supplier.base.BaseActivity;
import com.valsadex.supplier.exception.HiDataException;
import com.valsadex.supplier.model.DataParser;
import com.valsadex.supplier.model.UserModel;
import com.valsadex.supplier.model.WXInfoModel;
import com.valsadex.supplier.rongcloudim.im.IMManager;
import com.valsadex.supplier.rongcloudim.model.UserCacheInfo;
import com.valsadex.supplier.rongcloudim.sp.UserCache;
import com.valsadex.supplier.utils.HttpUtil;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class UserLoginActivity extends BaseActivity implements HttpUtil.HttpEventListener {

    /**
     * Request codes are handed to HttpUtil and passed back in its callbacks, so OnSuccess can tell
     * which reply it has received.
     */
    private final static int REQUEST_LOGIN = 0x1AF; // 登录请求
    private static final int REQUEST_SEND_CODE = 0x219; // 短信验证码

    private EditText accountEdit, pwdEdit;
    private HttpUtil httpUtil;
    /**
     * Profile from the last WeChat event. Only OnEvent sets it; the weixin login reads it, and a
     * refused login hands it to LoginBindActivity.
     */
    private WXInfoModel wxInfoModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // EventBus registration is tied to the activity's life: it is registered here and
        // unregistered in onDestroy before super, so OnEvent only fires while this screen exists.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_login);
        // 注册event事件
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        // 取消event事件注册
        EventBus.getDefault().unregister(this);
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
        // The privacy prompt opens as soon as the screen loads, and login checks consent again, so
        // no request is sent before the user agrees.
        if (!Preferences.isAgreePrivacy()) {
            AgreeDialogActivity.start(this);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.account_login_btn:
                loginWithAccount();
                break;
            case R.id.wechat_login_btn:
                wechatLogin();
                break;
            case R.id.agreementBtn:
                startActivity(new Intent(this, AgreementActivity.class));
                break;
        }
    }

    private void loginWithWeixin() {
        login("weixin");
    }

    private void loginWithAccount() {
        login("password");
    }

    /**
     * Builds the request by login type. "password" requires both fields to be non-empty and sends
     * them. "weixin" ignores the text fields and sends the profile fields from wxInfoModel. Any
     * other type sends only the common fields added below.
     */
    private void login(String loginType) {
        /*
         * 用户需先同意隐私协议
         */
        if (!Preferences.isAgreePrivacy()) {
            AgreeDialogActivity.start(this);
            return;
        }
        String account = accountEdit.getText().toString();
        String pwd = pwdEdit.getText().toString();
        HashMap<String, Object> params = new HashMap<>();
        if (loginType.equals("password")) {
            if (account.length() == 0) {
                showToast(R.string.toast_invalid_account);
                return;
            }
            if (pwd.length() == 0) {
                showToast(R.string.toast_invalid_password);
                return;
            }
            params.put("userName", account); // 用户名
            params.put("passWord", pwd); // 密码
        } else if (loginType.equals("weixin")) {
            params.put("oauthtype", loginType); // 第三方登录类型
            params.put("oauthopenId", wxInfoModel.getOpenid()); // 第三方用户唯一ID
            params.put("unionid", wxInfoModel.getUnionid()); // unionid
            params.put("headimgurl", wxInfoModel.getHeadimgurl()); // 用户头像
            params.put("oauthnickname", wxInfoModel.getNickname()); // 用户昵称
            params.put("sex", wxInfoModel.getSex()); // 性别
            params.put("province", wxInfoModel.getProvince()); // 省份
            params.put("city", wxInfoModel.getCity()); // 城市
        }
        // These common fields are added for every login type. AppDeviceToken is always sent as an
        // empty string.
        params.put("action", "Login");
        params.put("AppClientId", Preferences.getClientId());
        params.put("AppDeviceToken", "");
        // The dialog stays open until OnComplete closes it, whether the request succeeds, fails or
        // times out.
        showProgressDlg();
        httpUtil.post("https://www.supplier.example/api/SupplierHandler.ashx", REQUEST_LOGIN, params);
    }

    private void wechatLogin() {
        WXHelper.sendAuth(this);
    }

    /**
     * Parses the reply into a UserModel. A HiDataException from DataParser.getUser is treated as a
     * refused login.
     */
    private void loginSuccess(String result) {
        try {
            // 用户信息
            UserModel user = DataParser.getUser(result);
            // The raw reply string is stored whole as the user info. The IM token is also saved on
            // its own for later IM use.
            Preferences.setUserInfo(result);
            Preferences.setRongyunToken(user.getRongCloudToken());

            // 融云用户缓存信息
            UserCacheInfo cacheInfo = new UserCacheInfo(user.getUserId(), user.getRongCloudToken(), user.getCellPhone(), null, "86", null);
            UserCache userCache = new UserCache(HiApplication.application);
            userCache.saveUserCache(cacheInfo);

            // 初始化融云IM
            IMManager.getInstance().init(this);
            MainActivity.start(this);
            finish();
        } catch (HiDataException e) {
            // On a refused login the reply is checked for Result.UserType. Because it is compared
            // through toString, both the number 0 and the string "0" match, and either one opens
            // LoginBindActivity with the WeChat profile. The error message is shown in every
            // refused case.
            try {
                JSONObject jsonObject = new JSONObject(result);
                Object userType = jsonObject.optJSONObject("Result").opt("UserType");
                if (userType != null && userType.toString().equals("0")) {
                    LoginBindActivity.start(this, wxInfoModel);
                }
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
            showToast(e.Message);
        }
    }

    @Override
    public void OnTimeOut(int event) {
        showToast("请求超时");
    }

    @Override
    public void OnError(int event, int errorCode, String errorMsg) {
        showToast(errorMsg);
    }

    @Override
    public void OnSuccess(int event, String result) {
        switch (event) {
            case REQUEST_LOGIN: // 登录
                loginSuccess(result);
                break;
            case REQUEST_SEND_CODE: // 发送验证码
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    JSONObject obResult = jsonObject.optJSONObject("Result");
                    // Status is read with optBoolean, so a missing or non-boolean value counts as
                    // false, and the server's Msg is shown instead.
                    String status = obResult.optBoolean("Status") + "";
                    if (Boolean.valueOf(status)) {
                        showToast("验证码已发送，请注意查收！");
                    } else {
                        String msg = obResult.optString("Msg");
                        showToast(msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void OnComplete(int event) {
        closeProgressDlg();
    }

    /**
     * Runs on the main thread. Every Intent posted on the bus overwrites wxInfoModel, but only a
     * non-null "wechat" extra starts the weixin login.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnEvent(Intent intent) {
        wxInfoModel = intent.getParcelableExtra("wechat");
        if (wxInfoModel != null) {
            loginWithWeixin();
        }
    }
}
