/*
 * Hosts a HiWebView page under a navigation bar. The static start methods send a URL to a native
 * screen, to a permission check, or into this activity through intent extras. initViews reads
 * those extras into the title bar and strNavUrl. initData then appends the session id to the URL,
 * loads it, and attaches a WebViewEvent so the page can ask for sharing, chat, new pages, the
 * progress dialog or a file picker. A file request parks the page's callback in mUploadMessage or
 * mUploadMessage5 until onActivityResult answers it under FILE_SELECTED and clears it.
 */
package com.valsadex.supplier;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.valsadex.supplier.application.ExitApplication;
import com.valsadex.supplier.application.Preferences;
import com.valsadex.supplier.base.BaseActivity;
import com.valsadex.supplier.utils.CommonRequest;
import com.valsadex.supplier.utils.GetPathFromUri4kitkat;
import com.valsadex.supplier.utils.SessionHelper;
import com.valsadex.supplier.utils.StringUtil;
import com.valsadex.supplier.view.DialogUtil;
import com.valsadex.supplier.view.HiWebView;
import com.valsadex.supplier.view.NavigationBarView;
import com.valsadex.supplier.view.ToastHelper;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class WebViewActivity extends BaseActivity {

    private HiWebView webView;
    /**
     * Extra keys that start writes and initViews reads back; when the hide-back extra is absent,
     * initViews takes it as true.
     */
    public static final String INTENT_PARAM_TITLE = "webTitle";
    public static final String INTENT_PARAM_URL = "webUrl";
    public static final String INTENT_PARAM_HIDE_BACK = "hideBack";
    /**
     * Callback for the pre-Lollipop chooser; while it is non-null, onOpenFile refuses a second
     * picker, and onActivityResult clears it after answering.
     */
    private ValueCallback<Uri> mUploadMessage;
    /**
     * Callback for the Lollipop-and-later chooser, which takes an array of Uris; onOpenFile1
     * answers any pending one with null before storing the new one.
     */
    private ValueCallback<Uri[]> mUploadMessage5;
    /**
     * One request code shared by both picker paths, so onActivityResult chooses the callback by
     * SDK level, not by request code.
     */
    static final int FILE_SELECTED = 5001;
    private EventBus eventBus;

    /**
     * Holds the URL from the intent; initData appends the SessionId parameter to it in place, so
     * onGoChat later matches and sends the URL with that parameter included.
     */
    public String strNavUrl;


    /**
     * Matches by substring, in order: the red-packet page first, then five listing pages that need
     * a permission check; any other URL goes to the four-argument start with an empty title and
     * hideBack true.
     */
    public static void start(Context context, String url) {
        if (url.contains("/appshop/redpacketrain.aspx?")) {
            // A red-packet-rain link (a home banner) shows its dialog, whose tap opens the page.
            RedpacketRainDialogActivity.start(context, StringUtil.getQueryValue(url, "activityid"));
            return;
        }
        if (url.contains("http://www.shop.example/appshop/ActivityList.aspx?") ||
                url.contains("http://www.shop.example/appshop/FightGroupActivities.aspx?") ||
                url.contains("http://www.shop.example/appshop/CountDownProducts.aspx?") ||
                url.contains("http://www.shop.example/appshop/ProductList.aspx?keyWord=") ||
                url.contains("http://www.shop.example/appshop/CategoryList.aspx?")) {
            // Only canSold decides the outcome, and the success flag is not read: false opens the
            // auditing screen, true opens the page.
            CommonRequest.checkUserPermission(context, new CommonRequest.OnCheckPermissionCompletedListener() {
                @Override
                public void onCompleted(boolean success, boolean canSold) {
                    if (!canSold) {
                        AuditingActivity.start(context);
                    } else {
                        start(context, url, "", true);
                    }
                }

                @Override
                public void onError(String error) {
                    // On error only a toast appears, and no screen opens.
                    ToastHelper.showToast(context, error);
                }
            });
        } else {
            start(context, url, "", true);
        }

    }

    public static void start(Context context, String url, String title, boolean hideBack) {
        // supplierId is parsed with Integer.parseInt, so a missing or non-numeric value throws
        // NumberFormatException instead of opening a screen.
        if (url.contains("SupplierDetails")) {
            // 供应商详情
            SupplierDetailActivity.start(context, Integer.parseInt(StringUtil.getQueryValue(url, "supplierId")));
        } else {
            Intent intent = new Intent(context, WebViewActivity.class);
            intent.putExtra(INTENT_PARAM_URL, url);
            intent.putExtra(INTENT_PARAM_TITLE, title);
            intent.putExtra(INTENT_PARAM_HIDE_BACK, hideBack);
            context.startActivity(intent);
        }

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
    }

    /**
     * Shared by the navigation bar's back button and the hardware back key: it steps back through
     * web history and closes the activity only when no history is left.
     */
    private void goBack() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.closeBtn:
                // The close button finishes the activity at once, whatever web history exists.
                finish();
                break;
            case R.id.refreshBtn:
                webView.reload();
                break;
            default:

                break;
        }
    }

    @Override
    public void finish() {
        super.finish();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Only FILE_SELECTED results are handled here; with RESULT_OK, the picked item is read
        // from the returned intent's data.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == FILE_SELECTED) {
                Uri result;
                if (intent == null) {
                    result = null;
                } else {
                    result = intent.getData();
                }
                // 旧版回调使用转换成文件路径后的 Uri
                Uri fileUri;
                // A null result intent is treated as a camera capture, so the photo is looked for
                // at mCameraFilePath. If the file exists, a media-scan broadcast adds it to the
                // gallery.
                if (result == null && intent == null) {

                    File file = new File(mCameraFilePath);
                    if (file.exists()) {
                        fileUri = Uri.fromFile(file);
                        //刷新相册
                        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        mediaScanIntent.setData(fileUri);
                        sendBroadcast(mediaScanIntent);
                        result = fileUri;
                    } else {
                        fileUri = null;
                    }
                } else {
                    // A gallery pick is turned into a file path and wrapped again as a file Uri;
                    // on Lollipop and later this value is computed but only result is delivered.
                    fileUri = DecodeAndRecodeURI(result);
                }

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    if (mUploadMessage5 == null)
                        return;
                    // The array always has exactly one element, and that element is null when no
                    // camera file was found.
                    mUploadMessage5.onReceiveValue(new Uri[]{result});
                    mUploadMessage5 = null;
                } else {
                    if (null != mUploadMessage) {
                        mUploadMessage.onReceiveValue(fileUri);
                        mUploadMessage = null;
                    }
                }
            }
        } else if (requestCode == FILE_SELECTED) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                if (mUploadMessage5 != null) {
                    mUploadMessage5.onReceiveValue(null);
                    mUploadMessage5 = null;
                    return;
                }
            } else {
                if (null != mUploadMessage) {
                    mUploadMessage.onReceiveValue(null);
                    mUploadMessage = null;
                    return;
                }
            }
        }


        // Other request codes always reach the base class. FILE_SELECTED results reach it too,
        // unless one of the early returns above fired.
        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    protected void initViews() {
        // initData reads strNavUrl and webView, which are both set here.
        strNavUrl = getIntent().getStringExtra(INTENT_PARAM_URL);

        webView = (HiWebView) findViewById(R.id.web_wvView);
        View navStubBar = findViewById(R.id.navigationBar);
        if (navStubBar != null && navStubBar instanceof NavigationBarView) {
            NavigationBarView navigationBarView = (NavigationBarView) navStubBar;
            navigationBarView.setOnTitleClickListener(new NavigationBarView.TitleOnClickListener() {
                @Override
                public void onBackClick() {
                    goBack();
                }
            });

            // The extra is passed unchanged to setBackEnable.
            boolean hideBack = getIntent().getBooleanExtra(INTENT_PARAM_HIDE_BACK, true);
            navigationBarView.setBackEnable(hideBack);
            String title = getIntent().getStringExtra(INTENT_PARAM_TITLE);
            // An empty or missing title falls back to a fixed default title.
            navigationBarView.setTitle(TextUtils.isEmpty(title) ? "云配商城" : title);
            if (!hideBack) {
                // 关闭按钮跟返回按钮重叠了，需要重新设置位置
                ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) ((ImageView) findViewById(R.id.closeBtn)).getLayoutParams();
                int margin = 0;
                // A zero left margin moves the close button to the start of its constraint.
                lp.leftMargin = margin;
                findViewById(R.id.closeBtn).setLayoutParams(lp);
            }
        }
    }

    @Override
    protected void initData() {
        eventBus = EventBus.getDefault();
        // Registration is paired with unregister in onDestroy.
        eventBus.register(this);

        if (!TextUtils.isEmpty(strNavUrl)) {
            // The session id is added with ? or & depending on whether a query exists: for
            // example, page?id=3 becomes page?id=3&SessionId=<id>, and page becomes
            // page?SessionId=<id>.
            strNavUrl += (strNavUrl.contains("?") ? "&" : "?") + "SessionId=" + Preferences.getUserInfo().SessionId;
            webView.loadUrl(strNavUrl);
        } else {
            // Without a URL there is nothing to show, so the main screen opens and this activity
            // finishes.
            MainActivity.start(this);
            finish();
        }
        WebViewEvent webViewEvent = new WebViewEvent();
        webView.setOnWebViewEvent(webViewEvent);
    }

    /**
     * Receives calls made from the page through HiWebView. onScan, onCameraCall and clearLogin
     * have empty bodies, so those requests have no effect.
     */
    class WebViewEvent implements HiWebView.OnWebViewEvent {

        @Override
        public void onScan(String callback) {

        }

        @Override
        public void onGoHome() {
            ExitApplication.getInstance().goHome();
        }

        @Override
        public void onShare(String msgTitle) {
            // The share payload is a JSON string with the keys title, content, href and pictures.
            // optString gives an empty string for a missing key, and malformed JSON shows the
            // parser's message as a toast.
            if (TextUtils.isEmpty(msgTitle)) {
                showToast("分享内容不能为空！");
                return;
            }
            try {
                JSONObject jsonObject = new JSONObject(msgTitle);
                String title = jsonObject.optString("title");
                String subTitle = jsonObject.optString("content");
                String linkUrl = jsonObject.optString("href");
                String imgUrl = jsonObject.optString("pictures");
                ShareDialogActivity.start(WebViewActivity.this, title, subTitle, imgUrl, linkUrl);
            } catch (JSONException e) {
                e.printStackTrace();
                showToast(e.getMessage());
            }
        }

        @Override
        public void onGoChat(final String userId) {
            // Lower-casing makes the product-detail check case-insensitive. On such pages the user
            // is asked whether to send the page URL: confirming sends it as a chat message, and
            // the other button opens a plain chat.
            if (strNavUrl.toLowerCase().contains("/appshop/productdetails.aspx?")) {
                DialogUtil.showConfirmAlertDialog(WebViewActivity.this, "是否发送商品链接？",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                SessionHelper.startP2PSessionWithMessage(WebViewActivity.this,
                                        userId, strNavUrl);
                            }
                        }, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                SessionHelper.startP2PSession(WebViewActivity.this,
                                        userId);
                            }
                        });
            } else {
                SessionHelper.startP2PSession(WebViewActivity.this,
                        userId);
            }

        }

        @Override
        public void onCameraCall(String openType, String callback) {

        }

        @Override
        public void clearLogin() {
        }

        @Override
        public String getSessionId() {
            // Returns the inherited sessionId field, not the value initData appended to the URL.
            return sessionId;
        }

        @Override
        public void onSetTitle(String title) {
            // Calls the activity's setTitle, not the NavigationBarView.setTitle used in initViews.
            setTitle(title);
        }

        @Override
        public void onOpenPage(String url) {
            // Launches directly and skips start's routing. With no title or hide-back extra, the
            // new page gets the default title and hideBack true.
            Intent intent = new Intent(WebViewActivity.this, WebViewActivity.class);
            intent.putExtra(INTENT_PARAM_URL, url);
            startActivity(intent);
        }

        @Override
        public void showLoading() {
            showProgressDlg();
        }

        @Override
        public void hiddenLoading() {
            closeProgressDlg();
        }

        @Override
        public void onOpenFile(ValueCallback<Uri> uploadmsg) {
            // A request that arrives while one is pending is dropped, and the earlier callback
            // stays in place.
            if (mUploadMessage != null) {   //已有未完成的选择请求时不再重复打开
                return;
            }
            mUploadMessage = uploadmsg;
            Log.i("Tag", mUploadMessage.toString());
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("image/*");
            // Offers camera capture as an extra chooser entry beside an image picker.
            // createCameraIntent sets mCameraFilePath before launch, and onActivityResult reads it
            // back when no result intent returns.
            Intent chooserIntent = createChooserIntent(createCameraIntent());
            chooserIntent.putExtra(Intent.EXTRA_INTENT, i);
            startActivityForResult(chooserIntent, FILE_SELECTED);
        }

        @Override
        public void onOpenFile1(ValueCallback<Uri[]> uploadmsg, WebChromeClient.FileChooserParams fileChooserParams) {
            if (mUploadMessage5 != null) {
                mUploadMessage5.onReceiveValue(null);
                mUploadMessage5 = null;
            }
            mUploadMessage5 = uploadmsg;
            // WebView's own FileChooserParams builds the intent, so createCameraIntent is not
            // called on this path.
            Intent intent = fileChooserParams.createIntent();
            try {
                startActivityForResult(intent, FILE_SELECTED);
            } catch (ActivityNotFoundException e) {
                // When no app can handle the intent, the callback reference is dropped without
                // being answered.
                mUploadMessage5 = null;
            }
        }

    }

    /**
     * A null input gives null. Otherwise the content Uri is resolved to a filesystem path and
     * rewrapped as a file Uri.
     */
    private Uri DecodeAndRecodeURI(Uri contentUri) {
        Uri resultUri = null;
        if (contentUri != null) {
            String filePath = getRealPathFromURI(this, contentUri);
            resultUri = Uri.fromFile(new File(filePath));
        }
        return resultUri;

    }

    public String getRealPathFromURI(Activity context, Uri contentUri) {
        return GetPathFromUri4kitkat.getPath(context, contentUri);
    }

    /**
     * Rewritten by each createCameraIntent call, so it always names the most recent capture
     * target.
     */
    private String mCameraFilePath;

    private Intent createCameraIntent() {
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File externalDataDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        File cameraDataDir = new File(externalDataDir.getAbsolutePath() + File.separator + "browser-photos");
        cameraDataDir.mkdirs();
        // A name built from the current time in milliseconds gives each capture its own file:
        // DCIM/browser-photos/<millis>.jpg.
        mCameraFilePath = cameraDataDir.getAbsolutePath() + File.separator + System.currentTimeMillis() + ".jpg";
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(mCameraFilePath)));
        return cameraIntent;
    }

    private Intent createChooserIntent(Intent... intents) {
        Intent chooser = new Intent(Intent.ACTION_CHOOSER);
        // The varargs intents appear as extra entries next to the EXTRA_INTENT target that the
        // caller adds.
        chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, intents);
        chooser.putExtra(Intent.EXTRA_TITLE, "选择图片");
        return chooser;
    }

    @Override
    protected void onDestroy() {
        eventBus.unregister(this);
        super.onDestroy();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only ACTION_DOWN of the back key is consumed; its ACTION_UP and every other key go to
        // the default dispatch.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            goBack();
            return true;
        } else {
            return super.dispatchKeyEvent(event);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Object obj) {
    }

    public final static int SDK_PAY_FLAG = 100;
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            String strResult = msg.getData().getString("result");
            String strCallback = msg.getData().getString("callback");
        }
    };
}
