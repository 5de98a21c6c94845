/*
 * Shows a promotion menu with four buttons that open the renewal, set-top, discount-activity and
 * deposit-payment pages. initViews and initData are empty, so the page holds no state of its own.
 */
package com.valsadex.supplier;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.valsadex.supplier.base.BaseActivity;

public class SpreadActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_spread);
    }

    /**
     * Starts the page with a plain intent that carries no extras.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, SpreadActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        // Clicks on ids other than the four listed are ignored.
        switch (v.getId()) {
            case R.id.renewBtn:
                RenewActivity.start(this);
                break;
            case R.id.toplineBtn:
                SetTopActivity.start(this);
                break;
            case R.id.activityBtn:
                AddDiscountActivity.start(this);
                break;
            case R.id.guaranteeBtn:
                PayDepositActivity.start(this);
                break;
        }
    }
}
