/*
 * Shows a quick enquiry to a supplier and posts a reply made of photos, a total price and a
 * remark. initData loads the enquiry. If it is already answered, the reply button is disabled and
 * the user is sent to the detail screen; otherwise refreshViews shows the buyer's name, region,
 * phone and time. Photos are picked, uploaded through CommonRequest in onActivityResult, and their
 * URLs are gathered in imgUrls, which both the grid adapter and the reply use. reply checks
 * photos, shop expiry and price, then a confirm dialog calls commitReply.
 */
package com.valsadex.supplier;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.valsadex.supplier.adapter.MultiPicturesAdapter;
import com.valsadex.supplier.application.Preferences;
import com.valsadex.supplier.base.BaseActivity;
import com.valsadex.supplier.event.RefreshEvent;
import com.valsadex.supplier.exception.HiDataException;
import com.valsadex.supplier.model.DataParser;
import com.valsadex.supplier.model.QuickEnquiryModel;
import com.valsadex.supplier.utils.AppUtils;
import com.valsadex.supplier.utils.CommonRequest;
import com.valsadex.supplier.utils.HttpUtil;
import com.valsadex.supplier.utils.ImagePickerLauncher;
import com.valsadex.supplier.view.DialogUtil;
import com.valsadex.supplier.view.MyGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class ReplyQuickEnquiryActivity extends BaseActivity implements HttpUtil.HttpEventListener {
    private static final int REQUEST_PRICING_ORDER_DETAIL = 111; //询价单详情
    /**
     * Used as the image picker's activity request code and matched in onActivityResult, not passed
     * to httpUtil.
     */
    private static final int REQUEST_CIRCLE_IMAGE = 315;//图片上传
    private static final int REQUEST_COMMIT_REPLY = 850;//提交回复

    private String orderId = "";
    private QuickEnquiryModel enquiryDetail;//询价单详情
    /**
     * Uploaded image URLs in display order. Grid positions are used as indices into this list, and
     * its size decides the add slot, the picker limit and the cap of 9.
     */
    private ArrayList<String> imgUrls = new ArrayList<>();
    private TextView userNameText, addressText, timeText, phoneText;
    private EditText orderPriceEdit, remarkEdit;
    private MyGridView pictureGrid;
    private MultiPicturesAdapter pictureAdapter;
    private Button replyBtn;

    public static void start(Context context, String orderId) {
        Intent intent = new Intent(context, ReplyQuickEnquiryActivity.class);
        intent.putExtra("orderId", orderId);
        // Push opens it from a service or receiver, which has no task of its own.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reply_quick_enquiry);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void initViews() {
        userNameText = (TextView) findViewById(R.id.userNameText);
        // The call button is the TextView that refreshViews fills with the buyer's phone number.
        phoneText = (TextView) findViewById(R.id.callBtn);
        addressText = (TextView) findViewById(R.id.addressText);
        timeText = (TextView) findViewById(R.id.timeText);
        pictureGrid = (MyGridView) findViewById(R.id.imgsGrid);
        orderPriceEdit = (EditText) findViewById(R.id.orderPriceEdit);
        remarkEdit = (EditText) findViewById(R.id.remarkEdit);
        replyBtn = (Button) findViewById(R.id.replyBtn);

        pictureAdapter = new MultiPicturesAdapter(this);
        pictureAdapter.setShowAddBtn(true);
        pictureGrid.setAdapter(pictureAdapter);
        pictureGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A click on the position just past the last image is treated as the add slot. The
                // picker is limited to the free places, so 4 images allow 5 more.
                if (position == imgUrls.size()) {
                    ImagePickerLauncher.selectImage(ReplyQuickEnquiryActivity.this, REQUEST_CIRCLE_IMAGE, 9 - imgUrls.size());
                }
            }
        });
        pictureAdapter.setShowDeleteBtn(true);
        pictureAdapter.setOnItemBtnsClickListener(new MultiPicturesAdapter.OnItemBtnsClickListener() {
            @Override
            public void onDeleteBtnClick(int position) {
                // The grid position is used directly as the index into imgUrls. The add button is
                // shown again, and the adapter gets the updated list.
                imgUrls.remove(position);
                pictureAdapter.setShowAddBtn(true);
                pictureAdapter.setPictures(imgUrls);
            }
        });
    }

    @Override
    protected void initData() {
        orderId = getIntent().getStringExtra("orderId");
        httpUtil = new HttpUtil(this, this);
        getPricingOrderDetail();
    }

    /**
     * 询价单详情
     */
    private void getPricingOrderDetail() {
        Map<String, Object> postDic = new HashMap<String, Object>();
        // Quick enquiries use their own action and send the order id as "Id".
        postDic.put("action", "getquickinquirydetail");
        postDic.put("type", "1");
        postDic.put("Id", orderId);
        postDic.put("SessionId", sessionId);
        showProgressDlg();
        httpUtil.get("https://www.supplier.example/api/SupplierHandler.ashx", postDic, REQUEST_PRICING_ORDER_DETAIL, -1);
    }

    private void refreshViews() {
        userNameText.setText("用户名：" + enquiryDetail.getUserName());
        addressText.setText("地区：" + enquiryDetail.getRegionName());
        phoneText.setText(enquiryDetail.getCellPhone());
        timeText.setText(enquiryDetail.getCreateTime());
    }

    /**
     * 免费通话
     */
    private void dialogTelephone() {
        // Any shop that is not expired dials the cell phone from the loaded detail; no paid-call
        // check applies here.
        if (!isExpired()) {
            AppUtils.dialWithPhone(this, enquiryDetail.getCellPhone());
        } else {
            showToast("您的店铺已经过期，暂时无法使用此功能，请联系客服或者自主后台续费");
        }
    }

    /**
     * ExpireDay is parsed as an integer, an empty value counts as 0, and only a negative value
     * counts as expired.
     */
    private boolean isExpired() {
        int expireDay = 0;
        if (!TextUtils.isEmpty(Preferences.getUserInfo().ExpireDay)) {
            expireDay = Integer.parseInt(Preferences.getUserInfo().ExpireDay);
        }
        return expireDay < 0;
    }

    private void reply() {
        // Checks run in order: at least one uploaded photo, a shop that is not expired, then a
        // total price above 0.
        if (imgUrls.isEmpty()) {
            showToast("请至少上传一张照片");
            return;
        }
        if (isExpired()) {
            showToast("您的店铺已经过期，暂时无法使用此功能，请联系客服或者自主后台续费");
            return;
        }
        String orderPrice = orderPriceEdit.getText().toString();
        // Input such as "." that is not a number counts as no price.
        double price;
        try {
            // "" gives 0 and "12.5" gives 12.5; "0.00" and "-5" pass parsing but fail the check
            // below.
            price = orderPrice.isEmpty() ? 0 : Double.parseDouble(orderPrice);
        } catch (NumberFormatException e) {
            price = 0;
        }
        if (price <= 0) {
            showToast("请填写订单总金额并且订单总金额不可等于0");
            return;
        }
        DialogUtil.showConfirmAlertDialog(this, "确定回复吗？", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                commitReply();
            }
        });
    }

    private void commitReply() {
        // Each URL is followed by a comma, so ["a", "b"] becomes "a,b," with a trailing separator.
        String imgUrlAll = "";
        for (int i = 0; i < imgUrls.size(); i++) {
            String url = imgUrls.get(i);
            imgUrlAll += url + ",";
        }
        Map<String, Object> postDic = new HashMap<String, Object>();
        postDic.put("action", "submmitquickinquiryreply");
        postDic.put("Remark", remarkEdit.getText().toString());
        postDic.put("ThumbnailsUrl", imgUrlAll);
        // Sends the raw edit text that reply validated, not the parsed double.
        postDic.put("totalPrice", orderPriceEdit.getText().toString());
        postDic.put("quickInquiryId", orderId);
        postDic.put("SessionId", sessionId);

        showProgressDlg();
        httpUtil.get("https://www.supplier.example/api/SupplierHandler.ashx", postDic, REQUEST_COMMIT_REPLY, -1);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.callBtn:
                dialogTelephone();
                break;
            case R.id.replyBtn:
                reply();
                break;
        }
    }

    @Override
    public void OnTimeOut(int requestCode) {
        showToast("请求超时");
    }

    @Override
    public void OnError(int requestCode, int returnCode, String resultString) {
        showToast(resultString);
    }

    @Override
    public void OnSuccess(int requestCode, String resultString) {
        JSONObject jsonObject;
        try {
            switch (requestCode) {
                case REQUEST_PRICING_ORDER_DETAIL:
                    jsonObject = DataParser.parseData(resultString);
                    enquiryDetail = new QuickEnquiryModel(jsonObject);
                    // getIsReply true means the enquiry was already answered. The button is
                    // disabled, and confirming the dialog opens QuickEnquiryDetailActivity and
                    // closes this screen.
                    if (!enquiryDetail.getIsReply()) {
                        refreshViews();
                    } else {
                        replyBtn.setText("已回复");
                        replyBtn.setEnabled(false);
                        DialogUtil.showConfirmAlertDialog(this, "此单已回复", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                QuickEnquiryDetailActivity.start(ReplyQuickEnquiryActivity.this, orderId);
                                finish();
                            }
                        });
                    }
                    break;
                case REQUEST_COMMIT_REPLY:
                    // Parsed only so that a rejected response raises HiDataException instead of
                    // reporting success.
                    jsonObject = DataParser.parseData(resultString);
                    showToast("回复成功");
                    QuickEnquiryDetailActivity.start(this, orderId);
                    EventBus.getDefault().post(new RefreshEvent(675));
                    finish();
                    break;
            }

        } catch (HiDataException e) {
            DataParser.resolveDataException(this, e);
        }
    }

    @Override
    public void OnComplete(int requestCode) {
        closeProgressDlg();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the picker request is handled here. Its result intent is passed to
        // CommonRequest.uploadImage, which reports the uploaded URLs to the listener.
        if (requestCode == REQUEST_CIRCLE_IMAGE) {
            CommonRequest.uploadImage(this, data, new CommonRequest.OnMultiImageUploadCompletedListener() {
                @Override
                public void onSuccess(int requestCode, ArrayList<String> fileUrls) {
                    // A null or empty URL list leaves the images and the grid unchanged.
                    if (fileUrls == null || fileUrls.isEmpty()) {
                        return;
                    }
                    imgUrls.addAll(fileUrls);
                    // The add button is hidden at 9 or more images, the same cap the picker
                    // uses. For example, 2 images plus a pick of 5 gives 7.
                    pictureAdapter.setShowAddBtn(imgUrls.size() < 9);
                    pictureAdapter.setPictures(imgUrls);
                }
            });
        }
    }
}
