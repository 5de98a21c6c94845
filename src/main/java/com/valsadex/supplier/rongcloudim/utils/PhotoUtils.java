package com.valsadex.supplier.rongcloudim.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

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
        // From Android 7 a file:// address may not leave the app: the camera writes the file through the provider.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                ? FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", new File(outputUri.getPath()))
                : outputUri);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(intent, REQUEST_CAPTURE);
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // The address is built again: a screen made anew while the camera ran (the phone turned) holds none.
        if (requestCode == REQUEST_CAPTURE && resultCode == Activity.RESULT_OK && new File(buildUri(activity).getPath()).exists()) {
            listener.onPhotoResult(outputUri);
        } else {
            listener.onPhotoCancel();
        }
    }
}
