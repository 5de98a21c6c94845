/*
 * Drives an in-app update. checkUpdate asks the server for the latest build and stores three
 * things: its download address, the last three characters of that address as the download type,
 * and a must-update flag. showUpdateDialog then offers the update. Choosing update either opens
 * the address in a browser or, for the wgt type, shows a progress dialog and downloads the file on
 * a worker thread once storage permissions are granted. The worker and the UI share progress,
 * interceptFlag and the dialogs; the worker posts messages to mhandler, which moves the bar and
 * launches the installer at the end. Outcomes are reported through the optional OnUpdateResult
 * listener.
 */
package com.valsadex.supplier.application;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;

import com.valsadex.supplier.R;
import com.valsadex.supplier.base.BaseActivity;
import com.valsadex.supplier.exception.HiDataException;
import com.valsadex.supplier.model.DataParser;
import com.valsadex.supplier.utils.AppUtils;
import com.valsadex.supplier.utils.HttpUtil;
import com.valsadex.supplier.view.ToastHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;

import org.json.JSONObject;

public class UpdateManager implements ActivityCompat.OnRequestPermissionsResultCallback {

    private Dialog noticeDialog;

    private Dialog downloadDialog;

    private Activity mContext;

    private ProgressBar mProgressBar;

    /**
     * Set by the cancel buttons on the UI thread and checked by the download loop after each
     * chunk; volatile makes that write visible to the worker thread.
     */
    private volatile Boolean interceptFlag = false;

    private Thread downloadApkThread = null;

    /**
     * downloadType is filled only by a successful checkUpdate; the update buttons call equals on
     * it, so those dialogs expect checkUpdate to have run first.
     */
    private String appVid, appKey, downloadType;

    /**
     * Default download address; a successful check replaces it with downUrl, and setApkUrl can
     * also replace it.
     */
    private String apkUrl = "http://192.168.1.29:7771/wap/install.aspx";
    /**
     * Replaced by setUpdateDir with a path under the external storage root just before each
     * download writes.
     */
    private String savePath = "/sdcard/UpdateVersion/";
    private String saveFileName = savePath + "newQipei.apk";

    /**
     * Percent of bytes read, written by the worker and read by mhandler when it sets the bar.
     */
    private int progress = 0;

    /**
     * Message codes for mhandler: DOWNLOAD_ING refreshes the bar, DOWNLOAD_OVER closes the dialog
     * and installs.
     */
    private final int DOWNLOAD_ING = 1;

    private final int DOWNLOAD_OVER = 2;

    /**
     * Chooses between the mandatory and the optional dialog in showUpdateDialog; checkUpdate sets
     * it from isMust.
     */
    public boolean needFocusUpdate = false;

    private OnUpdateResult onUpdateResult;
    /**
     * Request type handed to HttpUtil; the listener below does not check it.
     */
    private static final int REQUEST_CHECK_UPDATE = 582;

    private final String TAG = "版本更新";

    public void setOnUpdateResult(OnUpdateResult onUpdateResult) {
        this.onUpdateResult = onUpdateResult;
    }


    public boolean isNeedFocusUpdate() {
        return needFocusUpdate;
    }

    public void setNeedFocusUpdate(boolean needFocusUpdate) {
        this.needFocusUpdate = needFocusUpdate;
    }

    public void setApkUrl(String apkUrl) {
        this.apkUrl = apkUrl;
    }

    public interface OnUpdateResult {
        void onUpdateCancel();

        void onTeminate();

        void onDownSuccess();

        void onNetworkError();

        void onLateUpdate();
    }

    /**
     * The Activity is the Context for dialogs, toasts and intents, and the target of the
     * permission request.
     */
    public UpdateManager(Activity context) {
        this.mContext = context;
    }

