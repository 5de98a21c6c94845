// Stand-in for the Getui push SDK (not served by the registry; its push cloud cannot be had): the SDK's entry. initialize
// starts the push service and hands out this device's client id (one of its own, kept on the
// device); the receive path delivers what the push cloud would send to the registered service.
package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.igexin.push.core.c.h;

import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;

import java.io.Serializable;
import java.util.UUID;

public class PushManager {

    private static final PushManager INSTANCE = new PushManager();

    private Class<? extends GTIntentService> intentService;

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context, Class<? extends PushService> pushService) {
        context.startService(new Intent(context, pushService));
        String cid = getClientid(context);
        h.a(context).a(cid, System.currentTimeMillis(), meta(context, "PUSH_APPID"), meta(context, "PUSH_APPKEY"),
                meta(context, "PUSH_APPSECRET"), context.getPackageName());
        h.a().a(true);
        deliver(context, GTIntentService.EVENT_ONLINE, true);
        deliver(context, GTIntentService.EVENT_CLIENT_ID, cid);
    }

    private static String meta(Context context, String key) {
        try {
            Bundle data = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            return data == null ? "" : data.getString(key, "");
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public void registerPushIntentService(Context context, Class<? extends GTIntentService> service) {
        intentService = service;
    }

    public String getClientid(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("gt_sdk", Context.MODE_PRIVATE);
        String cid = prefs.getString("cid", null);
        if (cid == null) {
            cid = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("cid", cid).apply();
        }
        return cid;
    }

    /** The receive path: a transmitted payload. */
    public void receiveTransmit(Context context, String taskId, byte[] payload) {
        h.a(context).a(taskId, true, "", new String(payload, java.nio.charset.StandardCharsets.UTF_8));
        deliver(context, GTIntentService.EVENT_TRANSMIT, new GTTransmitMessage(taskId, payload));
    }

    /** The receive path: a notification shown, then perhaps clicked. */
    public void receiveNotification(Context context, String title, String content, boolean clicked) {
        h.a(context).a("", false, title, content);
        deliver(context, clicked ? GTIntentService.EVENT_CLICKED : GTIntentService.EVENT_ARRIVED, new GTNotificationMessage(title, content));
    }

    private void deliver(Context context, int event, Serializable data) {
        if (intentService != null) {
            context.startService(new Intent(context, intentService)
                    .putExtra(GTIntentService.EXTRA_EVENT, event).putExtra(GTIntentService.EXTRA_DATA, data));
        }
    }
}
