package com.valsadex.supplier.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.valsadex.supplier.WX.WXHelper;
import com.valsadex.supplier.event.RefreshEvent;
import com.valsadex.supplier.view.ToastHelper;

import org.greenrobot.eventbus.EventBus;

/**
 * WeChat calls back here after a WeChat Pay recharge: paid posts RefreshEvent 246 (PAY_SUCCESS), as
 * the Alipay path does; anything else is shown as a failure.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WXAPIFactory.createWXAPI(this, WXHelper.APP_ID, false).handleIntent(getIntent(), this);
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
            ToastHelper.showToast(this, "支付成功");
            EventBus.getDefault().post(new RefreshEvent(RefreshEvent.PAY_SUCCESS));
        } else {
            ToastHelper.showToast(this, "支付失败");
        }
    }
}
