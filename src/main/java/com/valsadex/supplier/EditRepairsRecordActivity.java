/*
 * Shows one vehicle repair record and lets the user switch into edit mode, change the remark and
 * part names, save, and start an inquiry for the record. initData reads the record id from the
 * intent and requests its details. OnSuccess wraps the reply in RecordData, and refreshView copies
 * it into the fields and both grid adapters. The save button toggles: the first tap enables
 * editing, the next sends saveRecordInfo, and a successful save turns editing off. The isInquiring
 * flag turns a save into a save followed by opening InquiryDialogActivity.
 */
package com.valsadex.supplier;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.valsadex.supplier.adapter.MultiPicturesAdapter;
import com.valsadex.supplier.adapter.RepairsPartListAdapter;
import com.valsadex.supplier.base.BaseActivity;
import com.valsadex.supplier.exception.HiDataException;
import com.valsadex.supplier.model.DataParser;
import com.valsadex.supplier.model.RecordData;
import com.valsadex.supplier.utils.HttpUtil;
import com.valsadex.supplier.view.DialogUtil;
import com.valsadex.supplier.view.MyGridView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EditRepairsRecordActivity extends BaseActivity implements HttpUtil.HttpEventListener {
    /**
     * isEdit mirrors the mode set by setEdit. recordData stays null until the detail reply
     * arrives.
     */
    private boolean isEdit;
    private RecordData recordData;

    private EditText distanceEdit;
    private EditText markEdit;
    private Button editBtn;
    private MyGridView partsLayout;
    private MyGridView imgsLayout;
    private MultiPicturesAdapter picturesAdapter;
    private RepairsPartListAdapter repairsPartListAdapter;

    private static final String INTENT_PARAM_RECORD_ID = "INTENT_PARAM_VEHICLE_ID";
    private static final int REQUEST_GET_VEHICLE_RECORD_DETAIL = 42;
    private static final int REQUEST_SAVE_RECORD_INFO = 406;
    private String recordId;
    /**
     * This is set only when the user confirms an inquiry while editing, and cleared after the
     * chained save succeeds or when a blank part name aborts it.
     */
    private boolean isInquiring;

    public static void start(Context context, int recordId){
        Intent starter = new Intent(context, EditRepairsRecordActivity.class);
        starter.putExtra(INTENT_PARAM_RECORD_ID, recordId);
        context.startActivity(starter);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_repairs_record);
    }

    @Override
    protected void initViews() {
        distanceEdit = (EditText) findViewById(R.id.distanceEdit);
        markEdit = (EditText) findViewById(R.id.markEdit);
        editBtn = (Button) findViewById(R.id.saveBtn);
        partsLayout = (MyGridView) findViewById(R.id.partsLayout);
        repairsPartListAdapter = new RepairsPartListAdapter(this,true);
        partsLayout.setAdapter(repairsPartListAdapter);

        imgsLayout = (MyGridView) findViewById(R.id.imgsLayout);
        picturesAdapter = new MultiPicturesAdapter(this);
        imgsLayout.setAdapter(picturesAdapter);

    }

    @Override
    protected void initData() {
        httpUtil = new HttpUtil(this,this);
        // The id travels as an int extra and is kept as a string for the request parameters. A
        // missing extra gives "0".
        recordId = getIntent().getIntExtra(INTENT_PARAM_RECORD_ID,0)+"";
        getVehicleRecordDetail();

    }

    private void getVehicleRecordDetail(){
        HashMap<String,Object> params = new HashMap<>();
        params.put("action","GetVehicleRecordInfo");
        params.put("SessionId",sessionId);
        params.put("Id",recordId);
        // The progress dialog opened here and in saveRecordInfo is closed in OnComplete.
        showProgressDlg();
        httpUtil.get("https://www.shop-host.example/api/SupplierHandler.ashx",params,REQUEST_GET_VEHICLE_RECORD_DETAIL,-1);

    }

    /**
     * RecordInfo is sent as a JSON array holding one object, and RecordItems as an array with one
     * GoodsName object per part. The picture URLs come from recordData, not from the pictures
     * adapter.
     */
    private void saveRecordInfo(){
        JSONArray recordData = new JSONArray();
        JSONArray recordItems = new JSONArray();
        try {
            JSONObject object = new JSONObject();
            object.put("Mileage",distanceEdit.getText().toString());
            object.put("Des",markEdit.getText().toString());
            // Picture keys count from 1, and the first has no suffix. With three pictures the keys
            // are ImageUrl, ImageUrl2 and ImageUrl3.
            for(int i=0; i<this.recordData.getPictures().size(); i++){
                if(i==0){
                    object.put("ImageUrl",this.recordData.getPictures().get(i));
                }else {
                    object.put("ImageUrl"+(i+1),this.recordData.getPictures().get(i));
                }
            }
            recordData.put(object);

            ArrayList<String> parts = repairsPartListAdapter.getParts();
            for(int i=0; i<parts.size(); i++) {
                // A blank part name stops the save before any request is sent, and clears
                // isInquiring so that a later plain save does not open the inquiry screen.
                if(parts.get(i).isEmpty()){
                    showToast("请填写配件名称");
                    isInquiring = false;
                    return;
                }
                JSONObject part = new JSONObject();
                part.put("GoodsName",parts.get(i));
                recordItems.put(part);
            }

        } catch (JSONException e) {
            // Only the stack trace is printed, and the request still goes out with whatever was
            // built before the exception.
            e.printStackTrace();
        }
        HashMap<String,Object> params = new HashMap<>();
        params.put("action","EditVehicleRecordInfo");
        params.put("SessionId",sessionId);
        params.put("recordId",recordId);
        params.put("RecordInfo",recordData.toString());
        params.put("RecordItems",recordItems.toString());
        showProgressDlg();
        httpUtil.get("https://www.shop-host.example/api/SupplierHandler.ashx",params,REQUEST_SAVE_RECORD_INFO,-1);
    }

    /**
     * While editing, the user must first confirm a save. The inquiry then opens from OnSuccess
     * once the save succeeds. Outside edit mode it opens at once.
     */
    private void inquiry(){
        if(isEdit){
            DialogUtil.showConfirmAlertDialog(this, getString(R.string.alert_inquiry_tip), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if(which==DialogInterface.BUTTON_POSITIVE){
                        isInquiring = true;
                        saveRecordInfo();
                    }
                }
            });
        } else {
            InquiryDialogActivity.start(this,recordData.getId());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.saveBtn:
                // The same button enters edit mode on the first tap and saves on the next. The
                // mode switches back only after a successful save reply.
                if(isEdit){
                    saveRecordInfo();
                }else{
                    setEdit(true);
                }
                break;
            case R.id.inquiryBtn:
                inquiry();
                break;
            case R.id.inspectBtn:
                WebViewActivity.start(this,"https://www.shop-host.example/appshop/MemberPricingOrders.aspx?type=2");
                break;
        }
    }

    private void refreshView(){
        picturesAdapter.setPictures(recordData.getPictures());
        // Mileage is turned into text by string concatenation before it fills the field.
        distanceEdit.setText(recordData.getMileage()+"");
        repairsPartListAdapter.setRecordParts(recordData.getRecordItemData());
        markEdit.setText(recordData.getDes());

    }

    /**
     * This enables the remark field and the parts adapter's edit mode, and switches the button
     * label between save and edit.
     */
    private void setEdit(boolean b) {
        isEdit = b;
        markEdit.setEnabled(b);
        repairsPartListAdapter.setEdit(b);
        editBtn.setText(getString(b? R.string.btn_save:R.string.btn_edit));

    }

    @Override
    public void OnTimeOut(int requestType) {

    }

    @Override
    public void OnError(int requestType, int error, String e) {
        showToast(e);
    }

    @Override
    public void OnSuccess(int requestType, String result) {
        switch (requestType){
            case REQUEST_GET_VEHICLE_RECORD_DETAIL:
                try {
                    // The parsed data object replaces recordData entirely, and refreshView then
                    // redraws every field from it.
                    JSONObject data = DataParser.getJsonData(result);
                    recordData = new RecordData(data);
                    refreshView();
                } catch (HiDataException e) {
                    DataParser.resolveDataException(this, e);
                }
                break;
            case REQUEST_SAVE_RECORD_INFO:
                try {
                    DataParser.parseData(result);
                    showToast(R.string.save_success);
                    setEdit(false);
                    // The flag is cleared before the inquiry screen opens, so each confirmed
                    // inquiry opens only once.
                    if(isInquiring){
                        isInquiring = false;
                        InquiryDialogActivity.start(this,recordData.getId());
                    }
                } catch (HiDataException e) {
                    DataParser.resolveDataException(this, e);
                }
                break;
        }
    }

    @Override
    public void OnComplete(int requestType) {
        closeProgressDlg();
    }
}
