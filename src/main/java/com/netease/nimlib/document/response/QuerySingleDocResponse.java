/*
 * Reply to a single-document query on service 6, command 9: the body is one property bag of tagged
 * document fields, read in unpackBody and read back by the parser through getDoc.
 */
package com.netease.nimlib.document.response;

import com.netease.nimlib.biz.response.Response;
import com.netease.nimlib.biz.response.ResponseID;
import com.netease.nimlib.net.packet.marshal.Property;
import com.netease.nimlib.net.packet.pack.PackHelper;
import com.netease.nimlib.net.packet.pack.Unpack;

@ResponseID(service = 6, command = "9")
public class QuerySingleDocResponse extends Response {

    /**
     * Null until unpackBody runs.
     */
    private Property doc;

    public final Unpack unpackBody(Unpack unpack) throws Exception {
        doc = PackHelper.unpackProperty(unpack);
        return null;
    }

    public final Property getDoc() {
        return doc;
    }
}
