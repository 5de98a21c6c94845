/*
 * Shows one member's shop, loaded by a single GET request. initData sends the action, the user id
 * from the start intent and the session id, with a progress dialog shown. OnSuccess parses the
 * reply into a MemberDetailModel and fills the views, OnTimeOut and OnError show a toast, and
 * OnComplete closes the dialog. The call button works only once a member has been loaded, because
 * it dials the stored member's cell phone.
 */
package com.valsadex.supplier;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valsadex.supplier.base.BaseActivity;
import com.valsadex.supplier.exception.HiDataException;
import com.valsadex.supplier.model.DataParser;
import com.valsadex.supplier.model.MemberDetailModel;
import com.valsadex.supplier.model.MemberModel;
import com.valsadex.supplier.utils.AppUtils;
import com.valsadex.supplier.utils.HttpUtil;

import java.util.HashMap;

/**
 * A member's (customer's) shop: contact, address, main business and latest news.
 */
public class MemberDetailActivity extends BaseActivity implements HttpUtil.HttpEventListener {

    /**
     * This is passed to the request and returned to each HttpEventListener callback. The screen
     * makes only this one request, so the callbacks never check it.
     */
    private static final int REQUEST_MEMBER_DETAIL = 0x1d3;
    private static final String INTENT_PARAMS_USER_ID = "userId";

    private ImageView doorImgView;
    private TextView nameText, contactText, addressText, majorText, titleText, contentText;
    /**
     * Null until a reply that contains member data arrives. onClick checks for this.
     */
    private MemberModel member;

    /**
     * The userId extra becomes the UserId request parameter. If it is missing, initData sends 0.
     */
    public static void start(Context context, int userId) {
        Intent intent = new Intent(context, MemberDetailActivity.class);
        intent.putExtra(INTENT_PARAMS_USER_ID, userId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_detail);
    }

    @Override
    protected void initViews() {
        doorImgView = findViewById(R.id.doorImgView);
        nameText = findViewById(R.id.nameText);
        contactText = findViewById(R.id.contactText);
        addressText = findViewById(R.id.addressText);
        majorText = findViewById(R.id.majorText);
        titleText = findViewById(R.id.titleText);
        contentText = findViewById(R.id.contentText);
        findViewById(R.id.callBtn).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // The same object is passed as the Context and as the listener, so all four
        // HttpEventListener callbacks below receive this request's outcome.
        httpUtil = new HttpUtil(this, this);
        HashMap<String, Object> params = new HashMap<>();
        params.put("action", "GetMemberDetail");
        params.put("UserId", getIntent().getIntExtra(INTENT_PARAMS_USER_ID, 0));
        params.put("SessionId", sessionId);
        // Matched by closeProgressDlg in OnComplete, not in OnSuccess, OnError or OnTimeOut.
        showProgressDlg();
        httpUtil.get("https://www.supplier.example/api/SupplierHandler.ashx", params, REQUEST_MEMBER_DETAIL, -1);
    }

    @Override
    public void onClick(View v) {
        // A tap before the reply arrives, or after a reply without member data, does nothing.
        if (v.getId() == R.id.callBtn && member != null) {
            AppUtils.dialWithPhone(this, member.getCellPhone());
        }
    }

    @Override
    public void OnTimeOut(int requestCode) {
        showToast("请求超时");
    }

    @Override
    public void OnError(int requestCode, int status, String message) {
        showToast(message);
    }

    @Override
    public void OnSuccess(int requestCode, String json) {
        try {
            // If parsing fails with HiDataException, the views keep their previous text and the
            // exception goes to DataParser.resolveDataException.
            MemberDetailModel detail = new MemberDetailModel(DataParser.parseData(json));
            member = detail.getData();
            // Without a member, the image, name, phone and address stay empty, but the main
            // business, title and content below are still filled from the detail.
            if (member != null) {
                imageLoader.displayImage(member.getDoorPicture(), doorImgView);
                // The company name and real name are joined with two spaces, for example "Acme
                // Parts  Li".
                nameText.setText(member.getCompanyName() + "  " + member.getRealName());
                contactText.setText("电话：" + member.getCellPhone());
                addressText.setText("地址：" + member.getFullAddress());
            }
            majorText.setText("主营业务：" + detail.getMajor());
            titleText.setText(detail.getTitle());
            contentText.setText(detail.getContent());
        } catch (HiDataException e) {
            DataParser.resolveDataException(this, e);
        }
    }

    @Override
    public void OnComplete(int requestCode) {
        closeProgressDlg();
    }
}
