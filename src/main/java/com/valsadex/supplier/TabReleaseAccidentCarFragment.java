/*
 * Collects an accident-car listing in a form and submits it to the server, along with its uploaded
 * photos and a phone verification code. Taps on all the widgets go to one onClick switch. The date
 * and region pickers, the vehicle chooser and the image pickers write their results into the form
 * fields or into iconUrl, imgUrls, regionId, brandId and vehicleModel. Every request goes through
 * the httpUtil that initData assigns. Replies come back to OnSuccess, which dispatches on the
 * request ID, and OnComplete then closes the progress dialog that each request opened. Release
 * checks every field first and posts only after the user confirms.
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
 * 发布事故车
 */
public class TabReleaseAccidentCarFragment extends BaseFragment implements HttpUtil.HttpEventListener{
    /**
     * Form inputs that releaseCarInfo reads and checks one by one when the user releases.
     */
    private EditText brandEdit;
    private EditText mileageEdit;
    private ImageView iconImgView;
    private EditText vehicleEdit;
    private EditText priceEdit;
    private EditText phoneEdit;
    private EditText codeEdit;
    private EditText licenceDateEdit;
    private EditText regionEdit;
    private EditText damageEdit;
    private EditText descriptionEdit;
    /**
     * Mirrored into isFaceToFace by its change listener, so the price rule follows the box's
     * current state.
     */
    private CheckBox checkBox;
    private SendVerifyCodeButton codeBtn;

    /**
     * URL of the uploaded whole-car photo, set only in the REQUEST_CAR_ICON upload callback;
     * release stops while it is empty.
     */
    private String iconUrl;

    /** 图片列表 **/
    private MyGridView pictureGrid;
    private MultiPicturesAdapter pictureAdapter;
    /**
     * Uploaded picture URLs in display order, handed to the adapter on every change; the picker
     * limit and the hidden add cell keep it at no more than 9.
     */
    private ArrayList<String> imgUrls = new ArrayList<>();

    /**
     * The first two are activity request codes matched in onActivityResult; the last two are
     * HttpUtil request IDs matched in OnSuccess.
     */
    private static final int REQUEST_CAR_ICON = 145;
    private static final int REQUEST_CAR_IMAGE = 79;
    private static final int REQUEST_ADD_SECOND_HAND_CAR = 81;     //发布二手车信息
    private static final int REQUEST_SEND_CODE = 172;               //发送手机验证码

    /**
     * Both pickers are built on first use and then reused for the fragment's lifetime.
     */
    private TimePickerView datePicker;
    private OptionsPickerView regionPicker;

