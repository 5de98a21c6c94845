// Stand-in for the NetEase NIM SDK core (not served by the registry): sends a packed request to the server (here
// the in-process stand-in) and hands the unpacked response, on the main thread, to the request's own
// callback or to the handler of its service.
package com.netease.nimlib.biz;

import android.os.Handler;
import android.os.Looper;

import com.netease.nimlib.biz.callback.CallbackRequest;
import com.netease.nimlib.biz.handler.ResponseHandler;
import com.netease.nimlib.biz.request.Request;
import com.netease.nimlib.biz.response.Response;
import com.netease.nimlib.biz.response.ResponseID;
import com.netease.nimlib.net.packet.pack.Unpack;
import com.netease.nimlib.server.NimServer;

import java.util.HashMap;
import java.util.Map;

public class RequestDispatcher {

    private static final RequestDispatcher INSTANCE = new RequestDispatcher();

    private final Map<String, Class<? extends Response>> responses = new HashMap<>();
    private final Map<Integer, ResponseHandler> handlers = new HashMap<>();
    private final Handler main = new Handler(Looper.getMainLooper());

    public static RequestDispatcher getInstance() {
        return INSTANCE;
    }

    public void registerResponse(Class<? extends Response> type) {
        ResponseID id = type.getAnnotation(ResponseID.class);
        responses.put(id.service() + "/" + id.command(), type);
    }

    public void registerHandler(int service, ResponseHandler handler) {
        handlers.put(service, handler);
    }

    public void send(final Request request) {
        NimServer.Reply reply = NimServer.getInstance().handle(request.getServiceId(), request.getCommandId(), request.packRequest().toBytes());
        final Response response = newResponse(request);
        response.set(request.getServiceId(), request.getCommandId(), reply.code, request.getTransaction());
        if (response.isSuccess()) {
            try {
                response.unpackBody(new Unpack(reply.body));
            } catch (Exception e) {
                response.set(request.getServiceId(), request.getCommandId(), (short) 999, request.getTransaction());
            }
        }
        main.post(new Runnable() {
            @Override
            public void run() {
                if (request instanceof CallbackRequest) {
                    ((CallbackRequest) request).onResponse(response);
                } else if (handlers.containsKey((int) request.getServiceId())) {
                    handlers.get((int) request.getServiceId()).processResponse(response);
                }
            }
        });
    }

    private Response newResponse(Request request) {
        Class<? extends Response> type = responses.get(request.getServiceId() + "/" + request.getCommandId());
        try {
            if (type != null) {
                return type.getDeclaredConstructor().newInstance();
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return new Response() {
            @Override
            public Unpack unpackBody(Unpack unpack) {
                return unpack;
            }
        };
    }
}
