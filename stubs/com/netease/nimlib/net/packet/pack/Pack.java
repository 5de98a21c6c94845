// Stand-in for the NetEase NIM SDK core (not served by the registry): writes a packet: ints, longs, strings (length and UTF-8) and properties.
package com.netease.nimlib.net.packet.pack;

import com.netease.nimlib.net.packet.marshal.Property;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;

public class Pack {

    private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    private final DataOutputStream out = new DataOutputStream(bytes);

    public Pack putInt(int value) {
        try {
            out.writeInt(value);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return this;
    }

    public Pack putString(String value) {
        byte[] data = (value == null ? "" : value).getBytes(StandardCharsets.UTF_8);
        putInt(data.length);
        bytes.write(data, 0, data.length);
        return this;
    }

    public Pack putProperty(Property property) {
        putInt(property.values.size());
        for (Map.Entry<Integer, String> entry : property.values.entrySet()) {
            putInt(entry.getKey());
            putString(entry.getValue());
        }
        return this;
    }

    public byte[] toBytes() {
        return bytes.toByteArray();
    }
}
