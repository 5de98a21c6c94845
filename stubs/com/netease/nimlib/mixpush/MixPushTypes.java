// Stand-in for the NetEase NIM SDK core (not served by the registry): the names of the push platforms.
package com.netease.nimlib.mixpush;

public class MixPushTypes {

    public static String getName(int type) {
        switch (type) {
            case 5: return "xiaomi";
            case 6: return "meizu";
            case 7: return "huawei";
            case 8: return "fcm";
            default: return "";
        }
    }
}
