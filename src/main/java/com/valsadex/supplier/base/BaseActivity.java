/*
 * Base class for the app's plain activities. onCreate hides the title bar, makes the status bar
 * translucent on API 19 and above, records the screen size and registers the activity with
 * ExitApplication; onDestroy undoes the registration. A subclass's setContentView call drives the
 * rest: it requests the permissions from getPermissions, wires the navigation bar's back button,
 * then calls initViews and then initData. The class also offers a reusable loading dialog, a
 * rate-limited toast shared by all instances, and an exit prompt on back when
 * ExitApplication.shouldExit allows it.
 */
package com.valsadex.supplier.base;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.valsadex.supplier.R;
import com.valsadex.supplier.application.ExitApplication;
import com.valsadex.supplier.application.HiApplication;
import com.valsadex.supplier.application.Preferences;
import com.valsadex.supplier.utils.HttpUtil;
import com.valsadex.supplier.utils.PermissionHelper;
import com.valsadex.supplier.utils.PermissionInterface;
import com.valsadex.supplier.view.NavigationBarView;
import com.nostra13.universalimageloader.core.ImageLoader;

public abstract class BaseActivity extends Activity implements View.OnClickListener, PermissionInterface {

    public ImageLoader imageLoader = ImageLoader.getInstance();
    public Context mContext;
    private AlertDialog alertDialog;
    private PermissionHelper mPermissionHelper;

    public HiApplication app;

    public int screenHeight;

    public int screenWidth;

    public ActivityCompat.OnRequestPermissionsResultCallback onRequestPermissionsResultCallback;

    /**
     * Evaluated once when the instance is constructed, before onCreate runs, and not re-read by
     * this class afterwards. It is empty when no user info is stored.
     */
    protected String sessionId =
        (Preferences.getUserInfo() == null) ? "" : Preferences.getUserInfo().SessionId;

    protected HttpUtil httpUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before any setContentView call, which is why it comes in onCreate ahead of the
        // subclass's layout.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        app = (HiApplication) getApplication();
        //添加activity到管理类
        ExitApplication.getInstance().addActivity(this);
        // The pixel size of the default display is taken once per onCreate and is not refreshed by
        // this class.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        mContext = this;
        if (Build.VERSION.SDK_INT >= 19) {
            Window window = getWindow();
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

    }

    /**
     * 显示加载进度框
     */
    public void showProgressDlg() {
        // Passing null leaves the dialog title empty.
        showProgressDlg(null);
    }

