/*
 * Base for fragment-hosting activities. onCreate hides the title bar, makes the status bar
 * translucent on API 19 and above, and registers with ExitApplication; onDestroy reverses the
 * registration. setContentView then hides any loading view and calls initViews and initData, in
 * that order.
 */
package com.valsadex.supplier.base;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.FragmentActivity;

import com.valsadex.supplier.application.ExitApplication;

public abstract class BaseFragmentActivity extends FragmentActivity {

    /**
     * 加载页面时显示的内容主布局
     */
    protected View lyLoading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (Build.VERSION.SDK_INT >= 19) {
            Window window = getWindow();
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        // 添加activity到管理类进行统一管理，关闭时可以全部关闭
        ExitApplication.getInstance().addActivity(this);
    }

    @Override
    public void setContentView(int layoutResID) {

        super.setContentView(layoutResID);
        // lyLoading is non-null here only if a subclass assigned it before calling setContentView;
        // it is hidden once the real layout is set.
        if (lyLoading != null) {
            lyLoading.setVisibility(View.GONE);
        }
        initViews();
        initData();
    }

    protected abstract void initViews();

    protected abstract void initData();

    protected synchronized void showProgressDlg() {
    }

    synchronized protected void closeProgressDlg() {
    }

    @Override
    protected void onDestroy() {
        // 删除activity从管理类里面
        ExitApplication.getInstance().removeActivity(this);
        super.onDestroy();
    }

}
