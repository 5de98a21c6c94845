/*
 * Shows the reward earned by a share, taken from a parcelable SharedResultModel passed through
 * start, as one sentence with the amount coloured orange. One button leads to the points record or
 * to the balance page, depending on the reward type, and both handled buttons close the dialog.
 */
package com.valsadex.supplier;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.valsadex.supplier.base.BaseDialogActivity;
import com.valsadex.supplier.model.SharedResultModel;

public class SharedResultDialogActivity extends BaseDialogActivity {

    private static final String INTENT_PARAMS_SHARED_RESULT = "shared_result";

    private TextView pointsText;
    private TextView pointsBtn;

    private SharedResultModel sharedResult;
    /**
     * Cached in initData for building the text; onClick reads the type again from sharedResult.
     */
    private SharedResultModel.REWARDTYPE rewardtype;

    public static void start(Context context, SharedResultModel sharedResultModel) {
        Intent intent = new Intent(context, SharedResultDialogActivity.class);
        intent.putExtra(INTENT_PARAMS_SHARED_RESULT, sharedResultModel);
        context.startActivity(intent);
    }

    @Override
    protected int contentViewResource() {
        return R.layout.activity_shared_result_dialog;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initViews() {
        pointsText = (TextView) findViewById(R.id.pointsText);
        pointsBtn = (TextView) findViewById(R.id.pointsBtn);
    }

    @Override
    protected void initData() {
        sharedResult = getIntent().getParcelableExtra(INTENT_PARAMS_SHARED_RESULT);
        rewardtype = sharedResult.getRewardType();
        // POINT picks the points unit; any other type picks the currency unit.
        String reward = rewardtype == SharedResultModel.REWARDTYPE.POINT ? "积分" : "元";
        String text = "获得分享奖励" + sharedResult.getRewardValue() + reward;
        SpannableString spannableString = new SpannableString(text);
        // The prefix "获得分享奖励" is six characters, so the value starts at index 6. For a value of 15
        // the span covers [6, 8), which is "15" only, and the unit after it stays uncoloured.
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorOrange)), 6, ("" + sharedResult.getRewardValue()).length()+6,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        pointsText.setText(spannableString);
        pointsBtn.setText(rewardtype == SharedResultModel.REWARDTYPE.POINT ? "在会员中心-积分查看" : "在会员中心-余额查看");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Cancel does nothing itself and falls through to finish below.
            case R.id.cancelBtn:
                break;
            case R.id.pointsBtn:
                if (sharedResult.getRewardType() == SharedResultModel.REWARDTYPE.POINT) {
                    PointsRecordActivity.start(this);
                } else {
                    BalanceActivity.start(this);
                }
                break;
            // Any other view returns before finish, so the dialog stays open.
            default:
                return;
        }
        finish();
    }
}
