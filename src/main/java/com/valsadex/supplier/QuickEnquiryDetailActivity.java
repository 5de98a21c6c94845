/*
 * Loads one quick enquiry by the order id passed through start and fills the views with its user,
 * region, phone, reply time, total price and manager remark. initData reads the id, creates
 * httpUtil and sends the getquickinquirydetail request. OnSuccess parses the reply into
 * enquiryDetail and calls refreshViews, and OnComplete closes the progress dialog. A tap on
 * callBtn dials the stored phone unless the shop's expiry day count is negative.
 */
package com.valsadex.supplier;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.valsadex.supplier.application.Preferences;
import com.valsadex.supplier.base.BaseActivity;
import com.valsadex.supplier.exception.HiDataException;
import com.valsadex.supplier.model.DataParser;
import com.valsadex.supplier.model.QuickEnquiryModel;
import com.valsadex.supplier.utils.AppUtils;
import com.valsadex.supplier.utils.HttpUtil;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 快速询价详情
 */
public class QuickEnquiryDetailActivity extends BaseActivity implements HttpUtil.HttpEventListener {

    /**
     * Request id matched in OnSuccess to pick out the detail reply.
     */
    private static final int REQUEST_PRICING_ORDER_DETAIL = 0x6f;//订单详情

    private TextView userNameText;
    private TextView phoneText;
    private TextView addressText;
    private TextView timeText;
    private EditText orderPriceEdit;//订单金额
    private EditText remarkEdit;

    private String orderId = "";

    /**
     * Null until the detail reply parses; dialogTelephone returns early while it is null.
     */
    private QuickEnquiryModel enquiryDetail;

    public static void start(Context context, String orderId) {

        Intent intent = new Intent(context,QuickEnquiryDetailActivity.class);
        intent.putExtra("orderId",orderId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quick_enquiry_detail);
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
        userNameText = (TextView)findViewById(R.id.userNameText);
        // The phone number is shown in the view with id callBtn, the same id onClick checks to
        // start dialing.
        phoneText = (TextView)findViewById(R.id.callBtn);
        addressText = (TextView)findViewById(R.id.addressText);
        timeText = (TextView)findViewById(R.id.timeText);
        orderPriceEdit = (EditText)findViewById(R.id.orderPriceEdit);
        remarkEdit = (EditText)findViewById(R.id.remarkEdit);

    }

    @Override
    protected void initData() {
        // orderId is null if the Intent carried no extra, and it is sent as the Id parameter
        // unchanged.
        orderId = getIntent().getStringExtra("orderId");

        httpUtil = new HttpUtil(this,this);
        getPricingOrderDetail();
    }


    private void getPricingOrderDetail() {

        Map<String, Object> map = new HashMap<String, Object>();
        map.put("action", "getquickinquirydetail");
        map.put("type", "1");
        map.put("Id", orderId);

        map.put("SessionId", sessionId);
        showProgressDlg();
        httpUtil.get("https://www.parts-supplier.example/api/SupplierHandler.ashx", map, REQUEST_PRICING_ORDER_DETAIL, -1);
    }

    private void refreshViews(){
        userNameText.setText("用户名："+enquiryDetail.getUserName());
        addressText.setText("地区："+enquiryDetail.getRegionName());
        phoneText.setText(enquiryDetail.getCellPhone());
        timeText.setText("回复时间："+enquiryDetail.getReplyDate());
        orderPriceEdit.setText("订单总金额："+"\u00a5"+enquiryDetail.getTotalPrice());
        remarkEdit.setText("备注："+enquiryDetail.getManagerRemark());

    }

    private void dialogTelephone(){
        if(enquiryDetail == null){
            return;
        }
        if(!isExpired()){
            AppUtils.dialWithPhone(this,enquiryDetail.getCellPhone());
        }else{
            showToast("您的店铺已经过期，暂时无法使用此功能，请联系客服或者自主后台续费");
        }
    }

    /**
     * An empty ExpireDay counts as 0, which is not expired; only a negative count, e.g. -1, blocks
     * dialing. A non-numeric value makes parseInt throw NumberFormatException.
     */
    private boolean isExpired(){
        int expireDay = TextUtils.isEmpty(Preferences.getUserInfo().ExpireDay) ? 0 : Integer.parseInt(Preferences.getUserInfo().ExpireDay);
        boolean isExpired = expireDay < 0;
        return isExpired;
    }

    @Override
    public void onClick(View view) {
        if(view.getId() == R.id.callBtn){
            dialogTelephone();
        }
    }

    @Override
    public void OnTimeOut(int requestId) {
        // Failures only show a toast; the detail is not requested again, so enquiryDetail stays
        // null and dialing does nothing.
        showToast("请求超时");
    }

    @Override
    public void OnError(int requestId, int errorCode, String errorString) {
        showToast(errorString);
    }

    @Override
    public void OnSuccess(int requestId, String data) {
        switch (requestId){
            case REQUEST_PRICING_ORDER_DETAIL:
                try {
                    // If parsing throws, enquiryDetail keeps its previous value and refreshViews
                    // is skipped, so the views keep what they showed before.
                    this.enquiryDetail = new QuickEnquiryModel(DataParser.parseData(data));
                    refreshViews();
                } catch (HiDataException e) {
                    DataParser.resolveDataException(this,e);
                }
                break;
        }
    }

    @Override
    public void OnComplete(int requestId) {
        closeProgressDlg();
    }

}
