// Stand-in for the NetEase NIM SDK core (not served by the registry): one call of a service, answered through its future.
package com.netease.nimlib.invocation;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.RequestCallback;

public class Transaction implements InvocationFuture<Object> {

    private int code = 200;
    private Object data;
    private boolean replied;
    private RequestCallback<Object> callback;

    public Transaction setResult(int code) {
        this.code = code;
        return this;
    }

    public Transaction setData(Object data) {
        this.data = data;
        return this;
    }

    public synchronized void reply() {
        replied = true;
        notifyCallback();
    }

    @Override
    public synchronized void setCallback(RequestCallback<Object> callback) {
        this.callback = callback;
        notifyCallback();
    }

    private void notifyCallback() {
        if (replied && callback != null) {
            if (code == 200) {
                callback.onSuccess(data);
            } else {
                callback.onFailed(code);
            }
        }
    }
}
