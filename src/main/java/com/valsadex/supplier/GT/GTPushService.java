/*
 * Runs the igexin SDK's push service under the app's own subclass.
 */
package com.valsadex.supplier.GT;

import android.content.Intent;
import android.os.IBinder;

import com.igexin.sdk.PushService;

public class GTPushService extends PushService {
    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }
}