    /**
     * 显示加载进度框
     *
     * @param content 加载显示内容
     */
    public void showProgressDlg(String content) {
        // The dialog is built only on first use and then reused. Later calls just reshow it if it
        // is hidden and update its title.
        if (null == alertDialog) {
            alertDialog = new AlertDialog.Builder(this).create();
            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable());
            alertDialog.setCancelable(false);
            alertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
                    // Swallowing back and search keeps the dialog on screen until closeProgressDlg
                    // dismisses it, since it also ignores outside touches and is not cancelable.
                    if (i == KeyEvent.KEYCODE_SEARCH || i == KeyEvent.KEYCODE_BACK) {
                        return true;
                    }
                    return false;
                }
            });
            alertDialog.setCanceledOnTouchOutside(false);
            alertDialog.show();
            // 不能放在alertDialog.show()之前设置，否则会报错：AndroidRuntimeException: requestFeature()
            // must be called before adding content
            alertDialog.setContentView(R.layout.loading_alert);
        } else if (!alertDialog.isShowing()) {
            alertDialog.show();
        }

        // The title is set on every call, including reshows, so text from an earlier call is
        // replaced. The view exists only after the setContentView above.
        TextView titleView = (TextView) alertDialog.findViewById(R.id.titleView);
        titleView.setText(content);
    }

    /**
     * 取消加载进度框
     */
    public void closeProgressDlg() {
        // Does nothing when the dialog was never created or is already hidden.
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
    }

    protected abstract void initViews();

    protected abstract void initData();

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Both overrides funnel into initContent after the layout is attached, so findViewById
        // works there and in initViews. setContentView(View) without params is not overridden and
        // skips this setup.
        initContent();
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        initContent();
    }

    private void initContent() {
        // The helper is created here rather than in onCreate, so onRequestPermissionsResult
        // depends on setContentView having run first. This activity serves as the
        // PermissionInterface that supplies the request code and permission list.
        mPermissionHelper = new PermissionHelper(this, this);
        mPermissionHelper.requestPermissions();

        View navigationBar = findViewById(R.id.navigationBar);
        // Only layouts containing a NavigationBarView with id navigationBar get this behaviour;
        // its back click just finishes the activity.
        if (navigationBar != null && navigationBar instanceof NavigationBarView) {
            NavigationBarView titleView = (NavigationBarView) navigationBar;

            titleView.setOnTitleClickListener(new NavigationBarView.TitleOnClickListener() {
                @Override
                public void onBackClick() {
                    finish();
                }
            });
        }

        // initViews runs before initData, so data loading can assume the views are already bound.
        initViews();
        initData();
    }

    @Override
    protected void onDestroy() {
        httpUtil = null;
        sessionId = null;
        imageLoader = null;
        // The loading dialog is dismissed before super.onDestroy, while the window still exists.
        // The activity is then dropped from the ExitApplication registry.
        closeProgressDlg();
        ExitApplication.getInstance().removeActivity(this);
        super.onDestroy();
    }

    /**
     * Static, so one Toast and its timing state are shared by every BaseActivity. A new message
     * replaces the text of the existing toast rather than creating a second one.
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
            toast = Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG);
            toast.show();
            oneTime = System.currentTimeMillis();
        } else {
            twoTime = System.currentTimeMillis();
            if (msg.equals(oldMsg)) {
                // A repeated message is shown only if more than 3500 ms have passed since the
                // previous call, and oneTime moves on every call. For example, repeats 3000 ms and
                // then 7000 ms after a display: the first is suppressed (gap 3000), and the second
                // shows (gap 4000 from the suppressed call).
                if (twoTime - oneTime > 3500) {
                    toast.show();
                }
            } else {
                oldMsg = msg;
                toast.setText(msg);
                toast.show();
            }
            oneTime = twoTime;
        }
    }

    public void showToast(int resId) {
        // getString throws Resources.NotFoundException for an unknown id rather than returning
        // null.
        String content = createStrFromRes(resId);
        showToast(content);
    }

    public String createStrFromRes(int resId) {
        return getResources().getString(resId);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
        int[] grantResults) {
        // mPermissionHelper is assigned only in initContent, so this expects setContentView to
        // have run. Results the helper does not claim fall through to the default handling.
        if (mPermissionHelper.requestPermissionsResult(requestCode, permissions, grantResults)) {
            //权限请求结果，并已经处理了该回调
            return;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public int getPermissionsRequestCode() {
        //设置权限请求requestCode，只有不跟onRequestPermissionsResult方法中的其他请求码冲突即可。
        return 10000;
    }

    @Override
    public String[] getPermissions() {
        return new String[] {
            //设置该界面所需的全部权限
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA
        };
    }

    @Override
    public void requestPermissionsFail() {
        // Only a toast; nothing here closes the activity or retries the request.
        showToast(R.string.permission_warm_prompt);
    }

    @Override
    public void requestPermissionsSuccess() {

    }

    public void startActivity(Intent intent, boolean isNoAnim) {
        startActivity(intent);
        if (isNoAnim) {
            // overridePendingTransition must follow startActivity to replace its animation; 0, 0
            // means no enter or exit animation.
            overridePendingTransition(0, 0);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only the key release is intercepted, and only when ExitApplication.shouldExit agrees.
        // Returning true consumes it so the default back handling does not finish the activity.
        // The confirm button exits through ExitApplication, while cancel just closes the dialog.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP
            && ExitApplication.getInstance().shouldExit()) {
            Dialog dialog = new AlertDialog.Builder(BaseActivity.this).setTitle(R.string.app_name)
                .setMessage(getString(R.string.dialog_content_quit))
                .setPositiveButton(R.string.button_title_ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        ExitApplication.getInstance().exit();
                    }
                }).setNegativeButton(R.string.button_title_cancel, null).create();
            dialog.setCancelable(false);
            dialog.show();
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

}
