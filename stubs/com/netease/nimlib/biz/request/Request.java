// Stand-in for the NetEase NIM SDK core (not served by the registry): a request to the NIM server, packed by its subclass.
package com.netease.nimlib.biz.request;

import com.netease.nimlib.invocation.Transaction;
import com.netease.nimlib.net.packet.pack.Pack;

public abstract class Request {

    private Transaction transaction;

    public abstract Pack packRequest();

    public abstract byte getServiceId();

    public abstract byte getCommandId();

    public void setTransaction(Transaction transaction) {
        this.transaction = transaction;
    }

    public Transaction getTransaction() {
        return transaction;
    }
}
