// Stand-in for the NetEase NIM SDK core (not served by the registry): the answer to a service call, told to its callback.
package com.netease.nimlib.sdk;

public interface InvocationFuture<T> {
    void setCallback(RequestCallback<T> callback);
}
