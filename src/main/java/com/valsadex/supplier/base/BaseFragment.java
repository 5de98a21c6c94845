/*
 * Base class for fragments. onCreate stores the host activity as the context, casts its
 * application to HiApplication and then calls initData. The class adds a loading dialog and a
 * rate-limited toast modelled on the activity base. This toast is short, records the last message
 * from the very first call, and times repeats from the last display.
 */
package com.valsadex.supplier.base;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.valsadex.supplier.R;
import com.valsadex.supplier.application.HiApplication;
import com.valsadex.supplier.application.Preferences;
import com.valsadex.supplier.utils.HttpUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

public abstract class BaseFragment extends Fragment {
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Read once at construction; empty when no user info is stored.
     */
    protected String sessionId =
        (Preferences.getUserInfo() == null) ? "" : Preferences.getUserInfo().SessionId;

    protected AlertDialog progressDialog;

    protected HiApplication app;

    protected HttpUtil httpUtil;
    protected Context mContext;

    @Override
    public void onResume() {
        super.onResume();
    }

    protected abstract void initData();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initData runs in onCreate, before the fragment's view is created, so it must not touch
        // views. getActivity is non-null here because the fragment is already attached.
        mContext = getActivity();
        app = (HiApplication) getActivity().getApplication();
        initData();
    }

    public void onShow() {
        Log.i("", "onShow: ");
    }

    /**
     * Synchronized on this fragment. The dialog is built on first use from mContext, so onCreate
     * must have run; after that it is only reshown. Unlike the activity version, it sets no title
     * text.
     */
    protected synchronized void showProgressDlg() {
        if (null == progressDialog) {
            progressDialog = new AlertDialog.Builder(mContext).create();
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable());
            progressDialog.setCancelable(false);
            progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
                    if (i == KeyEvent.KEYCODE_SEARCH || i == KeyEvent.KEYCODE_BACK) {
                        return true;
                    }
                    return false;
                }
            });
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
            // 不能放在alertDialog.show()之前设置，否则会报错：AndroidRuntimeException: requestFeature()
            // must be called before adding content
            progressDialog.setContentView(R.layout.loading_alert);
        } else if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    /**
     * 取消加载进度框
     */
    protected synchronized void closeProgressDlg() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Static, so it is shared by every BaseFragment but kept separate from the toast in
     * BaseActivity.
     */
    protected static Toast toast = null;
    private static long oneTime = 0;
    private static long twoTime = 0;
    private static String oldMsg;

    public void showToast(String msg) {
        if (msg == null) {
            return;
        }
        if (toast == null) {
            // Uses the application context so the shared toast is not tied to any one activity;
            // the fragment must be attached.
            toast = Toast.makeText(getActivity().getApplicationContext(), msg, Toast.LENGTH_SHORT);
            toast.show();
            oldMsg = msg;
            oneTime = System.currentTimeMillis();
        } else {
            twoTime = System.currentTimeMillis();
            if (msg.equals(oldMsg)) {
                // oneTime moves only when a toast is actually shown, so a repeated message appears
                // at most once per 2000 ms. For example, after a display at 0, calls at 1500 and
                // 2500 show only at 2500.
                if (twoTime - oneTime > 2000) {
                    toast.show();
                    oneTime = twoTime;
                }
            } else {
                oldMsg = msg;
                toast.setText(msg);
                toast.show();
                oneTime = twoTime;
            }
        }
    }

    public void showToast(int resId) {
        String content = createStrFromRes(resId);
        showToast(content);
    }

    public String createStrFromRes(int resId) {
        // getResources requires the fragment to be attached to an activity.
        return getResources().getString(resId);
    }

}
