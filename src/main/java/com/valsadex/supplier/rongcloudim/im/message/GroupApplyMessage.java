/*
 * Carries a group invitation as an opaque string. encode turns it into UTF-8 bytes and the byte
 * constructor decodes them back, so the text survives the round trip unchanged.
 */
package com.valsadex.supplier.rongcloudim.im.message;

import java.nio.charset.StandardCharsets;

import io.rong.imlib.model.MessageContent;

/**
 * An invitation to a group, its data a GroupApplyMessageData as JSON.
 */
public class GroupApplyMessage extends MessageContent {

    private final String data;

    public GroupApplyMessage(String data) {
        this.data = data;
    }

    public GroupApplyMessage(byte[] data) {
        this.data = new String(data, StandardCharsets.UTF_8);
    }

    @Override
    public byte[] encode() {
        return data.getBytes(StandardCharsets.UTF_8);
    }

    public String getData() {
        return data;
    }
}
