/*
 * Wraps an Android bound service from the external package com.alipay.zoloz.smile and forwards
 * face-verify, metainfo, install and uninstall requests to it through the ISmile2PayService binder
 * interface. Each public entry point first checks mRunning, and while another call is waiting for
 * a bind it re-posts itself on the main-thread handler every LOOP_TIME ms. When no service is
 * bound, it calls bindZolozService, sets mRunning and starts a worker thread that waits on mLock
 * until onServiceConnected notifies or LOCK_WAIT_TIME passes, then issues the remote call. Results
 * reach the caller's ZolozCallback as a map, either directly or, for verify, through the binder
 * callback mISmile2PayServiceCallback. All of these paths share the bound service, the pending
 * callback and the saved merchant info.
 */
package com.alipay.zoloz.smile2pay.service;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Used as one shared instance from getInstance; holds a single binding and at most one pending
 * result callback at a time.
 */
public class Zoloz {
    private static final String TAG = "zolozTime";
    /**
     * Delay in milliseconds before a call that found mRunning set tries again.
     */
    public static final int LOOP_TIME = 100;
    /**
     * 15 * 1000 = 15000 ms, the longest a worker thread waits for onServiceConnected before
     * checking whether the service arrived.
     */
    public static final int LOCK_WAIT_TIME = 15 * 1000;
    private Context mContext;
    private Activity mActivityContext;
    private ISmile2PayService mISmile2PayService = null;
    /**
     * Monitor shared by the waiting worker threads and onServiceConnected, which notifies it.
     */
    private Object mLock = new Object();
    /**
     * Holds the metainfo string from the most recent successful metainfo call; each such call
     * overwrites it.
     */
    private String mMetaInfo = "";

    /**
     * Callback of the request in flight; it is cleared once answered, so a later disconnect does
     * not report to a caller that already got a result.
     */
    private ZolozCallback mZolozVerifyCallback;
    /**
     * Merchant info saved by zolozInstall and sent to the service on every onServiceConnected, so
     * a rebind installs it again.
     */
    private Map mSmile2PayMerchantInfo;

    /**
     * Error codes delivered as "code" and "subCode"; each one is also a key in map below.
     */
    private static String DISCONNECT_ERROR = "Z1070"; //"刷脸服务断开连接";
    private static String SMILE_APP_ERROR = "Z1071"; //"调用刷脸app出错,请检查是否安装刷脸app";
    private static String SMILE_SERVICE_ERROR = "Z1072"; //"刷脸服务异常";
    private static String VERIFY_ERROR  = "Z1073"; //"调用刷脸异常";
    private static String VERIFY_ERROR2 = "Z1074"; //"调用刷脸异常了";
    private static String GET_METAINFO_ERROR = "Z1075"; //"获取metainfo异常";
    private static String GET_METAINFO_ERROR2 = "Z1076"; //"获取metainfo异常了";
    private static Zoloz sInstance;

    /**
     * Bound to the main looper, so deferred retries always run on the main thread whatever thread
     * made the first call.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * True while a worker thread waits for the bind; other public calls keep deferring until it is
     * cleared in the worker's finally block.
     */
    private final AtomicBoolean mRunning = new AtomicBoolean(false);
    public static final String SMILE2PAY_PACKAGE = "com.alipay.zoloz.smile";
    public static final String SMILE2PAY_SERVICE = "com.alipay.zoloz.smile2pay.service.Smile2PayService";

    /**
     * Maps each error code to its message text; read by getMessage and callback.
     */
    private static Map map = new HashMap() {{
        put(DISCONNECT_ERROR, "刷脸服务断开连接");
        put(SMILE_APP_ERROR, "调用刷脸app出错，请检查是否安装刷脸app");
        put(SMILE_SERVICE_ERROR, "刷脸服务异常");
        put(VERIFY_ERROR, "调用刷脸异常");
        put(VERIFY_ERROR2, "调用刷脸异常了");
        put(GET_METAINFO_ERROR, "获取metainfo异常");
        put(GET_METAINFO_ERROR2, "获取metainfo异常了");
    }};

    /**
     * Builds "message(code)"; for DISCONNECT_ERROR this is the stored text followed by "(Z1070)".
     * An unknown code has no entry, so map.get yields null and String.format writes "null(code)".
     */
    public static String getMessage(String code) {
        return String.format("%s(%s)", map.get(code), code);
    }

