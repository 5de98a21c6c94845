// Stand-in for the NetEase NIM SDK core (not served by the registry): a service implementation; its calls run on the transaction NIMClient's proxy opened.
package com.netease.nimlib.invocation;

public abstract class AbstractService {

    public static final ThreadLocal<Transaction> CURRENT = new ThreadLocal<>();

    protected Transaction getTransaction() {
        return CURRENT.get();
    }
}
