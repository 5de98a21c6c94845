/*
 * Shows one second-hand listing chosen by the id given to start(). initData reads the id, creates
 * the HttpUtil and requests the detail. OnSuccess tells responses apart by request code: when the
 * detail arrives it builds a SecondCarModel, fills the views and only then asks for the favorite
 * state. The favorite button posts a toggle and flips isFavorite locally when it succeeds. The
 * delete bar, shown only for the user's own listing, asks for confirmation, posts a delete and
 * then closes the screen. Every request opens the progress dialog, and OnComplete closes it.
 */
package com.valsadex.supplier;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valsadex.supplier.adapter.MultiPicturesAdapter;
import com.valsadex.supplier.application.AppConfig;
import com.valsadex.supplier.base.BaseActivity;
import com.valsadex.supplier.exception.HiDataException;
import com.valsadex.supplier.model.DataParser;
import com.valsadex.supplier.model.SecondCarModel;
import com.valsadex.supplier.utils.AppUtils;
import com.valsadex.supplier.utils.HttpUtil;
import com.valsadex.supplier.view.DialogUtil;
import com.valsadex.supplier.view.MyGridView;
import com.valsadex.supplier.view.NavigationBarView;
import com.valsadex.supplier.view.roundedImageView.RoundedImageView;

import java.util.HashMap;

import org.json.JSONObject;

public class SecondCarDetailActivity extends BaseActivity implements HttpUtil.HttpEventListener {

    /**
     * Extra key written by start() and read back in initData.
     */
    private static final String INTENT_PARAMS_ID = "id";
    /**
     * These four request codes only need to be distinct, because OnSuccess uses them to route each
     * response.
     */
    private static final int REQUEST_CAR_DETAIL = 172;
    private static final int REQUEST_SECOND_HAND_CAR_FAVORITE = 752;
    private static final int REQUEST_FAVORITE_STATE = 53;
    private static final int REQUEST_DELETE = 467;
    private ImageView brandImgView;
    private RoundedImageView bannerImgView;
    private TextView brandText;
    private TextView priceText;
    private TextView vehicleText;
    private TextView mileageText;
    private TextView regionText;
    private TextView addressText;
    private TextView dateText;
    private TextView descriptionText;
    private TextView licenceDateText;
    private TextView damageText;
    private ImageView favoriteImg;
    private TextView favoriteText;

    private NavigationBarView navigationBar;
    /**
     * Stays null until the detail request succeeds. Delete and dial read it, so they depend on the
     * detail having loaded.
     */
    private SecondCarModel detail;
    private View deleteBar;
    private View footerBar;
    private int id;
    /**
     * Holds the state last reported by the server, or the state after the last successful toggle.
     * The toggle response flips it rather than re-reading it.
     */
    private boolean isFavorite;
    private MyGridView imagesGrid;
    private MultiPicturesAdapter imagesAdapter;

