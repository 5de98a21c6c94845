package com.valsadex.supplier.utils;

import android.app.Activity;
import android.content.Intent;

import com.ocr.camera.CameraActivity;
import com.valsadex.supplier.OCRResultActivity;

/**
 * VIN scanning: the recognition camera answers request 107 with "RecogResult" and "uploadPicPath"
 * (or result code 1 for the album); the manual entry answers request 865 with "VIN_RESULT".
 */
public class OCRHelper {

    public static final int REQUEST_CODE_OCR = 107;

    public static void goOCRCamera(Activity activity) {
        activity.startActivityForResult(new Intent(activity, CameraActivity.class), REQUEST_CODE_OCR);
    }

    public static void goSmartOCRAlbum(Activity activity) {
        activity.startActivityForResult(new Intent(activity, CameraActivity.class).putExtra(CameraActivity.EXTRA_ALBUM, true), REQUEST_CODE_OCR);
    }

    public static void showOCRResultActivity(Activity activity, String picPath) {
        activity.startActivityForResult(new Intent(activity, OCRResultActivity.class)
                .putExtra(OCRResultActivity.INTENT_PARAMS_IMG_PATH, picPath), OCRResultActivity.REQUEST_VIN_CODE);
    }
}
