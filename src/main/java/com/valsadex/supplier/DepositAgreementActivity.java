/*
 * Fetches the guarantee agreement text from the server and shows it, rendered as HTML, in a single
 * text view. A progress dialog stays open from the request until OnComplete.
 */
package com.valsadex.supplier;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.valsadex.supplier.base.BaseActivity;
import com.valsadex.supplier.exception.HiDataException;
import com.valsadex.supplier.model.DataParser;
import com.valsadex.supplier.utils.HttpUtil;

import java.util.HashMap;

public class DepositAgreementActivity extends BaseActivity {
    private static final int REQUEST_AGREEMENT_CONTENT = 0b1010011100;

    public static void start(Context context) {
        context.startActivity(new Intent(context, DepositAgreementActivity.class));
    }

    private TextView contentText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deposit_agreement);
    }

    @Override
    protected void initViews() {
        contentText = (TextView) findViewById(R.id.contentText);
    }

    @Override
    protected void initData() {
        getAgreementContent();
    }

    /**
     * The request sends only the action name, not a session id. The message parsed from the
     * response is treated as HTML markup.
     */
    private void getAgreementContent() {
        httpUtil = new HttpUtil(this, new HttpUtil.HttpEventListener() {
            @Override
            public void OnTimeOut(int requestCode) {
                showToast("请求超时");
            }

            @Override
            public void OnError(int requestCode, int errorCode, String errorInfo) {
                showToast(errorInfo);
            }

            @Override
            public void OnSuccess(int requestCode, String json) {
                try {
                    String content = DataParser.getMessage(json);
                    contentText.setText(Html.fromHtml(content));
                } catch (HiDataException e) {
                    DataParser.resolveDataException(DepositAgreementActivity.this, e);
                }
            }

            @Override
            public void OnComplete(int requestCode) {
                closeProgressDlg();
            }
        });

        HashMap<String, Object> parms = new HashMap<>();
        parms.put("action", "GetGuaranteeAgreement");

        showProgressDlg();
        httpUtil.get("https://www.parts-supplier.example/api/SupplierHandler.ashx", parms, REQUEST_AGREEMENT_CONTENT, -1);
    }

    /**
     * There are no clickable views to handle on this screen.
     */
    @Override
    public void onClick(View v) {

    }
}
