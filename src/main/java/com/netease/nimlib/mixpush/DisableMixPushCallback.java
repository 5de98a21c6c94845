/*
 * Handles the server's answer to a mix push disable request. On success the stored token is
 * cleared and the enabled flag is turned off. On either outcome the manager's current request is
 * finished with the response code, so its queue can move on.
 */
package com.netease.nimlib.mixpush;

import com.netease.nimlib.biz.BizPreferences;
import com.netease.nimlib.biz.callback.CallbackRequest;
import com.netease.nimlib.biz.request.Request;
import com.netease.nimlib.biz.response.Response;
import com.netease.nimlib.log.LogUtil;
import com.netease.nimlib.mixpush.model.MixPushToken;

final class DisableMixPushCallback extends CallbackRequest {

    final MixPushManager manager;

    DisableMixPushCallback(MixPushManager manager, Request wrappedRequest) {
        super(wrappedRequest);
        this.manager = manager;
    }

    public final void onResponse(Response response) {
        if (response.isSuccess()) {
            MixPushToken.save(null);
            BizPreferences.setMixPushEnabled(false);

            LogUtil.info("disable mix push success");
        } else {
            LogUtil.info("disable mix push failed, error code=" + response.getResCode());
        }

        // Runs on both paths; without it the manager's current slot would stay set and block every
        // later enable or disable.
        manager.finishCurrent(response.getResCode());
    }
}
