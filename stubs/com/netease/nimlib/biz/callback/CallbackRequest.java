// Stand-in for the NetEase NIM SDK core (not served by the registry): a request whose response goes to its own onResponse.
package com.netease.nimlib.biz.callback;

import com.netease.nimlib.biz.request.Request;
import com.netease.nimlib.biz.response.Response;
import com.netease.nimlib.net.packet.pack.Pack;

public abstract class CallbackRequest extends Request {

    private final Request wrapped;

    public CallbackRequest(Request wrapped) {
        this.wrapped = wrapped;
    }

    public abstract void onResponse(Response response);

    @Override
    public Pack packRequest() {
        return wrapped.packRequest();
    }

    @Override
    public byte getServiceId() {
        return wrapped.getServiceId();
    }

    @Override
    public byte getCommandId() {
        return wrapped.getCommandId();
    }
}
