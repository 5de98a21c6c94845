// Stand-in for the NetEase NIM SDK core (not served by the registry): the SDK's settings on the device.
package com.netease.nimlib.biz;

import android.content.Context;

import com.netease.nimlib.ContextHolder;

public class BizPreferences {

    public static void setMixPushEnabled(boolean enabled) {
        ContextHolder.getContext().getSharedPreferences("nim_biz", Context.MODE_PRIVATE).edit().putBoolean("mix_push_enabled", enabled).apply();
    }
}
