// Stand-in for the NetEase NIM SDK core (not served by the registry): turns the vendor push on or off; the
// result code comes to the future (200 done, 1 offline, 2 no push platform, 3 no token).
package com.netease.nimlib.sdk.mixpush;

import com.netease.nimlib.sdk.InvocationFuture;

public interface MixPushService {
    InvocationFuture<Void> enable(boolean enable);
}
