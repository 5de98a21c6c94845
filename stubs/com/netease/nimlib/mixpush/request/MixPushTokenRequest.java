// Stand-in for the NetEase NIM SDK core (not served by the registry): tells the server the device's push token
// (service 3, command 7); an empty token turns the push off.
package com.netease.nimlib.mixpush.request;

import com.netease.nimlib.biz.request.Request;
import com.netease.nimlib.mixpush.model.MixPushToken;
import com.netease.nimlib.net.packet.pack.Pack;

public class MixPushTokenRequest extends Request {

    private final MixPushToken token;

    public MixPushTokenRequest(MixPushToken token) {
        this.token = token;
    }

    @Override
    public Pack packRequest() {
        return new Pack().putInt(token.pushType).putString(token.type).putString(token.token);
    }

    @Override
    public byte getServiceId() {
        return 3;
    }

    @Override
    public byte getCommandId() {
        return 7;
    }
}
