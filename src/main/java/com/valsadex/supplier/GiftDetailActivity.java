/*
 * Shows one gift's detail and lets the user go on to order it with points. initData reads the gift
 * id extra and requests the detail. OnSuccess wraps the parsed data in giftModel and calls
 * refreshView, which fills the texts, enables submit only when the user's points cover the cost,
 * and renders the long description as HTML. Tapping submit first runs a permission check, and only
 * a user with complete info and a passed audit is sent to the order page with the gift id.
 */
package com.valsadex.supplier;

import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.valsadex.supplier.base.BaseActivity;
import com.valsadex.supplier.exception.HiDataException;
import com.valsadex.supplier.model.DataParser;
import com.valsadex.supplier.model.GiftModel;
import com.valsadex.supplier.utils.CommonRequest;
import com.valsadex.supplier.utils.HttpUtil;
import com.valsadex.supplier.view.DialogUtil;

import java.util.HashMap;
import java.util.Map;

public class GiftDetailActivity extends BaseActivity implements HttpUtil.HttpEventListener {
    /**
     * Public so that callers can put the gift id under this key; initData reads it back with
     * getStringExtra.
     */
    public static final String INTENT_PARAMS_GIFT_ID = "INTENT_PARAMS_GIFT_ID";
    //请求代码定义
    private static final int REQUEST_GIFT_DETAIL = 0x19c;
    private ImageView bannerImg;
    private TextView titleText, infoText, pointsText, priceText, myPointsText, usedPointsText;
    private WebView webView;
    private Button submitBtn;

    /**
     * The gift id from the intent, or null if the extra was not set; it is sent in the detail
     * request and appended to the order page URL.
     */
    private String id;

    private GiftModel giftModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gift_detail);
    }

    @Override
    protected void initViews() {
        bannerImg = (ImageView) findViewById(R.id.bannerImg);
        titleText = (TextView) findViewById(R.id.titleText);
        infoText = (TextView) findViewById(R.id.infoText);
        pointsText = (TextView) findViewById(R.id.pointsText);
        priceText = (TextView) findViewById(R.id.priceText);
        myPointsText = (TextView) findViewById(R.id.myPointsText);
        usedPointsText = (TextView) findViewById(R.id.usedPointsText);
        webView = (WebView) findViewById(R.id.detailWebview);
        submitBtn = (Button) findViewById(R.id.submitBtn);
    }

    @Override
    protected void initData() {
        id = getIntent().getStringExtra(INTENT_PARAMS_GIFT_ID);
        httpUtil = new HttpUtil(this, this);
        getDetailData();
    }

    private void getDetailData() {
        Map<String, Object> params = new HashMap<>();
        params.put("action", "GetGiftDetail");
        params.put("Id", id);
        params.put("SessionId", sessionId);
        showProgressDlg();
        httpUtil.get("https://www.parts-supplier.example/api/SupplierHandler.ashx", params, REQUEST_GIFT_DETAIL, -1);
    }

    private void refreshView(){
        // imageLoader is not declared in this class; it comes from the base class.
        imageLoader.displayImage(giftModel.getThumbnailUrl160(), bannerImg);
        titleText.setText(giftModel.getName());
        infoText.setText(giftModel.getShortDescription());
        pointsText.setText(giftModel.getNeedPoint());
        priceText.setText(giftModel.getCostPrice());
        // Adds strike-through to the existing paint flags, so the cost price reads as a crossed-out
        // original price.
        priceText.setPaintFlags(priceText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        myPointsText.setText(giftModel.getMyPoint());
        usedPointsText.setText(giftModel.getMyUsedPoint());
        // Both point values are strings parsed as integers. For example, myPoint "120" with
        // needPoint "100" enables submit, while "80" disables it; a non-numeric value throws
        // NumberFormatException.
        submitBtn.setEnabled(Integer.parseInt(giftModel.getMyPoint()) >= Integer.parseInt(giftModel.getNeedPoint()));
        // The click listener is attached here, so it is set only after a detail response has
        // loaded.
        submitBtn.setOnClickListener(this);
        // The WebView's parent is made visible only when there is a long description; otherwise
        // its visibility is left unchanged.
        if (!TextUtils.isEmpty(giftModel.getLongDescription())) {
            ((View) webView.getParent()).setVisibility(View.VISIBLE);
            // Adds an inline style to every img tag so each image scales down to the WebView width
            // and keeps its aspect ratio.
            String content = giftModel.getLongDescription().replace("<img", "<img style='max-width:100%;height:auto'");
            // A null base URL loads the string as UTF-8 HTML without a page origin.
            webView.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.submitBtn) {
            CommonRequest.checkUserPermission(this, new CommonRequest.OnCheckPermissionCompletedListener() {
                @Override
                public void onCompleted(boolean isInfoComplete, boolean isAuditPassed) {
                    // The checks run in order: incomplete info opens the edit dialog, a failed
                    // audit opens the auditing screen, and only a user who passes both reaches the
                    // order page.
                    if (!isInfoComplete) {
                        DialogUtil.showEditUserInfoDialog(GiftDetailActivity.this);
                        return;
                    }
                    if (!isAuditPassed) {
                        AuditingActivity.start(GiftDetailActivity.this);
                        return;
                    }
                    // The gift id is appended as the giftId query parameter of the order page.
                    WebViewActivity.start(GiftDetailActivity.this, "https://www.parts-supplier.example/appshop/SubmmitOrder.aspx?giftId="+id);
                }

                @Override
                public void onError(String msg) {
                    showToast(msg);
                }
            });
        }
    }

    @Override
    public void OnTimeOut(int requestCode) {

    }

    @Override
    public void OnError(int requestCode, int code, String msg) {
        showToast(msg);
    }

    @Override
    public void OnSuccess(int requestCode, String response) {
        if (requestCode == REQUEST_GIFT_DETAIL) {
            try {
                // On HiDataException, giftModel keeps its previous value and refreshView is
                // skipped, so the screen stays unfilled.
                giftModel = new GiftModel(DataParser.getJsonData(response));
                refreshView();
            } catch (HiDataException e1) {
                DataParser.resolveDataException(this, e1);
            }
        }
    }

    @Override
    public void OnComplete(int requestCode) {
        // Closes the dialog that getDetailData opened.
        closeProgressDlg();
    }
}
