// Stand-in for the NetEase NIM SDK core (not served by the registry): a response from the NIM server: its result code and its body, unpacked by the subclass.
package com.netease.nimlib.biz.response;

import com.netease.nimlib.invocation.Transaction;
import com.netease.nimlib.net.packet.pack.Unpack;

public abstract class Response {

    private byte serviceId;
    private byte commandId;
    private short resCode;
    private Transaction transaction;

    public abstract Unpack unpackBody(Unpack unpack) throws Exception;

    public void set(byte serviceId, byte commandId, short resCode, Transaction transaction) {
        this.serviceId = serviceId;
        this.commandId = commandId;
        this.resCode = resCode;
        this.transaction = transaction;
    }

    public byte getServiceId() {
        return serviceId;
    }

    public byte getCommandId() {
        return commandId;
    }

    public short getResCode() {
        return resCode;
    }

    public boolean isSuccess() {
        return resCode == 200;
    }

    public Transaction getTransaction() {
        return transaction;
    }
}
