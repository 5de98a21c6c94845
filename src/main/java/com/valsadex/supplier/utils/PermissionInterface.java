/*
 * Implemented by a screen to give PermissionHelper its request code and permission list, and to
 * receive the outcome.
 */
package com.valsadex.supplier.utils;

public interface PermissionInterface {

    int getPermissionsRequestCode();

    String[] getPermissions();

    void requestPermissionsSuccess();

    void requestPermissionsFail();
}
