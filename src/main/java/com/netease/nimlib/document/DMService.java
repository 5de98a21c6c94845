package com.netease.nimlib.document;

import com.netease.nimlib.sdk.InvocationFuture;

import java.util.List;

/**
 * The document service: one document, a session's documents, and deleting one.
 */
public interface DMService {

    InvocationFuture<DocData> querySingleDocData(String docId);

    InvocationFuture<List<DocData>> queryDocDataList(String sessionId, int limit);

    InvocationFuture<Void> delete(String docId);
}
