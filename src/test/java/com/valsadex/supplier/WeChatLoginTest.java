/*
 * Follows a WeChat sign-in for an account not yet bound. A successful SendAuth response given to
 * WXEntryActivity must make the open login screen start LoginBindActivity with the openid. Binding
 * there with account and password must open the home and write the openid onto the server's
 * account 1001.
 */
package com.valsadex.supplier;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.valsadex.supplier.application.Preferences;
import com.valsadex.supplier.model.WXInfoModel;
import com.valsadex.supplier.wxapi.WXEntryActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class WeChatLoginTest extends JobTestBase {

    @Test
    public void aWeChatLoginIsHandedToTheLoginScreenWhichBindsAnUnboundAccount() throws Exception {
        Preferences.setAgreePrivacy(true);
        UserLoginActivity login = Robolectric.buildActivity(UserLoginActivity.class).setup().get();

        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.openId = "wx-openid-1";
        // onResp is called directly with a hand-built response, and it is the login screen built
        // above that must then start the bind screen.
        Robolectric.buildActivity(WXEntryActivity.class).setup().get().onResp(resp);

        Intent bind = waitForStarted(login, LoginBindActivity.class);
        // The bind Intent carries the WeChat data as a WXInfoModel parcelable under the key
        // wechat.
        assertEquals("wx-openid-1", ((WXInfoModel) bind.getParcelableExtra("wechat")).getOpenid());
        LoginBindActivity binding = Robolectric.buildActivity(LoginBindActivity.class, bind).setup().get();
        ((EditText) binding.findViewById(R.id.accountEdit)).setText("supplier01");
        ((EditText) binding.findViewById(R.id.pwdEdit)).setText("123456");
        binding.findViewById(R.id.account_login_btn).performClick();
        waitForStarted(binding, MainActivity.class);
        assertEquals("wx-openid-1", server.store.account("UserId", "1001").get("OpenId"));
    }
}
