// Stand-in for the RongCloud IM SDK (not served by the registry; its cloud cannot be had): result callbacks and error codes.
package io.rong.imlib;

public class RongIMClient {

    public enum ErrorCode {
        RC_CONN_TOKEN_INCORRECT, RC_MSG_SEND_FAIL, NOT_CONNECTED
    }

    public abstract static class ResultCallback<T> {
        public abstract void onSuccess(T t);

        public abstract void onError(ErrorCode e);
    }

    public abstract static class ConnectCallback extends ResultCallback<String> {
    }
}
