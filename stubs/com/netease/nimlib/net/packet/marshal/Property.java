// Stand-in for the NetEase NIM SDK core (not served by the registry): a record of values by numeric tag.
package com.netease.nimlib.net.packet.marshal;

import java.util.Map;
import java.util.TreeMap;

public class Property {

    public final Map<Integer, String> values = new TreeMap<>();

    public void putString(int tag, String value) {
        values.put(tag, value == null ? "" : value);
    }

    public void putInteger(int tag, int value) {
        values.put(tag, String.valueOf(value));
    }

    public String getString(int tag) {
        return values.get(tag);
    }

    public int getInteger(int tag) {
        String value = values.get(tag);
        return value == null || value.isEmpty() ? 0 : Integer.parseInt(value);
    }

    public long getLong(int tag) {
        String value = values.get(tag);
        return value == null || value.isEmpty() ? 0 : Long.parseLong(value);
    }
}
