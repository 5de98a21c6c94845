/*
 * Drives the user center tab: it loads the account summary from the supplier API, shows it, and
 * routes taps to the account, balance, support and settings screens. Every server call goes
 * through one HttpUtil with this fragment as listener. Replies come back in OnSuccess, told apart
 * by request code, and OnComplete closes the progress dialog and stops the pull-to-refresh
 * spinner. The profile load runs from initData, onShow, pull-to-refresh and two RefreshEvent
 * codes. An avatar change goes picker, onActivityResult, upload, updateUserImage; WX binding goes
 * sendAuth, an Intent posted on EventBus, OnEvent, bindWithWX.
 */
package com.valsadex.supplier;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RatingBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.valsadex.supplier.WX.WXHelper;
import com.valsadex.supplier.application.ExitApplication;
import com.valsadex.supplier.application.Preferences;
import com.valsadex.supplier.base.BaseFragment;
import com.valsadex.supplier.event.RefreshEvent;
import com.valsadex.supplier.exception.HiDataException;
import com.valsadex.supplier.model.DataParser;
import com.valsadex.supplier.model.HomeModel;
import com.valsadex.supplier.model.ShareModel;
import com.valsadex.supplier.model.WXInfoModel;
import com.valsadex.supplier.rongcloudim.im.IMManager;
import com.valsadex.supplier.utils.AppUtils;
import com.valsadex.supplier.utils.CommonRequest;
import com.valsadex.supplier.utils.HttpUtil;
import com.valsadex.supplier.utils.ImagePickerLauncher;
import com.valsadex.supplier.utils.SessionHelper;
import com.valsadex.supplier.view.roundedImageView.RoundedImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class TabUserCenterFragment extends BaseFragment implements View.OnClickListener, HttpUtil.HttpEventListener {

    private MainActivity mainActivity;
    private HttpUtil httpUtil;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RoundedImageView userLogo;
    private TextView nameText;
    private TextView gradeText;
    private RatingBar ratingBar;
    private TextView balanceText;
    private TextView depositText;//保证金
    private TextView validDateText;
    private Switch noticeSwitchBtn;
    private TextView versionText;
    private View bindWXBtn;

    /**
     * Last profile parsed from the InitData reply; it is null until the first successful load, and
     * refreshView reads it without a check, so refreshView may run only after this is set.
     */
    private HomeModel userModel;
    /**
     * Built from the same reply as userModel; the share button does nothing while this is still
     * null.
     */
    private ShareModel shareModel;

    /**
     * Set by OnEvent from the posted Intent; bindWithWX reads it, so it must be assigned before
     * that call.
     */
    private WXInfoModel wxInfoModel;

    private ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * A default picture shows while the avatar loads; a failed or empty URL falls back to the same
     * mipmap, and images are cached both in memory and on disk.
     */
    private DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.default_pic)
            .showImageOnFail(R.mipmap.hyzx_25)
            .showImageForEmptyUri(R.mipmap.hyzx_25)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .build();

    /**
     * Request codes keep the shared HttpUtil replies and the picker result apart;
     * REQUEST_UPDATE_USER_LOGO is public because it is also broadcast as a RefreshEvent code.
     */
    private static final int PICK_USER_IMG = 15;
    public static final int REQUEST_UPDATE_USER_LOGO = 949;
    private static final int REQUEST_USER_INFO = 364;
    private static final int REQUEST_LOGOUT = 772;
    private static final int REQUEST_BIND_WEIXIN = 418;

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tab_user, container, false);
        initView(view);
        initData();
        return view;
    }

    @Override
    public void onShow() {
        super.onShow();
        getUserInfo();
    }

    protected void initView(View view) {
        bindWXBtn = view.findViewById(R.id.bindWX);
        bindWXBtn.setOnClickListener(this);

        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.refreshSwipe);
        swipeRefreshLayout.setColorSchemeResources(R.color.colorTheme);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getUserInfo();
            }
        });
        userLogo = (RoundedImageView) view.findViewById(R.id.userImg);
        userLogo.setOnClickListener(this);
        nameText = (TextView)view.findViewById(R.id.nameText);
        gradeText = (TextView)view.findViewById(R.id.gradeText);
        ratingBar = (RatingBar)view.findViewById(R.id.ratingBar);
        balanceText = (TextView)view.findViewById(R.id.balanceText);
        depositText = (TextView)view.findViewById(R.id.depositText);
        validDateText = (TextView)view.findViewById(R.id.validDateText);
        versionText = (TextView)view.findViewById(R.id.versionText);
        // Shows "V" plus the app version name, for example "V2.1" for a version name of 2.1.
        versionText.setText("V" + AppUtils.getVersionName(getActivity()));
        noticeSwitchBtn = (Switch) view.findViewById(R.id.noticeSwitchBtn);
        // The switch starts from the stored speech preference and writes every change straight
        // back, so no separate save step exists.
        noticeSwitchBtn.setChecked(Preferences.isOpenedSpeech());
        noticeSwitchBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Preferences.setOpenSpeech(getContext().getApplicationContext(), isChecked);
            }
        });
        view.findViewById(R.id.logout_btn).setOnClickListener(this);
        view.findViewById(R.id.settingBtn).setOnClickListener(this);
        view.findViewById(R.id.punchCardBtn).setOnClickListener(this);
        view.findViewById(R.id.dialogBtn).setOnClickListener(this);
        view.findViewById(R.id.onlineBtn).setOnClickListener(this);
        view.findViewById(R.id.shareBtn).setOnClickListener(this);
        view.findViewById(R.id.changePwdBtn).setOnClickListener(this);
        view.findViewById(R.id.setTradePwdBtn).setOnClickListener(this);

        // Each of the five balance-area buttons opens its own screen in onClick.
        view.findViewById(R.id.btn01).setOnClickListener(this);
        view.findViewById(R.id.btn02).setOnClickListener(this);
        view.findViewById(R.id.btn03).setOnClickListener(this);
        view.findViewById(R.id.btn04).setOnClickListener(this);
        view.findViewById(R.id.btn05).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // The host is cast to MainActivity, so the fragment must sit in that activity; httpUtil is
        // created here, and every request method needs it.
        mainActivity = (MainActivity) getActivity();
        httpUtil = new HttpUtil(mainActivity, this);
        getUserInfo();
    }

    /**
     * 获取个人信息
     */
    private void getUserInfo() {
        // Sends InitData with the stored session id; the reply lands in OnSuccess under
        // REQUEST_USER_INFO, and every refresh path reuses this one request.
        HashMap<String, Object> params = new HashMap<>();
        params.put("action", "InitData");
        params.put("SessionId", Preferences.getUserInfo().SessionId);

        showProgressDlg();
        httpUtil.get("https://api.supplier.example/api/SupplierHandler.ashx", params, REQUEST_USER_INFO, -1);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.userImg:
                // Asks for one image; the result comes back to onActivityResult under
                // PICK_USER_IMG.
                ImagePickerLauncher.selectImage(mainActivity, PICK_USER_IMG, 1);
                break;
            case R.id.btn01:
                BalanceActivity.start(mContext);
                break;
            case R.id.btn02:
                RechargeActivity.start(mContext);
                break;
            case R.id.btn03:
                WithdrawActivity.start(mContext);
                break;
            case R.id.btn04:
                BalanceRecordActivity.start(mContext);
                break;
            case R.id.btn05:
                BalanceOrderActivity.start(mContext);
                break;
            case R.id.dialogBtn:
                AppUtils.dialWithPhone(mainActivity, getString(R.string.customer_service_cellphone));
                break;
            case R.id.logout_btn:
                logout();
                break;
            case R.id.onlineBtn:
                SessionHelper.startP2PSession(getActivity(), "38987");
                break;
            case R.id.shareBtn:
                // shareModel is only set after a profile load, so a tap before that is ignored.
                if (shareModel != null) {
                    PlatformShareDialogActivity.start(mContext, shareModel);
                }
                break;
            case R.id.settingBtn:
                startActivity(new Intent(mContext, SettingActivity.class));
                break;
            case R.id.punchCardBtn:
                PunchCardActivity.start(mContext);
                break;
            case R.id.setTradePwdBtn:
                SettingTradePwdActivity.start(mContext);
                break;
            case R.id.changePwdBtn:
                SettingLoginPwdActivity.start(mContext);
                break;
            case R.id.bindWX:
                // Starts WX authorization; the outcome arrives later as an Intent on EventBus,
                // handled by OnEvent.
                WXHelper.sendAuth(mContext);
                break;
        }
    }

    /**
     * 更新头像
     * @param url
     */
    private void updateUserImage(String url) {
        // Saves an already uploaded URL as the avatar; on success OnSuccess broadcasts a
        // RefreshEvent with REQUEST_UPDATE_USER_LOGO.
        HashMap<String, Object> params = new HashMap<>();
        params.put("action", "UpdatePicture");
        params.put("Picture", url);
        params.put("SessionId", Preferences.getUserInfo().SessionId);

        showProgressDlg();
        httpUtil.get("https://api.supplier.example/api/SupplierHandler.ashx", params, REQUEST_UPDATE_USER_LOGO, -1);
    }

    /**
     * 登出
     */
    private void logout() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("action", "Logout");
        params.put("SessionId", Preferences.getUserInfo().SessionId);
        httpUtil.get("https://api.supplier.example/api/SupplierHandler.ashx", params, REQUEST_LOGOUT, -1);
        // Stored user info is cleared right after the request is queued, without waiting for the
        // reply; the session id was already copied into params, so the request still carries it.
        Preferences.removeUserInfo();
    }

    /**
     * （微信登录）绑定微信
     */
    private void bindWithWX() {
        // Sends the WX profile fields plus the client id and session id; wxInfoModel must be
        // non-null, which OnEvent checks before calling here.
        HashMap<String, Object> params = new HashMap<>();
        params.put("oauthtype", "weixin");
        params.put("oauthopenId", wxInfoModel.getOpenid());
        params.put("unionid", wxInfoModel.getUnionid());
        params.put("headimgurl", wxInfoModel.getHeadimgurl());
        params.put("oauthnickname", wxInfoModel.getNickname());
        params.put("sex", wxInfoModel.getSex());
        params.put("province", wxInfoModel.getProvince());
        params.put("city", wxInfoModel.getCity());
        params.put("action", "BindWeiXin");
        params.put("AppClientId", Preferences.getClientId());
        params.put("AppDeviceToken", "");
        params.put("SessionId", Preferences.getUserInfo().getSessionId());

        showProgressDlg();
        httpUtil.get("https://api.supplier.example/api/SupplierHandler.ashx", params, REQUEST_BIND_WEIXIN, -1);
    }

    private void refreshView() {
        // The avatar comes from the server model, while the name and grade come from the locally
        // stored user info rather than this reply.
        imageLoader.displayImage(userModel.getPicture(), userLogo, options);
        nameText.setText(Preferences.getUserInfo().getSupplierName());
        gradeText.setText("店铺等级：" + Preferences.getUserInfo().getSupplierGradeName());
        balanceText.setText("余额：" + userModel.getBalance());
        depositText.setText("保证金金额：" + userModel.getGuarantee());
        validDateText.setText("店铺有效期：" + userModel.getExpireTime());

        // The bind entry shows only while the profile has no unionid: a null or empty value shows
        // it, and any other value hides it.
        bindWXBtn.setVisibility(TextUtils.isEmpty(userModel.getUnionid()) ? View.VISIBLE : View.GONE);
    }

    @Override
    public void OnTimeOut(int requestCode) {

    }

    @Override
    public void OnError(int requestCode, int errorCode, String message) {
        showToast(message);
    }

    @Override
    public void OnSuccess(int requestCode, String response) {
        // Each branch first runs the reply through DataParser; a HiDataException goes to
        // resolveDataException instead of updating the screen.
        switch (requestCode) {
            case REQUEST_USER_INFO:
                try {
                    // The spinner is stopped before parsing, so a bad reply cannot leave it
                    // spinning; OnComplete stops it again.
                    swipeRefreshLayout.setRefreshing(false);
                    JSONObject data = DataParser.parseData(response);
                    userModel = new HomeModel(data);
                    // The same reply carries what sharing the platform shares.
                    shareModel = new ShareModel(data);
                    refreshView();
                } catch (HiDataException e) {
                    DataParser.resolveDataException(mainActivity, e);
                }
                break;
            case REQUEST_LOGOUT:
                try {
                    DataParser.parseData(response);
                    // Only after the server confirms the logout does the app go to login and then
                    // leave the IM session.
                    ExitApplication.getInstance().goLogin(mContext);
                    //退出融云
                    IMManager.getInstance().logout();
                } catch (HiDataException e) {
                    DataParser.resolveDataException(mainActivity, e);
                }
                break;
            case REQUEST_BIND_WEIXIN:
                try {
                    DataParser.parseData(response);
                    showToast("成功绑定了微信");
                    // The bind entry is hidden at once instead of reloading the profile.
                    bindWXBtn.setVisibility(View.GONE);
                } catch (HiDataException e) {
                    DataParser.resolveDataException(mainActivity, e);
                }
                break;
            case REQUEST_UPDATE_USER_LOGO:
                try {
                    DataParser.parseData(response);
                    // Other subscribers receive this code; this fragment's own onEvent ignores it,
                    // so the avatar save does not trigger a profile reload here.
                    EventBus.getDefault().post(new RefreshEvent(REQUEST_UPDATE_USER_LOGO));
                } catch (HiDataException e) {
                    DataParser.resolveDataException(mainActivity, e);
                }
                break;
        }
    }

    @Override
    public void OnComplete(int requestCode) {
        // Runs for every request code, so both the dialog opened by each request method and the
        // refresh spinner are cleared here.
        closeProgressDlg();
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picked image is uploaded first; the first returned URL is shown right away and then
        // saved through updateUserImage.
        if (requestCode == PICK_USER_IMG) {
            CommonRequest.uploadImage(mainActivity, data, new CommonRequest.OnMultiImageUploadCompletedListener() {
                @Override
                public void onSuccess(int requestCode, ArrayList<String> imageList) {
                    String path = imageList.get(0);
                    imageLoader.displayImage(path, userLogo, options);
                    //更新头像
                    updateUserImage(path);
                }
            });
        }
    }

    /**
     * Receives every Intent posted on EventBus, on the main thread; only one carrying a "wechat"
     * Parcelable extra starts binding, and all others return early.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnEvent(Intent intent) {
        wxInfoModel = intent.getParcelableExtra("wechat");
        if (wxInfoModel == null) {
            return;
        }
        bindWithWX();
    }

    /**
     * 收到指定的刷新事件时，重新获取个人信息
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RefreshEvent event) {
        // Only these two codes reload the profile; any other code, including this fragment's own
        // REQUEST_UPDATE_USER_LOGO, is ignored.
        if (event.requestCode == 246 || event.requestCode == 683) {
            getUserInfo();
        }
    }
}
