/*
 * Shows the detail of one pricing order. It reads the order id and type from the launching intent,
 * requests the detail from the supplier API, and fills the screen once the response parses.
 * getEnquiryDetail opens a progress dialog and sends the request. OnSuccess builds
 * enquiryDetailModel and calls refreshViews, and OnComplete closes the dialog. enquiryDetailModel
 * stays null until a response parses, so the click cases that read it check for null first.
 */
package com.valsadex.supplier;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.valsadex.supplier.adapter.EnquiryPartsAdapter;
import com.valsadex.supplier.adapter.RepliedPartsAdapter;
import com.valsadex.supplier.application.Preferences;
import com.valsadex.supplier.base.BaseActivity;
import com.valsadex.supplier.exception.HiDataException;
import com.valsadex.supplier.model.DataParser;
import com.valsadex.supplier.model.EnquiryDetailModel;
import com.valsadex.supplier.utils.AppUtils;
import com.valsadex.supplier.utils.HttpUtil;
import com.valsadex.supplier.utils.SessionHelper;
import com.valsadex.supplier.view.MyGridView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class EnquiryDetailActivity extends BaseActivity implements HttpUtil.HttpEventListener {
    /**
     * The two extra keys are shared by start, which writes them, and initData, which reads them
     * back.
     */
    private static final String INTENT_PARAMS_TYPE = "orderType";//询价类型
    private static final String INTENT_PARAMS_PRICING_ORDER_ID = "pricingOrderId";
    /**
     * Tags the detail request so OnSuccess handles only the response that belongs to it.
     */
    private static final int REQUEST_ENQUIRY_DETAIL = 0x19d;

    /**
     * Launches the screen with both extras that initData expects, so callers do not need to know
     * the key names.
     */
    public static void start(Context context, String pricingOrderId, int orderType) {
        Intent intent = new Intent(context, EnquiryDetailActivity.class);
        intent.putExtra(INTENT_PARAMS_PRICING_ORDER_ID, pricingOrderId);
        intent.putExtra(INTENT_PARAMS_TYPE, orderType);
        context.startActivity(intent);
    }

    /**
     * Defaults to 1, the same fallback initData uses when the type extra is absent.
     */
    private int type = 1;
    /**
     * initData overwrites this with the extra, which is null if the launching intent never set it.
     */
    private String pricingOrderId = "";
    private ImageView brandImg, vinImg;
    private TextView vehicleText, vinText, replyTimeText, invoiceText, remarkText, userNameText, linkNameText, phoneText, addressText, orderIdText;
    private MyGridView partsGrid, repliedPartsGrid;
    private View repliedLy;
    private Button backBtn, replyBtn;

    private EnquiryPartsAdapter enquiryPartsAdapter;
    private RepliedPartsAdapter repliedPartsAdapter;

    private EnquiryDetailModel enquiryDetailModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enquiry_detail);
    }

    @Override
    protected void initViews() {
        brandImg = (ImageView) findViewById(R.id.brandImg);
        vinImg = (ImageView) findViewById(R.id.vinImg);
        vehicleText = (TextView) findViewById(R.id.vehicleText);
        vinText = (TextView) findViewById(R.id.vinText);
        partsGrid = (MyGridView) findViewById(R.id.partsGrid);
        repliedPartsGrid = (MyGridView) findViewById(R.id.repliedPartsGrid);
        replyTimeText = (TextView) findViewById(R.id.replyTimeText);
        invoiceText = (TextView) findViewById(R.id.invoiceText);
        remarkText = (TextView) findViewById(R.id.remarkText);
        userNameText = (TextView) findViewById(R.id.userNameText);
        linkNameText = (TextView) findViewById(R.id.linkNameText);
        phoneText = (TextView) findViewById(R.id.phoneText);
        addressText = (TextView) findViewById(R.id.addressText);
        repliedLy = findViewById(R.id.repliedLy);
        orderIdText = (TextView) findViewById(R.id.orderIdText);
        backBtn = (Button) findViewById(R.id.backBtn);
        replyBtn = (Button) findViewById(R.id.replyBtn);

        // Both adapters are created once here; refreshViews later only hands them new item lists.
        enquiryPartsAdapter = new EnquiryPartsAdapter(this);
        partsGrid.setAdapter(enquiryPartsAdapter);

        repliedPartsAdapter = new RepliedPartsAdapter(this);
        repliedPartsGrid.setAdapter(repliedPartsAdapter);
    }

    @Override
    protected void initData() {
        // httpUtil and sessionId are not declared in this class; they come from the base class,
        // and this activity is the listener for every callback.
        httpUtil = new HttpUtil(this, this);
        pricingOrderId = getIntent().getStringExtra(INTENT_PARAMS_PRICING_ORDER_ID);
        // Reads the type extra; if it is missing, type stays 1.
        type = getIntent().getIntExtra(INTENT_PARAMS_TYPE, 1);
        getEnquiryDetail();
    }

    private void getEnquiryDetail() {
        Map<String, Object> params = new HashMap<>();
        params.put("action", "GetPricingOrderDetail");
        // The type from the intent is passed through unchanged.
        params.put("type", type);//询价或报价类型
        params.put("pricingOrderId", pricingOrderId);
        params.put("SessionId", sessionId);

        // The dialog opened here is closed in OnComplete.
        showProgressDlg();
        httpUtil.get("https://www.parts-supplier.example/api/SupplierHandler.ashx", params, REQUEST_ENQUIRY_DETAIL, -1);
    }

    /**
     * Called only from OnSuccess, right after enquiryDetailModel is assigned, so the model is
     * non-null here; every order field is read through getOrderInfo.
     */
    private void refreshViews() {
        ImageLoader.getInstance().displayImage(enquiryDetailModel.getOrderInfo().getBrandImage(), brandImg);
        ImageLoader.getInstance().displayImage(enquiryDetailModel.getOrderInfo().getVinPic(), vinImg);
        vehicleText.setText(enquiryDetailModel.getOrderInfo().getPricingCarStyleName());
        vinText.setText(enquiryDetailModel.getOrderInfo().getVin());
        enquiryPartsAdapter.setParts(enquiryDetailModel.getOrderItems());
        // The replied-parts block is hidden when there are no reply items and shown as soon as
        // there is at least one.
        repliedLy.setVisibility(enquiryDetailModel.getReplyItems().isEmpty() ? View.GONE : View.VISIBLE);
        repliedPartsAdapter.setParts(enquiryDetailModel.getReplyItems());
        // A formType of 1 shows a fixed label; any other value shows a label followed by the order
        // id. For example, formType 2 with order id 88 shows the label and then 88.
        orderIdText.setText((enquiryDetailModel.getOrderInfo().getFormType() == 1 ? "询价" : ("委托单号：" + enquiryDetailModel.getOrderInfo().getPricingOrderId())));
        replyTimeText.setText("回复日期：" + enquiryDetailModel.getOrderInfo().getCheckedDate());
        invoiceText.setText("开发票：" + (enquiryDetailModel.getOrderInfo().isOpenInvoice() ? "是" : "否"));
        remarkText.setText("用户备注："+enquiryDetailModel.getOrderInfo().getRemark());
        // When the order is marked paid, the user name, link name and phone are each replaced with
        // "***", but the address is still shown.
        userNameText.setText("用户名："+(enquiryDetailModel.getOrderInfo().isPay()?"***":enquiryDetailModel.getOrderInfo().getUserName()));
        linkNameText.setText((enquiryDetailModel.getOrderInfo().isPay()?"***":enquiryDetailModel.getOrderInfo().getLinkName()));
        phoneText.setText((enquiryDetailModel.getOrderInfo().isPay()?"***":enquiryDetailModel.getOrderInfo().getLinkMobile()));
        addressText.setText(enquiryDetailModel.getOrderInfo().getAddress());

        // The back and reply buttons are mutually exclusive: a repliable order shows only reply,
        // and any other order shows only back.
        backBtn.setVisibility(enquiryDetailModel.getOrderInfo().isCanReply() ? View.GONE : View.VISIBLE);
        replyBtn.setVisibility(enquiryDetailModel.getOrderInfo().isCanReply() ? View.VISIBLE : View.GONE);
    }

    /**
     * ExpireDay counts the days the shop has left, as the reply screens read it: an empty value
     * counts as 0, and only a negative one (expired) blocks dialling. A non-numeric value throws
     * NumberFormatException.
     */
    private void dialogTelephone() {
        int expireDay = TextUtils.isEmpty(Preferences.getUserInfo().ExpireDay) ? 0
                : Integer
                .parseInt(Preferences.getUserInfo().ExpireDay);
        if (expireDay < 0) {
            showToast("您的店铺已经过期，暂时无法使用此功能，请联系客服或者自主后台续费");
        } else {
            // A paid order shows a toast instead of dialling, which matches the phone number being
            // masked in refreshViews.
            if(enquiryDetailModel.getOrderInfo().isPay()){
                showToast("您好，本次拨打免费名额已满，请注意回复速度");
            }else {
                // Dials the same link mobile that refreshViews shows when the order is unpaid.
                AppUtils.dialWithPhone (this, enquiryDetailModel.getOrderInfo ().getLinkMobile ());
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backBtn:
                finish();
                break;
            case R.id.replyBtn:
                // Only the order id is passed on; the order type read from the intent is not.
                ReplyEnquiryActivity.start(this, pricingOrderId);
                break;
            // The phone, VIN image and chat cases ignore a tap made before the detail has loaded.
            case R.id.phoneText:
                if (enquiryDetailModel == null) return;
                dialogTelephone();
                break;
            case R.id.vinImg:
                if (enquiryDetailModel == null) return;
                if (TextUtils.isEmpty(enquiryDetailModel.getOrderInfo().getVinPic())) return;
                PicturesGalleryActivity.start(this, new String[]{enquiryDetailModel.getOrderInfo().getVinPic()}, 0);
                break;
            case R.id.chatBtn:
                if(enquiryDetailModel == null)return;
                // The user id is concatenated with an empty string so the chat session gets a
                // String id.
                SessionHelper.startP2PSession(this, enquiryDetailModel.getOrderInfo ().getUserId () + "");
                break;
        }
    }

    @Override
    public void OnTimeOut(int requestCode) {
        showToast("请求超时");
    }

    @Override
    public void OnError(int requestCode, int code, String msg) {
        showToast(msg);
    }

    @Override
    public void OnSuccess(int requestCode, String response) {
        // Ignores any response that is not tagged with this screen's request code.
        if (requestCode == REQUEST_ENQUIRY_DETAIL) {
            try {
                JSONObject jsonObject = DataParser.parseData(response);
                enquiryDetailModel = new EnquiryDetailModel(jsonObject);
                refreshViews();
            } catch (HiDataException e1) {
                // On a parse failure, enquiryDetailModel keeps its previous value (null on the
                // first load), so the views stay unfilled and the click guards still apply.
                DataParser.resolveDataException(this, e1);
            }
        }
    }

    @Override
    public void OnComplete(int requestCode) {
        // Runs for every request, so the progress dialog closes whether the request succeeded,
        // failed or timed out.
        closeProgressDlg();
    }
}
