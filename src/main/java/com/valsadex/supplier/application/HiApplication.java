/*
 * Sets up app-wide services once, when the process starts: the static application reference,
 * Preferences, the universal image loader with its default settings, the IM manager, and Getui
 * push with its intent service.
 */
package com.valsadex.supplier.application;

import android.app.Application;

import com.igexin.sdk.PushManager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.valsadex.supplier.GT.GTPushIntentService;
import com.valsadex.supplier.GT.GTPushService;
import com.valsadex.supplier.rongcloudim.im.IMManager;

public class HiApplication extends Application {

    /**
     * Set in onCreate, so it is null only before the Application has been created.
     */
    public static HiApplication application;

    @Override
    public void onCreate() {
        super.onCreate();
        application = this;
        // Preferences is set up first, before the IM and push setup that follows.
        Preferences.init(this);
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        IMManager.getInstance().init(this);
        // The intent service is registered before initialize starts the push service.
        PushManager.getInstance().registerPushIntentService(this, GTPushIntentService.class);
        PushManager.getInstance().initialize(this, GTPushService.class);
    }
}
