/*
 * Fetches the registration agreement from the server and shows it in a WebView. initData sends one
 * request. OnSuccess parses the response, takes its Msg field as HTML and loads it. Errors are
 * shown as a toast, and data exceptions are passed to DataParser.resolveDataException.
 */
package com.valsadex.supplier;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.valsadex.supplier.base.BaseActivity;
import com.valsadex.supplier.exception.HiDataException;
import com.valsadex.supplier.model.DataParser;
import com.valsadex.supplier.utils.HttpUtil;

import java.util.HashMap;

import org.json.JSONObject;

public class AgreementActivity extends BaseActivity implements HttpUtil.HttpEventListener {

    private static final int REQUEST_AGREEMENT = 431;

    private WebView contentWebView;
    private HttpUtil httpUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agreement);
    }

    @Override
    protected void initViews() {
        contentWebView = findViewById(R.id.contentWebView);
        // The view is moved to a hardware layer only when it is already hardware accelerated.
        if (contentWebView.isHardwareAccelerated()) {
            contentWebView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        }
    }

    @Override
    protected void initData() {
        httpUtil = new HttpUtil(this, this);
        getAgreementData();
    }

    private void getAgreementData() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("action", "RegisterAgreement");
        // The progress dialog is shown after the request is sent; OnComplete closes it.
        httpUtil.get("https://www.parts-supplier.example/api/SupplierHandler.ashx", params, REQUEST_AGREEMENT, -1);
        showProgressDlg();
    }

    /**
     * Wraps content in a fixed page: a head with a device-width, non-scalable viewport, no-cache
     * meta tags and a white background, followed by the closing body and html tags.
     */
    private String getHtmlString(String content) {
        String htmlStr1 = "<!DOCTYPE html>\n" +
                "<html>\n" +
                "\n" +
                "\t<head lang=\"en\">\n" +
                "\t\t<meta charset=\"UTF-8\">\n" +
                "\t\t<title>注册协议</title>\n" +
                "\t\t<meta name=\"viewport\" content=\"user-scalable=no,width=device-width,initial-scale=1.0\">\n" +
                "\t\t<meta http-equiv=\"Pragma\" content=\"no-cache\" />\n" +
                "\t\t<meta http-equiv=\"Cache-Control\" content=\"no-cache\" />\n" +
                "\t\t<meta http-equiv=\"Expires\" content=\"0\" />\n" +
                "\t\t<style>\n" +
                "\t\t\thtml,\n" +
                "\t\t\tbody {\n" +
                "\t\t\t\tbackground: #fff;\n" +
                "\t\t\t}\n" +
                "\t\t\t.header-nav {\n" +
                "\t\t\t\tbackground: #ff9600;\n" +
                "\t\t\t}\n" +
                "\t\t</style>\n" +
                "\t</head>\n" +
                "\n" +
                "\t<body>\n";

        String htmlStr2 = "\t</body>\n" +
                "\n" +
                "</html>";

        return htmlStr1 + content + htmlStr2;
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void OnTimeOut(int reqCode) {

    }

    @Override
    public void OnError(int reqCode, int errorCode, String err) {
        showToast(err);
    }

    @Override
    public void OnSuccess(int reqCode, String res) {
        try {
            if (reqCode == REQUEST_AGREEMENT) {
                JSONObject data = DataParser.parseData(res);

                // optString returns a default instead of throwing when Msg is missing, so a
                // response without it still reaches the WebView.
                String content = data.optString("Msg");
                // With a null base URL, the HTML string is loaded directly as UTF-8 text/html.
                contentWebView.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
            }
        } catch (HiDataException e) {
            DataParser.resolveDataException(this, e);
        }
    }

    @Override
    public void OnComplete(int reqCode) {
        closeProgressDlg();
    }
}
