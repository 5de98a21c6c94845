/*
 * Collects a used-part listing (display image, up to nine extra photos, name, brand, vehicle,
 * description, price or negotiable flag, phone and SMS code) and posts it to the server. Taps on
 * the buttons, icon and vehicle field all go to one onClick dispatcher, which starts image
 * pickers, vehicle selection, code sending or release. Picker and vehicle results come back
 * through onActivityResult: images are uploaded first and their URLs are kept in iconUrl and
 * imgUrls, while a chosen vehicle triggers a lookup that fills the brand and vehicle fields. Every
 * request shares the single HttpUtil listener and is routed in OnSuccess by its request id, and
 * OnComplete closes the progress dialog that each request opened.
 */
package com.valsadex.supplier;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;

import com.valsadex.supplier.adapter.MultiPicturesAdapter;
import com.valsadex.supplier.base.BaseFragment;
import com.valsadex.supplier.exception.HiDataException;
import com.valsadex.supplier.model.DataParser;
import com.valsadex.supplier.model.InquiryVehicleModel;
import com.valsadex.supplier.utils.CommonRequest;
import com.valsadex.supplier.utils.HttpUtil;
import com.valsadex.supplier.utils.ImagePickerLauncher;
import com.valsadex.supplier.utils.StringUtil;
import com.valsadex.supplier.view.DialogUtil;
import com.valsadex.supplier.view.MyGridView;
import com.valsadex.supplier.view.SendVerifyCodeButton;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;

public class TabReleaseSecondPartFragment extends BaseFragment implements HttpUtil.HttpEventListener {
    /**
     * Request ids for this fragment; the two image ids are also used as activity request codes, so
     * each must be unique among the codes handled in onActivityResult.
     */
    private static final int REQUEST_SEND_CODE = 172;
    private static final int REQUEST_CAR_IMAGE = 79;
    private static final int REQUEST_CAR_ICON = 145;
    private static final int REQUEST_ADD_SECOND_HAND_CAR = 81;

    private EditText nameEdit, brandEdit, vehicleEdit, priceEdit, descriptionEdit, phoneEdit, codeEdit;
    private MyGridView pictureGrid;
    private ImageView iconImgView;
    private MultiPicturesAdapter pictureAdapter;
    private CheckBox checkBox;
    private SendVerifyCodeButton codeBtn;

