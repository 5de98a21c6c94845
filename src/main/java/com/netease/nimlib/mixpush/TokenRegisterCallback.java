/*
 * Receives the token from platform registration and reports it to the server for the enable
 * request in progress. An empty token ends the request with code 3. Otherwise the server's answer
 * decides, and on success the token is saved and mix push marked enabled. Every path ends in
 * manager.finishCurrent.
 */
package com.netease.nimlib.mixpush;

import android.text.TextUtils;

import com.netease.nimlib.biz.BizPreferences;
import com.netease.nimlib.biz.RequestDispatcher;
import com.netease.nimlib.biz.callback.CallbackRequest;
import com.netease.nimlib.biz.response.Response;
import com.netease.nimlib.log.LogUtil;
import com.netease.nimlib.mixpush.model.MixPushToken;
import com.netease.nimlib.mixpush.request.MixPushTokenRequest;

final class TokenRegisterCallback implements MixPushTokenListener {

    final MixPushManager manager;
    final int pushType;

    TokenRegisterCallback(MixPushManager manager, int pushType) {
        this.manager = manager;
        this.pushType = pushType;
    }

    @Override
    public final void onToken(String type, String token) {
        if (TextUtils.isEmpty(token)) {
            LogUtil.info("enable mix push failed, reason: token null");
            manager.finishCurrent(3);
            return;
        }

        // The type string from the platform and the token both go in the request. config is final
        // so the anonymous callback can save it on success.
        final MixPushToken config = new MixPushToken(pushType, type, token);
        RequestDispatcher.getInstance().send(new CallbackRequest(new MixPushTokenRequest(config)) {
            public final void onResponse(Response response) {
                if (response.isSuccess()) {
                    MixPushToken.save(config);
                    BizPreferences.setMixPushEnabled(true);
                    LogUtil.info("enable mix push success");
                } else {
                    LogUtil.info("enable mix push failed, error code=" + response.getResCode());
                }

                manager.finishCurrent(response.getResCode());
            }
        });
    }
}
