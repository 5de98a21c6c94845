/*
 * Collects a vehicle service record (mileage, notes, up to five appearance photos and a list of
 * part names) and saves it for the vehicle id passed in the launching Intent. Photos come back
 * from the image picker and are uploaded through CommonRequest in onActivityResult. Their returned
 * paths build up in imgs, which drives both the photo grid and the picker's remaining quota.
 * addRecordInfo builds two JSON arrays and sends them. On success a RefreshEvent is posted on
 * EventBus, and if the save began from the inquiry confirmation, the inquiry dialog opens with the
 * returned record id.
 */
package com.valsadex.supplier;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.valsadex.supplier.adapter.MultiPicturesAdapter;
import com.valsadex.supplier.adapter.RepairsPartListAdapter;
import com.valsadex.supplier.base.BaseActivity;
import com.valsadex.supplier.event.RefreshEvent;
import com.valsadex.supplier.exception.HiDataException;
import com.valsadex.supplier.model.DataParser;
import com.valsadex.supplier.utils.CommonRequest;
import com.valsadex.supplier.utils.HttpUtil;
import com.valsadex.supplier.utils.ImagePickerLauncher;
import com.valsadex.supplier.view.DialogUtil;
import com.valsadex.supplier.view.MyGridView;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddRepairsRecordActivity extends BaseActivity implements HttpUtil.HttpEventListener {

    /**
     * Request id for the save; also reused as the RefreshEvent code so subscribers can recognise
     * this save.
     */
    private static final int REQUEST_SAVE_RECORD_INFO = 0x196;
    /**
     * Request code for the image picker, matched in onActivityResult.
     */
    private static final int PICK_CAR_IMGS = 0x24;
    private static final String INTENT_PARAM_VEHICLE_ID = "INTENT_PARAM_VEHICLE_ID";
    private EditText distanceEdit;
    private MyGridView imgsGrid;
    /**
     * Set only when the user confirms the inquiry dialog. OnSuccess reads it and clears it, so a
     * later plain save does not open the inquiry screen.
     */
    private boolean isInquiring;
    private EditText markEdit;

    public static void start(Context context, int vehicleId) {
        Intent intent = new Intent(context, AddRepairsRecordActivity.class);
        intent.putExtra(INTENT_PARAM_VEHICLE_ID, vehicleId);

        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_add_repairs_record);
    }

    @Override
    protected void initViews() {
        distanceEdit = (EditText) findViewById(R.id.distanceEdit);
        markEdit = (EditText) findViewById(R.id.markEdit);

        partsLayout = (MyGridView) findViewById(R.id.partsLayout);
        repairsPartListAdapter = new RepairsPartListAdapter(this, false);
        partsLayout.setAdapter(repairsPartListAdapter);

        imgsGrid = (MyGridView) findViewById(R.id.imgsLayout);
        picturesAdapter = new MultiPicturesAdapter(this);
        imgsGrid.setAdapter(picturesAdapter);

        uploadBtn = (TextView) findViewById(R.id.uploadBtn);
    }

    @Override
    protected void initData() {
        httpUtil = new HttpUtil(this, this);
    }

    private void addRecordInfo() {
        // At least one uploaded photo is required. This is checked first, so part names are never
        // validated while no photo exists.
        if (imgs.size() == 0) {
            showToast("请上传外观照片");
            return;
        }
        JSONArray recordArray = new JSONArray();
        JSONArray goodsArray = new JSONArray();

        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("Mileage", distanceEdit.getText().toString());
            jsonObject.put("Des", markEdit.getText().toString());

            for (int i = 0; i < imgs.size(); i++) {
                // The first image key has no suffix and later keys are numbered from 2: three
                // photos give ImageUrl, ImageUrl2 and ImageUrl3.
                jsonObject.put("ImageUrl" + (0 == i ? "" : (i + 1)), imgs.get(i));
            }

            // The record array always holds exactly one object, with mileage, notes and image keys
            // together.
            recordArray.put(jsonObject);

            ArrayList<String> parts = repairsPartListAdapter.getParts();
            for (int i = 0; i < parts.size(); i++) {
                // Any empty part name cancels the whole save with a toast before a request is
                // sent. Names are not trimmed, so a name made only of spaces passes.
                if (parts.get(i).isEmpty()) {
                    showToast("请填写配件名称");
                    return;
                }
                JSONObject goodsObject = new JSONObject();
                goodsObject.put("GoodsName", parts.get(i));
                goodsArray.put(goodsObject);
            }
        } catch (JSONException je) {
            // A JSONException is only printed; the request below still goes out with whatever the
            // arrays held at that point.
            je.printStackTrace();
        }
        HashMap<String, Object> parameters = new HashMap<>();
        parameters.put("action", "SaveVehicleRecordInfo");
        parameters.put("SessionId", sessionId);
        // If the extra is missing, the id defaults to 0; it is sent as a string.
        parameters.put("VehicleId", getIntent().getIntExtra(INTENT_PARAM_VEHICLE_ID, 0) + "");
        parameters.put("RecordInfo", recordArray.toString());
        parameters.put("RecordItems", goodsArray.toString());

        showProgressDlg();
        httpUtil.get("https://www.supplier.example/api/SupplierHandler.ashx", parameters, REQUEST_SAVE_RECORD_INFO, -1);
    }

    private MyGridView partsLayout;
    private RepairsPartListAdapter repairsPartListAdapter;

    private TextView uploadBtn;

    private MultiPicturesAdapter picturesAdapter;
    /**
     * Uploaded image paths in upload order. The picker quota and the hidden upload button keep
     * them to at most five.
     */
    private ArrayList<String> imgs = new ArrayList<>();

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.inquiryBtn:
                // The save runs only on the positive button; dismissing the dialog leaves
                // isInquiring false.
                DialogUtil.showConfirmAlertDialog(this, getString(R.string.alert_inquiry_tip), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            isInquiring = true;
                            addRecordInfo();
                        }
                    }
                });
                break;
            case R.id.inspectBtn:
                WebViewActivity.start(this, "https://www.supplier.example/appshop/MemberPricingOrders.aspx?type=2");
                break;
            case R.id.saveBtn:
                isInquiring = false;
                addRecordInfo();
                break;
            case R.id.uploadBtn:
                // Asks the picker for the remaining slots only: with two photos already held, at
                // most three more.
                ImagePickerLauncher.selectImage(this, PICK_CAR_IMGS, 5 - imgs.size());
                break;
        }
    }


    @Override
    public void OnTimeOut(int requestId) {

    }

    @Override
    public void OnError(int requestId, int statusCode, String errorText) {
        showToast(errorText);
    }

    @Override
    public void OnSuccess(int requestId, String response) {
        // Only one request id is used here, so requestId is not checked. getRecordId both
        // validates the response and pulls out the new record id needed for the inquiry screen.
        try {
            int recordId = DataParser.getRecordId(response);
            showToast(R.string.save_success);
            EventBus.getDefault().post(new RefreshEvent(REQUEST_SAVE_RECORD_INFO));

            if (isInquiring) {
                isInquiring = false;
                InquiryDialogActivity.start(this, recordId);
            }

        } catch (HiDataException e) {
            DataParser.resolveDataException(this, e);
        }
    }

    @Override
    public void OnComplete(int requestId) {
        closeProgressDlg();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case PICK_CAR_IMGS:
                // resultCode is not checked here. The returned Intent goes straight to
                // CommonRequest, which uploads the selection and reports the resulting paths.
                CommonRequest.uploadImage(this, data, new CommonRequest.OnMultiImageUploadCompletedListener() {
                    @Override
                    public void onSuccess(int requestId, ArrayList<String> paths) {
                        imgs.addAll(paths);
                        picturesAdapter.setPictures(imgs);
                        imgsGrid.setVisibility(View.VISIBLE);

                        // Hides the upload button once exactly five photos are held; nothing in
                        // this activity shows it again.
                        if (imgs.size() == 5) {
                            uploadBtn.setVisibility(View.GONE);
                        }
                    }
                });
                break;
        }
    }

}