    /**
     * Uploaded URLs of the extra photos in display order; the grid index of the add tile equals
     * this list's size.
     */
    private ArrayList<String> imgUrls = new ArrayList<>();
    /**
     * Mirrors the checkbox; when true the price may be blank and is left out of the release
     * request.
     */
    private boolean isFaceToFace = false;
    /**
     * Filled from the vehicle lookup response; its vehicle id is only sent when a lookup has
     * succeeded.
     */
    private InquiryVehicleModel vehicleModel;
    /**
     * iconUrl is the uploaded display image and must be set before release; brandId comes from the
     * vehicle selection result.
     */
    private String iconUrl, brandId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so layout params on the root are not applied from a
        // container.
        View root = inflater.inflate(R.layout.tab_release_second_part_fragment, null, false);
        initViews(root);
        return root;
    }

    private void initViews(View root) {
        brandEdit = (EditText) root.findViewById(R.id.brandEdit);
        nameEdit = (EditText) root.findViewById(R.id.nameEdit);
        iconImgView = (ImageView) root.findViewById(R.id.iconImgView);
        vehicleEdit = (EditText) root.findViewById(R.id.vehicleEdit);
        descriptionEdit = (EditText) root.findViewById(R.id.descriptionEdit);
        priceEdit = (EditText) root.findViewById(R.id.priceEdit);
        phoneEdit = (EditText) root.findViewById(R.id.phoneEdit);
        codeEdit = (EditText) root.findViewById(R.id.codeEdit);

        checkBox = (CheckBox) root.findViewById(R.id.checkBox);
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isFaceToFace = isChecked;
            }
        });

        pictureGrid = (MyGridView) root.findViewById(R.id.imagesGrid);
        pictureAdapter = new MultiPicturesAdapter(mContext);
        pictureAdapter.setShowAddBtn(true);
        pictureGrid.setAdapter(pictureAdapter);
        pictureGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The add tile sits right after the pictures, so only a tap at index
                // imgUrls.size() opens the picker. With 3 photos, tapping index 3 allows at most 9
                // - 3 = 6 more images.
                if (position == imgUrls.size()) {
                    ImagePickerLauncher.selectImage((Activity) mContext, REQUEST_CAR_IMAGE, 9-imgUrls.size());
                }
            }
        });
        pictureAdapter.setShowDeleteBtn(true);
        pictureAdapter.setOnItemBtnsClickListener(new MultiPicturesAdapter.OnItemBtnsClickListener() {
            @Override
            public void onDeleteBtnClick(int pos) {
                // After a delete the count is below nine, so the add tile is shown again before
                // the grid is refreshed from the shared list.
                imgUrls.remove(pos);
                pictureAdapter.setShowAddBtn(true);
                pictureAdapter.setPictures(imgUrls);
            }
        });

        // All clickable views funnel into onClick, which switches on the view id.
        root.findViewById(R.id.saveBtn).setOnClickListener(v -> onClick(v));
        root.findViewById(R.id.releaseBtn).setOnClickListener(v -> onClick(v));
        root.findViewById(R.id.chooseBtn).setOnClickListener(v -> onClick(v));
        root.findViewById(R.id.verifyCodeBtn).setOnClickListener(v -> onClick(v));
        codeBtn = (SendVerifyCodeButton) root.findViewById(R.id.verifyCodeBtn);
        codeBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        vehicleEdit.setOnClickListener(v -> onClick(v));
        iconImgView.setOnClickListener(v -> onClick(v));
    }

    @Override
    protected void initData() {
        // httpUtil must exist before any request method runs, since they all call it without a
        // null check.
        httpUtil = new HttpUtil(mContext, this);
    }

    /**
     * Sends the lookup with request id 559, the same id that OnSuccess matches to fill the vehicle
     * and brand fields.
     */
    private void getVehicleResult(String vehicleId) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("SessionId", sessionId);
        params.put("vehicleId", vehicleId);

        DialogUtil.showProgressDlg(mContext);
        httpUtil.get("https://www.shop.example/api/SendSecondHandCar/GetResultByVehicleId", params, 559, -1);
    }

    /**
     * Checks the fields in order and stops at the first failure with a toast, so only one problem
     * is reported per tap.
     */
    private void releaseCarInfo() {
        if(TextUtils.isEmpty(iconUrl)) {
            showToast("请添加首页展示图");
            return;
        }

        String name = nameEdit.getText().toString();
        if (name.trim().isEmpty()) {
            showToast("请输入拆车件名称");
            return;
        }
        String brand = brandEdit.getText().toString();
        if (brand.trim().isEmpty()) {
            showToast("请输入品牌");
            return;
        }
        String vehicle = vehicleEdit.getText().toString();
        if (vehicle.trim().isEmpty()) {
            showToast("请输入车型");
            return;
        }
        String description = descriptionEdit.getText().toString();
        if (description.trim().isEmpty()) {
            showToast("请输入商品描述");
            return;
        }
        String price = priceEdit.getText().toString();
        // The price is required only when the negotiable box is unchecked; a negotiable listing
        // may leave it empty.
        if (price.trim().isEmpty() && !isFaceToFace) {
            showToast("请输入价格或选择电议");
            return;
        }
        String phone = phoneEdit.getText().toString().trim();
        if (!StringUtil.isMobileNo(phone)) {
            showToast("请输入有效电话号码");
            return;
        }
        // Unlike the other text fields the code is not trimmed, so a code made only of spaces
        // passes this check.
        String code = codeEdit.getText().toString();
        if (code.isEmpty()) {
            showToast("请输入验证码");
            return;
        }

        HashMap<String, Object> params = new HashMap<>();
        params.put("type", "1");
        params.put("logo", iconUrl);
        params.put("name", name);
        params.put("brandName", brand);
        params.put("vehicleName", vehicle);
        params.put("description", description);
        params.put("cellphone", phone);
        params.put("VerifyCode", code);
        params.put("isNegotiable", isFaceToFace);
        if(!isFaceToFace) {
            params.put("price", price);
        }
        if(brandId != null) {
            params.put("brandId", brandId);
        }
        if(vehicleModel != null) {
            params.put("vehicleId", vehicleModel.getVehicleId());
        }

        // Photos are joined with a trailing comma: ["a","b"] becomes "a,b,", and an empty list
        // sends an empty string.
        if(imgUrls != null) {
            String images = "";
            for (int i = 0; i < imgUrls.size(); i++) {
                images = images + imgUrls.get(i) + ",";
            }
            params.put("images", images);
        }

        // The request is built before confirmation but only posted if the user accepts the dialog;
        // cancelling sends nothing.
        DialogUtil.showConfirmAlertDialog(mContext, "确认发布当前拆车件吗？", (dialog, which) -> {
            DialogUtil.showProgressDlg(mContext);
            httpUtil.post("https://www.shop.example/api/SendSecondHandCar/addSecondHandCar?SessionId=" + sessionId,
                    REQUEST_ADD_SECOND_HAND_CAR, params);
        });
    }
    
    /**
     * The phone is checked here as well as in releaseCarInfo, because the code can be requested
     * before the form is filled.
     */
    private void sendCode() {
        String phone = phoneEdit.getText().toString().trim();
        if (!StringUtil.isMobileNo(phone)) {
            showToast("请输入有效电话号码");
            return;
        }

        DialogUtil.showProgressDlg(mContext);
        // The session id and phone go in the query string and the body is null.
        httpUtil.post("https://www.shop.example/api/SendSecondHandCar/sendSecondHandCarPhoneCode?SessionId=" + sessionId +"&cellphone=" + phone,
                REQUEST_SEND_CODE, null);
    }

    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.iconImgView: // 选择展示图
                // The display image picker is limited to a single image, matching the single
                // iconUrl it fills.
                ImagePickerLauncher.selectImage((Activity) mContext, REQUEST_CAR_ICON, 1);
                break;
            case R.id.vehicleEdit:
            case R.id.chooseBtn:
                ChooseVehicleActivity.start((Activity) mContext);
                break;
            case R.id.verifyCodeBtn:
                sendCode();
                break;
            // Closes the hosting activity without sending any request.
            case R.id.saveBtn:
                ((Activity) mContext).finish();
                break;
            case R.id.releaseBtn:
                releaseCarInfo();
                break;
        }
    }

    @Override
    public void OnTimeOut(int reqId) {
        showToast("请求超时");
    }

    @Override
    public void OnError(int reqId, int code, String result) {
        showToast(result);
    }

    @Override
    public void OnSuccess(int reqId, String result) {
        switch (reqId) {
            case REQUEST_SEND_CODE:
                try {
                    DataParser.parseData(result);
                    showToast("验证码已发送，请注意查收");
                    // The countdown starts only after the server reply parses, so a rejected send
                    // leaves the button usable.
                    codeBtn.setEnabled(false);
                    codeBtn.countDown();
                } catch (HiDataException e) {
                    DataParser.resolveDataException(mContext, e);
                }
                break;
            case REQUEST_ADD_SECOND_HAND_CAR:
                try {
                    // On success the listing is published and the hosting activity is closed; on a
                    // parse error the form stays open for retry.
                    DataParser.parseData(result);
                    showToast("拆车件已发布");
                    ((Activity) mContext).finish();
                } catch (HiDataException e) {
                    DataParser.resolveDataException(mContext, e);
                }
                break;
            case 559:
                try {
                    // Stores the model so its vehicle id can be sent with the release, and fills
                    // the form from the server's names.
                    vehicleModel = new InquiryVehicleModel(DataParser.getJsonData(result));
                    vehicleEdit.setText(vehicleModel.getVehicleName());
                    brandEdit.setText(vehicleModel.getBrandName());
                } catch (HiDataException e) {
                    DataParser.resolveDataException(mContext, e);
                }
                break;
        }
    }

    @Override
    public void OnComplete(int reqId) {
        DialogUtil.closeProgressDlg();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A null intent, as from a cancelled pick, is ignored; resultCode itself is never checked.
        if(data == null) {
            return;
        }

        switch (requestCode) {
            case REQUEST_CAR_ICON:
                CommonRequest.uploadImage(mContext, data, new CommonRequest.OnMultiImageUploadCompletedListener() {
                    @Override
                    public void onSuccess(int requestCode, ArrayList<String> imageUrls) {
                        // Takes the first uploaded URL as the display image and shows it in place
                        // of the placeholder.
                        iconUrl = imageUrls.get(0);
                        ImageLoader.getInstance().displayImage(iconUrl, iconImgView);
                    }
                });
                break;
            case REQUEST_CAR_IMAGE:
                CommonRequest.uploadImage(mContext, data, new CommonRequest.OnMultiImageUploadCompletedListener() {
                    @Override
                    public void onSuccess(int requestCode, ArrayList<String> imageUrls) {
                        // New URLs are appended after the existing ones, and the add tile is
                        // hidden once the list reaches nine.
                        if (imageUrls != null && !imageUrls.isEmpty()) {
                            imgUrls.addAll(imageUrls);
                            pictureAdapter.setShowAddBtn(imgUrls.size() < 9);
                            pictureAdapter.setPictures(imgUrls);
                        }
                    }
                });
                break;

            // A vehicle choice arrives with vehicleId and brandId extras; brandId is kept for the
            // release and vehicleId starts the lookup.
            case ChooseVehicleActivity.ACTIVITY_REQUEST_BRAND:
                String vehicleId = data.getStringExtra("vehicleId");
                brandId = data.getStringExtra("brandId");
                getVehicleResult(vehicleId);
                break;
        }
    }
    
}
