// Stand-in for the NetEase NIM SDK core (not served by the registry): told the result of a service call.
package com.netease.nimlib.sdk;

public interface RequestCallback<T> {
    void onSuccess(T result);

    void onFailed(int code);
}