    /**
     * check update
     */
    public void checkUpdate() {
        // Only OnSuccess moves the flow on. An error only shows a toast and does not notify
        // onUpdateResult; timeouts and completion are ignored.
        HttpUtil httpUtil = new HttpUtil(mContext, new HttpUtil.HttpEventListener() {
            @Override
            public void OnError(int reqType, int status, final String message) {
                ToastHelper.showToast(mContext, message);
            }

            @Override
            public void OnSuccess(int reqType, String result) {
                try {
                    JSONObject obj = DataParser.parseData(result);
                    // A downUrl ending in "/app.wgt" gives downloadType "wgt", which later selects
                    // the in-app download; any other ending, such as "apk", sends the user to the
                    // browser.
                    apkUrl = obj.optString("downUrl");
                    downloadType = apkUrl.substring(apkUrl.length() - 3);
                    // A missing isMust reads as false, which leads to the optional dialog.
                    setNeedFocusUpdate(obj.optBoolean("isMust"));
                    showUpdateDialog();
                } catch (HiDataException e) {
                    // A parse failure is reported as a cancellation, not as a network error.
                    if (onUpdateResult != null) {
                        onUpdateResult.onUpdateCancel();
                    }
                }
            }

            @Override
            public void OnTimeOut(final int actionFlag) {
            }

            @Override
            public void OnComplete(int reqType) {
            }
        });

        // Both version fields carry the installed app's version name.
        HashMap<String, Object> params = new HashMap<>();
        String url = "https://www.supplier.example/api/SupplierHandler.ashx";
        params.put("action", "AppUpgrade");
        params.put("systemType", "android");
        params.put("version", AppUtils.getVersionName(mContext));
        params.put("wgtversion", AppUtils.getVersionName(mContext));
        httpUtil.get(url, params, REQUEST_CHECK_UPDATE, -1);
    }

    public boolean checkNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        // A null active network means no connection, which is treated as unavailable.
        if (cm.getActiveNetworkInfo() != null)
            return cm.getActiveNetworkInfo().isAvailable();

