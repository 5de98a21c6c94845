/*
 * A dialog-styled screen for a red-packet event, identified by an activity ID passed in the
 * intent. Tapping the packet image opens the event page in WebViewActivity with that ID in the
 * query string and then closes the dialog. The close button only closes it.
 */
package com.valsadex.supplier;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.valsadex.supplier.base.BaseDialogActivity;

public class RedpacketRainDialogActivity extends BaseDialogActivity {

    /**
     * Intent extra key, shared by start and initData.
     */
    public static final String INTENT_PARAMS_ACTIVITY_ID = "activityId";

    private String activityId;

    public static void start(Context context, String activityId){
        Intent intent = new Intent(context, RedpacketRainDialogActivity.class);
        intent.putExtra(INTENT_PARAMS_ACTIVITY_ID, activityId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initData() {
        // Null when the extra is missing. String concatenation then puts the text "null" into the
        // page URL.
        activityId = getIntent().getStringExtra(INTENT_PARAMS_ACTIVITY_ID);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.packetImgView:
                // The ID is appended to the query string as it stands, without encoding.
                WebViewActivity.start(this,
                        "https://www.partsmall.example/appshop/redpacketrain.aspx?activityid=" + activityId,
                        "红包雨",
                        false);
                // falls through: the dialog closes after opening the page
            case R.id.closeBtn: finish(); break;
        }
    }

    /**
     * The base class takes the layout from this method instead of a setContentView call in
     * onCreate.
     */
    @Override
    protected int contentViewResource() {
        return R.layout.activity_redpacket_rain_dialog;
    }
}
