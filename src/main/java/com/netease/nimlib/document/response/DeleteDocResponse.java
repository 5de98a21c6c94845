/*
 * Reply to a delete on service 6, command 11. It reads no body, so it holds nothing beyond what
 * the base Response carries.
 */
package com.netease.nimlib.document.response;

import com.netease.nimlib.biz.response.Response;
import com.netease.nimlib.biz.response.ResponseID;
import com.netease.nimlib.net.packet.pack.Unpack;

@ResponseID(service = 6, command = "11")
public class DeleteDocResponse extends Response {
    public final Unpack unpackBody(Unpack unpack) throws Exception {
        return null;
    }
}
