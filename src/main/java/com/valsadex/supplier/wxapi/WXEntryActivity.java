package com.valsadex.supplier.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.valsadex.supplier.WX.WXHelper;
import com.valsadex.supplier.event.RefreshEvent;
import com.valsadex.supplier.model.WXInfoModel;
import com.valsadex.supplier.view.ToastHelper;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * WeChat calls back here after a login, a share or (as WXPayEntryActivity) a payment: a login is
 * handed on as the "wechat" Intent the login and member screens wait for, a share as the String
 * "share", a payment as RefreshEvent 246 (PAY_SUCCESS) like the Alipay path, or shown as a failure.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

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
        if (resp instanceof PayResp) {
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                ToastHelper.showToast(this, "支付成功");
                EventBus.getDefault().post(new RefreshEvent(RefreshEvent.PAY_SUCCESS));
            } else {
                ToastHelper.showToast(this, "支付失败");
            }
        } else if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
            if (resp instanceof SendAuth.Resp) {
                WXInfoModel wxInfoModel = new WXInfoModel((JSONObject) null);
                wxInfoModel.setOpenid(resp.openId);
                EventBus.getDefault().post(new Intent().putExtra("wechat", wxInfoModel));
            } else {
                EventBus.getDefault().post("share");
            }
        }
    }
}
