/*
 * Turns document-service responses into results for waiting callers: the command id picks the
 * response type, a single-document reply becomes one DocData, a list reply becomes a list of
 * DocData, and a delete reply carries no value. Each handled branch passes the response and the
 * built object to replyResult, and other commands are ignored.
 */
package com.netease.nimlib.document.parser;

import com.netease.nimlib.biz.handler.ResponseHandler;
import com.netease.nimlib.biz.response.Response;
import com.netease.nimlib.document.DocData;
import com.netease.nimlib.document.response.DeleteDocResponse;
import com.netease.nimlib.document.response.QueryDocListResponse;
import com.netease.nimlib.document.response.QuerySingleDocResponse;
import com.netease.nimlib.net.packet.marshal.Property;

import java.util.ArrayList;
import java.util.List;

public final class DocDataParser extends ResponseHandler {

    @Override
    public final void processResponse(Response response) {
        // Stays null unless a branch builds a result, so failed queries and deletes reply with
        // null.
        Object obj = null;
        switch (response.getCommandId()) {
            // Command 9 pairs with QuerySingleDocRequest. A failed response, or one with no doc
            // property, replies null.
            case (byte) 9: {
                QuerySingleDocResponse res = (QuerySingleDocResponse) response;
                if (res.isSuccess() && res.getDoc() != null) {
                    Property doc = res.getDoc();
                    DocData data = new DocData();
                    // Property tags 1 to 11 map in order to id, name, url, size, type, state, page
                    // count, time, image type, ext and extra. The list branch repeats this
                    // mapping, so any change here must be made there too.
                    data.setDocId(doc.getString(1));
                    data.setName(doc.getString(2));
                    data.setUrl(doc.getString(3));
                    data.setSize(doc.getLong(4));
                    data.setType(doc.getInteger(5));
                    data.setState(doc.getInteger(6));
                    data.setPageCount(doc.getInteger(7));
                    data.setTime(doc.getLong(8));
                    data.setImageType(doc.getInteger(9));
                    data.setExt(doc.getString(10));
                    data.setExtra(doc.getString(11));

                    obj = data;
                }
                replyResult(res, obj);
                return;
            }
            // Command 10: on success each property becomes a DocData in the order the server sent
            // it. A zero count yields an empty list, not null.
            case (byte) 10: {
                QueryDocListResponse res = (QueryDocListResponse) response;
                List<Property> docs = res.getDocs();
                if (res.isSuccess()) {
                    List<DocData> result = new ArrayList<DocData>();
                    for (Property doc : docs) {
                        DocData data = new DocData();
                        data.setDocId(doc.getString(1));
                        data.setName(doc.getString(2));
                        data.setUrl(doc.getString(3));
                        data.setSize(doc.getLong(4));
                        data.setType(doc.getInteger(5));
                        data.setState(doc.getInteger(6));
                        data.setPageCount(doc.getInteger(7));
                        data.setTime(doc.getLong(8));
                        data.setImageType(doc.getInteger(9));
                        data.setExt(doc.getString(10));
                        data.setExtra(doc.getString(11));
                        result.add(data);
                    }
                    obj = result;
                }
                replyResult(res, obj);
                return;
            }
            // Command 11: a delete replies with no payload whatever the outcome.
            case (byte) 11: {
                DeleteDocResponse res = (DeleteDocResponse) response;
                obj = null;
                replyResult(res, obj);
                return;
            }
            // Other command ids get no reply from this handler.
            default:
                //do nothing
                return;
        }
    }
}
