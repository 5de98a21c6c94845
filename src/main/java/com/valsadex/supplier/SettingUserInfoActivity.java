/*
 * Placeholder screen that only inflates activity_setting_user_info; its view, data and click hooks
 * are empty. SettingActivity's personal-info row opens a web page instead of this screen.
 */
package com.valsadex.supplier;

import android.os.Bundle;
import android.view.View;

import com.valsadex.supplier.base.BaseActivity;

public class SettingUserInfoActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_user_info);
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View view) {

    }
}
