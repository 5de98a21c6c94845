// Stand-in for the NetEase NIM SDK core (not served by the registry): a small in-process stand-in of the
// NIM server. It keeps documents (service 6: query one, list a session's up to a limit, delete) and
// the mix-push tokens (service 3, command 7), and answers with packed replies.
package com.netease.nimlib.server;

import com.netease.nimlib.net.packet.marshal.Property;
import com.netease.nimlib.net.packet.pack.Pack;
import com.netease.nimlib.net.packet.pack.PackHelper;
import com.netease.nimlib.net.packet.pack.Unpack;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class NimServer {

    public static class Reply {
        public final short code;
        public final byte[] body;

        Reply(int code, byte[] body) {
            this.code = (short) code;
            this.body = body;
        }
    }

    private static final NimServer INSTANCE = new NimServer();

    /** Documents by id; tag 12 holds the session a document belongs to. */
    public final Map<String, Property> documents = new LinkedHashMap<>();
    /** The mix-push token of this device by push type; push types the server knows: 5 to 8. */
    public final Map<Integer, String> tokens = new LinkedHashMap<>();

    public static NimServer getInstance() {
        return INSTANCE;
    }

    public synchronized Reply handle(byte service, byte command, byte[] body) {
        Unpack in = new Unpack(body);
        if (service == 6 && command == 9) {
            Property doc = documents.get(in.readString());
            return doc == null ? new Reply(404, new byte[0]) : new Reply(200, new Pack().putProperty(doc).toBytes());
        }
        if (service == 6 && command == 10) {
            Property params = PackHelper.unpackProperty(in);
            List<Property> found = new ArrayList<>();
            for (Property doc : documents.values()) {
                if (found.size() < params.getInteger(2) && doc.getString(1) != null && params.getString(1).equals(doc.getString(12))) {
                    found.add(doc);
                }
            }
            Pack out = new Pack().putInt(found.size());
            for (Property doc : found) {
                out.putProperty(doc);
            }
            return new Reply(200, out.toBytes());
        }
        if (service == 6 && command == 11) {
            return new Reply(documents.remove(in.readString()) == null ? 404 : 200, new byte[0]);
        }
        if (service == 3 && command == 7) {
            int type = in.readInt();
            in.readString();
            String token = in.readString();
            if (type < 5 || type > 8) {
                return new Reply(414, new byte[0]);
            }
            if (token.isEmpty()) {
                tokens.remove(type);
            } else {
                tokens.put(type, token);
            }
            return new Reply(200, new byte[0]);
        }
        return new Reply(404, new byte[0]);
    }
}
