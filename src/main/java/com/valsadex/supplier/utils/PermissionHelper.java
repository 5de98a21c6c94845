/*
 * Works with a PermissionInterface: requestPermissions checks its list and either reports success
 * at once or asks the system for the missing permissions. The activity must forward its permission
 * result to requestPermissionsResult, which reports success only when every returned result is
 * granted.
 */
package com.valsadex.supplier.utils;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for the screen's permissions that are not granted yet, and tells the screen how it went.
 */
public class PermissionHelper {

    private final Activity activity;
    private final PermissionInterface permissionInterface;

    public PermissionHelper(Activity activity, PermissionInterface permissionInterface) {
        this.activity = activity;
        this.permissionInterface = permissionInterface;
    }

    public void requestPermissions() {
        // Duplicates are filtered so each permission is asked once: with [CAMERA, CAMERA, STORAGE]
        // and STORAGE already granted, only CAMERA is requested.
        List<String> missing = new ArrayList<>();
        for (String permission : permissionInterface.getPermissions()) {
            if (!AppUtils.checkPermissionGranted(activity, permission) && !missing.contains(permission)) {
                missing.add(permission);
            }
        }
        // When everything is already granted, success is called synchronously and no system result
        // follows.
        if (missing.isEmpty()) {
            permissionInterface.requestPermissionsSuccess();
        } else {
            ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), permissionInterface.getPermissionsRequestCode());
        }
    }

    /**
     * @return whether the result was for this helper's request
     */
    public boolean requestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Results for other request codes are not handled here; false tells the caller to handle
        // them itself.
        if (requestCode != permissionInterface.getPermissionsRequestCode()) {
            return false;
        }
        // An empty result means the request was interrupted, and it is treated as failure.
        if (grantResults.length == 0) {
            permissionInterface.requestPermissionsFail();
            return true;
        }
        // A single denial fails the whole set.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                permissionInterface.requestPermissionsFail();
                return true;
            }
        }
        permissionInterface.requestPermissionsSuccess();
        return true;
    }
}