    /**
     * City value taken from the region picker and sent as regionId; it stays null until a region
     * is picked.
     */
    private String regionId;
    private boolean isFaceToFace = false; //是否电议，为是时不提交价格
    /**
     * Filled by the 559 lookup reply; when it is set, its vehicle ID goes into the release
     * request.
     */
    private InquiryVehicleModel vehicleModel;
    /**
     * Taken from the 312 activity result and sent only when it is present.
     */
    private String brandId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.tab_release_accident_car_fragment, null, false);
        initViews(rootView);
        return rootView;
    }

    private void initViews(View rootView) {
        brandEdit = rootView.findViewById(R.id.brandEdit);
        mileageEdit = rootView.findViewById(R.id.mileageEdit);
        iconImgView = rootView.findViewById(R.id.iconImgView);
        vehicleEdit = rootView.findViewById(R.id.vehicleEdit);
        descriptionEdit = rootView.findViewById(R.id.descriptionEdit);
        priceEdit = rootView.findViewById(R.id.priceEdit);
        phoneEdit = rootView.findViewById(R.id.phoneEdit);
        codeEdit = rootView.findViewById(R.id.codeEdit);
        licenceDateEdit = rootView.findViewById(R.id.licenceDateEdit);
        regionEdit = rootView.findViewById(R.id.regionEdit);
        damageEdit = rootView.findViewById(R.id.damageEdit);
        checkBox = rootView.findViewById(R.id.checkBox);
        // Only records the state; releaseCarInfo reads it to decide whether a price is required
        // and sent.
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isFaceToFace = isChecked;
            }
        });

        pictureGrid = rootView.findViewById(R.id.imagesGrid);

        pictureAdapter = new MultiPicturesAdapter(mContext);
        pictureAdapter.setShowAddBtn(true);
        pictureGrid.setAdapter(pictureAdapter);
        pictureGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter draws the add cell right after the pictures, so its position equals
                // the picture count. For example, with 3 pictures, positions 0 to 2 are pictures,
                // position 3 opens the picker, and the picker allows 9 - 3 = 6 more; taps on
                // pictures do nothing.
                if (position == imgUrls.size()) {
                    //选择图片
                    ImagePickerLauncher.selectImage((Activity) mContext, REQUEST_CAR_IMAGE,9 - imgUrls.size());
                }
            }
        });
        pictureAdapter.setShowDeleteBtn(true);
        pictureAdapter.setOnItemBtnsClickListener(new MultiPicturesAdapter.OnItemBtnsClickListener() {
            @Override
            public void onDeleteBtnClick(int position) {
                // Removing one always leaves fewer than 9, so the add cell is shown again before
                // the list is pushed back to the adapter.
                imgUrls.remove(position);
                pictureAdapter.setShowAddBtn(true);
                pictureAdapter.setPictures(imgUrls);
            }
        });


        // Every tappable view shares the one onClick below, which tells them apart by view ID.
        rootView.findViewById(R.id.saveBtn).setOnClickListener(this :: onClick);
        rootView.findViewById(R.id.releaseBtn).setOnClickListener(this :: onClick);
        rootView.findViewById(R.id.chooseBtn).setOnClickListener(this :: onClick);

        rootView.findViewById(R.id.verifyCodeBtn).setOnClickListener(this :: onClick);
        // The same view is fetched again with its own type, so OnSuccess can start its countdown
        // after a code is sent.
        codeBtn = rootView.findViewById(R.id.verifyCodeBtn);
        codeBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);

        vehicleEdit.setOnClickListener(this :: onClick);
        iconImgView.setOnClickListener(this :: onClick);
        licenceDateEdit.setOnClickListener(this :: onClick);
        regionEdit.setOnClickListener(this :: onClick);

    }

    /**
     * Registers this fragment as the HTTP listener, so every reply lands in the On* callbacks
     * below. It also starts loading the region data into EditInfoActivity's static lists that
     * showRegionPicker reads.
     */
    @Override
    protected void initData() {
        httpUtil = new HttpUtil(mContext, this);
        //加载地区数据
        EditInfoActivity.getRegionData(mContext);

    }

    //根据车款ID获取事故车结果
    private void getVehicleResult(String vehicleId){
        HashMap<String, Object> params = new HashMap<>();
        params.put("SessionId", sessionId);
        params.put("vehicleId", vehicleId);

        DialogUtil.showProgressDlg(mContext);
        // Request ID 559 is matched in OnSuccess, which fills the brand and vehicle fields; the
        // progress dialog is closed in OnComplete.
        httpUtil.get("https://www.parts.example/api/SendSecondHandCar/GetResultByVehicleId", params, 559, -1);
    }

    //发布事故车
    private void releaseCarInfo(){
        // Copied into a local so the confirmed request uses the icon present at validation time.
        String iconUrl = this.iconUrl;
        if (TextUtils.isEmpty(iconUrl)) {
            showToast("请上传车辆全身照");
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
        String mileage = mileageEdit.getText().toString();
        if (mileage.trim().isEmpty()) {
            showToast("请输入行驶里程");
            return;
        }
        String licenceDate = licenceDateEdit.getText().toString();
        // The date and region are checked without trim, unlike the typed fields above.
        if (licenceDate.isEmpty()) {
            showToast("请选择上牌日期");
            return;
        }
        String region = regionEdit.getText().toString();
        if (region.isEmpty()) {
            showToast("请选择车辆所属地区");
            return;
        }
        String damage = damageEdit.getText().toString();
        if (damage.trim().isEmpty()) {
            showToast("请输入车辆受损情况");
            return;
        }
        String description = descriptionEdit.getText().toString();
        if (description.trim().isEmpty()) {
            showToast("请输入商品描述");
            return;
        }
        String price = priceEdit.getText().toString();
        // The price may be blank only when the negotiable box is ticked.
        if (price.trim().isEmpty() && !isFaceToFace) {
            showToast("请输入价格或选择电议");
            return;
        }
        // Trimmed before the check, so the number sent is the trimmed one.
        String phoneNo = phoneEdit.getText().toString().trim();
        if (!StringUtil.isMobileNo(phoneNo)) {
            showToast("请输入有效电话号码");
            return;
        }
        String verifyCode = codeEdit.getText().toString();
        if (verifyCode.isEmpty()) {
            showToast("请输入验证码");
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        // The brand text is sent both as name and as brandName.
        params.put("type", "2");
        params.put("name", brand);
        params.put("logo", iconUrl);
        params.put("mileage", mileage);
        params.put("damage", damage);
        params.put("listingDate", licenceDate);
        params.put("regionId", regionId);
        params.put("brandName", brand);
        params.put("vehicleName", vehicle);
        params.put("description", description);
        params.put("cellphone", phoneNo);
        params.put("VerifyCode", verifyCode);
        params.put("isNegotiable", isFaceToFace);
        // These IDs exist only after the vehicle chooser and the 559 lookup, so a fully hand-typed
        // form sends neither.
        if (brandId != null) {
            params.put("brandId", brandId);
        }
        if (vehicleModel != null) {
            params.put("vehicleId", vehicleModel.getVehicleId());
        }
        // When the listing is negotiable the price is left out, while isNegotiable itself is
        // always sent.
        if (!isFaceToFace)
            params.put("price", price);

        if (imgUrls != null) {
            // Joins URLs with a trailing comma, for example ["a","b"] becomes "a,b,", and an empty
            // list gives "".
            String images = "";
            for (int i = 0; i < imgUrls.size(); i++) {
                images += imgUrls.get(i) + ",";
            }
            params.put("images", images);
        }
        DialogUtil.showConfirmAlertDialog(mContext, "确认发布当前事故车吗？", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                DialogUtil.showProgressDlg(mContext);
                // SessionId travels in the query string and the form in the body; the reply is
                // matched as REQUEST_ADD_SECOND_HAND_CAR.
                httpUtil.post("https://www.parts.example/api/SendSecondHandCar/addSecondHandCar?SessionId=" + sessionId,REQUEST_ADD_SECOND_HAND_CAR, params);
            }
        });

    }

    //发送手机验证码
    private void sendCode(){
        // Checks the phone on its own so a code can be requested before the rest of the form is
        // filled. The countdown starts only after a successful reply in OnSuccess.
        String phoneNo = phoneEdit.getText().toString().trim();
        if (!StringUtil.isMobileNo(phoneNo)) {
            showToast("请输入有效电话号码");
            return;
        }
        DialogUtil.showProgressDlg(mContext);
        // The phone number goes in the query string and no body is sent.
        httpUtil.post("https://www.parts.example/api/SendSecondHandCar/sendSecondHandCarPhoneCode?SessionId=" + sessionId + "&cellphone=" + phoneNo, REQUEST_SEND_CODE, null);
    }

    private void onClick(View view) {
        switch (view.getId()) {
            // Finishes the host activity without submitting anything.
            case R.id.saveBtn:
                ((Activity) mContext).finish();
                break;
            case R.id.vehicleEdit:
            case R.id.chooseBtn:
                ChooseVehicleActivity.start((Activity) mContext);
                break;
            case R.id.releaseBtn:
                releaseCarInfo();
                break;
            case R.id.verifyCodeBtn:
                sendCode();
                break;
            case R.id.iconImgView:
                // A limit of 1, because only one whole-car photo is kept and a new upload replaces
                // the old one.
                ImagePickerLauncher.selectImage((Activity) mContext, REQUEST_CAR_ICON,1);
                break;
            case R.id.licenceDateEdit:
                showLicenceDatePicker();
                break;
            case R.id.regionEdit:
                showRegionPicker();
                break;
        }
    }

    //选择地区
    private void showRegionPicker() {
        ViewUtil.hideSoftInput((Activity) mContext);
        if (regionPicker == null) {
            regionPicker = new OptionsPickerBuilder(mContext, new OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2, int options3, View v) {
                    //返回的分别是三个级别的选中位置
                    RegionModel provinceItem = EditInfoActivity.options1Items.get(options1);
                    // options1 picks the province and indexes the matching city list. The shown
                    // text joins province and city, and only the city's value is kept as regionId;
                    // the third level is ignored.
                    RegionModel cityItem = EditInfoActivity.options2Items.get(options1).get(option2);
                    String region = provinceItem.getPickerViewText() + cityItem.getPickerViewText();
                    regionEdit.setText(region);
                    //上传地区ID
                    regionId = cityItem.value;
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

    //选择上牌日期
    private void showLicenceDatePicker() {
        ViewUtil.hideSoftInput((Activity) mContext);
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
    public void OnTimeOut(int requestId) {
        // Only a toast is shown; the form keeps its contents so the user can try again.
        showToast("请求超时");
    }

    @Override
    public void OnError(int requestId, int errCode, String errMsg) {
        showToast(errMsg);
    }

    /**
     * StringUtil-free parsing: DataParser.parseData throws HiDataException for a failed reply,
     * which skips the success steps in each case and goes to resolveDataException.
     */
    @Override
    public void OnSuccess(int requestId, String response) {
        switch (requestId){
            case REQUEST_ADD_SECOND_HAND_CAR:
                try{
                    DataParser.parseData(response);
                    showToast("事故车已发布");
                    ((Activity) mContext).finish();
                }catch (HiDataException ex){
                    DataParser.resolveDataException(mContext, ex);
                }
                break;
            case REQUEST_SEND_CODE:     //发送验证码回调
                try {
                    DataParser.parseData(response);
                    showToast("验证码已发送，请注意查收");
                    // Disabled before the countdown starts so another code cannot be requested
                    // during it.
                    codeBtn.setEnabled(false);
                    codeBtn.countDown();
                }catch (HiDataException ex){
                    DataParser.resolveDataException(mContext, ex);
                }
                break;
            case 559://获取车辆信息结果回调
                try {
                    // The lookup reply overwrites whatever the user typed for vehicle and brand.
                    vehicleModel = new InquiryVehicleModel(DataParser.getJsonData(response));
                    vehicleEdit.setText(vehicleModel.getVehicleName());
                    brandEdit.setText(vehicleModel.getBrandName());
                }catch (HiDataException ex){
                    DataParser.resolveDataException(mContext, ex);
                }
                break;
        }
    }

    @Override
    public void OnComplete(int requestId) {
        // Runs for every request, closing the progress dialog each request opened before it was
        // sent.
        DialogUtil.closeProgressDlg();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A null Intent ends handling here; resultCode is never checked, so any non-null data is
        // processed.
        if (data == null) return;

        switch (requestCode) {
            case ChooseVehicleActivity.ACTIVITY_REQUEST_BRAND://选择车款回调
                //获取车款ID
                String vehicleId = data.getStringExtra("vehicleId");
                brandId = data.getStringExtra("brandId");
                //根据车型获取事故车结果
                getVehicleResult(vehicleId);
                break;
            case REQUEST_CAR_IMAGE:
                //上传图片
                CommonRequest.uploadImage(mContext, data, new CommonRequest.OnMultiImageUploadCompletedListener() {
                    @Override
                    public void onSuccess(int status, ArrayList<String> imagePaths) {
                        // An empty upload result changes nothing; otherwise the URLs are appended
                        // and the add cell is hidden once there are 9.
                        if (imagePaths == null || imagePaths.isEmpty())
                            return;
                        imgUrls.addAll(imagePaths);
                        pictureAdapter.setShowAddBtn(imgUrls.size() < 9);
                        pictureAdapter.setPictures(imgUrls);
                    }
                });
                break;
            case REQUEST_CAR_ICON:
                CommonRequest.uploadImage(mContext, data, new CommonRequest.OnMultiImageUploadCompletedListener() {
                    @Override
                    public void onSuccess(int status, ArrayList<String> imagePaths) {
                        // The first uploaded path becomes the icon and is shown at once, replacing
                        // any earlier one.
                        if (imagePaths == null || imagePaths.isEmpty())
                            return;
                        iconUrl = imagePaths.get(0);
                        ImageLoader.getInstance().displayImage(iconUrl, iconImgView);
                    }
                });
                break;
        }
    }
}
