/*
 * A dialog-style screen where the user rates a supplier with stars, ticks preset review phrases,
 * adds free text and submits. Each checkbox adds or removes its own text in commentContent as it
 * toggles. submitComment joins those phrases with the typed text, rejects a missing rating or
 * empty review, and sends the result along with the star count. On success it posts a RefreshEvent
 * carrying REQUEST_SUBMIT_COMMENT and closes, and SupplierDetailActivity listens for that event to
 * reload its details.
 */
package com.valsadex.supplier;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RatingBar;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.valsadex.supplier.base.BaseDialogActivity;
import com.valsadex.supplier.event.RefreshEvent;
import com.valsadex.supplier.exception.HiDataException;
import com.valsadex.supplier.model.DataParser;
import com.valsadex.supplier.utils.HttpUtil;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public class SupplierCommentDialogActivity extends BaseDialogActivity implements HttpUtil.HttpEventListener {
    public static void start(Context context,int id){
        Intent intent=new Intent(context,SupplierCommentDialogActivity.class);
        // This literal key must match the one initData reads back. It has the same value as
        // SupplierDetailActivity.INTENT_PARAM_SUPPLIER_ID.
        intent.putExtra("INTENT_PARAM_SUPPLIER_ID",id);
        context.startActivity(intent);
    }

    /**
     * Public so that subscribers to RefreshEvent can recognise that a comment was submitted.
     */
    public static final int REQUEST_SUBMIT_COMMENT=0x121;

    private RatingBar ratingBar;
    private ConstraintLayout reviewText;
    /**
     * Texts of the ticked phrases in the order they were ticked. Unticking removes the first entry
     * with equal text.
     */
    private ArrayList<String> commentContent=new ArrayList<>();
    private EditText commentEdit;
    private int supplierId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int contentViewResource() {
        return R.layout.activity_supplier_comment_dialog;
    }

    @Override
    protected void initViews() {
        ratingBar=(RatingBar)findViewById(R.id.ratingBar);
        reviewText=(ConstraintLayout) findViewById(R.id.reviewText);
        commentEdit=(EditText)findViewById(R.id.commentEdit);
        // The loop casts every direct child of reviewText to CheckBox, so the layout must hold
        // only checkboxes inside that container.
        for (int i=0;i<reviewText.getChildCount();i++){
            View child=reviewText.getChildAt(i);
            CheckBox checkBox=(CheckBox)child;
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked){
                        commentContent.add(buttonView.getText().toString());
                    }else {
                        commentContent.remove(buttonView.getText().toString());
                    }
                }
            });
        }
        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float v, boolean b) {

            }
        });
    }

    @Override
    protected void initData() {
        httpUtil=new HttpUtil(this,this);
        // A missing extra leaves supplierId at 0, and that 0 is sent as supplierId on submit.
        supplierId=getIntent().getIntExtra("INTENT_PARAM_SUPPLIER_ID",0);
    }

    private void submitComment(){
        // The float rating is truncated, so 3.5 stars becomes 3 and anything below one full star
        // becomes 0 and is rejected.
        int star=(int)ratingBar.getRating();
        if (star==0){
            showToast("请填写评价星级");
            return;
        }
        String lastInput=commentEdit.getText().toString().trim();
        String comment="";
        // The loop joins the phrases with a full-width comma. The last phrase gets a trailing
        // comma only when free text follows. Ticked "A" and "B" with input "x" give "A，B，x", and
        // with empty input they give "A，B".
        for (int i=0;i<commentContent.size();i++){
            String content=commentContent.get(i);
            if (i==commentContent.size()-1){
                if (lastInput.isEmpty()){    //如果是最后一个并且输入的内容为空，不加逗号
                    comment+=content;
                }else {
                    comment+=(content+"，");
                }
            }else {
                comment+=(content+"，");
            }

        }
        comment+=lastInput;
        // The review can only be empty when no phrase is ticked and the typed text is blank after
        // trimming.
        if (comment.isEmpty()){
            showToast("请填写评价内容");
            return;
        }
        HashMap<String,Object> params=new HashMap<>();
        params.put("action","SumitEvaluation");
        params.put("supplierId",supplierId);
        params.put("ReviewText",comment);
        params.put("SessionId",sessionId);
        params.put("Star",star);
        showProgressDlg();
        httpUtil.get("https://www.supplier-api.example/api/SupplierHandler.ashx",params,REQUEST_SUBMIT_COMMENT,-1);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.submitBtn:
                submitComment();
                break;
        }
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
        // OnSuccess ignores requestCode because this screen only ever sends the submit request.
        try {
            showToast(DataParser.getMessage(response));
            // The event is posted before finish so the detail screen reloads and shows the new
            // review.
            EventBus.getDefault().post(new RefreshEvent(REQUEST_SUBMIT_COMMENT));
            finish();
        } catch (HiDataException e) {
            DataParser.resolveDataException(this,e);
        }
    }

    @Override
    public void OnComplete(int requestCode) {
        closeProgressDlg();
    }
}
