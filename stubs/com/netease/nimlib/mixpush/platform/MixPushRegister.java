// Stand-in for the NetEase NIM SDK core (not served by the registry): the vendor push platform, a plain
// stand-in that hands this device a token of its own.
package com.netease.nimlib.mixpush.platform;

import android.content.Context;

import com.netease.nimlib.mixpush.MixPushTokenListener;
import com.netease.nimlib.mixpush.MixPushTypes;

import java.util.UUID;

public class MixPushRegister {

    public static void register(Context context, int pushType, MixPushTokenListener listener) {
        String token = context.getSharedPreferences("push_platform", Context.MODE_PRIVATE).getString("token", null);
        if (token == null) {
            token = UUID.randomUUID().toString();
            context.getSharedPreferences("push_platform", Context.MODE_PRIVATE).edit().putString("token", token).apply();
        }
        listener.onToken(MixPushTypes.getName(pushType), token);
    }
}
