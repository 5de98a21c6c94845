// Stand-in for the NetEase NIM SDK core (not served by the registry): the vendor push platform this device has
// (by its maker), or 0 for none.
package com.netease.nimlib.mixpush;

import android.os.Build;

public class MixPushPlatforms {

    public static int getSupportedType() {
        String maker = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toLowerCase();
        if (maker.contains("xiaomi")) {
            return 5;
        } else if (maker.contains("meizu")) {
            return 6;
        } else if (maker.contains("huawei") || maker.contains("honor")) {
            return 7;
        }
        return 0;
    }
}
