/*
 * VIN lookup screen. A VIN typed in, or read by OCR, is sent with the getvins action, and the
 * returned entries fill the list. Typed input is checked with StringUtil.isVIN before sending. OCR
 * results come back through onActivityResult in one of three ways: a recognized string, a request
 * to switch to album recognition, or a VIN from OCRResultActivity. None of the OCR paths runs the
 * isVIN check.
 */
package com.valsadex.supplier;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.valsadex.supplier.adapter.VinListAdapter;
import com.valsadex.supplier.base.BaseActivity;
import com.valsadex.supplier.exception.HiDataException;
import com.valsadex.supplier.model.DataParser;
import com.valsadex.supplier.model.VinValueModel;
import com.valsadex.supplier.utils.HttpUtil;
import com.valsadex.supplier.utils.OCRHelper;
import com.valsadex.supplier.utils.StringUtil;
import com.valsadex.supplier.utils.ViewUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class VinSearchActivity extends BaseActivity implements HttpUtil.HttpEventListener {

    /**
     * This is the only request this screen sends, so OnSuccess parses every reply as a VIN list
     * without checking the event code.
     */
    private static final int REQUEST_VIN_BACK_DATA = 130;

    private EditText vinEdit;
    private ListView listView;
    private VinListAdapter vinListAdapter;

    /**
     * Holds the last list returned by the server, the same list that was given to the adapter.
     */
    private ArrayList<VinValueModel> vinList;

    public static void start(Context context) {
        Intent intent = new Intent(context, VinSearchActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vin_search);
    }

    @Override
    protected void initViews() {
        listView = findViewById(R.id.listView);
        vinListAdapter = new VinListAdapter(this);
        listView.setAdapter(vinListAdapter);
        vinEdit = findViewById(R.id.vinEdit);
    }

    @Override
    protected void initData() {
        httpUtil = new HttpUtil(this, this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        httpUtil = null;
        imageLoader = null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cameraBtn:
                OCRHelper.goOCRCamera(this);
                break;
            case R.id.confirmBtn:
                searchVin();
                break;
        }
    }

    private void searchVin() {
        ViewUtil.hideSoftInput(this);
        String vin = vinEdit.getText().toString();
        // Empty input is rejected before isVIN is called. Both cases show the same toast, and the
        // keyboard has already been hidden.
        if (vin.isEmpty() || !StringUtil.isVIN(vin)) {
            showToast("请输入有效VIN码");
            return;
        }
        getVinBackData(vin);
    }

    private void getVinBackData(String vin) {
        // The VIN is written back into the input field, so a code from OCR is shown to the user
        // and can be searched again from there.
        vinEdit.setText(vin);
        HashMap<String, Object> params = new HashMap<>();
        params.put("action", "getvins");
        // The VIN is sent under the LevelID key, together with the session.
        params.put("LevelID", vin);
        params.put("SessionId", sessionId);
        showProgressDlg();
        httpUtil.get("https://www.supplier.example/api/SupplierHandler.ashx", params, REQUEST_VIN_BACK_DATA, -1);
    }

    @Override
    public void OnTimeOut(int event) {

    }

    @Override
    public void OnError(int event, int errorCode, String errorMsg) {
        showToast(errorMsg);
    }

    @Override
    public void OnSuccess(int event, String result) {
        try {
            // Each successful reply replaces the whole list. A parse error goes to
            // resolveDataException and leaves the previous results on screen.
            vinList = DataParser.getVinList(result);
            vinListAdapter.setVinList(vinList);
        } catch (HiDataException e) {
            DataParser.resolveDataException(this, e);
        }
    }

    @Override
    public void OnComplete(int event) {
        closeProgressDlg();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // From the OCR camera, result code 1 switches to recognition from the album, while
        // RESULT_OK carries RecogResult and the path of the captured image.
        if (requestCode == OCRHelper.REQUEST_CODE_OCR && resultCode == 1) {
            // 转到相册识别
            OCRHelper.goSmartOCRAlbum((Activity) mContext);
        } else if (requestCode == OCRHelper.REQUEST_CODE_OCR && resultCode == RESULT_OK) {
            String class_name = data.getStringExtra("RecogResult"); // 识别结果
            String uploadPicPath = data.getStringExtra("uploadPicPath"); // 识别图片路径
            // When recognition returns nothing, or only whitespace, the image path is passed to
            // showOCRResultActivity instead of starting a search.
            if (TextUtils.isEmpty(class_name) || class_name.trim().isEmpty()) {
                OCRHelper.showOCRResultActivity((Activity) mContext, uploadPicPath);
            } else {
                getVinBackData(class_name);
            }
        } else if (requestCode == OCRResultActivity.REQUEST_VIN_CODE && resultCode == 0 && data != null) {
            String vinNo = data.getStringExtra("VIN_RESULT");
            getVinBackData(vinNo);
        }
    }
}
