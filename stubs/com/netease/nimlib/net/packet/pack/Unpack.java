// Stand-in for the NetEase NIM SDK core (not served by the registry): reads a packet written by Pack.
package com.netease.nimlib.net.packet.pack;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

public class Unpack {

    private final ByteBuffer buffer;

    public Unpack(byte[] data) {
        buffer = ByteBuffer.wrap(data);
    }

    public int readInt() {
        return buffer.getInt();
    }

    public String readString() {
        byte[] data = new byte[readInt()];
        buffer.get(data);
        return new String(data, StandardCharsets.UTF_8);
    }
}
