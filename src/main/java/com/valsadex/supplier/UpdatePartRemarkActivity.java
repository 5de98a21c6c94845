/*
 * Edits one inquiry part's remark and pictures: it fetches the part by order id and item id, fills
 * the form, lets the user add or delete pictures, and saves both fields back. imgUrls is the one
 * list behind the picture grid. Loading, picking and deleting each change it and then hand it to
 * the adapter; loading and picking hide the add cell once nine pictures are reached. A successful
 * save posts a RefreshEvent with REQUEST_SAVE_PART_INFO and closes the screen.
 */
package com.valsadex.supplier;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.valsadex.supplier.adapter.MultiPicturesAdapter;
import com.valsadex.supplier.base.BaseActivity;
import com.valsadex.supplier.event.RefreshEvent;
import com.valsadex.supplier.exception.HiDataException;
import com.valsadex.supplier.model.DataParser;
import com.valsadex.supplier.model.InquiryPartModel;
import com.valsadex.supplier.utils.CommonRequest;
import com.valsadex.supplier.utils.HttpUtil;
import com.valsadex.supplier.utils.ImagePickerLauncher;
import com.valsadex.supplier.view.MyGridView;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

/**
 * 修改关于单个配件的信息（描述和图片）
 *
 */

public class UpdatePartRemarkActivity extends BaseActivity implements HttpUtil.HttpEventListener {

    private TextView titleText;
    private EditText markEdit;
    private TextView markCountText;
    private MyGridView pictureGrid;
    private MultiPicturesAdapter pictureAdapter;

    private InquiryPartModel part;
    /**
     * orderId and itemId come from the start Intent and identify the part in both the load request
     * and the save request.
     */
    private String orderId = "";
    private int itemId;

    private static final String INTENT_PARAMS_PART_ITEM_ID = "itemId";

    private static final int REQUEST_PART_ITEM = 994;
    /**
     * Public so other screens can match the RefreshEvent posted after a save.
     */
    public static final int REQUEST_SAVE_PART_INFO = 328;
    private static final int REQUEST_PART_IMAGE = 545;

    /**
     * Picture URLs in display order; the adapter's add cell sits right after them, at index
     * imgUrls.size().
     */
    private ArrayList<String> imgUrls = new ArrayList<>();


    public static void start(Context context, String orderId, int itemId) {
        Intent intent = new Intent(context, UpdatePartRemarkActivity.class);
        intent.putExtra("orderId", orderId);
        intent.putExtra(INTENT_PARAMS_PART_ITEM_ID, itemId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_part_remark);
    }

