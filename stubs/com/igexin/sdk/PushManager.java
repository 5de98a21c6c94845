// Stand-in for the Getui push SDK (not served by the registry; its push cloud cannot be had): the SDK's entry. initialize
// starts the push service and hands out this device's client id (one of its own, kept on the
// device); the receive path delivers what the push cloud would send to the registered service.
package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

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
        deliver(context, GTIntentService.EVENT_ONLINE, true);
        deliver(context, GTIntentService.EVENT_CLIENT_ID, getClientid(context));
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
        deliver(context, GTIntentService.EVENT_TRANSMIT, new GTTransmitMessage(taskId, payload));
    }

    /** The receive path: a notification shown, then perhaps clicked. */
    public void receiveNotification(Context context, String title, String content, boolean clicked) {
        deliver(context, clicked ? GTIntentService.EVENT_CLICKED : GTIntentService.EVENT_ARRIVED, new GTNotificationMessage(title, content));
    }

    private void deliver(Context context, int event, Serializable data) {
        if (intentService != null) {
            context.startService(new Intent(context, intentService)
                    .putExtra(GTIntentService.EXTRA_EVENT, event).putExtra(GTIntentService.EXTRA_DATA, data));
        }
    }
}
