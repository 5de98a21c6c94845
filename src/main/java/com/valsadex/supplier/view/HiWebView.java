/*
 * A WebView with JavaScript and DOM storage turned on exposes a JSInterface bridge and passes page
 * start, page finish, title and file-chooser events to a single OnWebViewEvent listener. tel:
 * links never load in the page and go to an OnWebClickListener instead. Until a listener is set,
 * page events are dropped and file choosers are refused.
 */
package com.valsadex.supplier.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.AttributeSet;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.valsadex.supplier.cashierUtils.JSInterface;
import com.valsadex.supplier.listener.OnWebClickListener;

/**
 * The app's web view: pages reach the screen through the "android" JS bridge (JSInterface) and the
 * OnWebViewEvent callbacks; tel:// links ask before dialling.
 */
public class HiWebView extends WebView {

    /**
     * This class calls only showLoading, hiddenLoading, onSetTitle and onOpenFile1 itself; the
     * other callbacks can only be reached from outside, for example through getOnWebViewEvent.
     */
    public interface OnWebViewEvent {
        void onScan(String callback);

        void onGoHome();

        void onShare(String msgTitle);

        void onGoChat(String userId);

        void onCameraCall(String openType, String callback);

        void clearLogin();

        String getSessionId();

        void onSetTitle(String title);

        void onOpenPage(String url);

        void showLoading();

        void hiddenLoading();

        void onOpenFile(ValueCallback<Uri> uploadmsg);

        void onOpenFile1(ValueCallback<Uri[]> uploadmsg, WebChromeClient.FileChooserParams fileChooserParams);
    }

    /**
     * Every callback reads this field afresh, so a listener set or replaced after construction
     * takes effect at once.
     */
    private OnWebViewEvent onWebViewEvent;

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public HiWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
        addJavascriptInterface(new JSInterface(this), "android");
        setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The Activity check is needed because OnWebClickListener is built from an
                // Activity; with any other context, a tel: URL loads like any other link.
                if (url.startsWith("tel:") && getContext() instanceof Activity) {
                    // The URL is stored as this view's tag before the listener's onClick receives
                    // this view.
                    setTag(url);
                    new OnWebClickListener((Activity) getContext()).onClick(HiWebView.this);
                    // Returning true cancels the WebView's own load of the tel: URL.
                    return true;
                }
                return false;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                if (onWebViewEvent != null) {
                    onWebViewEvent.showLoading();
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (onWebViewEvent != null) {
                    onWebViewEvent.hiddenLoading();
                }
            }
        });
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                if (onWebViewEvent != null) {
                    onWebViewEvent.onSetTitle(title);
                }
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                // Returning false cancels the chooser; returning true commits the listener to
                // answering filePathCallback, or the page's file input keeps waiting.
                if (onWebViewEvent == null) {
                    return false;
                }
                onWebViewEvent.onOpenFile1(filePathCallback, fileChooserParams);
                return true;
            }
        });
    }

    public void setOnWebViewEvent(OnWebViewEvent onWebViewEvent) {
        this.onWebViewEvent = onWebViewEvent;
    }

    public OnWebViewEvent getOnWebViewEvent() {
        return onWebViewEvent;
    }
}