    public static void start(Context context, int id) {
        Intent starter = new Intent(context, SecondCarDetailActivity.class);
        starter.putExtra(INTENT_PARAMS_ID, id);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_second_car_detail);
    }

    @Override
    protected void initViews() {
        bannerImgView = (RoundedImageView) findViewById(R.id.bannerImg);
        brandImgView = (ImageView) findViewById(R.id.brandImgView);
        brandText = (TextView) findViewById(R.id.brandNameText);
        priceText = (TextView) findViewById(R.id.priceText);
        vehicleText = (TextView) findViewById(R.id.vehicleText);
        addressText = (TextView) findViewById(R.id.addressText);
        dateText = (TextView) findViewById(R.id.timeText);
        mileageText = (TextView) findViewById(R.id.mileageText);
        licenceDateText = (TextView) findViewById(R.id.licenceDateText);
        regionText = (TextView) findViewById(R.id.regionText);
        damageText = (TextView) findViewById(R.id.damageText);
        descriptionText = (TextView) findViewById(R.id.descriptionText);
        favoriteImg = (ImageView) findViewById(R.id.favoriteImg);
        favoriteText = (TextView) findViewById(R.id.favoriteText);
        navigationBar = (NavigationBarView) findViewById(R.id.navigationBar);
        deleteBar = findViewById(R.id.deleteBar);
        footerBar = findViewById(R.id.footerBar);
        imagesGrid = (MyGridView) findViewById(R.id.imagesGrid);
        imagesAdapter = new MultiPicturesAdapter(this);
        imagesGrid.setAdapter(imagesAdapter);

    }

    @Override
    protected void initData() {
        // Falls back to 0 when the caller did not use start() and the extra is missing.
        id = getIntent().getIntExtra(INTENT_PARAMS_ID, 0);
        // The inherited httpUtil must exist before the first request, so it is created before the
        // detail is fetched.
        httpUtil = new HttpUtil(this, this);
        getSecondHandCarDetail();

    }

    private void getSecondHandCarDetail() {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("carId", id);
        params.put("SessionId", sessionId);
        DialogUtil.showProgressDlg(this);
        // The progress dialog opened above is closed in OnComplete, not here.
        httpUtil.get("https://www.autoparts.example/api/SendSecondHandCar/getSecondHandCarById", params, REQUEST_CAR_DETAIL, -1);
    }

    /**
     * Called only from the detail success branch, so the favorite query is sent after the detail
     * has loaded.
     */
    private void getFavoriteState() {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("carId", id);
        params.put("SessionId", sessionId);
        DialogUtil.showProgressDlg(this);
        httpUtil.get("https://www.autoparts.example/api/SendSecondHandCar/isSecondHandCarFav", params, REQUEST_FAVORITE_STATE, -1);
    }

    /**
     * Sends the session and car id in the query string with an empty body. On success the client
     * treats the call as a toggle of isFavorite.
     */
    private void setFavoriteState() {
        HashMap<String, Object> params = new HashMap<String, Object>();
        DialogUtil.showProgressDlg(this);
        httpUtil.post("https://www.autoparts.example/api/SendSecondHandCar/addSecondHandCarFav" + "?SessionId=" + sessionId + "&carId=" + id, REQUEST_SECOND_HAND_CAR_FAVORITE, params);
    }

    /**
     * Identifies the car by detail.getId(), not the intent id, so the detail must already be
     * loaded. It is reached only through the confirm dialog in onClick.
     */
    private void deleteMySecondCar() {
        HashMap<String, Object> params = new HashMap();
        params.put("", detail.getId());
        showProgressDlg();
        httpUtil.post(AppConfig.API_DeleteMySecondHandCar, REQUEST_DELETE, params);
    }

    @Override
    public void onClick(View v) {
        // Delete waits for confirmation, favorite is sent at once, and dial uses the loaded
        // listing's cellphone.
        switch (v.getId()) {
            case R.id.deleteBar:
                DialogUtil.showConfirmAlertDialog(this, "是否删除?", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        deleteMySecondCar();
                    }
                });
                break;
            case R.id.favoriteBtn:
                setFavoriteState();
                break;
            case R.id.dialogBtn:
                AppUtils.dialWithPhone(this, detail.getCellphone());
                break;
        }

    }

    private void refreshViews() {
        // type 1: dismantled parts, type 2: accident car, otherwise used car
        navigationBar.setTitle(detail.getType() == 1 ?"拆车件详情" :detail.getType() == 2?"事故车详情": "二手车详情");
        imageLoader.displayImage(detail.getBrandLogo(), brandImgView);
        imageLoader.displayImage(detail.getLogo(), bannerImgView);
        brandText.setText(detail.getBrandName());
        // Falls back to the vehicle name when the listing's own name is null or empty.
        vehicleText.setText(TextUtils.isEmpty(detail.getName()) ? detail.getVehicleName() : detail.getName());
        // A negotiable price shows a call-for-price label. Otherwise the price is shown with two
        // decimals, so 12500.5 becomes "12500.50".
        priceText.setText("价格：" + (detail.isNegotiable() ? "电议" : String.format("%.2f", detail.getPrice())));
        regionText.setText(detail.getRegionName());
        // The address field is filled with the region name, the same value as the region field.
        addressText.setText(detail.getRegionName());
        dateText.setText(detail.getCreateTime());
        // Mileage is shown with two decimals and a km unit, so 3.5 becomes "3.50公里".
        mileageText.setText(String.format("%.2f公里", detail.getMileage()));
        licenceDateText.setText(detail.getListingDate());
        damageText.setText(detail.getDamage());
        descriptionText.setText(detail.getDescription());
        ((View) damageText.getParent()).setVisibility(detail.getType() == 2 ?View.VISIBLE: View.GONE);
        if (detail.getType() == 1) {
            ((View)regionText.getParent()).setVisibility(View.GONE);
            ((View)mileageText.getParent()).setVisibility(View.GONE);
            ((View)licenceDateText.getParent()).setVisibility(View.GONE);
            ((View)damageText.getParent()).setVisibility(View.GONE);
        }

        imagesAdapter.setPictures(detail.getImages());
        // The owner sees the delete bar and everyone else sees the footer. INVISIBLE keeps the
        // hidden bar's space in the layout.
        deleteBar.setVisibility(detail.isSelf() ? View.VISIBLE : View.INVISIBLE);
        footerBar.setVisibility(detail.isSelf() ? View.INVISIBLE : View.VISIBLE);
    }

    /**
     * Updates the flag, the label and the icon together so they cannot disagree. The bitmap
     * resource is decoded again on every call.
     */
    public void setFavorite(boolean favorite) {
        isFavorite = favorite;
        favoriteText.setText(favorite ? "已收藏" : "收藏");
        favoriteImg.setImageBitmap(BitmapFactory.decodeResource(getResources(), isFavorite ? R.mipmap.icon_favorited : R.mipmap.icon_favorite));
    }

    @Override
    public void OnTimeOut(int requestCode) {
        showToast("请求超时");
    }

    @Override
    public void OnError(int requestCode, int errCode, String errMsg) {
        // Shows the server's message as it is, whatever the request was.
        showToast(errMsg);
    }

    @Override
    public void OnSuccess(int requestCode, String responseString) {
        String toastString;
        switch (requestCode) {
            case REQUEST_CAR_DETAIL:
                try {
                    // The detail response is read with getJsonData, while the other branches use
                    // parseData. Either way a HiDataException goes to resolveDataException.
                    JSONObject data = DataParser.getJsonData(responseString);
                    detail = new SecondCarModel(data);
                    refreshViews();
                    // The favorite state is fetched only after the detail parses. If the detail
                    // fails, the favorite icon keeps its layout default.
                    getFavoriteState();
                } catch (HiDataException e) {
                    DataParser.resolveDataException(this, e);
                }
                break;
            case REQUEST_FAVORITE_STATE:
                try {
                    JSONObject data = DataParser.parseData(responseString);
                    // optBoolean yields false when "IsFav" is absent, so a missing field shows as
                    // not favorited.
                    setFavorite(data.optBoolean("IsFav"));
                } catch (HiDataException e) {
                    DataParser.resolveDataException(this, e);
                }
                break;
            case REQUEST_SECOND_HAND_CAR_FAVORITE:
                try {
                    DataParser.parseData(responseString);
                    // Flips the local state instead of reading it back. For example, false becomes
                    // true and the toast reports a successful favorite.
                    setFavorite(!isFavorite);
                    toastString=isFavorite?"收藏成功":"成功取消收藏";
                    showToast(toastString);
                } catch (HiDataException e) {
                    DataParser.resolveDataException(this, e);
                }
                break;
            case REQUEST_DELETE:
                try {
                    DataParser.parseData(responseString);
                    showToast("已删除");
                    // Closes the detail screen. When it was opened from SecondCarsActivity, that
                    // screen reloads its list in onResume.
                    finish();
                } catch (HiDataException e) {
                    DataParser.resolveDataException(this, e);
                }
                break;
        }
    }

    @Override
    public void OnComplete(int requestCode) {
        // One shared progress dialog serves every request code, so it closes after whichever
        // request finishes.
        DialogUtil.closeProgressDlg();
    }

}
