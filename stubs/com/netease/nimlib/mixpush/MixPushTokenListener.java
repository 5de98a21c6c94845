// Stand-in for the NetEase NIM SDK core (not served by the registry): told the token a push platform handed out.
package com.netease.nimlib.mixpush;

public interface MixPushTokenListener {
    void onToken(String type, String token);
}
