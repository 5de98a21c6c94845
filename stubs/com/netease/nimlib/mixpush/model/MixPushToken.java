// Stand-in for the NetEase NIM SDK core (not served by the registry): a push platform's token for this device, kept on the device.
package com.netease.nimlib.mixpush.model;

import android.content.Context;

import com.netease.nimlib.ContextHolder;

public class MixPushToken {

    public final int pushType;
    public final String type;
    public final String token;

    public MixPushToken(int pushType, String type, String token) {
        this.pushType = pushType;
        this.type = type;
        this.token = token;
    }

    public static void save(MixPushToken token) {
        ContextHolder.getContext().getSharedPreferences("nim_mixpush", Context.MODE_PRIVATE).edit()
                .putString("token", token == null ? null : token.pushType + ":" + token.token).apply();
    }

    public static String saved() {
        return ContextHolder.getContext().getSharedPreferences("nim_mixpush", Context.MODE_PRIVATE).getString("token", null);
    }
}
