// Stand-in for the NetEase NIM SDK core (not served by the registry): turns a service's responses into results on the caller's transaction.
package com.netease.nimlib.biz.handler;

import com.netease.nimlib.biz.response.Response;

public abstract class ResponseHandler {

    public abstract void processResponse(Response response);

    public void replyResult(Response response, Object result) {
        if (response.getTransaction() != null) {
            response.getTransaction().setResult(response.getResCode()).setData(result).reply();
        }
    }
}
