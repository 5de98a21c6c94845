// Stand-in for the NetEase NIM SDK core (not served by the registry): the login state, set by the login.
package com.netease.nimlib;

import com.netease.nimlib.sdk.StatusCode;

public class LoginStatusHolder {

    private static StatusCode status = StatusCode.UNLOGIN;

    public static StatusCode getStatus() {
        return status;
    }

    public static void setStatus(StatusCode value) {
        status = value;
    }
}