    /**
     * Builds the error map with code and subCode both set to errorCode, and adds msg only for
     * known codes. It then clears mZolozVerifyCallback even when the callback passed in is a
     * different object.
     */
    private void callback(ZolozCallback callback, String errorCode) {
        if (callback != null) {
            Map errMap = new HashMap();
            errMap.put("code", errorCode);
            errMap.put("subCode", errorCode);
            if (map.containsKey(errorCode)) {
                errMap.put("msg", getMessage(errorCode));
            }
            callback.response(errMap);
            mZolozVerifyCallback = null;
        } else {
            Log.e(TAG, "callback is null");
        }
    }

    /**
     * Binder callback registered before each remote verify; the service delivers the verify result
     * through smile2PayResponse.
     */
    private ISmile2PayServiceCallback mISmile2PayServiceCallback = new ISmile2PayServiceCallback.Stub() {

        @Override
        public void smile2PayResponse(Map result) {
            // Forwards the result once and clears the pending callback, so a later disconnect does
            // not answer the same caller again.
            if (mZolozVerifyCallback != null) {
                mZolozVerifyCallback.response(result);
                mZolozVerifyCallback = null;
            }
            // Unregisters itself after each result, which is why both verify paths call
            // zolozAddCallback before every zolozVerify.
            try {
                Log.i(TAG, "zolozRemoveCallback");
                mISmile2PayService.zolozRemoveCallback(mISmile2PayServiceCallback);
            } catch (Throwable e) {
                Log.e(TAG, "zolozRemoveCallback except:" + e);
            }
        }
    };

    private ServiceConnection mServiceConnection = new ServiceConnection() {

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Log.d(TAG, "onServiceDisconnected");
            // Reports a disconnect to the pending caller, if any; callback only logs when there is
            // none.
            callback(mZolozVerifyCallback, DISCONNECT_ERROR);
            mZolozVerifyCallback = null;
            // Clearing the running flag and the service makes the next public call bind again.
            mRunning.set(false);
            mISmile2PayService = null;
        }

