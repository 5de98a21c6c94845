/*
 * Lets the user write a post of text and up to nine pictures and sends it to the server. Picked
 * images are uploaded first through CommonRequest, and only their returned urls are kept in
 * imgUrls, which also drives the picture grid. Pressing send joins those urls with the text into
 * one request. When the reply parses, the screen posts a RefreshEvent on the default EventBus,
 * hides the keyboard and closes.
 */
package com.valsadex.supplier;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import com.valsadex.supplier.adapter.MultiPicturesAdapter;
import com.valsadex.supplier.base.BaseActivity;
import com.valsadex.supplier.event.RefreshEvent;
import com.valsadex.supplier.exception.HiDataException;
import com.valsadex.supplier.model.DataParser;
import com.valsadex.supplier.utils.CommonRequest;
import com.valsadex.supplier.utils.HttpUtil;
import com.valsadex.supplier.utils.ImagePickerLauncher;
import com.valsadex.supplier.utils.ViewUtil;
import com.valsadex.supplier.view.MyGridView;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

/**
 * 发布朋友圈界面
 *
 */

public class SendFriendCircleActivity extends BaseActivity implements HttpUtil.HttpEventListener{

    public static final int REQUEST_SEND_CIRCLE = 0x65;
    private static final int REQUEST_CIRCLE_IMAGE = 0x98;
    /**
     * Urls of uploaded pictures in display order. The delete index refers to this list, and the
     * add button and picker limit keep its size at no more than nine.
     */
    private ArrayList<String> imgUrls=new ArrayList<>();
    private MyGridView pictureGrid;
    private EditText circleEdit;
    private MultiPicturesAdapter pictureAdapter;

    public static void start(Context context){

        Intent intent=new Intent(context,SendFriendCircleActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_friend_circle);
    }

    @Override
    protected void initViews() {

        pictureGrid= (MyGridView) findViewById(R.id.imagesGrid);
        circleEdit= (EditText) findViewById(R.id.circleEdit);

        /*添加图片选择*/
        pictureAdapter=new MultiPicturesAdapter(this);
        pictureAdapter.setShowAddBtn(true);
        pictureGrid.setAdapter(pictureAdapter);

        pictureGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Only a tap at the position equal to the picture count opens the picker; taps on
                // pictures do nothing. The limit is what remains of nine, so with three pictures
                // at most six more can be picked.
                if(position==imgUrls.size()){
                    //选择相片
                    ImagePickerLauncher.selectImage(SendFriendCircleActivity.this,REQUEST_CIRCLE_IMAGE,9-imgUrls.size());
                }
            }
        });
        /*图片中的删除按钮点击事件*/
        pictureAdapter.setShowDeleteBtn(true);
        pictureAdapter.setOnItemBtnsClickListener(new MultiPicturesAdapter.OnItemBtnsClickListener() {
            @Override
            public void onDeleteBtnClick(int position) {
                // Removal is by index. Afterwards the count is below nine, so the add button is
                // shown again.
                imgUrls.remove(position);
                pictureAdapter.setShowAddBtn(true);
                pictureAdapter.setPictures(imgUrls);
            }
        });
    }

    @Override
    protected void initData() {
        httpUtil=new HttpUtil(this,this);
    }

    private void sendCircle() {

        String content=circleEdit.getText().toString();
        // Nothing is sent when both the text and the picture list are empty; text made only of
        // spaces still counts as content.
        if(imgUrls.isEmpty()&&content.isEmpty()){
            return;
        }
        StringBuilder builder=new StringBuilder();
        // Every url is followed by a comma, so ["a", "b"] becomes "a,b," and no pictures give an
        // empty string.
        for (String url:imgUrls){
            builder.append(url).append(",");
        }
        HashMap<String,Object> params=new HashMap<>();
        params.put("action", "WriteFriendsCircleInfo");
        params.put("Content",content);
        params.put("pictures",builder.toString());
        params.put("SessionId",sessionId);
        showProgressDlg();
        httpUtil.get("https://www.supplier-api.example/api/SupplierHandler.ashx",params,REQUEST_SEND_CIRCLE,-1);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.imgBack:
                finish();
                break;
            case R.id.sendBtn:
                sendCircle();
                break;
        }
    }

    @Override
    public void OnTimeOut(int requestCode) {

    }

    @Override
    public void OnError(int requestCode, int errorCode, String errMsg) {
        showToast(errMsg);
    }

    @Override
    public void OnSuccess(int requestCode, String data) {
          switch (requestCode){
              case REQUEST_SEND_CIRCLE:
                  try {
                    // If parsing throws HiDataException, the toast, the event and finish are all
                    // skipped and the error goes to resolveDataException.
                    DataParser.parseData(data);
                      showToast(R.string.send_success);
                      //发布朋友圈成功就发送消息通知更新数据
                      EventBus.getDefault().post(new RefreshEvent(REQUEST_SEND_CIRCLE));
                      ViewUtil.hideSoftInput(this);
                      finish();
                  }catch (HiDataException e){
                      DataParser.resolveDataException(this,e);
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
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode==REQUEST_CIRCLE_IMAGE){

            // Uploads the picked images and appends the returned urls after the existing ones. The
            // add button stays only while fewer than nine are held, so six pictures plus three
            // uploads hide it.
            CommonRequest.uploadImage(this, data, new CommonRequest.OnMultiImageUploadCompletedListener() {
                @Override
                public void onSuccess(int requestCode, ArrayList<String> urls) {
                    if(urls!=null&&!urls.isEmpty()){
                        imgUrls.addAll(urls);
                        pictureAdapter.setShowAddBtn(imgUrls.size()<9);
                        pictureAdapter.setPictures(imgUrls);
                    }
                }
            });
        }
    }
}
