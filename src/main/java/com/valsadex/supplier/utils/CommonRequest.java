/*
 * Wraps calls to the supplier API handler through HttpUtil: image upload, logging a call before
 * dialing, the user permission check and the HasOpenYunXin status check. Every request sends an
 * action name plus the session id from Preferences.getUserInfo(), and results come back through
 * the listener interfaces at the end. Multi-image uploads run one at a time: uploadSingleImage
 * posts the image at index, and on success it appends the returned URL to the static imagesUrl
 * list and recurses with index + 1. Once the index passes the end, the collected list goes to the
 * caller. One progress dialog spans the whole chain.
 */
package com.valsadex.supplier.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.valsadex.supplier.application.Preferences;
import com.valsadex.supplier.exception.HiDataException;
import com.valsadex.supplier.model.DataParser;
import com.valsadex.supplier.view.DialogUtil;
import com.valsadex.supplier.view.ToastHelper;
import com.zhihu.matisse.Matisse;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class CommonRequest {
    /**
     * Request codes are passed to HttpUtil and echoed back in its listener callbacks; each request
     * kind here has its own.
     */
    private static final int REQUEST_ADD_CALL_RECORD = 650;
    private static final int REQUEST_HAS_OPEN_YUNXIN = 275;
    private static final int REQUEST_CHECK_USER_PERMISSION = 300;
    private static final int REQUEST_UPLOAD_IMAGES = 328;

    /**
     * Posts one file under the form field imgFileName with the UploadImg action. isStart and isEnd
     * tie the progress dialog to a chain: it opens for the first image and closes on completion of
     * the last, so with three images it shows at index 0 and closes after index 2. A timeout or
     * error closes it at once and empties imagesUrl, and the chain ends because no success
     * callback starts the next upload.
     */
    private static void uploadImage(final Context context, File file, final boolean isStart, final boolean isEnd, final OnImageUploadCompletedListener imageUploadCompletedListener) {
        HttpUtil httpUtil = new HttpUtil(context, new HttpUtil.HttpEventListener() {
            @Override
            public void OnTimeOut(int requestCode) {
                ToastHelper.showToast(context, "请求超时");
                imagesUrl.clear();
                DialogUtil.closeProgressDlg();
            }

            @Override
            public void OnError(int requestCode, int status, String message) {
                ToastHelper.showToast(context, message);
                imagesUrl.clear();
                DialogUtil.closeProgressDlg();
            }

            @Override
            public void OnSuccess(int requestCode, String json) {
                // The server message is taken as the uploaded image URL. A parse failure goes to
                // DataParser.resolveDataException, and the chain stops there since the next upload
                // is never started.
                if (imageUploadCompletedListener != null)
                    try {
                        imageUploadCompletedListener.onSuccess(requestCode, DataParser.getMessage(json));
                    } catch (HiDataException e) {
                        DataParser.resolveDataException(context, e);
                    }
            }

            @Override
            public void OnComplete(int requestCode) {
                if (isEnd)
                    DialogUtil.closeProgressDlg();
            }
        });
        HashMap<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("action", "UploadImg");
        paramsMap.put("SessionId", Preferences.getUserInfo().SessionId);
        HashMap<String, File> fileMap = new HashMap<>();
        fileMap.put("imgFileName", file);
        if (isStart) {
            DialogUtil.showProgressDlg(context);
        }
        httpUtil.post("https://www.supplier-api.example/api/SupplierHandler.ashx", REQUEST_UPLOAD_IMAGES, paramsMap, fileMap);
    }

    /**
     * Uploads one local image by wrapping its path in a one-item list; a null path uploads
     * nothing.
     */
    public static void uploadImage(Context context, String imagePath, OnMultiImageUploadCompletedListener imageUploadCompletedListener) {
        if (imagePath == null) return;
        GLImage imageItem = new GLImage(imagePath);
        final ArrayList<GLImage> imageItems = new ArrayList<>();
        imageItems.add(imageItem);

        if (imageItems == null || imageItems.isEmpty())
            return;
        uploadSingleImage(context, imageItems, 0, imageUploadCompletedListener);
    }


    /**
     * Turns the Matisse picker result carried by the intent into GLImage paths and starts the
     * sequential upload. A null intent, a null result or an empty selection uploads nothing.
     */
    public static void uploadImage(final Context context, Intent intent, OnMultiImageUploadCompletedListener imageUploadCompletedListener) {
        if (intent == null) return;
        ArrayList<GLImage> imageItems = null;
        List<String> selectImages = Matisse.obtainPathResult(intent);
        if (selectImages != null) {
            imageItems = new ArrayList<>();
            // Each result string is parsed as a URI, and only its path part is kept as the file
            // path.
            for (String imgUrl : selectImages)
                imageItems.add(new GLImage(Uri.parse(imgUrl).getPath()));
        }

        if (imageItems == null || imageItems.isEmpty())
            return;
        uploadSingleImage(context, imageItems, 0, imageUploadCompletedListener);
    }

    /**
     * Holds the URLs collected by the running upload chain, in upload order. Because it is static,
     * every chain shares it. It is emptied on completion, timeout or error.
     */
    private static final ArrayList<String> imagesUrl = new ArrayList<>();

    private static void uploadSingleImage(final Context context, final ArrayList<GLImage> imageItems, final int index, final OnMultiImageUploadCompletedListener multiImageUploadCompletedListener) {
        // End of the chain: the listener receives a copy of the URLs, so clearing the shared list
        // right afterwards doesn't change what it got.
        if (index >= imageItems.size()) {
            if (multiImageUploadCompletedListener != null) {
                multiImageUploadCompletedListener.onSuccess(REQUEST_UPLOAD_IMAGES, new ArrayList<>(imagesUrl));
            }
            imagesUrl.clear();
            return;
        }
        GLImage imageItem = imageItems.get(index);
        String imagePath = imageItem.getPath();
        if (TextUtils.isEmpty(imagePath))
            return;
        File file = new File(imagePath);
        // index == 0 marks the first upload and size == index + 1 the last. For a single image
        // both are true, so the same request opens and closes the dialog.
        uploadImage(context, file, index == 0, imageItems.size() == index + 1, new OnImageUploadCompletedListener() {
            @Override
            public void onSuccess(int requestCode, String url) {
                imagesUrl.add(url);
                // The next image starts only after this one succeeds, which keeps the URLs in the
                // same order as imageItems.
                uploadSingleImage(context, imageItems, index + 1, multiImageUploadCompletedListener);
            }
        });
    }


    /**
     * Logs a call against record id with the AddSupplierCallRecord action and dials telNum only
     * after the server response parses. On a parse error or an HTTP error nothing is dialed, and
     * timeouts are ignored.
     */
    public static void addCallRecord(final Context context, final String telNum, int id) {
        HttpUtil httpUtil = new HttpUtil(context, new HttpUtil.HttpEventListener() {
            @Override
            public void OnTimeOut(int requestCode) {

            }

            @Override
            public void OnError(int requestCode, int status, String message) {
                ToastHelper.showToast(context,message);
            }

            @Override
            public void OnSuccess(int requestCode, String json) {
                try {
                    DataParser.parseData(json);
                    AppUtils.dialWithPhone(context, telNum);
                } catch (HiDataException e) {
                    DataParser.resolveDataException(context, e);
                }
            }

            @Override
            public void OnComplete(int requestCode) {

            }

        });
        HashMap<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("action", "AddSupplierCallRecord");
        paramsMap.put("Id", id);
        paramsMap.put("SessionId", Preferences.getUserInfo().SessionId);
        httpUtil.get("https://www.supplier-api.example/api/SupplierHandler.ashx", paramsMap, REQUEST_ADD_CALL_RECORD, -1);
    }

    /**
     * Reports the IsPerfectInfo and IsAudit flags from the parsed response; optBoolean yields
     * false when a key is missing. HTTP errors reach the listener's onError, but parse failures go
     * to DataParser.resolveDataException instead.
     */
    public static void checkUserPermission(final Context context, final OnCheckPermissionCompletedListener checkPermissionCompletedListener) {
        HttpUtil httpUtil = new HttpUtil(context, new HttpUtil.HttpEventListener() {
            @Override
            public void OnTimeOut(int requestCode) {

            }

            @Override
            public void OnError(int requestCode, int status, String message) {
                if (checkPermissionCompletedListener != null)
                    checkPermissionCompletedListener.onError(message);
            }

            @Override
            public void OnSuccess(int requestCode, String json) {
                try {
                    JSONObject jsonObject = DataParser.parseData(json);
                    if (checkPermissionCompletedListener != null)
                        checkPermissionCompletedListener.onCompleted(
                                jsonObject.optBoolean("IsPerfectInfo"),
                                jsonObject.optBoolean("IsAudit"));
                } catch (HiDataException e) {
                    DataParser.resolveDataException(context, e);
                }
            }

            @Override
            public void OnComplete(int requestCode) {

            }

        });
        HashMap<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("action", "CheckUserPermission");
        paramsMap.put("SessionId", Preferences.getUserInfo().SessionId);
        httpUtil.get("https://www.supplier-api.example/api/SupplierHandler.ashx", paramsMap, REQUEST_CHECK_USER_PERMISSION, -1);
    }

    /**
     * Maps the HasOpenYunXin result onto three callbacks. A successful parse means
     * onHasTrueStatus, an exception whose message is exactly "未开启" means onHasFalseStatus, and an
     * HTTP error means onError. Any other exception goes to DataParser.resolveDataException.
     */
    public static void getHasOpenYunXin(final Context context, final OnRequestCompletedListener onRequestCompletedListener) {
        HttpUtil httpUtil = new HttpUtil(context, new HttpUtil.HttpEventListener() {
            @Override
            public void OnTimeOut(int requestCode) {

            }

            @Override
            public void OnError(int requestCode, int status, String message) {
                if (onRequestCompletedListener != null)
                    onRequestCompletedListener.onError(requestCode, message);
            }

            @Override
            public void OnSuccess(int requestCode, String json) {
                try {
                    DataParser.parseData(json);
                    if (onRequestCompletedListener != null)
                        onRequestCompletedListener.onHasTrueStatus(requestCode);
                } catch (HiDataException e) {
                    if (e.Message.equals("未开启")) {
                        if (onRequestCompletedListener != null)
                            onRequestCompletedListener.onHasFalseStatus(requestCode, e.Message);
                    } else
                        DataParser.resolveDataException(context, e);
                }
            }

            @Override
            public void OnComplete(int requestCode) {

            }

        });
        HashMap<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("action", "HasOpenYunXin");
        paramsMap.put("SessionId", Preferences.getUserInfo().SessionId);
        httpUtil.get("https://www.supplier-api.example/api/SupplierHandler.ashx", paramsMap, REQUEST_HAS_OPEN_YUNXIN, -1);
    }

    /**
     * Per-file callback used only inside the upload chain; callers see only the multi-image
     * listener.
     */
    private interface OnImageUploadCompletedListener {
        void onSuccess(int requestCode, String url);
    }

    public interface OnMultiImageUploadCompletedListener {
        void onSuccess(int requestCode, ArrayList<String> imagesUrl);
    }

    public interface OnCheckPermissionCompletedListener {
        void onCompleted(boolean isPerfectInfo, boolean isAudit);

        void onError(String message);
    }

    public interface OnRequestCompletedListener {
        void onHasTrueStatus(int requestCode);

        void onHasFalseStatus(int requestCode, String message);

        void onError(int requestCode, String message);
    }
}
