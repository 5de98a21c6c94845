/*
 * Static helpers over the package manager and intents: the app's version name, opening the
 * dialler, testing whether one fixed package is installed, and checking a single permission.
 */
package com.valsadex.supplier.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import androidx.core.content.ContextCompat;

public class AppUtils {

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // Returns an empty string rather than null when the lookup fails, so callers can show
            // it directly.
            return "";
        }
    }

    /**
     * Opens the dialler on the number; the user places the call.
     */
    public static void dialWithPhone(Context context, String phone) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        // NEW_TASK lets a non-activity context, such as the application, start the dialler;
        // ACTION_DIAL needs no call permission.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static boolean isInstalledQQ(Context context) {
        try {
            // Only existence is tested: flag 0 asks for no extra info, and the lookup throwing
            // means the package is absent.
            context.getPackageManager().getPackageInfo("com.tencent.mobileqq", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean checkPermissionGranted(Context context, String permission) {
        // Anything but PERMISSION_GRANTED, including a denied permission, gives false.
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }
}