        return false;
    }

    /**
     * 显示更新通知对话框
     */
    public void showUpdateDialog() {

        // Offline stops here: onNetworkError is reported and no dialog is shown.
        if (!checkNetwork(mContext)) {
            if (onUpdateResult != null) {
                onUpdateResult.onNetworkError();
            }

            return;
        }

        if (needFocusUpdate) {// 此次更新为必须
            showMustUpdateDialog("此次更新为必须!");
        } else {
            showNoticeDialog("请选择以下更新选项!");
        }
    }

    private void showMustUpdateDialog(String text) {

        // Dismisses a prompt still on screen from an earlier check so that two prompts never
        // stack.
        if (noticeDialog != null && noticeDialog.isShowing()) {
            noticeDialog.dismiss();
        }
        noticeDialog = null;

        TextView textView = new TextView(mContext);
        textView.setPadding(25, 10, 25, 25);
        textView.setText(text);
        textView.setTextColor(Color.BLACK);
        textView.setTextSize(16);

        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle(mContext.getResources().getString(R.string.dialog_title_update));
        builder.setView(textView);
        // Update: the wgt type goes to the in-app download dialog; anything else hands the address
        // to the browser.
        builder.setPositiveButton(R.string.button_title_update, new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                noticeDialog.dismiss();
                if (downloadType.equals("wgt"))
                    showDownloadDialog();
                else
                    downloadApkFromBrowser();
            }
        });
        builder.setNegativeButton(R.string.button_title_cancel, new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Declining a mandatory update closes the host activity before reporting the
                // cancel.
                noticeDialog.dismiss();
                ((Activity) mContext).finish();
                if (onUpdateResult != null) {
                    onUpdateResult.onUpdateCancel();
                }
            }
        });
        noticeDialog = builder.create();
        // Not cancelable, so back or a tap outside cannot skip the choice.
        noticeDialog.setCancelable(false);
        noticeDialog.show();
    }

    private void showNoticeDialog(String text) {

        if (noticeDialog != null && noticeDialog.isShowing()) {
            noticeDialog.dismiss();
        }

        noticeDialog = null;

        TextView textView = new TextView(mContext);
        textView.setPadding(25, 10, 25, 25);
        textView.setText(text);
        textView.setTextColor(Color.BLACK);
        textView.setTextSize(16);

        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle(mContext.getResources().getString(R.string.dialog_title_update));
        builder.setView(textView);
        builder.setPositiveButton(R.string.button_title_update, new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                noticeDialog.dismiss();
                if (downloadType.equals("wgt"))
                    showDownloadDialog();
                else
                    downloadApkFromBrowser();
            }
        });
        // "Later" only dismisses and reports onLateUpdate; unlike the mandatory dialog, the
        // activity stays open.
        builder.setNegativeButton(R.string.button_title_latter, new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                noticeDialog.dismiss();
                if (onUpdateResult != null) {
                    onUpdateResult.onLateUpdate();
                }
            }
        });
        noticeDialog = builder.create();
        noticeDialog.setCancelable(false);
        noticeDialog.show();
    }

    private void showDownloadDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle(R.string.dialog_title_update);
        String SDState = Environment.getExternalStorageState();
        // The in-app download needs mounted external storage; otherwise the dialog only offers the
        // browser.
        if (SDState.equals(Environment.MEDIA_MOUNTED)) {
            final LayoutInflater inflater = LayoutInflater.from(mContext);
            View v = inflater.inflate(R.layout.dlg_progress, null);
            mProgressBar = (ProgressBar) v.findViewById(R.id.updateProgress);
            builder.setView(v);
            // Cancel sets interceptFlag, so the worker stops after its current chunk without
            // sending DOWNLOAD_OVER, and nothing is installed.
            builder.setNegativeButton(R.string.button_title_cancel, new OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    downloadDialog.dismiss();
                    interceptFlag = true;
                    if (onUpdateResult != null) {
                        onUpdateResult.onTeminate();
                    }
                }
            });

            // With both permissions already granted, the download starts at once while the dialog
            // is built.
            if (AppUtils.checkPermissionGranted(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    && AppUtils.checkPermissionGranted(mContext, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                downloadLatestVersionApk();
            } else {
                // Otherwise the permission request goes out. When the host is a BaseActivity, this
                // object is registered to receive the result, and onRequestPermissionsResult
                // starts the download if permission is granted.
                verifyStoragePermissions();
                if (mContext instanceof BaseActivity) {
                    ((BaseActivity) mContext).onRequestPermissionsResultCallback = this;
                }
            }


        } else {
            builder.setMessage(R.string.browser_downloading);
            builder.setPositiveButton(R.string.button_title_ok, new OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Hands the address to the browser and closes the host activity.
                    downloadApkFromBrowser();
                    ((Activity) mContext).finish();
                }
            });
            builder.setNegativeButton(R.string.button_title_cancel, new OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    downloadDialog.dismiss();
                    interceptFlag = true;

                    if (onUpdateResult != null) {
                        onUpdateResult.onTeminate();
                    }
                }
            });
        }
        // The dialog is created after both branches; its button listeners only run later, when
        // downloadDialog is already set.
        downloadDialog = builder.create();
        downloadDialog.show();
    }

    /**
     * Request code that onRequestPermissionsResult matches before acting.
     */
    private final int REQUEST_EXTERNAL_STORAGE = 1;

    private String[] PERMISSIONS_STORAGE = {
            "android.permission.WRITE_EXTERNAL_STORAGE",
            "android.permission.READ_EXTERNAL_STORAGE"
    };

    public void verifyStoragePermissions() {
        ActivityCompat.requestPermissions(mContext, PERMISSIONS_STORAGE,
                REQUEST_EXTERNAL_STORAGE);
    }

    private void downloadLatestVersionApk() {
        // Each call creates a new thread that runs the same shared runnable.
        downloadApkThread = new Thread(downloadApkRunnable);
        downloadApkThread.start();
    }


    private String setUpdateDirPermission(File file) {

        String cmmd = "";
        try {
            String filePath = file.toString();
            String[] cmds = new String[]{"chmod", "777", filePath};
            ProcessBuilder builder = new ProcessBuilder(cmds);

            if (file != null)
                builder.directory(new File("/"));

            builder.redirectErrorStream(true);
            // 读取命令返回值
            Process process = builder.start();
            InputStream is = process.getInputStream();
            byte[] buffer = new byte[1024];
            while (is.read(buffer) != -1) {
                String str = new String(buffer);
                cmmd = cmmd + str;
            }
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return cmmd;

    }

    /**
     * Runs on the worker just before writing, so the path follows the current external storage
     * root.
     */
    private void setUpdateDir() {

        savePath = Environment.getExternalStorageDirectory().toString() + "/UpdateVersion/";
        saveFileName = savePath + "newQipei.apk";

    }


    private Runnable downloadApkRunnable = new Runnable() {

        @Override
        public void run() {
            HttpURLConnection conn = null;
            InputStream ins = null;
            FileOutputStream fos = null;
            try {
                // Uses whatever apkUrl holds when the thread runs: the downUrl from the check, or
                // a value given to setApkUrl.
                URL url = new URL(apkUrl);

                conn = (HttpURLConnection) url.openConnection();
                conn.connect();

                int length = conn.getContentLength();
                Log.e(TAG, "总字节数:" + String.valueOf(length));

                ins = conn.getInputStream();

                setUpdateDir();

                File file = new File(savePath);
                // mkdir creates only the last directory level, so the storage root must already
                // exist.
                if (!file.exists()) {
                    file.mkdir();
                }

                // FileOutputStream truncates an existing file, so a previous download is
                // overwritten rather than appended to.
                File apkFile = new File(saveFileName);
                if (!apkFile.exists())
                    apkFile.createNewFile();

                fos = new FileOutputStream(apkFile);
                int count = 0;

                byte[] buff = new byte[1024];
                // Each pass reads up to 1 KB, recomputes progress and posts DOWNLOAD_ING; for
                // example, 51,200 of 102,400 bytes gives (51200 / 102400) × 100 = 50.
                do {
                    int numread = ins.read(buff);
                    count += numread;
                    progress = (int) (((float) count / length) * 100);
                    Log.e(TAG, "下载进度" + progress);

                    mhandler.sendEmptyMessage(DOWNLOAD_ING);
                    // End of stream (read returns -1) posts DOWNLOAD_OVER right after the last
                    // progress message, which makes the handler install the file.
                    if (numread <= 0) {
                        mhandler.sendEmptyMessage(DOWNLOAD_OVER);
                        break;
                    }
                    // Only numread bytes are written, so a short final chunk adds no leftover
                    // bytes from the buffer.
                    fos.write(buff, 0, numread);

                } while (!interceptFlag);

            } catch (MalformedURLException e) {
                e.printStackTrace();
                // Failures go through notifyDownloadFailed, which closes the dialog and reports
                // onTeminate on mhandler's thread.
                notifyDownloadFailed();
            } catch (IOException e) {
                e.printStackTrace();
                notifyDownloadFailed();
            } finally {
                // Each resource is closed in its own try, so a failure closing one still lets the
                // others close.
                try {
                    if (ins != null) ins.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                try {
                    if (fos != null) fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (conn != null) conn.disconnect();
            }
        }
    };

    private void notifyDownloadFailed() {
        // Posted instead of run directly because the worker thread must not touch the dialog or
        // the listener's UI.
        mhandler.post(new Runnable() {
            @Override
            public void run() {
                if (downloadDialog != null) {
                    downloadDialog.dismiss();
                }
                if (onUpdateResult != null) {
                    onUpdateResult.onTeminate();
                }
            }
        });
    }


    /**
     * Built during construction with the no-argument Handler constructor, so it is bound to the
     * Looper of the constructing thread; UpdateManager must be created on the main thread for the
     * dialog and bar updates here.
     */
    private Handler mhandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case DOWNLOAD_ING:
                    // mProgressBar is set only in the mounted branch of showDownloadDialog, which
                    // is the only path that starts the worker.
                    mProgressBar.setProgress(progress);
                    break;
                case DOWNLOAD_OVER:
                    // Closes the progress dialog, then launches the installer on the saved file.
                    downloadDialog.dismiss();
                    installApk();
                    break;
                default:
                    break;
            }
        }
    };

    public void installApk() {
        File apkfile = new File(saveFileName);
        // A missing file ends here silently, without any listener call.
        if (!apkfile.exists()) {
            return;
        }
        setUpdateDirPermission(apkfile);
        Intent i = new Intent(Intent.ACTION_VIEW);
        // From Android 7 a file:// address may not leave the app: the installer reads the file through the provider.
        Uri apkUri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                ? FileProvider.getUriForFile(mContext, mContext.getPackageName() + ".fileprovider", apkfile)
                : Uri.parse("file://" + apkfile.toString());
        i.setDataAndType(apkUri, "application/vnd.android.package-archive");
        // Lets the installer read the content address that the FileProvider hands out.
        i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        mContext.startActivity(i);

        // onDownSuccess fires once the installer is launched, before the user finishes installing.
        if (onUpdateResult != null) {
            onUpdateResult.onDownSuccess();
        }

    }

    public void downloadApkFromBrowser() {
        Intent i = new Intent(Intent.ACTION_VIEW);
        // Opens the address in whatever app handles it, usually a browser, which does its own
        // download.
        i.setData(Uri.parse(apkUrl));
        mContext.startActivity(i);
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, String[] permissions, int[] grantResults) {
        // Ignores results of any other permission request the host forwards.
        if (requestCode != REQUEST_EXTERNAL_STORAGE) {
            return;
        }
        // Only the first result decides, which is WRITE_EXTERNAL_STORAGE by the order of
        // PERMISSIONS_STORAGE; an empty array, given when the request is interrupted, counts as
        // denied.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            //申请到权限直接调用
            downloadLatestVersionApk();
        } else {
            Toast.makeText(mContext, "您禁止了读写存储设备权限,无法下载,请在设置中开启相关权限.", Toast.LENGTH_LONG).show();
            if (onUpdateResult != null) {
                onUpdateResult.onTeminate();
            }
        }
    }
}
