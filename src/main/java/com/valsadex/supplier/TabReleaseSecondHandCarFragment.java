/*
 * Collects a second-hand car listing and posts it: a main photo, up to nine extra photos, brand,
 * model, mileage, registration date, region, description, a price or the negotiable flag, a phone
 * number and an SMS code. Every view click goes through onClick, which opens pickers, starts image
 * selection or the vehicle chooser, or sends requests. Results come back two ways:
 * onActivityResult handles uploaded images and the chosen vehicle, and the HttpEventListener
 * callbacks dispatch on the request code. The fields imgUrls, iconUrl, regionId, brandId,
 * vehicleModel and isFaceToFace are filled by those callbacks and read when releaseCarInfo builds
 * the request. initData must run before any request, because it creates httpUtil.
 */
package com.valsadex.supplier;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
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

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;
import com.valsadex.supplier.adapter.MultiPicturesAdapter;
import com.valsadex.supplier.base.BaseFragment;
import com.valsadex.supplier.exception.HiDataException;
import com.valsadex.supplier.model.DataParser;
import com.valsadex.supplier.model.InquiryVehicleModel;
import com.valsadex.supplier.model.RegionModel;
import com.valsadex.supplier.utils.CommonRequest;
import com.valsadex.supplier.utils.HttpUtil;
import com.valsadex.supplier.utils.ImagePickerLauncher;
import com.valsadex.supplier.utils.StringUtil;
import com.valsadex.supplier.utils.ViewUtil;
import com.valsadex.supplier.view.DialogUtil;
import com.valsadex.supplier.view.MyGridView;
import com.valsadex.supplier.view.SendVerifyCodeButton;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

/**
 * 发布二手车
 */
public class TabReleaseSecondHandCarFragment extends BaseFragment implements HttpUtil.HttpEventListener{

    private MyGridView pictureGrid;
    private EditText brandEdit,mileageEdit,vehicleEdit,descriptionEdit,priceEdit,phoneEdit,codeEdit,
            licenceDateEdit, regionEdit;
    private CheckBox checkBox;
    private ImageView iconImgView;
    private MultiPicturesAdapter pictureAdapter;
    /**
     * Holds the uploaded URLs of the extra photos in grid order. Its size decides where the add
     * cell sits and whether it is shown, since at most 9 photos are allowed.
     */
    private ArrayList<String> imgUrls = new ArrayList<String>();
    /**
     * onActivityResult and OnSuccess both dispatch on these codes, so the codes within each path
     * must stay distinct.
     */
    private static final int REQUEST_CAR_IMAGE = 79, REQUEST_CAR_ICON = 145,
            REQUEST_ADD_SECOND_HAND_CAR = 81, REQUEST_SEND_CODE = 172,
            REQUEST_VEHICLE_RESULT = 559, REQUEST_CHOOSE_VEHICLE = 312;
    private SendVerifyCodeButton codeBtn;
    /**
     * iconUrl is required before release can go ahead. brandId comes from the vehicle chooser
     * result and is sent only when non-null. regionId comes from the second level of the region
     * picker.
     */
    private String iconUrl, brandId,regionId;
    /**
     * Mirrors the checkbox. When true, no price is required and none is sent.
     */
    private boolean isFaceToFace = false;
    /**
     * Set when the vehicle lookup succeeds. It supplies vehicleId to the release request.
     */
    private InquiryVehicleModel vehicleModel;

