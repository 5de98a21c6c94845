/*
 * Makes sure the IM connection is up before a chat opens: if already connected, the listener runs
 * at once; otherwise it connects with the stored token and runs the listener on success. On error
 * it only shows a toast, so the listener never runs.
 */
package com.valsadex.supplier.utils;

import android.content.Context;

import com.valsadex.supplier.application.Preferences;
import com.valsadex.supplier.view.ToastHelper;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

/**
 * Connects to the IM cloud with the stored token before a chat is opened.
 */
public class LoginHelper {

    public interface OnLoginSuccessListener {
        void onLoginSuccess();
    }

    public static void loginRongCloud(final Context context, final OnLoginSuccessListener listener) {
        // Checking first avoids a second connect while a session is live.
        if (RongIM.getInstance().isConnected()) {
            listener.onLoginSuccess();
            return;
        }
        RongIM.getInstance().connect(Preferences.getRongyunToken(), new RongIMClient.ConnectCallback() {
            @Override
            public void onSuccess(String userId) {
                listener.onLoginSuccess();
            }

            @Override
            public void onError(RongIMClient.ErrorCode e) {
                // The toast says the chat service connection failed.
                ToastHelper.showToast(context, "聊天服务连接失败");
            }
        });
    }
}
