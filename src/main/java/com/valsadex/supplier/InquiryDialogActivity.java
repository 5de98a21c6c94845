/*
 * Shows a dialog for a pricing inquiry on one record. It fetches the record's parts and suppliers,
 * lets the user tick parts and choose a source type and a supplier option, and then submits the
 * inquiry. initData reads recordId and issues the BindVehiclePricing GET. OnSuccess builds
 * inquiryInfo from the response, fills partListAdapter and appends one radio button per supplier.
 * The radio listeners keep sourceType, supplieId and the single-supplier flag up to date, and
 * submitInquiry sends these values with the checked parts as SubmitVehiclePricing. Both requests
 * show the progress dialog, which OnComplete closes.
 */
package com.valsadex.supplier;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.valsadex.supplier.adapter.InquiryPartListAdapter;
import com.valsadex.supplier.base.BaseDialogActivity;
import com.valsadex.supplier.exception.HiDataException;
import com.valsadex.supplier.model.DataParser;
import com.valsadex.supplier.model.InquiryInfo;
import com.valsadex.supplier.model.RecordItemData;
import com.valsadex.supplier.model.UserModel;
import com.valsadex.supplier.utils.HttpUtil;
import com.valsadex.supplier.utils.ViewUtil;
import com.valsadex.supplier.view.MyGridView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InquiryDialogActivity extends BaseDialogActivity implements HttpUtil.HttpEventListener{

    private static final String INTENT_PARAMS_RECORD_ID = "INTENT_PARAMS_VEHICLE_ID";

    private static final int REQUEST_INQUIRY_INFO = 0x31c;
    private static final int REQUEST_SUBMIT_INQUIRY = 0x119;
    private MyGridView partsLayout;

    private InquiryPartListAdapter partListAdapter;

    private RadioGroup typeGroup;
    private RadioGroup supplyGroup;
    private EditText markEdit;
    private String sourceType = "不限";

    /**
     * Holds the tag of the checked supply button and stays empty until a button in supplyGroup is
     * checked.
     */
    private String supplieId = "";
    /**
     * Null until the BindVehiclePricing response has been parsed in OnSuccess.
     */
    private InquiryInfo inquiryInfo;

    /**
     * Defaults to 0 when the activity is not opened through start.
     */
    private int recordId;

    public static void start(Context context, int fromId) {
        Intent it = new Intent(context, InquiryDialogActivity.class);
        it.putExtra(INTENT_PARAMS_RECORD_ID, fromId);
        context.startActivity(it);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int contentViewResource() {
        return R.layout.activity_inquiry_dialog;
    }

    @Override
    protected void initViews() {
        partsLayout = findViewById(R.id.partsLayout);
        partListAdapter = new InquiryPartListAdapter(this);
        partsLayout.setAdapter(partListAdapter);

        typeGroup = findViewById(R.id.typeGroup);
        typeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                RadioButton rb = group.findViewById(checkedId);
                // The button's visible text is what gets sent as SourceType.
                sourceType = rb.getText().toString();
            }
        });
        // The check comes after the listener is attached, so sourceType takes typeBtn1's text at
        // once instead of keeping its initial default.
        typeGroup.check(R.id.typeBtn1);
        supplyGroup = findViewById(R.id.supplyGroup);
        supplyGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Before the info arrives inquiryInfo is null, so the flag is skipped here and set
                // later in OnSuccess from the checked id.
                if (inquiryInfo != null) {
                    // supplyItem1 means no single supplier; any other button, including those
                    // added by addSupplyItemView, means a single supplier.
                    inquiryInfo.setHasSupplier(checkedId != R.id.supplyItem1);
                }
                // For added supplier buttons the tag is the supplier's uid, set in
                // addSupplyItemView.
                supplieId = (String) group.findViewById(checkedId).getTag();
            }
        });
        markEdit = findViewById(R.id.markEdit);
    }

    @Override
    protected void initData() {
        httpUtil = new HttpUtil(this, this);
        recordId = getIntent().getIntExtra(INTENT_PARAMS_RECORD_ID, 0);
        getInquiryInfo();
    }

    private void getInquiryInfo() {
        HashMap<String, Object> args = new HashMap<String, Object>();
        args.put("action", "BindVehiclePricing");
        args.put("SessionId", sessionId);
        args.put("Id", recordId +"");
        showProgressDlg();
        httpUtil.get("https://www.supplier.example/api/SupplierHandler.ashx", args, REQUEST_INQUIRY_INFO, -1);
    }

    private void submitInquiry() {
        String remark = markEdit.getText().toString();
        ArrayList<RecordItemData> items = partListAdapter.getCheckedParts();
        // With no checked parts, a toast is shown and no request is sent.
        if(items.size()==0) {
            showToast("请选择询价配件");
            return;
        }

        //----构建询价json
        JSONArray jsonArray = new JSONArray();
        for(RecordItemData item : items) {
            try {
                JSONObject object = new JSONObject();
                object.put("GoodsName", item.getGoodsName());
                object.put("Quantity", item.getQuantity());
                object.put("Id", item.getId());
                jsonArray.put(object);
            } catch (JSONException e) {
                //do nothing
            }
        }
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("action", "SubmitVehiclePricing");
        params.put("SessionId", sessionId);
        params.put("Id", recordId);
        params.put("Remark", remark);
        params.put("SourceType", sourceType);
        // Sent as the string "true" or "false".
        params.put("IsSingleSupplier", String.valueOf(inquiryInfo.isHasSupplier()));
        params.put("SupplierId", supplieId);
        params.put("RecordItems", jsonArray.toString());
        showProgressDlg();
        httpUtil.get("https://www.supplier.example/api/SupplierHandler.ashx", params, REQUEST_SUBMIT_INQUIRY, -1);
    }

    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.closeBtn) {
            finish();
        } else if(id == R.id.submitBtn) {
            submitInquiry();
        }
    }

    @Override // HttpEventListener
    public void OnError(int requestCode, int errorCode, String msg) {
        showToast(msg);
    }

    @Override
    public void OnSuccess(int requestCode, String response){
        switch (requestCode) {
            case REQUEST_INQUIRY_INFO:
                try {
                    inquiryInfo = new InquiryInfo(DataParser.getJsonData(response));
                    // Applies a supply choice the user made while the request was still loading,
                    // because the listener could not store it while inquiryInfo was null.
                    int checkedSupply = supplyGroup.getCheckedRadioButtonId();
                    if (checkedSupply != -1) {
                        inquiryInfo.setHasSupplier(checkedSupply != R.id.supplyItem1);
                    }
                    partListAdapter.setRecordParts(inquiryInfo.getRecordItems());
                    addSupplyItemView();
                } catch (HiDataException ex) {
                    DataParser.resolveDataException(this, ex);
                    // Without the info there is nothing to show, so the dialog closes after the
                    // error is handled.
                    finish();
                }
                break;
            case REQUEST_SUBMIT_INQUIRY:
                try {
                    // The toast and finish run only if parseData does not throw; otherwise the
                    // error is handled and the dialog stays open so the user can submit again.
                    DataParser.parseData(response);
                    showToast("询价成功！");
                    finish();
                } catch (HiDataException ex) {
                    DataParser.resolveDataException(this, ex);
                }
                break;
        }
    }

    /**
     * Appends one text-only radio button per supplier after the buttons from the layout;
     * setButtonDrawable(null) removes the radio circle, and the uid stored as tag is what the
     * supply listener copies into supplieId.
     */
    private void addSupplyItemView() {
        for(UserModel item : inquiryInfo.getSupplierList()) {
            RadioButton rb = new RadioButton(this);
            rb.setLayoutParams(new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.WRAP_CONTENT));
            rb.setTextColor(getResources().getColorStateList(R.color.factory_item_content_color));
            rb.setPadding(ViewUtil.dpToPx(this, 5), 0, ViewUtil.dpToPx(this, 5), 0);
            rb.setText(item.getUserName());
            rb.setTag(item.getUid());
            rb.setButtonDrawable(null);
            supplyGroup.addView(rb);
        }
    }

    @Override
    public void OnComplete(int requestCode) {
        // Closes the progress dialog opened by getInquiryInfo or submitInquiry.
        closeProgressDlg();
    }

    @Override
    public void OnTimeOut(int requestCode) {

    }
}
