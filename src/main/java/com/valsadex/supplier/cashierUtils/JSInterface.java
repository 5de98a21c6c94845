/*
 * Exposes methods to JavaScript running in a HiWebView. Navigation, sharing, chat and session-id
 * calls are forwarded to the view's OnWebViewEvent listener when one is set. print goes to the
 * shared BluetoothPrint instance, and goBack finishes the hosting activity.
 */
package com.valsadex.supplier.cashierUtils;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.webkit.JavascriptInterface;

import com.valsadex.supplier.view.HiWebView;

public class JSInterface {

    private HiWebView webView;

    private Context context;

    /**
     * Bound to the looper of the thread that constructs this object. JavaScript interface methods
     * are called on a WebView background thread, so goBack posts through it.
     */
    Handler webHandler = new Handler();
    private BluetoothPrint bluetoothPrint;

    public JSInterface(HiWebView webView) {
        this.context = webView.getContext();
        this.webView = webView;
        // This also resets the singleton's context to this view's context, which then hosts the
        // printer dialogs and toast.
        bluetoothPrint = BluetoothPrint.newInstance(context);
    }

    @JavascriptInterface
    public void goHome() {
        if (webView.getOnWebViewEvent() != null) {
            webView.getOnWebViewEvent().onGoHome();
        }
    }

    @JavascriptInterface
    public void share(String url) {
        if (webView.getOnWebViewEvent() != null) {
            webView.getOnWebViewEvent().onShare(url);
        }
    }

    @JavascriptInterface
    public void goChat(String chatParams) {
        if (webView.getOnWebViewEvent() != null) {
            webView.getOnWebViewEvent().onGoChat(chatParams);
        }
    }

    @JavascriptInterface
    public String getSessionId() {
        if (webView.getOnWebViewEvent() != null) {
            return webView.getOnWebViewEvent().getSessionId();
        }
        // Empty when no listener is set, so the page gets a string rather than null.
        return "";
    }

    /** Prints the text on the paired Bluetooth printer; with none paired, it searches for one. */
    @JavascriptInterface
    public void print(String content) {
        // This runs on the JavaScript bridge thread, so the blocking socket connect in gotoPrint
        // is not on the UI thread.
        bluetoothPrint.gotoPrint(content);
    }

    @JavascriptInterface
    public void goBack() {
        // The webview's context must be an Activity, since it is cast to one to call finish.
        webHandler.post(new Runnable() {

            @Override
            public void run() {
                ((Activity) context).finish();
            }
        });

    }
}
