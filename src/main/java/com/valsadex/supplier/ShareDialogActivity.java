/*
 * Shows a share dialog that passes the title, content, image URL and link from start to WXHelper
 * for either a session or a timeline scene, and records which scene was picked. While it is alive
 * the activity is registered on the default EventBus. When a "share" string event arrives on the
 * main thread, it reports the share to the supplier API. If that report succeeds and the type is
 * "platform", it opens SharedResultDialogActivity with the parsed reward. A timeout, an error or a
 * successful parse closes the dialog; a data parse failure leaves it open.
 */
package com.valsadex.supplier;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.valsadex.supplier.WX.WXHelper;
import com.valsadex.supplier.base.BaseDialogActivity;
import com.valsadex.supplier.exception.HiDataException;
import com.valsadex.supplier.model.DataParser;
import com.valsadex.supplier.model.SharedResultModel;
import com.valsadex.supplier.utils.HttpUtil;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ShareDialogActivity extends BaseDialogActivity {

    /**
     * The same request code is sent with every report, and the callbacks below ignore it because
     * this listener serves only that one request.
     */
    private static final int REQUEST_SHARE = 0x39;
    private static final String INTENT_PARAMS_TITLE = "title";
    private static final String INTENT_PARAMS_CONTENT = "content";
    private static final String INTENT_PARAMS_IMG_URL = "imgUrl";
    private static final String INTENT_PARAMS_HREF = "href";
    private static final String INTENT_PARAMS_TYPE = "type";

    private String title;
    private String content;
    private String imgUrl;
    private String href;
    private String type;
    /**
     * Only onClick sets this, so it stays null until a button is tapped, and it is sent with the
     * report unchanged.
     */
    private String scene;

    /**
     * Passes an empty type, so callers of this overload never see the reward dialog, because ""
     * does not equal "platform".
     */
    public static void start(Context context, String title, String content, String imgUrl, String href) {
        start(context, title, content, imgUrl, href, "");
    }

    public static void start(Context context, String title, String content, String imgUrl, String href, String type) {
        Intent intent = new Intent(context, ShareDialogActivity.class);
        intent.putExtra(INTENT_PARAMS_TITLE, title);
        intent.putExtra(INTENT_PARAMS_CONTENT, content);
        intent.putExtra(INTENT_PARAMS_IMG_URL, imgUrl);
        intent.putExtra(INTENT_PARAMS_HREF, href);
        intent.putExtra(INTENT_PARAMS_TYPE, type);
        context.startActivity(intent);
    }

    @Override
    protected int contentViewResource() {
        return R.layout.activity_share_dialog;
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration here is paired with unregistration in onDestroy, because the default bus
        // holds a reference to every registered subscriber until it is removed.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void initData() {
        // Missing extras leave the matching field null, and that null is then handed on to the
        // share helper and the request.
        title = getIntent().getStringExtra(INTENT_PARAMS_TITLE);
        content = getIntent().getStringExtra(INTENT_PARAMS_CONTENT);
        imgUrl = getIntent().getStringExtra(INTENT_PARAMS_IMG_URL);
        href = getIntent().getStringExtra(INTENT_PARAMS_HREF);
        type = getIntent().getStringExtra(INTENT_PARAMS_TYPE);
    }

    private void sendShare() {
        // Builds a new HttpUtil on each report and replaces the inherited field, so the latest
        // listener always owns the callbacks.
        httpUtil = new HttpUtil(this, new HttpUtil.HttpEventListener() {
            @Override
            public void OnTimeOut(int requestCode) {
                finish();
            }

            @Override
            public void OnError(int requestCode, int errorCode, String msg) {
                showToast(msg);
                finish();
            }

            @Override
            public void OnSuccess(int requestCode, String res) {
                try {
                    SharedResultModel sharedResultModel = new SharedResultModel(DataParser.parseData(res));
                    // Only the "platform" type shows the reward; every other type just closes
                    // after a successful parse.
                    if (type.equals("platform")) {
                        SharedResultDialogActivity.start(ShareDialogActivity.this, sharedResultModel);
                    }
                    finish();
                } catch (HiDataException e) {
                    DataParser.resolveDataException(ShareDialogActivity.this, e);
                }
            }

            @Override
            public void OnComplete(int requestCode) {
                // Closes the progress dialog that was opened just before the request, whatever the
                // outcome.
                closeProgressDlg();
            }
        });
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("action", "share");
        hashMap.put("Id", sessionId);
        hashMap.put("SessionId", sessionId);
        // The "href" key carries the share type, while the link itself goes under "sharelink".
        hashMap.put("href", type);
        hashMap.put("sharelink", href);
        hashMap.put("scene", scene);
        showProgressDlg();
        httpUtil.get("https://www.supplier.example/api/SupplierHandler.ashx", hashMap, REQUEST_SHARE, -1);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sessionBtn:
                // The scene is stored before sharing starts, so that a later "share" event reports
                // the right one.
                this.scene = "WXSceneSession";
                WXHelper.shareWebPageToSession(this, title, content, imgUrl, href);
                break;
            case R.id.timelineBtn:
                this.scene = "WXSceneTimeline";
                WXHelper.shareWebPageToTimeline(this, title, content, imgUrl, href);
                break;
        }
    }

    /**
     * MAIN thread mode runs sendShare on the UI thread, where the progress dialog and toasts are
     * shown.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(String message) {
        if (message == "share") {
            sendShare();
        }
    }
}
