// Stand-in for the NetEase NIM SDK core (not served by the registry): the SDK's log.
package com.netease.nimlib.log;

import android.util.Log;

public class LogUtil {

    public static void info(String message) {
        Log.i("NIM", message);
    }

    public static void debug(String message) {
        Log.d("NIM", message);
    }
}
