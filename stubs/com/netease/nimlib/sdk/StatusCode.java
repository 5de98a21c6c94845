// Stand-in for the NetEase NIM SDK core (not served by the registry): the login state.
package com.netease.nimlib.sdk;

public enum StatusCode {
    UNLOGIN, LOGINING, LOGINED
}
