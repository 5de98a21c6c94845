// Stand-in for the NetEase NIM SDK core (not served by the registry): the mix-push service a host calls; its
// requests run one at a time through MixPushManager.
package com.netease.nimlib.mixpush;

import com.netease.nimlib.invocation.AbstractService;
import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.mixpush.MixPushService;

public class MixPushServiceImpl extends AbstractService implements MixPushService {

    @Override
    public InvocationFuture<Void> enable(boolean enable) {
        MixPushManager.InstanceHolder.instance.enqueue(enable, getTransaction());
        return null;
    }
}
