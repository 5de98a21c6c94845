/*
 * Shows a dialog offering to share the ShareModel passed in the launching intent. initData reads
 * the model back. The share button forwards its title, content, pictures and link to
 * ShareDialogActivity tagged "platform", and both the share and cancel buttons close this dialog.
 */
package com.valsadex.supplier;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.valsadex.supplier.base.BaseDialogActivity;
import com.valsadex.supplier.model.ShareModel;

public class PlatformShareDialogActivity extends BaseDialogActivity {

    /**
     * Extra key shared by start, which writes the model, and initData, which reads it back.
     */
    private static final String INTENT_PARAMS_SHARE_CONTENT = "share_content";

    private ShareModel shareModel;

    public static void start(Context context, ShareModel shareModel) {
        Intent intent = new Intent(context, PlatformShareDialogActivity.class);
        intent.putExtra(INTENT_PARAMS_SHARE_CONTENT, shareModel);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int contentViewResource() {
        return R.layout.activity_platform_share_dialog;
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initData() {
        // getParcelableExtra returns null when the extra is absent, and the share button reads
        // this model without a check.
        shareModel = getIntent().getParcelableExtra(INTENT_PARAMS_SHARE_CONTENT);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.shareBtn:
                ShareDialogActivity.start(this, shareModel.getTitle(), shareModel.getContent(), shareModel.getPictures(), shareModel.getHref(), "platform");
                // falls through: the dialog closes after handing off to the share screen
            case R.id.cancelBtn:
                finish();
                break;
        }
    }
}
