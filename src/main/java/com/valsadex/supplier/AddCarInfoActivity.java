/*
 * Collects a vehicle entry (brand, model or VIN, contact details, photos, part names) and saves it
 * to the server with one request, optionally going on to an inquiry screen. On start it requests
 * the user's info, and the reply prefills the contact fields and opens the brand picker. Brand,
 * model, OCR-read VIN and uploaded image URLs all come back through onActivityResult and are held
 * in fields. saveVehicleInfo validates those fields, builds the vehicleInfo, recordInfo and
 * recordItems JSON and sends it. OnSuccess tells the two replies apart by request code and, after
 * a save, either finishes or opens the inquiry screen depending on isInquiring.
 */
package com.valsadex.supplier;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.valsadex.supplier.adapter.MultiPicturesAdapter;
import com.valsadex.supplier.adapter.RepairsPartListAdapter;
import com.valsadex.supplier.base.BaseActivity;
import com.valsadex.supplier.event.RefreshEvent;
import com.valsadex.supplier.exception.HiDataException;
import com.valsadex.supplier.model.AppBrands;
import com.valsadex.supplier.model.DataParser;
import com.valsadex.supplier.model.UserModel;
import com.valsadex.supplier.utils.CommonRequest;
import com.valsadex.supplier.utils.HttpUtil;
import com.valsadex.supplier.utils.ImagePickerLauncher;
import com.valsadex.supplier.utils.OCRHelper;
import com.valsadex.supplier.utils.StringUtil;
import com.valsadex.supplier.view.DialogUtil;
import com.valsadex.supplier.view.MyGridView;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddCarInfoActivity extends BaseActivity implements HttpUtil.HttpEventListener {

    /**
     * These codes tag image-picker results in onActivityResult and HTTP replies in OnSuccess, so
     * they must stay distinct from one another.
     */
    private static final int PICK_LICENCE_IMG = 61;
    private static final int PICK_CAR_IMGS = 205;
    private static final int REQUEST_USER_INFO = 708;
    private static final int REQUEST_SAVE_VEHICLE_INFO = 585;

    /**
     * Grid of editable part names; partListAdapter.getParts supplies them at save time, one
     * recordItems entry each.
     */
    private MyGridView partsLayout;
    private RepairsPartListAdapter partListAdapter;

    private ImageView brandLogoImg;
    private TextView brandNameText, modelText, uploadBtn, pickModelBtn;
    private EditText vinEdit, contactEdit, cellphoneEdit, licecenEdit, distanceEdit, markEdit;
    private MyGridView imgsGrid;
    private ImageView licenceImage;

    /**
     * Null until the brand picker returns; both pickModel and saveVehicleInfo refuse to proceed
     * while it is null.
     */
    private AppBrands checkedBrand;
    /**
     * seriesName, year and styleName come from the model picker and are cleared on every brand
     * change; the contact, VIN and licence values are re-read from the fields at each save.
     */
    private String seriesName = "", year = "", vin = "", vinUrl = "",
            styleName = "", license = "", contact = "", cellphone = "", drivingLicenseUrl = "";
    /**
     * Toggled by each tap on the model button; true shows the chosen model text, false hides and
     * clears it.
     */
    private boolean isManual;
    /**
     * Sent unchanged in recordInfo together with needNum; nothing on this screen edits them.
     */
    private String fctyType = "不限";
    private int needNum = 1;
    private String mileage = "", des = "";
    /**
     * URLs of uploaded vehicle photos; the picker is asked for only 5 minus the current count and
     * the upload button hides at 5.
     */
    private ArrayList<String> imgs = new ArrayList<>();
    private MultiPicturesAdapter picturesAdapter;
    private UserModel userModel;
    /**
     * Set only after the inquiry dialog is confirmed and cleared when a plain save starts or the
     * save reply arrives, so the reply can tell which button started it.
     */
    private boolean isInquiring; // 是否需要去询价

    /**
     * Launches with no extras; everything is gathered on the screen itself.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, AddCarInfoActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_car_info);
    }

    @Override
    protected void initViews() {
        partsLayout = findViewById(R.id.partsLayout);
        partListAdapter = new RepairsPartListAdapter(this, false);
        partsLayout.setAdapter(partListAdapter);
        brandLogoImg = findViewById(R.id.brandLogoImg);
        brandNameText = findViewById(R.id.brandNameText);
        vinEdit = findViewById(R.id.vinEdit);
        modelText = findViewById(R.id.modelText);
        pickModelBtn = findViewById(R.id.pickModelBtn);
        contactEdit = findViewById(R.id.contactEdit);
        cellphoneEdit = findViewById(R.id.cellphoneEdit);
        licecenEdit = findViewById(R.id.licenceNumEdit);
        distanceEdit = findViewById(R.id.distanceEdit);
        markEdit = findViewById(R.id.markEdit);
        imgsGrid = findViewById(R.id.imgsLayout);
        licenceImage = findViewById(R.id.licenceImg);
        uploadBtn = findViewById(R.id.uploadBtn);

        picturesAdapter = new MultiPicturesAdapter(this);
        imgsGrid.setAdapter(picturesAdapter);
    }

    @Override
    protected void initData() {
        // This activity is the listener, so every reply goes to OnSuccess, OnError and OnComplete
        // keyed by request code.
        httpUtil = new HttpUtil(this, this);
        getUserInfo();
    }

    /**
     * 获取价格设置信息
     */
    private void getUserInfo() {
        // The reply is handled in OnSuccess as REQUEST_USER_INFO; the progress dialog shown here
        // is closed in OnComplete.
        HashMap<String, Object> map = new HashMap<>();
        map.put("action", "BindPricing");
        map.put("SessionId", sessionId);
        showProgressDlg();
        httpUtil.get("https://www.supplier-portal.example/api/SupplierHandler.ashx", map, REQUEST_USER_INFO, -1);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pickBrandBtn:
                PickBrandDialogActivity.start(this);
                break;
            case R.id.pickModelBtn:
                pickModel();
                break;
            case R.id.saveBtn:
                // Cleared so that the save reply finishes the screen instead of opening the
                // inquiry screen.
                isInquiring = false;
                saveVehicleInfo();
                break;
            case R.id.inquiryBtn:
                // The save starts only on the positive button; any other button leaves the form
                // untouched.
                DialogUtil.showConfirmAlertDialog(this, R.string.alert_inquiry_tip, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            isInquiring = true;
                            saveVehicleInfo();
                        }
                    }
                });
                break;
            case R.id.uploadBtn:
                // Limits the pick to the remaining slots, e.g. with 2 photos already uploaded the
                // picker allows 3.
                ImagePickerLauncher.selectImage(this, PICK_CAR_IMGS, (5 - imgs.size()));
                break;
            case R.id.uploadLicenceBtn:
                ImagePickerLauncher.selectImage(this, PICK_LICENCE_IMG, 1);
                break;
            case R.id.cameraBtn:
                OCRHelper.goOCRCamera(this);
                break;
        }
    }

    private void pickModel() {
        // Each valid tap flips isManual: the first opens the model picker, the next resets to
        // automatic mode and clears the model text.
        if (checkedBrand == null) {
            showToast(R.string.toast_invalid_brand);
            return;
        }
        isManual = !isManual;
        if (isManual) {
            PickModelDialogActivity.start(this, checkedBrand.getId());
        } else {
            refreshModel();
        }
    }

    @Override
    protected void onResume() {
        // If the model text is still empty here, for example after backing out of the model
        // picker, manual mode is reset so the next tap opens the picker again.
        super.onResume();
        if (modelText.getText().toString().isEmpty()) {
            isManual = false;
            refreshModel();
        }
    }

    /**
     * In automatic mode the model text is emptied, so a save then sends only the brand name and a
     * trailing space as styleName.
     */
    private void refreshModel() {
        if (isManual) { // 手动选择们型
            pickModelBtn.setText(R.string.btn_rechoose);
            modelText.setVisibility(View.VISIBLE);
        } else {
            pickModelBtn.setText(R.string.btn_pick_model);
            modelText.setText("");
            modelText.setVisibility(View.GONE);
        }
    }

    private void saveVehicleInfo() {
        // Every field is re-read on each call so the latest edits are what gets validated and
        // sent.
        vin = vinEdit.getText().toString();
        contact = contactEdit.getText().toString();
        cellphone = cellphoneEdit.getText().toString();
        license = licecenEdit.getText().toString();
        des = markEdit.getText().toString();
        mileage = distanceEdit.getText().toString();
        String style = modelText.getText().toString();
        if (checkedBrand == null) {
            showToast(R.string.toast_invalid_brand);
            return;
        }
        // At least one of VIN, VIN image URL or picked model is required; e.g. an empty VIN with
        // model "S 2018 M" passes.
        if (vin.isEmpty() && vinUrl.isEmpty() && style.isEmpty()) {
            showToast(R.string.toast_invalid_model);
            return;
        }
        // The VIN is optional, but a non-empty one must pass StringUtil.isVIN.
        if (!StringUtil.isVIN(vin) && !vin.isEmpty()) {
            showToast(R.string.toast_invalid_vin);
            return;
        }
        if (contact.isEmpty()) {
            showToast(R.string.toast_invalid_contact);
            return;
        }
        if (cellphone.isEmpty()) {
            showToast(R.string.toast_invalid_cellphone);
            return;
        }
        // At least one vehicle photo is required before anything is built or sent.
        if (imgs.isEmpty()) {
            showToast(R.string.toast_invalid_vehicle_img);
            return;
        }

        JSONObject vehicleInfo = new JSONObject(); // 车辆信息
        JSONArray recordInfoList = new JSONArray(); // 求购信息简介
        JSONArray recordItemList = new JSONArray(); // 配件名称列表
        try {
            vehicleInfo.put("BrandId", checkedBrand.getId());
            vehicleInfo.put("BrandName", checkedBrand.getName());
            vehicleInfo.put("seriesName", seriesName);
            vehicleInfo.put("year", year);
            vehicleInfo.put("Vin", vin);
            vehicleInfo.put("VinUrl", vinUrl);
            // Brand name, a space, then the model text; with no model picked this ends in a bare
            // trailing space.
            vehicleInfo.put("styleName", checkedBrand.getName() + " " + style);
            vehicleInfo.put("License", license);
            vehicleInfo.put("Contact", contact);
            vehicleInfo.put("Cellphone", cellphone);
            vehicleInfo.put("DrivingLicenseUrl", drivingLicenseUrl);

            JSONObject recordInfo = new JSONObject(); // 求购信息简介
            recordInfo.put("needNum", needNum);
            recordInfo.put("fctyType", fctyType);
            recordInfo.put("Mileage", mileage);
            recordInfo.put("Des", des);
            // Keys run ImageUrl, ImageUrl2, ImageUrl3 and so on: i=0 gives "ImageUrl" and i=1
            // gives "ImageUrl2".
            for (int i = 0; i < imgs.size(); i++) {
                String imageUrl = "ImageUrl" + (i == 0 ? "" : (i + 1));
                recordInfo.put(imageUrl, imgs.get(i));
            }
            recordInfoList.put(recordInfo);

            ArrayList<String> list = partListAdapter.getParts();
            for (int i = 0; i < list.size(); i++) {
                // One blank part name aborts the whole save with a toast; no progress dialog has
                // been shown yet, so there is none to close.
                if (list.get(i).isEmpty()) {
                    showToast("请填写配件名称");
                    return;
                }
                JSONObject part = new JSONObject();
                part.put("GoodsName", list.get(i));
                recordItemList.put(part);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        HashMap<String, Object> map = new HashMap<>();
        map.put("action", "SaveVehicleInfo");
        map.put("SessionId", sessionId);
        map.put("recordInfo", recordInfoList);
        map.put("vehicleInfo", vehicleInfo);
        map.put("recordItems", recordItemList);
        showProgressDlg();
        httpUtil.get("https://www.supplier-portal.example/api/SupplierHandler.ashx", map, REQUEST_SAVE_VEHICLE_INFO, -1);
    }

    @Override
    public void OnTimeOut(int i) {

    }

    @Override
    public void OnError(int requestCode, int errorCode, String errorMessage) {
        showToast(errorMessage);
    }

    @Override
    public void OnSuccess(int requestCode, String response) {
        try {
            switch (requestCode) {
                case REQUEST_USER_INFO:
                    // DataParser may throw HiDataException here, which skips the prefill and the
                    // brand picker and goes to resolveDataException.
                    userModel = new UserModel(DataParser.parseData(response));
                    contactEdit.setText(userModel.getUserName());
                    cellphoneEdit.setText(userModel.getCellPhone());
                    PickBrandDialogActivity.start(this);
                    break;
                case REQUEST_SAVE_VEHICLE_INFO:
                    int recordId = DataParser.getRecordId(response);
                    // The flag is cleared before use so a later plain save is not taken for an
                    // inquiry; the new recordId is passed to the inquiry screen.
                    if (isInquiring) {
                        isInquiring = false;
                        InquiryDialogActivity.start(this, recordId);
                    } else {
                        finish();
                    }
                    // The toast and the RefreshEvent tagged with the save code follow both
                    // branches.
                    showToast(R.string.save_success);
                    EventBus.getDefault().post(new RefreshEvent(REQUEST_SAVE_VEHICLE_INFO));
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

    /**
     * Requires checkedBrand to be non-null; it is called only right after a brand result sets it.
     */
    private void refreshBrandView() {
        imageLoader.displayImage(checkedBrand.getImageUrl(), brandLogoImg);
        brandNameText.setText(checkedBrand.getName());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        // The brand and model results are matched only by result code, before any
        // request code is checked.
        if (resultCode == PickBrandDialogActivity.INTENT_RESULT_CODE_BRAND) {
            // A new brand clears series, year and style and returns to automatic mode, so a model
            // from the old brand is never sent with the new one.
            checkedBrand = data.getParcelableExtra("INTENT_RESULT_BRAND");
            refreshBrandView();
            seriesName = "";
            year = "";
            styleName = "";
            isManual = false;
            refreshModel();
        } else if (resultCode == PickModelDialogActivity.INTENT_RESULT_CODE_MODEL) {
            seriesName = data.getStringExtra("INTENT_RESULT_SERIES");
            year = data.getStringExtra("INTENT_RESULT_YEAR");
            styleName = data.getStringExtra("INTENT_RESULT_MODEL");
            // Joined with spaces, e.g. "S 2018 M"; refreshModel shows it because pickModel set
            // isManual to true before opening the picker.
            modelText.setText(seriesName + " " + year + " " + styleName);
            refreshModel();
        } else if (requestCode == OCRHelper.REQUEST_CODE_OCR && resultCode == 1) {
            // Result code 1 from the OCR camera switches to recognising a picture from the album.
            OCRHelper.goSmartOCRAlbum(((Activity) mContext));
        } else if (requestCode == OCRHelper.REQUEST_CODE_OCR && resultCode == Activity.RESULT_OK) {
            String recogResult = data.getStringExtra("RecogResult");
            String uploadPicPath = data.getStringExtra("uploadPicPath");
            // A blank recognition result hands the picture to the OCR result screen, whose VIN
            // comes back through the REQUEST_VIN_CODE branch below.
            if (TextUtils.isEmpty(recogResult) || recogResult.trim().isEmpty()) {
                OCRHelper.showOCRResultActivity((Activity) mContext, uploadPicPath);
            } else {
                vinEdit.setText(recogResult);
            }
        } else if (requestCode == OCRResultActivity.REQUEST_VIN_CODE && resultCode == 0 && data != null) {
            String vin = data.getStringExtra("VIN_RESULT");
            vinEdit.setText(vin);
        } else if (requestCode == PICK_LICENCE_IMG) {
            CommonRequest.uploadImage(this, data, new CommonRequest.OnMultiImageUploadCompletedListener() {
                @Override
                public void onSuccess(int returnValue, ArrayList<String> imgs) {
                    // Only the first uploaded URL is kept, and the preview is shown only when it
                    // is non-empty.
                    drivingLicenseUrl = imgs.get(0);
                    if (!drivingLicenseUrl.isEmpty()) {
                        licenceImage.setVisibility(View.VISIBLE);
                        imageLoader.displayImage(drivingLicenseUrl, licenceImage);
                    }
                }
            });
        } else if (requestCode == PICK_CAR_IMGS) {
            CommonRequest.uploadImage(this, data, new CommonRequest.OnMultiImageUploadCompletedListener() {
                @Override
                public void onSuccess(int returnValue, ArrayList<String> imgs) {
                    // The callback parameter shadows the field, so the field is reached through
                    // AddCarInfoActivity.this; the upload button hides only at exactly 5 photos.
                    AddCarInfoActivity.this.imgs.addAll(imgs);
                    picturesAdapter.setPictures(AddCarInfoActivity.this.imgs);
                    imgsGrid.setVisibility(View.VISIBLE);
                    if (AddCarInfoActivity.this.imgs.size() == 5) {
                        uploadBtn.setVisibility(View.GONE);
                    }
                }
            });
        }
        // Called after every branch so the base class also sees each result.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
