/*
 * Sends WeChat login and web-page share requests through the WeChat Open SDK. Each public method
 * first gets an API object from api(), which creates and registers one on every call. If WeChat is
 * not installed, api() shows a toast and returns null, and the request is dropped. Both share
 * methods go through share and differ only in the scene: a chat or the moments timeline.
 */
package com.valsadex.supplier.WX;

import android.content.Context;
import android.graphics.BitmapFactory;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.valsadex.supplier.R;
import com.valsadex.supplier.view.ToastHelper;

/**
 * WeChat login and sharing through the WeChat SDK; the answers come back to wxapi.WXEntryActivity.
 */
public class WXHelper {

    /**
     * The same id is used to create the API object and to register the app, so the two always
     * agree.
     */
    public static final String APP_ID = "YOUR_WX_APP_ID";

    /**
     * Returns null, after a "未安装微信" toast, when WeChat is not installed. Every caller has to check
     * for null.
     */
    private static IWXAPI api(Context context) {
        IWXAPI api = WXAPIFactory.createWXAPI(context, APP_ID, true);
        api.registerApp(APP_ID);
        if (!api.isWXAppInstalled()) {
            ToastHelper.showToast(context, "未安装微信");
            return null;
        }
        return api;
    }

    public static void sendAuth(Context context) {
        IWXAPI api = api(context);
        if (api != null) {
            SendAuth.Req req = new SendAuth.Req();
            // The "snsapi_userinfo" scope asks for user info access. The state string comes back
            // unchanged in the auth response, so the receiver can recognise a login request.
            req.scope = "snsapi_userinfo";
            req.state = "login";
            api.sendReq(req);
        }
    }

    public static void shareWebPageToSession(Context context, String title, String content, String imgUrl, String href) {
        share(context, title, content, href, SendMessageToWX.Req.WXSceneSession);
    }

    public static void shareWebPageToTimeline(Context context, String title, String content, String imgUrl, String href) {
        share(context, title, content, href, SendMessageToWX.Req.WXSceneTimeline);
    }

    private static void share(Context context, String title, String content, String href, int scene) {
        IWXAPI api = api(context);
        if (api == null) {
            return;
        }
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = href;
        WXMediaMessage message = new WXMediaMessage(webpage);
        message.title = title;
        message.description = content;
        // Whatever is shared, the thumbnail is always the app's launcher icon decoded from
        // resources.
        message.setThumbImage(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher));
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The SDK echoes the transaction back in its response. The millisecond timestamp keeps it
        // distinct between requests, for example "webpage" followed by the current time in
        // milliseconds.
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = message;
        req.scene = scene;
        api.sendReq(req);
    }
}
