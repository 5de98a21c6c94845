/*
 * Shows one supplier's profile: banner, contact rows, grade, star rating, reviews and an HTML
 * description. initData reads the supplier id and requests the details. A successful response
 * becomes supplierDetailModel, and refreshView fills every view from that model. The activity
 * registers with EventBus for its whole lifetime, so when the comment dialog posts its submit
 * event, the details are fetched and shown again. Click handlers open the comment and telephone
 * dialogs, share, start a chat, record calls, copy the WeChat id or open QQ. Most of them need the
 * model to be loaded first.
 */
package com.valsadex.supplier;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.valsadex.supplier.adapter.CommentListAdapter;
import com.valsadex.supplier.adapter.ViewPagerAdapter;
import com.valsadex.supplier.application.Preferences;
import com.valsadex.supplier.base.BaseActivity;
import com.valsadex.supplier.event.RefreshEvent;
import com.valsadex.supplier.exception.HiDataException;
import com.valsadex.supplier.model.DataParser;
import com.valsadex.supplier.model.SupplierDetailModel;
import com.valsadex.supplier.utils.AppUtils;
import com.valsadex.supplier.utils.ClipboardHelper;
import com.valsadex.supplier.utils.CommonRequest;
import com.valsadex.supplier.utils.HttpUtil;
import com.valsadex.supplier.utils.SessionHelper;
import com.valsadex.supplier.view.MyGridView;
import com.valsadex.supplier.view.MyViewPager;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class SupplierDetailActivity extends BaseActivity implements HttpUtil.HttpEventListener{
    public static void start(Context context,int id){
        Intent intent=new Intent(context,SupplierDetailActivity.class);
        intent.putExtra(INTENT_PARAM_SUPPLIER_ID,id);
        context.startActivity(intent);
    }

    /**
     * Same key value as the literal used by SupplierCommentDialogActivity, so both screens pass
     * the supplier id under one name.
     */
    public static final String INTENT_PARAM_SUPPLIER_ID="INTENT_PARAM_SUPPLIER_ID";
    private static final int REQUEST_SUPPLIER_DETAIL=0x6e;
    private static final int REQUEST_QUICK_INQUIRY=0x25d;
    private static final int REQUEST_SUPPLIER_FAVORITE=0x66;
    private HttpUtil httpUtil;
    private TextView titleText;
    private TextView addressText;
    private TextView frightText;
    private TextView infoText;
    private TextView tel1Text;
    private TextView tel2Text;
    private TextView wxText;
    private TextView qqText;
    private TextView commentCountText;
    private MyGridView commentListView;
    private CommentListAdapter commentListAdapter;
    private WebView detailWebView;
    private TextView moreBtn;
    private TextView verifyLogo;
    private TextView otherGrade;
    private TextView gradeText;
    private RatingBar ratingBar;
    private int supplierId;
    /**
     * Read once when the activity object is constructed, so a session change made later is not
     * seen by this screen.
     */
    private String sessionId= Preferences.getUserInfo().SessionId;
    private MyViewPager banner;
    private LinearLayout bannerIndicator;
    private ImageView bannerImg;
    private SupplierDetailModel supplierDetailModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_supplier_detail);
        // Registration here is paired with unregistration in onDestroy. Without that pairing the
        // bus would keep delivering events to a destroyed activity.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void initViews() {
        titleText=findViewById(R.id.titleText);
        addressText=findViewById(R.id.addressText);
        frightText =findViewById(R.id.frightText);
        infoText=findViewById(R.id.infoText);
        tel1Text =findViewById(R.id.tel1Text);
        tel2Text=findViewById(R.id.tel2Text);
        wxText=findViewById(R.id.wxText);
        qqText =findViewById(R.id.qqText);
        commentCountText=findViewById(R.id.commentCountText);
        commentListView=findViewById(R.id.commentListView);
        commentListAdapter =new CommentListAdapter(this);
        commentListView.setAdapter(commentListAdapter);
        detailWebView=findViewById(R.id.detailWebview);
        moreBtn =findViewById(R.id.moreBtn);
        verifyLogo=findViewById(R.id.verifyLogo);
        otherGrade=findViewById(R.id.otherGrade);
        gradeText =findViewById(R.id.gradeText);
        ratingBar =findViewById(R.id.starImg);
        banner=findViewById(R.id.bannerViewPager);
        bannerIndicator=findViewById(R.id.dots_llView);
    }

    @Override
    protected void initData() {
        httpUtil=new HttpUtil(this,this);
        supplierId=getIntent().getIntExtra(INTENT_PARAM_SUPPLIER_ID,0);
        getDetailData();
    }

    private void getDetailData(){
        HashMap<String,Object> params=new HashMap<>();
        params.put("action","SupplierInfo");
        // The id goes out as a string, and it is 0 when the starting intent carried no id.
        params.put("Id", supplierId+"");
        params.put("SessionId", sessionId);
        showProgressDlg();
        httpUtil.get("https://www.supplier-api.example/api/SupplierHandler.ashx",params, REQUEST_SUPPLIER_DETAIL,-1);
    }

    private void refreshView(){
        // The banner adapter is created only on the first refresh. Later refreshes, such as after
        // a new review, reuse it and just swap in new banners and restart it. The holder is only
        // used when a new adapter is made.
        ViewPagerAdapter.AdvertisementHolder holder=new ViewPagerAdapter.AdvertisementHolder(banner,bannerIndicator);
        ViewPagerAdapter adapter=(ViewPagerAdapter)banner.getAdapter();
        if (adapter==null){
            adapter=new ViewPagerAdapter(this,holder);
            banner.setAdapter(adapter);
        }
        adapter.setAds(supplierDetailModel.getBanners());
        adapter.start();
        titleText.setText(supplierDetailModel.getName());
        addressText.setText(supplierDetailModel.getAddress());
        frightText.setText(supplierDetailModel.getFright());
        // TextUtils.isEmpty treats null as empty, so the freight line is hidden when the value is
        // missing or blank.
        frightText.setVisibility(TextUtils.isEmpty(supplierDetailModel.getFright())?View.GONE:View.VISIBLE);
        infoText.setText(supplierDetailModel.getShortIntroduction());
        // The label prefix is always written, but the parent row is hidden when the number is
        // empty, so a bare prefix is never shown. The same pattern is used for the second phone,
        // WeChat and QQ rows.
        tel1Text.setText("免费电话："+supplierDetailModel.getTel1());
        ((View)tel1Text.getParent()).setVisibility(TextUtils.isEmpty(supplierDetailModel.getTel1())? View.GONE:View.VISIBLE);
        tel2Text.setText("免费电话："+supplierDetailModel.getTel2());
        ((View)tel2Text.getParent()).setVisibility(TextUtils.isEmpty(supplierDetailModel.getTel2())?View.GONE:View.VISIBLE);
        wxText.setText("微信："+supplierDetailModel.getWeixin());
        ((View)wxText.getParent()).setVisibility(TextUtils.isEmpty(supplierDetailModel.getWeixin())?View.GONE:View.VISIBLE);
        qqText.setText("QQ："+supplierDetailModel.getLinkQQ());
        ((View)qqText.getParent()).setVisibility(TextUtils.isEmpty(supplierDetailModel.getLinkQQ())?View.GONE:View.VISIBLE);
        gradeText.setText(supplierDetailModel.getGradeName());
        ratingBar.setRating(supplierDetailModel.getStar());
        verifyLogo.setVisibility(supplierDetailModel.getIsCertified()?View.VISIBLE:View.GONE);
        // The guarantee grade is checked for null before use, and it is shown only when it is
        // non-empty.
        otherGrade.setVisibility(supplierDetailModel.getGuaranteeGradeName()!=null&&!supplierDetailModel.getGuaranteeGradeName().isEmpty()?View.VISIBLE:View.GONE);
        otherGrade.setText(supplierDetailModel.getGuaranteeGradeName()!=null?supplierDetailModel.getGuaranteeGradeName():"");
        if (supplierDetailModel.getEvaluationData()!=null){
            // The count comes from the list size, so five reviews display as "(5条)". The more
            // button appears only once there are at least three.
            commentCountText.setText("("+supplierDetailModel.getEvaluationData().size()+"条)");
            commentListAdapter.setComments(supplierDetailModel.getEvaluationData());
            moreBtn.setVisibility(supplierDetailModel.getEvaluationData().size()>=3?View.VISIBLE:View.GONE);
        }else {
            commentCountText.setText("(0条)");
        }
        if (!TextUtils.isEmpty(supplierDetailModel.getDetailsIntro())){
            // An inline style is added to every img tag so pictures shrink to the WebView width
            // and keep their aspect ratio. A null base URL means relative links in the HTML have
            // no base.
            String html=supplierDetailModel.getDetailsIntro().replace("<img","<img style='max-width:100%;height:auto' ");
            detailWebView.loadDataWithBaseURL(null,html,"text/html","UTF-8",null);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.commentBtn:
                SupplierCommentDialogActivity.start(this,supplierId);
                break;
            case R.id.dialogBtn:
                SupplierTelephoneDialogActivity.start(this,supplierId);
                break;
            // This and the later cases read supplierDetailModel, which is null until the first
            // detail response. A tap before then is ignored.
            case R.id.shareBtn:
                if (supplierDetailModel==null) return;
                ShareDialogActivity.start(this,supplierDetailModel.getTitle(),supplierDetailModel.getContent(),supplierDetailModel.getPictures(),supplierDetailModel.getHref());
                break;
            case R.id.moreBtn:
                // Expanding or collapsing the review list depends only on the more button's tag,
                // not on the model.
                showMoreComments();
                break;
            case R.id.onlineBtn://在线联系
                if (supplierDetailModel==null) return;
                // An expired supplier gets a toast instead of a chat session.
                if (supplierDetailModel.getIsExpire()){
                    showToast("此商家暂未开通此功能，无法进行会话");
                    return;
                }
                SessionHelper.startP2PSession(this,String.valueOf(supplierDetailModel.getId()));
                break;
            case R.id.tel1Text:
                if (supplierDetailModel==null) return;
                CommonRequest.addCallRecord(this, supplierDetailModel.getTel1(), supplierId);
                break;
            case R.id.tel2Text:
                if (supplierDetailModel==null) return;
                CommonRequest.addCallRecord(this, supplierDetailModel.getTel2(), supplierId);
                break;
            case R.id.qqText:
                goQQService();
                break;
            case R.id.wxText:
                // The WeChat id is taken back from the displayed text with its label stripped, not
                // from the model.
                ClipboardHelper.copyText(this, wxText.getText().toString().replace("微信：", ""));
                break;
            case R.id.bannerImg:
                showBannerPreview();
                break;
        }
    }

    private void showBannerPreview(){
        if (supplierDetailModel==null||TextUtils.isEmpty(supplierDetailModel.getImageUrl())){
            return;
        }
        PicturesGalleryActivity.start(this,new String[]{supplierDetailModel.getImageUrl()},0);
    }

    /**
     * Toggles the review list. A tag of null or "hide" expands it and sets the tag to "show",
     * while "show" collapses it and sets "hide". So the first tap always expands.
     */
    private void showMoreComments(){
        boolean more=false;
        if (moreBtn.getTag()==null){
            more=true;
        }else {
            if (moreBtn.getTag().equals("hide")){
                more=true;
            } else {
                more=false;
            }
        }
        commentListAdapter.setSpread(more);
        if (more){
            moreBtn.setTag("show");
            moreBtn.setText(R.string.little);
        }else {
            moreBtn.setTag("hide");
            moreBtn.setText(R.string.more);
        }
    }

    private void goQQService(){
        if (supplierDetailModel==null){
            return;
        }
        // The QQ check comes before the implicit intent is fired, because starting an intent that
        // no installed app can handle throws an ActivityNotFoundException.
        if (!AppUtils.isInstalledQQ(this)){
            showToast("请检查是否安装了QQ客户端");
            return;
        }
        Intent intent = new Intent();
        // The supplier's QQ number fills the uin parameter of the chat link.
        intent.setData(Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin=" + supplierDetailModel.getLinkQQ() + "&version=1&src_type=web&web_src=qq.com"));
        startActivity(intent);
    }

    @Override
    public void OnTimeOut(int requestCode) {

    }

    @Override
    public void OnError(int requestCode, int errorCode, String error) {
        showToast(error);
    }

    @Override
    public void OnSuccess(int requestCode, String response) {
        switch (requestCode){
            case REQUEST_SUPPLIER_DETAIL:
                try {
                    JSONObject jsonObject= DataParser.parseData(response);
                    // Every detail response, including the reloads after a review, replaces the
                    // whole model before the views are refilled.
                    supplierDetailModel=new SupplierDetailModel(jsonObject.optJSONObject("Data"));
                    refreshView();
                } catch (HiDataException e) {
                    DataParser.resolveDataException(this,e);
                }
                break;
            case REQUEST_QUICK_INQUIRY:
                try {
                    showToast(DataParser.getMessage(response));
                } catch (HiDataException e) {
                    DataParser.resolveDataException(this,e);
                }
                break;
            case REQUEST_SUPPLIER_FAVORITE:
                try {
                    showToast(DataParser.getMessage(response));
                    // After the server confirms, the local favourite flag is flipped by passing
                    // the opposite value as "Y" or "N".
                    supplierDetailModel.setIsFavourite(supplierDetailModel.getIsFavourite()?"N":"Y");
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

    /**
     * MAIN thread mode makes the reload, which opens the progress dialog, run on the UI thread.
     * Events with any other request code are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RefreshEvent event){
        if (event.requestCode==SupplierCommentDialogActivity.REQUEST_SUBMIT_COMMENT){
            getDetailData();
        }
    }

}
