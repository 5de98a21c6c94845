/*
 * Opens one-to-one RongIM chats with a given account, each time first calling
 * LoginHelper.loginRongCloud and acting only inside its success listener. One path only opens the
 * private chat. The other first sends a text message to the account as a PRIVATE conversation and
 * then opens the chat.
 */
package com.valsadex.supplier.utils;

import android.content.Context;

import io.rong.imkit.RongIM;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

/**
 * 聊天Session的工具类，
 * <p>
 * 负责发起单聊的Session
 */

public class SessionHelper {

    public static void startP2PSession(final Context context, final String account) {
        startP2PSession(context, account, "");
    }

    public static void startP2PSession(final Context context, final String account, final String title) {
        LoginHelper.loginRongCloud(context, new LoginHelper.OnLoginSuccessListener() {
            @Override
            public void onLoginSuccess() {
                // Runs only after the login listener fires; if it is never called, no chat opens.
                RongIM.getInstance().startPrivateChat(context, account, title);
            }
        });
    }

    public static void startP2PSessionWithMessage(final Context context, final String account, final String msg) {
        LoginHelper.loginRongCloud(context, new LoginHelper.OnLoginSuccessListener() {
            @Override
            public void onLoginSuccess() {
                sendTextMessage(context, account, msg);
                // Goes through the public overload, so loginRongCloud runs a second time before
                // the chat opens, and the send above is not waited for.
                startP2PSession(context, account);
            }
        });
    }

    private static void sendTextMessage(Context context, String account, String msg) {
        Message message = Message.obtain(account, Conversation.ConversationType.PRIVATE,
                TextMessage.obtain(msg));
        // The callback does nothing on attach, success or error, so the caller learns nothing
        // about the send result.
        RongIM.getInstance().sendMessage(message, null, null, new IRongCallback.ISendMessageCallback() {
            @Override
            public void onAttached(Message message) {
            }

            @Override
            public void onSuccess(Message message) {
            }

            @Override
            public void onError(Message message, RongIMClient.ErrorCode errorCode) {
            }
        });
    }
}