    /**
     * 上牌日期选择
     */
    private TimePickerView datePicker;
    /**
     * 地区选择器
     */
    private OptionsPickerView regionPicker;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tab_release_second_hand_car_fragment, null, false);
        initViews(view);
        return view;
    }

    private void initViews(View view) {
        brandEdit = view.findViewById(R.id.brandEdit);
        mileageEdit = view.findViewById(R.id.mileageEdit);
        iconImgView = view.findViewById(R.id.iconImgView);
        vehicleEdit = view.findViewById(R.id.vehicleEdit);
        descriptionEdit = view.findViewById(R.id.descriptionEdit);
        priceEdit = view.findViewById(R.id.priceEdit);
        phoneEdit = view.findViewById(R.id.phoneEdit);
        codeEdit = view.findViewById(R.id.codeEdit);
        licenceDateEdit = view.findViewById(R.id.licenceDateEdit);
        regionEdit = view.findViewById(R.id.regionEdit);
        checkBox = view.findViewById(R.id.checkBox);
        // The checkbox is the only writer of isFaceToFace, so the flag always matches what the
        // user last ticked.
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isFaceToFace = isChecked;
            }
        });
        pictureGrid = view.findViewById(R.id.imagesGrid);
        pictureAdapter = new MultiPicturesAdapter(mContext);
        pictureAdapter.setShowAddBtn(true);
        pictureGrid.setAdapter(pictureAdapter);
        pictureGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The add cell sits right after the last photo, so its position equals
                // imgUrls.size(). For example, with 3 photos, positions 0–2 are photos and 3 is
                // the add cell, and the picker is then limited to 9 - 3 = 6 more images.
                if (position == imgUrls.size()) {
                    ImagePickerLauncher.selectImage((Activity) mContext, REQUEST_CAR_IMAGE,
                            9 - imgUrls.size());
                }
            }
        });
        pictureAdapter.setShowDeleteBtn(true);
        pictureAdapter.setOnItemBtnsClickListener(new MultiPicturesAdapter.OnItemBtnsClickListener() {
            @Override
            public void onDeleteBtnClick(int to_delete_index) {
                // The delete index is used directly on imgUrls, so it relies on the adapter
                // showing pictures in the same order as the list. After a removal the count is
                // below 9, so the add cell is shown again.
                imgUrls.remove(to_delete_index);
                pictureAdapter.setShowAddBtn(true);
                pictureAdapter.setPictures(imgUrls);
            }
        });
        // All buttons and the clickable fields below share one handler that switches on the view
        // id.
        view.findViewById(R.id.saveBtn).setOnClickListener(v->onClick(v));
        view.findViewById(R.id.releaseBtn).setOnClickListener(v->onClick(v));
        view.findViewById(R.id.chooseBtn).setOnClickListener(v->onClick(v));
        view.findViewById(R.id.verifyCodeBtn).setOnClickListener(v->onClick(v));
        // This is the same view that got the click listener just above; it is kept so the
        // countdown can run after a code is sent.
        codeBtn = view.findViewById(R.id.verifyCodeBtn);
        codeBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP,10);
        vehicleEdit.setOnClickListener(v->onClick(v));
        iconImgView.setOnClickListener(v -> onClick(v));
        licenceDateEdit.setOnClickListener(v -> onClick(v));
        regionEdit.setOnClickListener(v -> onClick(v));
    }

    @Override
    protected void initData() {
        // Registers this fragment as the listener, so every response arrives in OnSuccess,
        // OnError, OnTimeOut and OnComplete.
        httpUtil = new HttpUtil(mContext, this);
        // Loads the province and city lists into EditInfoActivity's static lists, which the region
        // picker reads later.
        EditInfoActivity.getRegionData(mContext);
    }

    /**
     * 获得车型
     *
     * @param vehicleId 车型的id
     */
    private void getVehicleResult(String vehicleId) {
        // The progress dialog opened here is closed in OnComplete. A successful response is
        // handled under REQUEST_VEHICLE_RESULT, which replaces vehicleModel and overwrites the
        // brand and vehicle fields.
        HashMap<String, Object> param = new HashMap<>();
        param.put("SessionId", sessionId);
        param.put("vehicleId", vehicleId);
        DialogUtil.showProgressDlg(mContext);
        httpUtil.get("https://www.parts-supplier.example/api/SendSecondHandCar/GetResultByVehicleId", param,
                REQUEST_VEHICLE_RESULT,-1
        );
    }

    /**
     * 发布車輛信息
     */
    private void releaseCarInfo() {
        // The checks run in form order, and the first failure shows its toast and returns, so the
        // user sees one message at a time. Typed fields are checked after trimming, while the date
        // and region fields are set by pickers and are checked with isEmpty.
        if (TextUtils.isEmpty(iconUrl)) {
            showToast("请上传车辆全身照");
            return;
        }
        String brand = brandEdit.getText().toString();
        if (brand.trim().isEmpty()) {
            showToast("请输入品牌");
            return;
        }
        String vehicleName = vehicleEdit.getText().toString();
        if (vehicleName.trim().isEmpty()) {
            showToast("请输入车型");
            return;
        }
        String mileage = mileageEdit.getText().toString();
        if (mileage.trim().isEmpty()) {
            showToast("请输入行驶里程");
            return;
        }
        String licenceDate = licenceDateEdit.getText().toString();
        if (licenceDate.isEmpty()) {
            showToast("请选择上牌日期");
            return;
        }
        String region = regionEdit.getText().toString();
        if (region.isEmpty()) {
            showToast("请选择车辆所属地区");
            return;
        }
        String description = descriptionEdit.getText().toString();
        if (description.trim().isEmpty()) {
            showToast("请输入商品描述");
            return;
        }
        String price = priceEdit.getText().toString();
        // A price is required only when the negotiable box is unchecked. An empty price with the
        // box checked passes.
        if (price.trim().isEmpty() && !isFaceToFace) {
            showToast("请输入价格或选择电议");
            return;
        }
        // The phone is trimmed before validation, and that trimmed value is what gets sent.
        String phone = phoneEdit.getText().toString().trim();
        if (!StringUtil.isMobileNo(phone)) {
            showToast("请输入有效电话号码");
            return;
        }
        String code = codeEdit.getText().toString();
        if (code.isEmpty()) {
            showToast("请输入验证码");
            return;
        }
        // The brand text is sent as both name and brandName, and type is always "3".
        final HashMap<String, Object> param = new HashMap<>();
        param.put("type", "3");
        param.put("name", brand);
        param.put("logo", iconUrl);
        param.put("mileage", mileage);
        param.put("listingDate", licenceDate);
        param.put("regionId", regionId);
        param.put("brandName", brand);
        param.put("vehicleName", vehicleName);
        param.put("description", description);
        param.put("cellphone", phone);
        param.put("VerifyCode", code);
        param.put("isNegotiable", isFaceToFace);
        // brandId and vehicleId are added only when the vehicle chooser was used. A hand-typed
        // brand and model are sent without them.
        if (brandId != null) {
            param.put("brandId", brandId);
        }
        if (vehicleModel != null) {
            param.put("vehicleId", vehicleModel.getVehicleId());
        }
        if (!isFaceToFace) {
            param.put("price", price);
        }
        if (imgUrls != null) {
            // Photo URLs are joined with a trailing comma, so ["a","b"] becomes "a,b," and an
            // empty list becomes an empty string.
            String imgs = "";
            for (int i = 0; i < imgUrls.size(); i++) {
                imgs += imgUrls.get(i) + ",";
            }
            param.put("images", imgs);
        }
        // The parameters are collected before the dialog opens, so the post sends the values from
        // the moment the button was tapped. Nothing is posted unless the user confirms.
        DialogUtil.showConfirmAlertDialog(mContext, "确认发布当前二手车吗？", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                DialogUtil.showProgressDlg(mContext);
                httpUtil.post("https://www.parts-supplier.example/api/SendSecondHandCar/addSecondHandCar?SessionId="
                                + sessionId, REQUEST_ADD_SECOND_HAND_CAR, param
                );
            }
        });
    }

    /**
     * 发送验证码
     */
    private void sendCode() {
        // Uses the same phone check as release. The number goes in the query string and the post
        // has no body.
        String phone = phoneEdit.getText().toString().trim();
        if (!StringUtil.isMobileNo(phone)) {
            showToast("请输入有效电话号码");
            return;
        }
        DialogUtil.showProgressDlg(mContext);
        httpUtil.post("https://www.parts-supplier.example/api/SendSecondHandCar/sendSecondHandCarPhoneCode?SessionId="
                + sessionId + "&cellphone=" + phone, REQUEST_SEND_CODE, null);
    }


    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.releaseBtn:
                 releaseCarInfo();
                break;
            case R.id.verifyCodeBtn:
                sendCode();
                break;
            // Closes the host activity; nothing from the form is stored here.
            case R.id.saveBtn:
                ((Activity) mContext).finish();
                break;
            case R.id.iconImgView:
                //上传全身照
                ImagePickerLauncher.selectImage((Activity) mContext, REQUEST_CAR_ICON, 1);
                break;
            case R.id.vehicleEdit:
            case R.id.chooseBtn:
                ChooseVehicleActivity.start((Activity) mContext);
                break;
            case R.id.licenceDateEdit:
                showLicenceDatePicker();
                break;
            case R.id.regionEdit:
                showRegionPicker();
                break;
        }
    }


    /**
     * 地区选择器
     */
    private void showRegionPicker() {
        // Hides the keyboard first so it does not cover the picker.
        ViewUtil.hideSoftInput((Activity) mContext);
        // The picker is built once and reused. setPicker below runs on every show, so lists loaded
        // after the first build are still picked up.
        if (regionPicker == null) {
            regionPicker = new OptionsPickerBuilder(mContext, new OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2, int options3, View v) {
                    // Region selection has two levels. The field shows the province text followed
                    // by the city text, and regionId takes only the city's value.
                    RegionModel province = EditInfoActivity.options1Items.get(options1);
                    RegionModel model = EditInfoActivity.options2Items.get(options1).get(option2);
                    String area = province.getPickerViewText() + model.getPickerViewText();
                    regionEdit.setText(area);
                    regionId = model.value;
                }
            })
                    .setTitleText("车辆所在地")
                    .setContentTextSize(20)
                    .setDividerColor(Color.LTGRAY)
                    .setSelectOptions(0, 0, 0)
                    .setBgColor(Color.WHITE)
                    .setTitleBgColor(Color.LTGRAY)
                    .setTitleColor(Color.BLACK)
                    .setCancelColor(Color.BLUE)
                    .setSubmitColor(Color.BLUE)
                    .setTextColorCenter(Color.LTGRAY)
                    .isRestoreItem(false)
                    .isCenterLabel(false)
                    .setOutSideColor(0x00000000) //设置外部遮罩颜色
                    .build();

        }
        regionPicker.setPicker(EditInfoActivity.options1Items, EditInfoActivity.options2Items);
        regionPicker.show();
    }


    /**
     * 上牌日期
     */
    private void showLicenceDatePicker() {
        ViewUtil.hideSoftInput((Activity) mContext);
        // Built once. The chosen date is written to the field in the format
        // StringUtil.timeNoHourString produces, and that text is sent later as listingDate.
        if (datePicker == null) {
            datePicker = new TimePickerBuilder(mContext, new OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date, View v) {
                    licenceDateEdit.setText(StringUtil.timeNoHourString(date.getTime()));
                }
            }).build();
        }
        datePicker.show(true);
    }

    @Override
    public void OnTimeOut(int requestCode) {
        // Timeouts and errors only show a toast. The form keeps its contents, so the user can
        // retry.
        showToast("请求超时");
    }

    @Override
    public void OnError(int requestCode, int errCode, String errMsg) {
        showToast(errMsg);
    }

    @Override
    public void OnSuccess(int requestCode, String data) {
        // If DataParser throws a HiDataException, the rest of that case is skipped and
        // resolveDataException handles it. The success toast, finishing the activity and the
        // countdown then do not happen.
        try {
            switch (requestCode) {
                case REQUEST_ADD_SECOND_HAND_CAR:
                    DataParser.parseData(data);
                    showToast("二手车已发布");
                    ((Activity) mContext).finish();
                    break;
                case REQUEST_SEND_CODE:
                    DataParser.parseData(data);
                    showToast("验证码已发送，请注意查收");
                    // The button is disabled before the countdown starts so it cannot be tapped
                    // again while a code is pending.
                    codeBtn.setEnabled(false);
                    codeBtn.countDown();
                    break;
                case REQUEST_VEHICLE_RESULT:
                    // Replaces any earlier selection and overwrites whatever the user typed for
                    // brand and model with the server's names.
                    vehicleModel = new InquiryVehicleModel(DataParser.getJsonData(data));
                    vehicleEdit.setText(vehicleModel.getVehicleName());
                    brandEdit.setText(vehicleModel.getBrandName());
                    break;
            }
        } catch (HiDataException e) {
            DataParser.resolveDataException(mContext, e);
        }
    }

    @Override
    public void OnComplete(int requestCode) {
        // Runs for every request code and closes the progress dialog opened before each request.
        DialogUtil.closeProgressDlg();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A null intent means no result data, so nothing is uploaded or looked up.
        if (data == null) {
            return;
        }
        switch (requestCode) {
            case REQUEST_CAR_IMAGE:
                CommonRequest.uploadImage(mContext, data, new CommonRequest.OnMultiImageUploadCompletedListener() {
                    @Override
                    public void onSuccess(int moduleId, ArrayList<String> data) {
                        // An empty upload result leaves the list unchanged. Otherwise the add cell
                        // stays visible only while fewer than 9 photos are held.
                        if (data == null || data.isEmpty()) {
                            return;
                        }
                        imgUrls.addAll(data);
                        pictureAdapter.setShowAddBtn(imgUrls.size() < 9);
                        pictureAdapter.setPictures(imgUrls);
                    }
                });
                break;
            case REQUEST_CAR_ICON:
                CommonRequest.uploadImage(mContext, data, new CommonRequest.OnMultiImageUploadCompletedListener() {
                    @Override
                    public void onSuccess(int moduleId, ArrayList<String> data) {
                        // Only the first uploaded URL is used, matching the one-image limit set
                        // when the picker was launched. An empty result leaves the photo unset.
                        if (data == null || data.isEmpty()) {
                            return;
                        }
                        iconUrl = data.get(0);
                        ImageLoader.getInstance().displayImage(iconUrl, iconImgView);
                    }
                });
                break;
            case REQUEST_CHOOSE_VEHICLE:
                // The chooser returns a vehicleId, which triggers a lookup, and a brandId, which
                // is kept for the release request.
                String vehicleId = data.getStringExtra("vehicleId");
                brandId = data.getStringExtra("brandId");
                getVehicleResult(vehicleId);
                break;
        }
    }
}
