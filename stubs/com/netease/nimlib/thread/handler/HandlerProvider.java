// Stand-in for the NetEase NIM SDK core (not served by the registry): the handler the SDK's work is queued on.
package com.netease.nimlib.thread.handler;

import android.content.Context;
import android.os.Handler;

public class HandlerProvider {

    public static Handler obtainHandler(Context context) {
        return new Handler(context.getMainLooper());
    }
}
