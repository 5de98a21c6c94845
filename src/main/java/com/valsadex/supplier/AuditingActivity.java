/*
 * Dialog with a fixed layout and no data to load. The close button finishes it, and the online
 * button dials the customer service number from a string resource through AppUtils.dialWithPhone.
 */
package com.valsadex.supplier;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.valsadex.supplier.base.BaseDialogActivity;
import com.valsadex.supplier.utils.AppUtils;

public class AuditingActivity extends BaseDialogActivity {

    /**
     * Accepts any Context; the intent carries no extras because the dialog needs no input.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, AuditingActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int contentViewResource() {
        return R.layout.activity_auditing;
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.closeBtn:
                finish();
                break;
            case R.id.onlineBtn:
                AppUtils.dialWithPhone(this, getString(R.string.customer_service_cellphone));
                break;
            default:
                break;
        }
    }
}
