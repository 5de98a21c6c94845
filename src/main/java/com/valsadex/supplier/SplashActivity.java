/*
 * Shows the splash screen while a two-second timer and an update check run side by side.
 * startIntent is called once by each of them: the first call picks the login or the main page, and
 * the second launches it and closes the splash. If a forced update is cancelled or terminated, the
 * process exits.
 */
package com.valsadex.supplier;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.valsadex.supplier.application.Preferences;
import com.valsadex.supplier.application.UpdateManager;
import com.valsadex.supplier.view.ToastHelper;

import java.util.Timer;
import java.util.TimerTask;

public class SplashActivity extends Activity {

    /**
     * Stays null until the first startIntent call, so it doubles as the marker for which call has
     * already happened.
     */
    private Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        // 两秒计时与更新检查均结束后进行跳转
        Timer timer = new Timer();
        // The task runs on the Timer's own thread, while the update callbacks can come from
        // elsewhere, which is why startIntent is synchronized.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                startIntent();
            }
        }, 2000);

        final UpdateManager updateManager = new UpdateManager(this);
        updateManager.setOnUpdateResult(new UpdateManager.OnUpdateResult() {
            @Override
            public void onUpdateCancel() {
                // update cancel
                if (!updateManager.isNeedFocusUpdate()) { // not focus update
                    startIntent();
                } else {
                    // When the update is forced, declining it ends the process instead of
                    // navigating.
                    System.exit(0);
                }
            }

            @Override
            public void onLateUpdate() {
                // late update next time
                startIntent();
            }

            @Override
            public void onTeminate() {
                if (!updateManager.isNeedFocusUpdate()) { // not focus update
                    startIntent();
                } else {
                    System.exit(0);
                }
            }

            // This callback does not call startIntent, so on this path only the timer's call is
            // counted and the splash stays open.
            @Override
            public void onDownSuccess() {
                // success to download apk
            }

            @Override
            public void onNetworkError() {
                // error to update
                ToastHelper.showToast(SplashActivity.this, "网络错误");
                // A network error counts as a finished check, after a toast.
                startIntent();
            }
        });
        updateManager.checkUpdate();
    }

    // 第一次调用只准备目标页面，第二次调用才真正跳转
    private synchronized void startIntent() {
        if (intent == null) {
            // With no stored user info the login page is chosen; otherwise the main page is.
            Class cls = Preferences.getUserInfo() == null ? UserLoginActivity.class : MainActivity.class;
            intent = new Intent(this, cls);
        } else {
            startActivity(intent);
            finish();
        }
    }
}
