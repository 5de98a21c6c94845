package com.valsadex.supplier.rongcloudim.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

/**
 * Takes a picture with the system camera into the app's cache file and hands its URI on.
 */
public class PhotoUtils {

    private static final int REQUEST_CAPTURE = 3;

    public interface OnPhotoResultListener {
        void onPhotoResult(Uri uri);

        void onPhotoCancel();
    }

    private final OnPhotoResultListener listener;
    private Uri outputUri;

    public PhotoUtils(OnPhotoResultListener listener, int requestCode) {
        this.listener = listener;
    }

    public Uri buildUri(Activity activity) {
        File dir = activity.getExternalCacheDir() != null ? activity.getExternalCacheDir() : activity.getCacheDir();
        outputUri = Uri.fromFile(new File(dir, "crop_file.jpg"));
        return outputUri;
    }

    /** Removes an earlier picture, so a cancelled capture leaves no file behind. */
    public void clearCropFile(Uri uri) {
        if (uri != null && uri.getPath() != null) {
            new File(uri.getPath()).delete();
        }
    }

    public void takePicture(Activity activity) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
        activity.startActivityForResult(intent, REQUEST_CAPTURE);
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CAPTURE && resultCode == Activity.RESULT_OK && new File(outputUri.getPath()).exists()) {
            listener.onPhotoResult(outputUri);
        } else {
            listener.onPhotoCancel();
        }
    }
}
