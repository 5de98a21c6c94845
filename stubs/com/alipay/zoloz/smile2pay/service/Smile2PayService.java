// Stand-in for the face-pay service (app com.alipay.zoloz.smile, which runs on a payment device and
// cannot be had): keeps the merchant info it is installed with, answers the device's meta info, and
// answers a verification through the registered callbacks with a face token of its own.
package com.alipay.zoloz.smile2pay.service;

import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.os.RemoteCallbackList;
import android.os.RemoteException;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class Smile2PayService extends Service {

    private Map merchantInfo;
    private final RemoteCallbackList<ISmile2PayServiceCallback> callbacks = new RemoteCallbackList<>();

    public final ISmile2PayService.Stub binder = new ISmile2PayService.Stub() {
        @Override
        public void zolozInstall(Map info) {
            merchantInfo = info;
        }

        @Override
        public void zolozVerify(String zimId, Map extInfo) throws RemoteException {
            Map<String, String> result = new HashMap<>();
            if (merchantInfo == null) {
                result.put("code", "1001");
                result.put("msg", "未安装商户信息");
            } else {
                result.put("code", "1000");
                result.put("zimId", zimId);
                result.put("ftoken", UUID.randomUUID().toString().replace("-", ""));
            }
            int count = callbacks.beginBroadcast();
            try {
                for (int i = 0; i < count; i++) {
                    callbacks.getBroadcastItem(i).smile2PayResponse(result);
                }
            } finally {
                callbacks.finishBroadcast();
            }
        }

        @Override
        public String zolozGetMetaInfo(Map extInfo) {
            return "{\"deviceModel\":\"" + Build.MODEL + "\",\"merchantId\":\""
                    + (merchantInfo == null ? "" : merchantInfo.get("merchantId")) + "\"}";
        }

        @Override
        public String zolozGetMeta() {
            return zolozGetMetaInfo(null);
        }

        @Override
        public void zolozUninstall() {
            merchantInfo = null;
        }

        @Override
        public void zolozAddCallback(ISmile2PayServiceCallback callback) {
            callbacks.register(callback);
        }

        @Override
        public void zolozRemoveCallback(ISmile2PayServiceCallback callback) {
            callbacks.unregister(callback);
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
