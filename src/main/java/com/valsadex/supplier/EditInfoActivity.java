/*
 * Collects a supplier's workshop name, contact person, region and address plus one uploaded logo
 * image, submits them to the server, and may then show a gift-coupon dialog. initData creates the
 * HTTP helper and parses a three-level region tree from a raw JSON resource into static lists,
 * which the wheel picker reads. Clicks lead to the region picker, the image picker, saveInfo or
 * the home screen. The image result is uploaded and its URL kept for saveInfo. Server replies
 * reach OnSuccess, which branches on the request code, and OnComplete closes the progress dialog
 * that saveInfo opens.
 */
package com.valsadex.supplier;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.valsadex.supplier.application.ExitApplication;
import com.valsadex.supplier.application.Preferences;
import com.valsadex.supplier.base.BaseActivity;
import com.valsadex.supplier.exception.HiDataException;
import com.valsadex.supplier.model.CouponModel;
import com.valsadex.supplier.model.DataParser;
import com.valsadex.supplier.model.RegionModel;
import com.valsadex.supplier.utils.CommonRequest;
import com.valsadex.supplier.utils.HttpUtil;
import com.valsadex.supplier.utils.ImagePickerLauncher;
import com.valsadex.supplier.utils.StringUtil;
import com.valsadex.supplier.utils.ViewUtil;
import com.valsadex.supplier.view.DialogUtil;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EditInfoActivity extends BaseActivity implements HttpUtil.HttpEventListener {
    /**
     * Request codes: REQUEST_SAVE_INFO is passed to HttpUtil and matched again in OnSuccess, while
     * REQUEST_LOGO_IMG links the image picker's result back in onActivityResult.
     */
    private static final int REQUEST_SAVE_INFO = 24;
    private static final int REQUEST_LOGO_IMG = 290;
    private EditText workshopEdit;
    private EditText communicatorEdit;
    private TextView provinceTV;
    private ImageView logoImage;
    private EditText addressEdit;
    private HttpUtil httpUtil;
    /**
     * These three start empty, so saveInfo's isEmpty checks refuse to submit until the upload
     * callback sets imageUrl and the region picker sets the two ids.
     */
    private String imageUrl = "";
    private String provinceId ="";
    private String districtId ="";

    public static void start(Context context){
        context.startActivity(new Intent(context,EditInfoActivity.class));
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_info);
    }

    @Override
    protected void initViews() {
        provinceTV = (TextView) findViewById(R.id.provinceTV);
        workshopEdit = (EditText) findViewById(R.id.workshopEdit);
        communicatorEdit = (EditText) findViewById(R.id.communicatorEdit);
        addressEdit = (EditText) findViewById(R.id.addressEdit);
        logoImage = (ImageView) findViewById(R.id.logoImg);
    }

    @Override
    protected void initData() {
        // The activity serves as both context and listener, so every server reply comes back
        // through the On* callbacks below. Region data is parsed synchronously here, so the
        // picker's lists are filled before the user can tap anything.
        httpUtil = new HttpUtil(this,this);
        getRegionData(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.pickProvince:
                showRegionPicker();
                break;
            case R.id.uploadImg:
                ImagePickerLauncher.selectImage(this,REQUEST_LOGO_IMG,1);
                break;
            case R.id.saveBtn:
                saveInfo();
                break;
            case R.id.skipBtn:
                goMain();
                break;
        }
    }

    /**
     * Required fields are checked first and the image second, and each failure shows its own toast
     * and returns before any request is built.
     */
    private void saveInfo(){
        String workshop = workshopEdit.getText().toString();
        String communicator = communicatorEdit.getText().toString();
        String address = addressEdit.getText().toString();
        // districtId needs no separate check because onOptionsSelect is the only place that sets
        // it, and it sets it together with provinceId.
        if(workshop.isEmpty() || communicator.isEmpty() || provinceId.isEmpty() || address.isEmpty()){
            showToast("信息请填写完整！");
            return;
        }
        if(imageUrl.isEmpty()){
            showToast("请上传图片！");
            return;
        }
        // The progress dialog opened here is closed in OnComplete once the request finishes.
        DialogUtil.showProgressDlg(this,"资料提交中...");
        HashMap<String,Object> params = new HashMap<>();
        params.put("action","SetUserName");
        params.put("CompanyName",workshop);
        params.put("RealName",communicator);
        params.put("DoorPic",imageUrl);
        params.put("txtAddress",address);
        params.put("TopRegionId",provinceId);
        params.put("RegionId",districtId);
        params.put("SessionId", Preferences.getUserInfo().SessionId);
        httpUtil.get("https://www.shop-host.example/api/SupplierHandler.ashx",params,REQUEST_SAVE_INFO,-1);

    }

    /**
     * The picker is built on the first tap and reused after that, but setPicker runs on every show
     * so it always reads the current static lists.
     */
    private OptionsPickerView regionPicker;
    private void showRegionPicker() {
        ViewUtil.hideSoftInput(this);
        if (regionPicker == null){
            regionPicker = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2, int options3, View v) {
                    //返回的分别是三个级别的选中位置
                    RegionModel tx1 = options1Items.get(options1);
                    // The three indices select into nested lists. For example, (2,1,0) reads
                    // options1Items[2], options2Items[2][1] and options3Items[2][1][0]. The label
                    // joins all three texts, but only the first and third values are kept, as
                    // provinceId and districtId.
                    RegionModel tx2 = options2Items.get(options1).get(option2);
                    RegionModel tx3 = options3Items.get(options1).get(option2).get(options3);
                    String province = tx1.getPickerViewText() + tx2.getPickerViewText() + tx3.getPickerViewText();
                    provinceTV.setText(province);
                    provinceId = tx1.value;
                    districtId = tx3.value;
                }
            }).setTitleText("城市选择")//标题
                    .setContentTextSize(20)//设置滚轮文字大小
                    .setDividerColor(Color.LTGRAY)//设置分割线的颜色
                    .setSelectOptions(0, 0, 0)//默认选中项
                    .setBgColor(Color.WHITE)
                    .setTitleBgColor(Color.LTGRAY)
                    .setTitleColor(Color.BLACK)
                    .setCancelColor(Color.BLUE)
                    .setSubmitColor(Color.BLUE)
                    .setTextColorCenter(Color.LTGRAY)
                    .isRestoreItem(false)//切换时是否还原，设置默认选中第一项。
                    .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                    .setOutSideColor(0x00000000) //设置外部遮罩颜色
                    .build();
        }
        regionPicker.setPicker(options1Items,options2Items,options3Items);
        regionPicker.show();
    }

    /**
     * The lists are shaped for the three-wheel picker. options2Items[i] is the child list of
     * options1Items[i], and options3Items[i][j] is the child list of options2Items[i][j]. They are
     * static, so getRegionData fills them once for any caller.
     */
    public static ArrayList<RegionModel> options1Items;
    public static ArrayList<ArrayList<RegionModel>> options2Items;
    public static ArrayList<ArrayList<ArrayList<RegionModel>>> options3Items;
    /**
     * The resource is read with whitespace stripped, then parsed recursively. A JSONException can
     * only come from the parsing step, before options2Items is reset, so a bad file is printed and
     * all three lists keep their earlier values (null on first load).
     */
    public static void getRegionData(Context context) {
        InputStream inputStream = context.getResources().openRawResource(R.raw.region);
        String json = StringUtil.clearWhiteSpace(inputStream);
        JSONArray array;
        try {
            array = new JSONArray(json);
            options1Items = parseChildren(array);

            options2Items = new ArrayList<>();
            options3Items = new ArrayList<>();
            for(int i=0; i<options1Items.size(); i++){
                ArrayList<RegionModel> children = options1Items.get(i).children;
                options2Items.add(children);
                ArrayList<ArrayList<RegionModel>> item3 = new ArrayList<>();
                for(int j=0; j<children.size(); j++){
                    item3.add(children.get(j).children);
                }
                options3Items.add(item3);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The method recurses through "children" arrays. A node without that key gets null children,
     * because optJSONArray returns null. A missing "text" or "value" becomes an empty string,
     * because of optString.
     */
    private static ArrayList<RegionModel> parseChildren(JSONArray json) throws JSONException {
        if(json == null)
            return null;
        ArrayList<RegionModel> items = new ArrayList<>();
        for(int i=0; i<json.length(); i++){
            JSONObject t = json.getJSONObject(i);
            RegionModel regionModel = new RegionModel();
            regionModel.text = t.optString("text");
            regionModel.value = t.optString("value");
            regionModel.children = parseChildren(t.optJSONArray("children"));
            items.add(regionModel);
        }
        return items;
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
            case REQUEST_SAVE_INFO:
                try {
                    JSONObject data = DataParser.parseData(result);
                    // When the server flags gift coupons, the user gets the coupon dialog instead
                    // of going home. Otherwise a notice about pending review is shown and the app
                    // returns home.
                    if(data.optBoolean("IsOpenGiftCoupons")) {
                        showToast("保存成功");
                        showCoupon(GET_COUPON_DIALOG);
                    } else {
                        showToast("提交成功，等待官方审核，审核结果短信通知");
                        goMain();
                    }
                } catch (HiDataException e) {
                    showToast(e.Message);
                }
                break;
            // parseData is called only for its check. If it throws, the dialog is left in its
            // receive mode and only the error message is shown.
            case REQUEST_GET_COUPON:
                try {
                    DataParser.parseData(result);
                    // The dialog is dismissed and shown again in GO mode, so the same dialog now
                    // shows the result image and the close button.
                    couponDialog.dismiss();
                    showCoupon(GO_COUPON_DIALOG);
                    ArrayList<CouponModel> coupons = DataParser.getCouponList(result);
                    if (!coupons.isEmpty()) {
                        // The coupon list screen opens only when the reply actually contains
                        // coupons, and it gets the deadline and background read from the same
                        // reply.
                        CouponsDialogActivity.start(this, coupons, DataParser.getCouponsDeadLine(result), DataParser.getCouponsBG(result));
                    }
                } catch (HiDataException e) {
                    showToast(e.Message);
                }
                break;
        }
    }

    @Override
    public void OnComplete(int requestType) {
        // This closes the progress dialog after every request, including getCoupon, which never
        // opened one.
        DialogUtil.closeProgressDlg();
    }

    /**
     * These are the two showCoupon modes: GET_COUPON_DIALOG offers the receive button that
     * requests coupons, and GO_COUPON_DIALOG links to the coupon page or home. REQUEST_GET_COUPON
     * is the HTTP request code for getCoupon.
     */
    private static final int GET_COUPON_DIALOG = 462;
    private static final int GO_COUPON_DIALOG = 600;
    private static final int REQUEST_GET_COUPON = 964;

    private AlertDialog couponDialog;
    private void showCoupon(int type) {
        // The dialog is created once and reused across modes. It cannot be cancelled by touching
        // outside, and the key listener consumes back and key code 84, so only the buttons inside
        // the dialog move the flow on.
        if (couponDialog == null) {
            couponDialog = new AlertDialog.Builder(this).create();
            couponDialog.getWindow().setBackgroundDrawable(new ColorDrawable());
            couponDialog.setCancelable(false);
            couponDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if (keyCode == 84 || keyCode == KeyEvent.KEYCODE_BACK) {
                        return true;
                    }
                    return false;
                }
            });
            couponDialog.setCanceledOnTouchOutside(false);
        }
        // A new view is inflated on each call, so listeners and images from the previous mode
        // never carry over.
        View couponView = View.inflate(this, R.layout.ly_recieve_coupon, null);
        ImageView receiveBtn = (ImageView) couponView.findViewById(R.id.redpackage_btn);
        ImageView closeBtn = (ImageView) couponView.findViewById(R.id.closeBtn);
        if (type == GET_COUPON_DIALOG) {
            receiveBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getCoupon();
                }
            });
        } else {
            receiveBtn.setImageResource(R.mipmap.red_packe_result);
            receiveBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goMyCoupon();
                }
            });
            closeBtn.setVisibility(View.VISIBLE);
            closeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The close button leaves through goMain and also dismisses the dialog it
                    // belongs to.
                    goMain();
                    couponDialog.dismiss();
                }
            });
        }

        couponDialog.show();
        // The content is set after show() so the custom view replaces the layout that AlertDialog
        // installs when it is first shown.
        couponDialog.setContentView(couponView);
    }

    private void goMyCoupon() {
        WebViewActivity.start(this,"https://www.shop-host.example/appshop/MemberCoupons.aspx?usedType=1");
    }

    private void goMain() {
        ExitApplication.getInstance().goHome();
    }

    /**
     * getCoupon does not open a progress dialog. Its reply arrives in OnSuccess under
     * REQUEST_GET_COUPON.
     */
    private void getCoupon() {
        HashMap<String,Object> params = new HashMap<>();
        params.put("action","getcoupons");
        params.put("SessionId",Preferences.getUserInfo().SessionId);
        httpUtil.get("https://www.shop-host.example/api/SupplierHandler.ashx",params,REQUEST_GET_COUPON,-1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the logo request is handled, and the result is passed to the upload whatever
        // resultCode is. On success the first returned URL becomes imageUrl and is shown in the
        // logo view.
        if(requestCode == REQUEST_LOGO_IMG){
            CommonRequest.uploadImage(this, data, new CommonRequest.OnMultiImageUploadCompletedListener() {
                @Override
                public void onSuccess(int requestCode, ArrayList<String> imageUrls) {
                    imageUrl = imageUrls.get(0);
                    imageLoader.displayImage(imageUrl,logoImage);
                }

            });
        }
    }
}
