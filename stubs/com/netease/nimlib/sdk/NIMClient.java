// Stand-in for the NetEase NIM SDK core (not served by the registry): the SDK's entry. init starts it with
// the document and mix-push services; getService hands a service whose calls each run on a new
// transaction and return its future.
package com.netease.nimlib.sdk;

import android.content.Context;

import com.netease.nimlib.ContextHolder;
import com.netease.nimlib.biz.RequestDispatcher;
import com.netease.nimlib.document.DMService;
import com.netease.nimlib.document.parser.DocDataParser;
import com.netease.nimlib.document.response.DeleteDocResponse;
import com.netease.nimlib.document.response.QueryDocListResponse;
import com.netease.nimlib.document.response.QuerySingleDocResponse;
import com.netease.nimlib.document.service.DocServiceImpl;
import com.netease.nimlib.invocation.AbstractService;
import com.netease.nimlib.invocation.Transaction;
import com.netease.nimlib.mixpush.MixPushServiceImpl;
import com.netease.nimlib.sdk.mixpush.MixPushService;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;

public class NIMClient {

    /**
     * Takes only a context, unlike the SDK's init, which also takes login info and SDK options.
     */
    public static void init(Context context) {
        ContextHolder.setContext(context);
        RequestDispatcher.getInstance().registerResponse(QuerySingleDocResponse.class);
        RequestDispatcher.getInstance().registerResponse(QueryDocListResponse.class);
        RequestDispatcher.getInstance().registerResponse(DeleteDocResponse.class);
        RequestDispatcher.getInstance().registerHandler(6, new DocDataParser());
    }

    @SuppressWarnings("unchecked")
    public static <T> T getService(Class<T> type) {
        // Only two service types are implemented here, unlike the SDK, which serves many more.
        final Object service = type == DMService.class ? new DocServiceImpl()
                : type == MixPushService.class ? new MixPushServiceImpl() : null;
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class[]{type}, (proxy, method, args) -> {
            Transaction transaction = new Transaction();
            AbstractService.CURRENT.set(transaction);
            try {
                method.invoke(service, args);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            } finally {
                AbstractService.CURRENT.remove();
            }
            return transaction;
        });
    }
}
