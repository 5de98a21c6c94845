package com.valsadex.supplier.utils;

import android.app.Activity;

import com.valsadex.supplier.ImagePickerActivity;

/**
 * Lets the user take or pick up to maxCount pictures; the paths come back to the activity's
 * onActivityResult under requestCode.
 */
public class ImagePickerLauncher {

    public static void selectImage(Activity activity, int requestCode, int maxCount) {
        ImagePickerActivity.start(activity, requestCode, maxCount);
    }
}
