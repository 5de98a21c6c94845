/*
 * Dialog that shows the privacy notice and records the user's answer. Cancel stores false and
 * confirm stores true through Preferences.setAgreePrivacy, and both then close the dialog. Tapping
 * the notice text opens PrivacyAgreementActivity without recording any answer.
 */
package com.valsadex.supplier;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.valsadex.supplier.application.Preferences;
import com.valsadex.supplier.base.BaseDialogActivity;

public class AgreeDialogActivity extends BaseDialogActivity {

    public static void start(Activity context) {
        Intent intent = new Intent(context, AgreeDialogActivity.class);
        context.startActivity(intent);
    }

    private TextView messageText1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int contentViewResource() {
        return R.layout.activity_agree_dialog;
    }

    @Override
    protected void initViews() {
        messageText1 = findViewById(R.id.messageText1);
        // The notice string resource is parsed as HTML, so its markup is rendered as styled text
        // rather than shown literally.
        messageText1.setText(Html.fromHtml(getResources().getString(R.string.privacy_notice)));
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cancelBtn:
                Preferences.setAgreePrivacy(false);
                finish();
                break;
            case R.id.confirmBtn:
                Preferences.setAgreePrivacy(true);
                finish();
                break;
            case R.id.messageText1:
                PrivacyAgreementActivity.start(this);
                break;
            default:
                break;
        }
    }
}