        @Override
        public void onServiceConnected(ComponentName name,
                                       IBinder service) {

            mISmile2PayService = ISmile2PayService.Stub.asInterface(service);

            Log.d(TAG, "onServiceConnected");
            try {
                // Installs the saved merchant info before waking the waiting thread, so the queued
                // operation runs after the install. A failure here is only logged, and the waiter
                // is still released.
                mISmile2PayService.zolozInstall(mSmile2PayMerchantInfo);
            } catch (Throwable e) {
                Log.e(TAG, "onServiceConnected:" + e);
            }

            // notify wakes a thread waiting on mLock. If no thread is waiting yet, the waiter
            // instead runs until its timeout and then finds the service already set.
            synchronized (mLock) {
                mLock.notify();
            }
        }
    };

    private Zoloz(Activity aActiviyContext) {
        mActivityContext = aActiviyContext;
    }

    private Zoloz(Context aContext) {
        mContext = aContext;
    }

    /**
     * Double-checked creation. Only the context from the first call is kept; contexts passed on
     * later calls are ignored.
     */
    public static Zoloz getInstance(Context aContext) {
        if (sInstance == null) {
            synchronized (Zoloz.class) {
                if (sInstance == null) {
                    Zoloz res = new Zoloz(aContext);
                    Log.i(TAG, "zoloz getInstance");
                    sInstance = res;
                }
            }
        }

        return sInstance;
    }

    /**
     * Starts a face verification. The result arrives asynchronously through
     * mISmile2PayServiceCallback, and errors arrive through callback with one of the Z107x codes.
     */
    public void zolozVerify(final String zimId,
                            final Map extInfo,
                            final ZolozCallback zolozCallback) {
        // Busy: tries again with the same arguments after LOOP_TIME ms instead of blocking.
        if (mRunning.get()) {
            handler.postDelayed(new Runnable() {
                public void run() {
                    zolozVerify(zimId,
                            extInfo,
                            zolozCallback);
                }
            }, LOOP_TIME);
            return;
        } else {
            // A bad argument throws on the calling thread, or on the main thread when the call
            // came from a deferred retry.
            if (TextUtils.isEmpty(zimId) || zolozCallback == null) {
                Log.e(TAG, "zimId or zolozVerifyCallback is null, fail!");
                mRunning.set(false);
                throw new IllegalArgumentException("zimId or zolozVerifyCallback is null");
            }
            // Stored before binding so onServiceDisconnected can report to this caller.
            mZolozVerifyCallback = zolozCallback;
            Log.i(TAG, "zolozVerify");
            try {
                if (mISmile2PayService == null) {
                    if (!bindZolozService()) {
                        Log.e(TAG, "bind service fail!");
                        mRunning.set(false);
                        callback(zolozCallback, SMILE_APP_ERROR);
                    } else {
                        // Set before the thread starts so calls made in the meantime defer instead
                        // of binding a second time.
                        mRunning.set(true);
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    synchronized (mLock) {
                                        // Returns when notified or after LOCK_WAIT_TIME, whichever
                                        // comes first.
                                        mLock.wait(LOCK_WAIT_TIME);
                                    }
                                    // A null service after the wait means no connection arrived in
                                    // time, which is reported as SMILE_SERVICE_ERROR.
                                    if (null != mISmile2PayService) {
                                        Log.i(TAG, "zolozAddCallback");
                                        // The callback must be registered before zolozVerify, or
                                        // the result would have no listener.
                                        mISmile2PayService.zolozAddCallback(mISmile2PayServiceCallback);
                                        mISmile2PayService.zolozVerify(zimId, extInfo);
                                        Log.i(TAG, "zolozVerify end");
                                    } else {
                                        mRunning.set(false);
                                        callback(zolozCallback, SMILE_SERVICE_ERROR);
                                    }
                                } catch (Throwable e) {
                                    Log.e(TAG, "zolozVerify fail:"+ e);
                                    mRunning.set(false);
                                    callback(zolozCallback, VERIFY_ERROR);
                                } finally {
                                    // Clears the flag on every outcome so deferred calls can
                                    // proceed.
                                    mRunning.set(false);
                                }
                            }
                        }).start();
                    }
                } else {
                    // Already bound: both remote calls run synchronously on the caller's thread,
                    // but the result still comes through the binder callback.
                    Log.i(TAG, "zolozAddCallback");
                    mISmile2PayService.zolozAddCallback(mISmile2PayServiceCallback);
                    mISmile2PayService.zolozVerify(zimId, extInfo);
                    Log.i(TAG, "zolozVerify end");
                }

            } catch (Throwable e) {
                // Failures on the caller's thread report VERIFY_ERROR2, while worker-thread
                // failures report VERIFY_ERROR, so the code shows which path failed.
                Log.e(TAG, "zolozVerify fail:" + e);
                mRunning.set(false);
                callback(zolozCallback, VERIFY_ERROR2);
            }
        }

    }

    /**
     * Fetches metainfo using extInfo. On success it calls the callback directly with code "1000"
     * and the metainfo string; failures use GET_METAINFO_ERROR on the worker thread or
     * GET_METAINFO_ERROR2 on the caller's thread.
     */
    public void zolozGetMetaInfo(final Map extInfo, final ZolozCallback zolozCallback) {
        if (mRunning.get()) {
            handler.postDelayed(new Runnable() {
                public void run() {
                    zolozGetMetaInfo(extInfo, zolozCallback);
                }
            }, LOOP_TIME);
            return;
        } else {
            if (zolozCallback == null) {
                Log.e(TAG, "zolozCallback is null, fail!");
                mRunning.set(false);
                throw new IllegalArgumentException("zolozGetMetaInfo zolozCallback null");
            }
            mZolozVerifyCallback = zolozCallback;
            Log.i(TAG, "zolozGetMetaInfo");
            try {
                if (mISmile2PayService == null) {
                    if (!bindZolozService()) {
                        Log.e(TAG, "bind service fail!");
                        mRunning.set(false);
                        callback(zolozCallback, SMILE_APP_ERROR);
                    } else {
                        mRunning.set(true);
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    synchronized (mLock) {
                                        mLock.wait(LOCK_WAIT_TIME);
                                    }
                                    if (null != mISmile2PayService) {
                                        mMetaInfo = mISmile2PayService.zolozGetMetaInfo(extInfo);
                                        Map<String, String> responseMap = new HashMap<String, String>();
                                        responseMap.put("code", "1000");
                                        responseMap.put("metainfo", mMetaInfo);
                                        zolozCallback.response(responseMap);
                                        // Cleared here because the response was delivered directly
                                        // and not through callback().
                                        mZolozVerifyCallback = null;
                                        Log.i(TAG, "zolozGetMetaInfo end");
                                    } else {
                                        mRunning.set(false);
                                        callback(zolozCallback, SMILE_SERVICE_ERROR);
                                    }
                                } catch (Throwable e) {
                                    Log.e(TAG, "zolozGetMetaInfo fail:" + e);
                                    mRunning.set(false);
                                    callback(zolozCallback, GET_METAINFO_ERROR);
                                } finally {
                                    mRunning.set(false);
                                }
                            }
                        }).start();
                    }
                } else {
                    // Already bound: a synchronous remote call, so the callback runs on the
                    // caller's thread before this method returns.
                    mMetaInfo = mISmile2PayService.zolozGetMetaInfo(extInfo);
                    Map<String, String> responseMap = new HashMap<String, String>();
                    responseMap.put("code", "1000");
                    responseMap.put("metainfo", mMetaInfo);
                    zolozCallback.response(responseMap);
                    mZolozVerifyCallback = null;
                    Log.i(TAG, "zolozGetMetaInfo end");
                }
            } catch (Throwable e) {
                Log.e(TAG, "zolozGetMetaInfo fail:" + e);
                mRunning.set(false);
                callback(zolozCallback, GET_METAINFO_ERROR2);
            }
        }
    }

    /**
     * Variant that uses zolozGetMeta without extInfo. It never stores the callback in
     * mZolozVerifyCallback and calls it only on success; a null callback returns silently, and
     * failures are only logged.
     */
    public void zolozGetMetaInfo(final ZolozCallback zolozCallback) {
        if (mRunning.get()) {
            handler.postDelayed(new Runnable() {
                public void run() {
                    zolozGetMetaInfo(zolozCallback);
                }
            }, LOOP_TIME);
            return;
        } else {
            if (zolozCallback == null) {
                Log.e(TAG, "zolozCallback is null, fail!");
                mRunning.set(false);
                return;
            }

            Log.i(TAG, "zolozGetMetaInfo");
            try {
                if (mISmile2PayService == null) {
                    if (!bindZolozService()) {
                        Log.e(TAG, "bind service fail!");
                        mRunning.set(false);
                    } else {
                        mRunning.set(true);
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    synchronized (mLock) {
                                        mLock.wait(LOCK_WAIT_TIME);
                                    }
                                    // If the service is still null after the wait, nothing is
                                    // reported to the caller.
                                    if (null != mISmile2PayService) {
                                        mMetaInfo = mISmile2PayService.zolozGetMeta();
                                        Map<String, String> responseMap = new HashMap<String, String>();
                                        responseMap.put("code", "1000");
                                        responseMap.put("metainfo", mMetaInfo);
                                        zolozCallback.response(responseMap);
                                        Log.i(TAG, "zolozGetMetaInfo end");
                                    }
                                } catch (Throwable e) {
                                    Log.e(TAG, "zolozGetMetaInfo fail:" + e);
                                } finally {
                                    mRunning.set(false);
                                }
                            }
                        }).start();
                    }
                } else {
                    mMetaInfo = mISmile2PayService.zolozGetMeta();
                    Map<String, String> responseMap = new HashMap<String, String>();
                    responseMap.put("code", "1000");
                    responseMap.put("metainfo", mMetaInfo);
                    zolozCallback.response(responseMap);
                    Log.i(TAG, "zolozGetMetaInfo end");
                }
            } catch (Throwable e) {
                mRunning.set(false);
                Log.e(TAG, "zolozGetMetaInfo fail:" + e);
            }
        }
    }

    /**
     * Saves extInfo so onServiceConnected installs it. When the service is already bound, nothing
     * is sent now and the new info only takes effect on the next connection.
     */
    public void zolozInstall(final Map extInfo) {
        if (mRunning.get()) {
            handler.postDelayed(new Runnable() {
                public void run() {
                    zolozInstall(extInfo);
                }
            }, LOOP_TIME);
            return;
        } else {
            Log.i(TAG, "zolozInstall");
            mSmile2PayMerchantInfo = extInfo;
            try {
                if (mISmile2PayService == null) {
                    if (!bindZolozService()) {
                        Log.e(TAG, "bind service fail!");
                    } else {
                        mRunning.set(true);
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    synchronized (mLock) {
                                        mLock.wait(LOCK_WAIT_TIME);
                                    }
                                    // The worker only waits for the connection; the install itself
                                    // happens in onServiceConnected.
                                    Log.i(TAG, "zolozInstall end");
                                } catch (Throwable e) {
                                    Log.e(TAG, "zolozInstall fail:" + e);
                                } finally {
                                    mRunning.set(false);
                                }
                            }
                        }).start();
                    }
                } else {
                    Log.i(TAG, "zolozInstall end");
                }
            } catch (Throwable e) {
                mRunning.set(false);
                Log.e(TAG, "zolozInstall fail:" + e);
            }
        }


    }

    /**
     * Returns false only when bindZolozService fails. It returns true otherwise, including when
     * busy, where the retry goes to the one-argument overload.
     */
    public boolean zolozInstall(final Map extInfo, String publicKey) {
        if (mRunning.get()) {
            handler.postDelayed(new Runnable() {
                public void run() {
                    zolozInstall(extInfo);
                }
            }, LOOP_TIME);
            return true;
        } else {
            Log.i(TAG, "zolozInstall");
            mSmile2PayMerchantInfo = extInfo;
            try {
                if (mISmile2PayService == null) {
                    if (!bindZolozService()) {
                        Log.e(TAG, "bind service fail!");
                        return false;
                    } else {
                        mRunning.set(true);
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    synchronized (mLock) {
                                        mLock.wait(LOCK_WAIT_TIME);
                                    }
                                    // Sends extInfo again after the wait, in addition to the
                                    // install onServiceConnected already made with the same map.
                                    if (mISmile2PayService != null) {
                                        mISmile2PayService.zolozInstall(extInfo);
                                    }
                                    Log.i(TAG, "zolozInstall end");
                                } catch (Throwable e) {
                                    Log.e(TAG, "zolozInstall fail:" + e);
                                } finally {
                                    mRunning.set(false);
                                }
                            }
                        }).start();
                    }
                } else {
                    Log.i(TAG, "zolozInstall end");
                }
            } catch (Throwable e) {
                mRunning.set(false);
                Log.e(TAG, "zolozInstall fail:" + e);
            }

            return true;
        }


    }

    /**
     * Calls the service's zolozUninstall only after a fresh bind; when already bound it just logs.
     * It does not unbind.
     */
    public void zolozUninstall() {
        if (mRunning.get()) {
            handler.postDelayed(new Runnable() {
                public void run() {
                    zolozUninstall();
                }
            }, LOOP_TIME);
            return;
        } else {
            Log.i(TAG, "zolozUninstall");
            try {
                if (mISmile2PayService == null) {
                    if (!bindZolozService()) {
                        Log.e(TAG, "bind service fail!");
                    } else {
                        mRunning.set(true);
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    synchronized (mLock) {
                                        mLock.wait(LOCK_WAIT_TIME);
                                    }
                                    if (mISmile2PayService != null) {
                                        mISmile2PayService.zolozUninstall();
                                    }
                                    Log.i(TAG, "zolozUninstall end");
                                } catch (Throwable e) {
                                    Log.e(TAG, "zolozUninstall fail:" + e);
                                } finally {
                                    mRunning.set(false);
                                }
                            }
                        }).start();
                    }
                } else {
                    Log.i(TAG, "zolozUninstall end");
                }
            } catch (Throwable e) {
                mRunning.set(false);
                Log.e(TAG, "zolozUninstall fail:" + e);
            }
        }


    }

    /**
     * Binds with an intent carrying SMILE2PAY_SERVICE as its action and SMILE2PAY_PACKAGE as its
     * package. It returns false when both contexts are null or bindService refuses.
     */
    boolean bindZolozService() {

        boolean res = false;
        Intent intent = new Intent();
        intent.setAction(SMILE2PAY_SERVICE);
        // Setting the package makes the intent explicit, which bindService requires on Android 5.0
        // and later.
        intent.setPackage(SMILE2PAY_PACKAGE);
        // The plain context is preferred; the activity branch is used only when mContext is null.
        if (mContext != null) {
            res = mContext.bindService(intent, mServiceConnection, Context.BIND_AUTO_CREATE);
        } else if (mActivityContext != null) {
            // Binding through the application context keeps the connection from depending on the
            // activity's lifecycle.
            res = mActivityContext.getApplicationContext()
                    .bindService(intent, mServiceConnection, Context.BIND_AUTO_CREATE);
        }
        Log.i(TAG, "bindZolozService:" + res);
        return res;
    }
}
