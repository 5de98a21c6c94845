// Stand-in for the NetEase NIM SDK core (not served by the registry): the application's context, given when the SDK starts.
package com.netease.nimlib;

import android.content.Context;

public class ContextHolder {

    private static Context context;

    public static Context getContext() {
        return context;
    }

    public static void setContext(Context value) {
        context = value.getApplicationContext();
    }
}
