// Stand-in for the NetEase NIM SDK core (not served by the registry): reads a property written by Pack.putProperty.
package com.netease.nimlib.net.packet.pack;

import com.netease.nimlib.net.packet.marshal.Property;

public class PackHelper {

    public static Property unpackProperty(Unpack unpack) {
        Property property = new Property();
        int count = unpack.readInt();
        for (int i = 0; i < count; i++) {
            int tag = unpack.readInt();
            property.putString(tag, unpack.readString());
        }
        return property;
    }
}
