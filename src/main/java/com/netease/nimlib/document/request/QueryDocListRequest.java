/*
 * Request for a list of documents: the body is one property bag, set beforehand through setParams,
 * sent on service 6, command 10.
 */
package com.netease.nimlib.document.request;

import com.netease.nimlib.biz.request.Request;
import com.netease.nimlib.net.packet.marshal.Property;
import com.netease.nimlib.net.packet.pack.Pack;

public final class QueryDocListRequest extends Request {

    private Property params;

    public final Pack packRequest() {
        Pack pack = new Pack();
        // DocServiceImpl calls setParams before sending, filling tag 1 with the session id and tag
        // 2 with the limit.
        pack.putProperty(params);
        return pack;
    }

    public final void setParams(Property params) {
        this.params = params;
    }

    public final byte getServiceId() {
        return (byte) 6;
    }

    public final byte getCommandId() {
        return (byte) 10;
    }
}
