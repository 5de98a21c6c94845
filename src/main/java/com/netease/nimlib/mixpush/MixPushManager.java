/*
 * Runs mix push enable and disable requests one at a time. enqueue adds a request to a FIFO queue
 * and posts a task to a handler, and that task starts the next request only when none is current.
 * A request ends only through finishCurrent, called for local failures or by the callbacks after
 * the server answers. finishCurrent replies to the caller, clears current and posts again, which
 * drains the queue.
 */
package com.netease.nimlib.mixpush;

import android.os.Handler;

import com.netease.nimlib.ContextHolder;
import com.netease.nimlib.LoginStatusHolder;
import com.netease.nimlib.biz.RequestDispatcher;
import com.netease.nimlib.invocation.Transaction;
import com.netease.nimlib.log.LogUtil;
import com.netease.nimlib.mixpush.model.MixPushToken;
import com.netease.nimlib.mixpush.platform.MixPushRegister;
import com.netease.nimlib.mixpush.request.MixPushTokenRequest;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.thread.handler.HandlerProvider;

import java.util.LinkedList;
import java.util.Queue;

final class MixPushManager {

    static final class InstanceHolder {
        public static final MixPushManager instance = new MixPushManager();
    }

    final class PendingRequest {

        final boolean enabled;
        final Transaction callback;

        public PendingRequest(boolean enabled, Transaction callback) {
            this.enabled = enabled;
            this.callback = callback;
        }
    }

    /**
     * Waiting requests in arrival order. current is the one in flight, or null when idle.
     */
    private Queue<PendingRequest> pending = new LinkedList<PendingRequest>();
    private PendingRequest current;
    private Handler handler;

    final void enqueue(boolean enable, Transaction callback) {
        pending.offer(new PendingRequest(enable, callback));
        processQueue();
    }

    private void processQueue() {
        if (handler == null) {
            handler = HandlerProvider.obtainHandler(ContextHolder.getContext());
        }

        handler.post(new Runnable() {

            public final void run() {
                // A request is already running, and it will post again from finishCurrent.
                if (current != null) {
                    return;
                }

                if (pending.isEmpty()) {
                    return;
                }

                current = pending.poll();

                StatusCode status = LoginStatusHolder.getStatus();
                // When not logged in, the request fails at once with code 1.
                if (status != StatusCode.LOGINED) {
                    LogUtil.info((current.enabled ? "enable" : "disable") + " mix push failed, reason: offline");
                    finishCurrent(1);
                    return;
                }

                int pushType = MixPushPlatforms.getSupportedType();

                if (current.enabled) {
                    LogUtil.debug("enable mix push begin...");

                    // A supported type of 0 is the unsupported case, so enabling fails with code
                    // 2.
                    if (pushType == 0) {
                        LogUtil.info("enable mix push failed, reason: unsupport");
                        finishCurrent(2);
                        return;
                    }

                    // the token arrives in the callback, which then reports it to the server
                    MixPushRegister.register(ContextHolder.getContext(), pushType, new TokenRegisterCallback(MixPushManager.this, pushType));
                } else {
                    LogUtil.debug("disable mix push begin...");

                    // Disabling sends the platform name as the type with an empty token string,
                    // and DisableMixPushCallback reports the outcome.
                    String token = MixPushTypes.getName(pushType);
                    MixPushToken config = new MixPushToken(pushType, token, "");
                    RequestDispatcher.getInstance().send(new DisableMixPushCallback(MixPushManager.this, new MixPushTokenRequest(config)));
                }
            }
        });
    }

    /**
     * Precondition: a request is current, or current.callback throws. The code is 1, 2 or 3 for
     * local failures, otherwise the server's response code.
     */
    final void finishCurrent(int resultCode) {
        current.callback.setResult(resultCode).reply();
        LogUtil.debug((current.enabled ? "enable" : "disable") + " mix push end");
        current = null;
        processQueue();
    }
}
