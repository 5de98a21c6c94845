/*
 * Request for one document by id: the body is just the id string, sent on service 6, command 9,
 * the pair QuerySingleDocResponse is registered for.
 */
package com.netease.nimlib.document.request;

import com.netease.nimlib.biz.request.Request;
import com.netease.nimlib.net.packet.pack.Pack;

public final class QuerySingleDocRequest extends Request {

    private String docId;

    public QuerySingleDocRequest(String docId) {
        this.docId = docId;
    }

    public final Pack packRequest() {
        Pack pack = new Pack();
        pack.putString(docId);
        return pack;
    }

    public final byte getServiceId() {
        return (byte) 6;
    }

    public final byte getCommandId() {
        return (byte) 9;
    }
}
