/*
 * Reply to a document-list query on service 6, command 10: unpackBody reads a count and then that
 * many property bags, which DocDataParser maps to DocData.
 */
package com.netease.nimlib.document.response;

import com.netease.nimlib.biz.response.Response;
import com.netease.nimlib.biz.response.ResponseID;
import com.netease.nimlib.net.packet.marshal.Property;
import com.netease.nimlib.net.packet.pack.PackHelper;
import com.netease.nimlib.net.packet.pack.Unpack;

import java.util.ArrayList;
import java.util.List;

@ResponseID(service = 6, command = "10")
public class QueryDocListResponse extends Response {
    private List<Property> docs;

    public final Unpack unpackBody(Unpack unpack) throws Exception {
        // A new list is made on every unpack, so after a zero count it is empty rather than null.
        // Before unpackBody runs, getDocs returns null.
        docs = new ArrayList<Property>();
        int size = unpack.readInt();
        for (int i = 0; i < size; i++) {
            docs.add(PackHelper.unpackProperty(unpack));
        }
        return null;
    }

    public final List<Property> getDocs() {
        return docs;
    }
}
