/*
 * Shows a parts enquiry order to a supplier and sends the supplier's priced reply. initData
 * requests the order detail, and OnSuccess routes every response by its request code. If the order
 * can still be answered, refreshViews fills the header and gives the order's parts to the grid
 * adapter; otherwise the reply button is disabled and the user is sent to the detail screen. A
 * reply must pass local checks and a confirm dialog, then a server check that must answer Msg "0";
 * only then is the reply built from the adapter's parts and posted. Each request opens the
 * progress dialog first, and OnComplete closes it.
 */
package com.valsadex.supplier;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.valsadex.supplier.adapter.ReplyEnquiryPartListAdapter;
import com.valsadex.supplier.application.Preferences;
import com.valsadex.supplier.base.BaseActivity;
import com.valsadex.supplier.event.RefreshEvent;
import com.valsadex.supplier.exception.HiDataException;
import com.valsadex.supplier.model.DataParser;
import com.valsadex.supplier.model.EnquiryDetailModel;
import com.valsadex.supplier.model.EnquiryPartModel;
import com.valsadex.supplier.model.SourceTypeModel;
import com.valsadex.supplier.utils.AppUtils;
import com.valsadex.supplier.utils.HttpUtil;
import com.valsadex.supplier.utils.SessionHelper;
import com.valsadex.supplier.view.DialogUtil;
import com.valsadex.supplier.view.MyGridView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReplyEnquiryActivity extends BaseActivity implements HttpUtil.HttpEventListener {
    /**
     * Request codes passed to httpUtil and handed back to the listener callbacks; OnSuccess
     * switches on them to choose how a response is handled, so they must stay distinct.
     */
    private static final int REQUEST_PRICING_ORDER_DETAIL = 111;//询价单详情
    private static final int REQUEST_CHECK_CAN_REPLY = 439;//检查是否可以回复询价单
    private static final int REQUEST_COMMIT_REPLY = 850;//提交回复

    /**
     * Read from the start intent in initData and sent with every request as the order to load or
     * answer.
     */
    private String orderId = "";
    /**
     * Null until the detail request succeeds; chat, call and reply each return early while it is
     * null.
     */
    private EnquiryDetailModel enquiryDetail;//询价单详情

    private TextView userNameText, linkNameText, vehicleText, invoiceText, partsNumText, remarkText;
    private ImageView brandImg;
    private MyGridView partsGridView;
    private ReplyEnquiryPartListAdapter partListAdapter;
    private Button replyBtn;

    /**
     * Opens the screen for one order; the id travels as the "orderId" extra that initData reads
     * back.
     */
    public static void start(Context context, String orderId) {
        Intent intent = new Intent(context, ReplyEnquiryActivity.class);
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
        setContentView(R.layout.activity_reply_enquiry);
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
        linkNameText = (TextView) findViewById(R.id.linkNameText);
        vehicleText = (TextView) findViewById(R.id.vehicleText);
        brandImg = (ImageView) findViewById(R.id.brandImg);
        invoiceText = (TextView) findViewById(R.id.invoiceText);
        partsNumText = (TextView) findViewById(R.id.partsNumText);
        partsGridView = (MyGridView) findViewById(R.id.partGrid);
        remarkText = (TextView) findViewById(R.id.remarkText);
        replyBtn = (Button) findViewById(R.id.replyBtn);

        partListAdapter = new ReplyEnquiryPartListAdapter(this);
        partsGridView.setAdapter(partListAdapter);
    }

    @Override
    protected void initData() {
        orderId = getIntent().getStringExtra("orderId");
        // The activity is both the context and the listener, so results come back through
        // OnSuccess, OnError, OnTimeOut and OnComplete below.
        httpUtil = new HttpUtil(this, this);
        getPricingOrderDetail();
    }

    /**
     * 询价单详情
     */
    private void getPricingOrderDetail() {
        // The detail response comes back in OnSuccess under REQUEST_PRICING_ORDER_DETAIL.
        Map<String, Object> postDic = new HashMap<String, Object>();
        postDic.put("action", "GetPricingOrderDetail");
        postDic.put("type", "1");
        postDic.put("pricingOrderId", orderId);
        postDic.put("SessionId", sessionId);
        showProgressDlg();
        httpUtil.get("https://www.supplier.example/api/SupplierHandler.ashx", postDic, REQUEST_PRICING_ORDER_DETAIL, -1);
    }

    /**
     * Called only once the detail is loaded and the order can be answered. The count line is built
     * from the order items, so 3 items give "共有3个配件查询". reLayout runs after setParts so the grid
     * is laid out again with the new list.
     */
    private void refreshViews() {
        userNameText.setText("用户名：" + enquiryDetail.getOrderInfo().getUserName());
        linkNameText.setText("联系人：" + enquiryDetail.getOrderInfo().getRealName());
        vehicleText.setText(enquiryDetail.getOrderInfo().getPricingCarStyleName());
        ImageLoader.getInstance().displayImage(enquiryDetail.getOrderInfo().getBrandImage(), brandImg);
        invoiceText.setText(enquiryDetail.getOrderInfo().isOpenInvoice() ? "是" : "否");
        partsNumText.setText("共有" + enquiryDetail.getOrderItems().size() + "个配件查询");
        remarkText.setText(enquiryDetail.getOrderInfo().getRemark());
        partListAdapter.setParts(enquiryDetail.getOrderItems());
        partsGridView.reLayout();
    }

    /**
     * 免费通话
     */
    private void dialogTelephone() {
        if (enquiryDetail == null) {
            return;
        }
        // An expired shop cannot call. An order flagged as paid is refused with a quota toast;
        // otherwise the order's link mobile is dialled.
        if (!isExpired()) {
            if (enquiryDetail.getOrderInfo().isPay()) {
                showToast("您好，本次拨打免费名额已满，请注意回复速度");
            } else {
                AppUtils.dialWithPhone(this, enquiryDetail.getOrderInfo().getLinkMobile());
            }
        } else {
            showToast("您的店铺已经过期，暂时无法使用此功能，请联系客服或者自主后台续费");
        }
    }

    /**
     * ExpireDay from the stored user info is parsed as a whole number, and an empty value counts
     * as 0. Only a negative value means expired: "-3" gives true, while "0" and "5" give false.
     */
    private boolean isExpired() {
        int expireDay = 0;
        if (!TextUtils.isEmpty(Preferences.getUserInfo().ExpireDay)) {
            expireDay = Integer.parseInt(Preferences.getUserInfo().ExpireDay);
        }
        if (expireDay < 0) {
            return true;
        }
        return false;
    }

    /**
     * 至少填写一个类型价格
     */
    private boolean noPrice() {
        // Returns true when some part has every type price empty. The inner loop breaks at the
        // first filled price and returns only on reaching the last type while still empty: prices
        // ["", "", "30"] break at index 2, and prices ["", ""] return true at index 1. A part with
        // no types runs no iterations here; notFinish rejects it instead.
        List<EnquiryPartModel> parts = partListAdapter.getRecordParts();
        if (parts != null) {
            for (EnquiryPartModel part : parts) {
                int typeCount = part.getTypeList().size();
                for (int i = 0; i < typeCount; i++) {
                    if (TextUtils.isEmpty(part.getTypeList().get(i).getPrice())) {
                        if (i == typeCount - 1) {
                            return true;
                        }
                    } else {
                        break;
                    }
                }
            }
        }
        return false;
    }

    /**
     * 将信息填写完整检测
     */
    private boolean notFinish() {
        // The first part with an empty name or unit, a quantity of 0, or no source types makes the
        // reply incomplete.
        List<EnquiryPartModel> parts = partListAdapter.getRecordParts();
        if (parts != null) {
            for (EnquiryPartModel part : parts) {
                if (TextUtils.isEmpty(part.getGoodsName()) ||
                        TextUtils.isEmpty(part.getUnit()) ||
                        part.getQuantity() == 0 ||
                        part.getTypeList().isEmpty()) {
                    return true;
                }
            }
        }
        return false;
    }

    //****************************提交回复****************************

    /**
     * 回复
     */
    private void reply() {
        // Nothing happens before the detail loads, or when the server marked the order as not
        // answerable.
        if (enquiryDetail == null || !enquiryDetail.getOrderInfo().isCanReply()) {
            return;
        }
        // The adapter must hold at least one part. The checks then run in order (shop expiry, a
        // price in every part, complete fields), and each failure stops with its own toast.
        if (partListAdapter.getRecordParts() != null && !partListAdapter.isEmpty()) {
            if (isExpired()) {
                showToast("您的店铺已经过期，暂时无法使用此功能，请联系客服或者自主后台续费");
                return;
            }
            if (noPrice()) {
                showToast("至少填写一个配件类型的价格");
                return;
            }
            if (notFinish()) {
                showToast("请将信息填写完整");
                return;
            }
            // Confirming does not submit at once. It first asks the server whether a reply is
            // allowed, and commitReply runs only from that response in OnSuccess.
            DialogUtil.showConfirmAlertDialog(this, "确定回复吗？", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    checkedCanReply();
                }
            });
        } else {
            showToast("请添加配件");
        }

    }

    /**
     * 检查可不可以回复
     */
    private void checkedCanReply() {
        Map<String, Object> postDic = new HashMap<String, Object>();
        postDic.put("action", "NeedPaidReplyMoney");
        postDic.put("pricingOrderId", orderId);
        postDic.put("SessionId", sessionId);
        showProgressDlg();
        httpUtil.get("https://www.supplier.example/api/SupplierHandler.ashx", postDic, REQUEST_CHECK_CAN_REPLY, -1);
    }

    /**
     * 提交回复
     */
    private void commitReply() {
        // TradePassword is sent empty. Here type is the integer 1, while the detail request sends
        // the string "1".
        Map<String, Object> postDic = new HashMap<String, Object>();
        postDic.put("action", "PricingOrderReply");
        postDic.put("type", 1);
        postDic.put("pricingOrderId", orderId);
        postDic.put("TradePassword", "");
        postDic.put("SessionId", sessionId);

        // Flattens the parts into one JSON object per priced source type and copies the part's
        // name, quantity and unit into each. Types whose price is empty or parses to 0 are left
        // out, so a part priced for two types yields two entries.
        JSONArray jsonArray = new JSONArray();
        List<EnquiryPartModel> parts = partListAdapter.getRecordParts();
        for (EnquiryPartModel part : parts) {
            for (SourceTypeModel type : part.getTypeList()) {
                if (!TextUtils.isEmpty(type.getPrice()) && Double.parseDouble(type.getPrice()) != 0) {
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("GoodsName", part.getGoodsName());
                        jsonObject.put("Type", type.getType());
                        jsonObject.put("Quantity", part.getQuantity());
                        jsonObject.put("Price", type.getPrice());
                        jsonObject.put("Unit", part.getUnit());
                        jsonObject.put("Remark", type.getRemark());
                        jsonObject.put("IsReserve", type.isReserve());
                        jsonObject.put("ReserveDay", type.getReserveDay());
                        jsonArray.put(jsonObject);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        showProgressDlg();
        // The array goes as a separate string argument beside the parameter map, and the answer is
        // handled under REQUEST_COMMIT_REPLY.
        httpUtil.get("https://www.supplier.example/api/SupplierHandler.ashx", postDic, jsonArray.toString(), REQUEST_COMMIT_REPLY, -1);

    }

    //***********************************点击事件**********************

    private void addPart() {
        // New rows start with quantity 1, unit "个" and any source type, so only the name and a
        // price need filling in before notFinish passes.
        EnquiryPartModel part = new EnquiryPartModel();
        part.setQuantity(1);
        part.setOe("");
        part.setPartPrice(0.0);
        part.setUnit("个");
        part.setSourceType("不限");
        // Added straight to the adapter's own list, which noPrice, notFinish and commitReply all
        // read; notifyDataSetChanged then redraws the grid.
        partListAdapter.getRecordParts().add(part);
        partListAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.chatBtn://对话
                // Needs enquiryDetail to be loaded; clicks before the detail request succeeds
                // are ignored.
                if (enquiryDetail != null) {
                    SessionHelper.startP2PSession(this, enquiryDetail.getOrderInfo().getUserId() + "");
                }
                break;
            case R.id.addPartBtn://添加配件
                addPart();
                break;
            case R.id.callBtn://免费通话
                dialogTelephone();
                break;
            case R.id.replyBtn://回复
                reply();
                break;
        }
    }

    /**
     * Timeouts and server errors only show a toast and leave the screen state unchanged.
     */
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
                    enquiryDetail = new EnquiryDetailModel(jsonObject);
                    // A false isCanReply means the order was already answered. The views are never
                    // filled; the button is disabled, and confirming the dialog opens the detail
                    // screen and closes this one.
                    if (enquiryDetail.getOrderInfo().isCanReply()) {
                        refreshViews();
                    } else {
                        replyBtn.setText("已回复");
                        replyBtn.setEnabled(false);
                        DialogUtil.showConfirmAlertDialog(this, "此单已回复", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                EnquiryDetailActivity.start(ReplyEnquiryActivity.this, orderId, 1);
                                finish();
                            }
                        });
                    }
                    break;
                case REQUEST_CHECK_CAN_REPLY:
                    jsonObject = DataParser.parseData(resultString);
                    String msg = jsonObject.optString("Msg", "");
                    // Only the exact string "0" allows the reply. Any other value, including a
                    // missing Msg that defaults to "", shows the quota toast and sends nothing.
                    if (msg.equals("0")) {//可以回复
                        commitReply();
                    } else {
                        showToast("您好，本次回复报价已满，请注意下次回复速度！");
                    }
                    break;
                case REQUEST_COMMIT_REPLY:
                    // The parsed result is not read, but parseData still runs so that a response
                    // it rejects ends in the catch below instead of navigating away.
                    jsonObject = DataParser.parseData(resultString);
                    EnquiryDetailActivity.start(this, orderId, 1);
                    // Other screens listening on EventBus receive RefreshEvent 501 before this one
                    // finishes.
                    EventBus.getDefault().post(new RefreshEvent(501));
                    finish();
                    break;
            }

        } catch (HiDataException e) {
            // Data errors from all three responses go to DataParser's shared handler.
            DataParser.resolveDataException(this, e);
        }
    }

    @Override
    public void OnComplete(int requestCode) {
        // Closes the progress dialog that each of the three requests opened.
        closeProgressDlg();
    }
}
