/*
 * Displays the bundled asset agreement.pdf in a PDFView, opened at page 1 with swiping on and the
 * minimap hidden; once loading finishes, the page count is only logged. The screen has no
 * clickable controls, so onClick does nothing.
 */
package com.valsadex.supplier;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.joanzapata.pdfview.PDFView;
import com.joanzapata.pdfview.listener.OnLoadCompleteListener;
import com.valsadex.supplier.base.BaseActivity;

/**
 * 隐私协议
 */
public class PrivacyAgreementActivity extends BaseActivity {

    private PDFView pdfView;

    public static void start(Context context){
        context.startActivity(new Intent(context,PrivacyAgreementActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_agreement);
    }

    @Override
    protected void initViews() {
        pdfView = (PDFView) findViewById(R.id.pdfView);
    }

    @Override
    protected void initData() {
        // Read from the app's assets, so no network request or HttpUtil is involved.
        pdfView.fromAsset("agreement.pdf")
                .defaultPage(1)
                .enableSwipe(true)
                .showMinimap(false)
                .onLoad(new OnLoadCompleteListener() {
                    @Override
                    public void loadComplete(int nbPages) {
                        Log.d("page","pages: "+nbPages);
                    }
                }).load();
    }

    @Override
    public void onClick(View v) {

    }
}
