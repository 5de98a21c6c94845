/*
 * Implements the document calls by building the matching request, attaching the current
 * transaction and handing it to the dispatcher. Each method returns null itself; the value for the
 * call is built later, when DocDataParser calls replyResult on the reply for the same command.
 */
package com.netease.nimlib.document.service;

import com.netease.nimlib.biz.RequestDispatcher;
import com.netease.nimlib.document.DMService;
import com.netease.nimlib.document.DocData;
import com.netease.nimlib.document.request.DeleteDocRequest;
import com.netease.nimlib.document.request.QueryDocListRequest;
import com.netease.nimlib.document.request.QuerySingleDocRequest;
import com.netease.nimlib.invocation.AbstractService;
import com.netease.nimlib.net.packet.marshal.Property;
import com.netease.nimlib.sdk.InvocationFuture;

import java.util.List;

public class DocServiceImpl extends AbstractService implements DMService {

    @Override
    public InvocationFuture<DocData> querySingleDocData(String docId) {
        QuerySingleDocRequest request = new QuerySingleDocRequest(docId);
        // The transaction is attached before sending so the reply can be matched to this call.
        request.setTransaction(getTransaction());
        RequestDispatcher.getInstance().send(request);
        return null;
    }

    @Override
    public InvocationFuture<List<DocData>> queryDocDataList(String sessionId, int limit) {
        QueryDocListRequest request = new QueryDocListRequest();
        // Tag 1 carries the session id and tag 2 the limit, packed as one property bag by the list
        // request.
        Property parms = new Property();
        parms.putString(1, sessionId);
        parms.putInteger(2, limit);
        request.setParams(parms);
        request.setTransaction(getTransaction());
        RequestDispatcher.getInstance().send(request);
        return null;
    }

    @Override
    public InvocationFuture<Void> delete(String docId) {
        DeleteDocRequest request = new DeleteDocRequest(docId);
        request.setTransaction(getTransaction());
        RequestDispatcher.getInstance().send(request);
        return null;
    }
}