    @Override
    protected void initViews() {
        titleText = (TextView) findViewById(R.id.titleText);
        markEdit = (EditText) findViewById(R.id.markEdit);
        markCountText = (TextView) findViewById(R.id.remarkCountText);
        pictureGrid = (MyGridView) findViewById(R.id.imagesGrid);

        markEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the current length against 200, for example "abc" gives "3/200"; it only
                // displays the count.
                markCountText.setText(s.toString().length() + "/200");
            }
        });

        pictureAdapter = new MultiPicturesAdapter(mContext);
        pictureAdapter.setShowAddBtn(true);
        pictureAdapter.setShowDeleteBtn(true);
        pictureGrid.setAdapter(pictureAdapter);
        pictureGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping the cell after the last picture opens the picker for the remaining
                // slots; with 3 pictures, the add cell is position 3 and up to 6 more may be
                // picked.
                if (position == imgUrls.size()) {
                    //选择图片
                    ImagePickerLauncher.selectImage((Activity) mContext, REQUEST_PART_IMAGE, 9 - imgUrls.size());
                }
            }
        });
        pictureAdapter.setOnItemBtnsClickListener(new MultiPicturesAdapter.OnItemBtnsClickListener() {
            @Override
            public void onDeleteBtnClick(int position) {
                // Removing a picture frees a slot, so the add cell is shown again before the grid
                // is refreshed.
                imgUrls.remove(position);
                pictureAdapter.setShowAddBtn(true);
                pictureAdapter.setPictures(imgUrls);
            }
        });
    }

    private void refreshViews() {
        titleText.setText(part.getStdPartName() + "　" + part.getOe());
        markEdit.setText(part.getRemark());
        // The title and remark are filled even when the part has no pictures; the early return
        // only skips the grid.
        if (part.getImgs() == null) {
            return;
        }
        // Server pictures are appended to whatever imgUrls already holds, and the add cell is
        // hidden once there are nine or more.
        imgUrls.addAll(part.getImgs());
        pictureAdapter.setShowAddBtn(imgUrls.size() < 9);
        pictureAdapter.setPictures(imgUrls);
    }

    @Override
    protected void initData() {
        httpUtil = new HttpUtil(this, this);
        orderId = getIntent().getStringExtra("orderId");
        // A missing itemId extra reads as 0.
        itemId = getIntent().getIntExtra(INTENT_PARAMS_PART_ITEM_ID, 0);
        getPartItem();
    }

    /**
     * 根据ItemId获取商品信息
     */
    private void getPartItem() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("action", "GetPartItem");
        // sessionId is inherited from the base class.
        params.put("SessionId", sessionId);
        params.put("ItemId", itemId);
        params.put("orderId", orderId);

        showProgressDlg();
        httpUtil.get("https://api.supplier.example/api/SupplierHandler.ashx", params, REQUEST_PART_ITEM, -1);
    }

    /**
     * 更新询价单的某个配件的描述或图片
     */
    private void updatePartInfo() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("action", "UpdatePartExtentInfo");
        params.put("SessionId", sessionId);
        params.put("orderId", orderId);
        params.put("itemId", itemId);
        // The remark is sent trimmed, and only when it is not blank, so clearing it sends no
        // remark key at all.
        if (!TextUtils.isEmpty(markEdit.getText().toString().trim())) {
            params.put("remark", markEdit.getText().toString().trim());
        }
        if (!imgUrls.isEmpty()) {
            // URLs are joined with commas and the trailing comma is cut off; for example [a, b]
            // builds "a,b," and then "a,b". An empty list sends no img key.
            String imgs = "";
            for (String url : imgUrls) {
                imgs += (url + ",");
            }
            imgs = imgs.substring(0, imgs.length() - 1);
            params.put("img", imgs);
        }

        showProgressDlg();
        httpUtil.get("https://api.supplier.example/api/SupplierHandler.ashx", params, REQUEST_SAVE_PART_INFO, -1);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.saveBtn:
                updatePartInfo();
                break;
        }
    }

    @Override
    public void OnTimeOut(int requestCode) {
        showToast("请求超时");
    }

    @Override
    public void OnError(int requestCode, int errorCode, String message) {
        showToast(message);
    }

    @Override
    public void OnSuccess(int requestCode, String response) {
        switch (requestCode) {
            case REQUEST_PART_ITEM:
                try {
                    // Uses getJsonData rather than parseData to obtain the part object.
                    part = new InquiryPartModel(DataParser.getJsonData(response));
                    refreshViews();
                } catch (HiDataException e) {
                    DataParser.resolveDataException(this, e);
                }
                break;
            case REQUEST_SAVE_PART_INFO:
                try {
                    DataParser.parseData(response);
                    showToast("保存成功");
                    // The event is posted before finish, so listeners can refresh while this
                    // screen closes.
                    EventBus.getDefault().post(new RefreshEvent(REQUEST_SAVE_PART_INFO));
                    finish();
                } catch (HiDataException e) {
                    DataParser.resolveDataException(this, e);
                }
                break;
        }
    }

    @Override
    public void OnComplete(int requestCode) {
        closeProgressDlg();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_PART_IMAGE) {
            CommonRequest.uploadImage(mContext, data, new CommonRequest.OnMultiImageUploadCompletedListener() {
                @Override
                public void onSuccess(int requestCode, ArrayList<String> imageList) {
                    // Uploaded URLs are appended only when the upload returns some, and the add
                    // cell hides once the list reaches nine.
                    if (imageList != null && !imageList.isEmpty()) {
                        imgUrls.addAll(imageList);
                        pictureAdapter.setShowAddBtn(imgUrls.size() < 9);
                        pictureAdapter.setPictures(imgUrls);
                    }
                }
            });
        }
    }
}
