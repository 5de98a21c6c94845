// Stand-in for the Getui push SDK (not served by the registry; its push cloud cannot be had): the push service the app declares
// and starts; it keeps nothing running of its own.
package com.igexin.sdk;

import android.app.Service;
import android.content.Intent;

public class PushService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_NOT_STICKY;
    }

    @Override
    public android.os.IBinder onBind(Intent intent) {
        return null;
    }
}
