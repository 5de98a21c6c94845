/*
 * Lets a supplier view and edit up to five free-text activity descriptions, which the server keeps
 * as one pipe-joined string. initData creates the HttpUtil and fetches the current list. OnSuccess
 * routes each response by request id: a fetch fills the five EditTexts in list order, and a save
 * shows a confirmation toast. The confirm button sends the edited texts back. Both requests open a
 * progress dialog that only OnComplete closes.
 */
package com.valsadex.supplier;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.valsadex.supplier.base.BaseActivity;
import com.valsadex.supplier.exception.HiDataException;
import com.valsadex.supplier.model.ActivityModel;
import com.valsadex.supplier.model.DataParser;
import com.valsadex.supplier.utils.HttpUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class AddDiscountActivity extends BaseActivity implements HttpUtil.HttpEventListener {

    /**
     * Request ids handed to httpUtil.get and passed back to the listener callbacks, so one
     * listener can tell the fetch from the save; they only need to differ from each other.
     */
    private static final int REQUEST_ACTIVITIES = 0x85;
    private static final int REQUEST_SAVE_ACTIVITIES = 0x84;

    /**
     * Last list parsed from the fetch response; null until that response arrives, and read only by
     * refreshViews.
     */
    private ArrayList<ActivityModel> activities;

    public static void start(Context context) {
        Intent intent = new Intent(context, AddDiscountActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_add_discount);
    }

    /**
     * Five fixed input slots: entry i of activities goes to the slot numbered i + 1.
     */
    private EditText activity1Edit;
    private EditText activity2Edit;
    private EditText activity3Edit;
    private EditText activity4Edit;
    private EditText activity5Edit;

    @Override
    protected void initViews() {
        activity1Edit = (EditText) findViewById(R.id.activity1Edit);
        activity2Edit = (EditText) findViewById(R.id.activity2Edit);
        activity3Edit = (EditText) findViewById(R.id.activity3Edit);
        activity4Edit = (EditText) findViewById(R.id.activity4Edit);
        activity5Edit = (EditText) findViewById(R.id.activity5Edit);
    }

    @Override
    protected void initData() {
        // httpUtil is inherited from BaseActivity and has to exist before getActivities sends
        // through it.
        httpUtil = new HttpUtil(this, this);

        getActivities();
    }

    private void getActivities() {
        HashMap<String, Object> parameters = new HashMap<>();
        parameters.put("action", "GetSupplieFreeShipping");
        parameters.put("SessionId", sessionId);

        showProgressDlg();
        httpUtil.get("https://www.supplier.example/api/SupplierHandler.ashx", parameters, REQUEST_ACTIVITIES, -1);
    }

    private void saveActivities() {
        String activity1 = activity1Edit.getText().toString();
        String activity2 = activity2Edit.getText().toString();
        String activity3 = activity3Edit.getText().toString();
        String activity4 = activity4Edit.getText().toString();
        String activity5 = activity5Edit.getText().toString();

        // Rejects the save only when all five slots are empty; one non-empty slot is enough, and
        // the empty ones are still sent as empty segments.
        if (TextUtils.isEmpty(activity1) && TextUtils.isEmpty(activity2) && TextUtils.isEmpty(activity3) && TextUtils.isEmpty(activity4) && TextUtils.isEmpty(activity5)) {
            showToast("请输入活动名称");
            return;
        }

        HashMap<String, Object> parameters = new HashMap<>();
        parameters.put("action", "SaveSupplieFreeShipping");
        parameters.put("SessionId", sessionId);

        // Always five segments joined by '|', so the server can tell them apart by position; for
        // example "A", "", "C", "", "" becomes "A||C||". Text goes in exactly as typed.
        parameters.put("Des", String.format("%s|%s|%s|%s|%s", activity1, activity2, activity3, activity4, activity5));

        showProgressDlg();
        httpUtil.get("https://www.supplier.example/api/SupplierHandler.ashx", parameters, REQUEST_SAVE_ACTIVITIES, -1);
    }

    /**
     * The switch ignores entries beyond the fifth, and slots with no matching entry keep whatever
     * text they already hold.
     */
    private void refreshViews() {
        if (activities != null && !activities.isEmpty()) {
            for (int i = 0; i < activities.size(); i++) {
                ActivityModel activityModel = activities.get(i);
                switch (i) {
                    case 0:
                        activity1Edit.setText(activityModel.getDes());
                        break;
                    case 1:
                        activity2Edit.setText(activityModel.getDes());
                        break;
                    case 2:
                        activity3Edit.setText(activityModel.getDes());
                        break;
                    case 3:
                        activity4Edit.setText(activityModel.getDes());
                        break;
                    case 4:
                        activity5Edit.setText(activityModel.getDes());
                        break;
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Only the cancel and confirm ids are handled; a click from any other view does nothing.
        if (v.getId() == R.id.btnCancel) {
            finish();
        } else if (v.getId() == R.id.confirmBtn) {
            saveActivities();
        }
    }

    @Override
    public void OnTimeOut(int requestId) {
        showToast("请求超时");
    }

    @Override
    public void OnError(int requestId, int statusCode, String errorText) {
        showToast(errorText);
    }

    @Override
    public void OnSuccess(int requestId, String response) {
        switch (requestId) {
            case REQUEST_ACTIVITIES:
                try {
                    // If parsing fails, the error goes to resolveDataException and the fields keep
                    // their previous content.
                    activities = DataParser.getActivities(response);
                    refreshViews();
                } catch (HiDataException e) {
                    DataParser.resolveDataException(this, e);
                }
                break;
            case REQUEST_SAVE_ACTIVITIES:
                try {
                    // The parsed save response is thrown away; parseData only has to succeed (not
                    // throw) for the success toast to show.
                    DataParser.parseData(response);
                    showToast("设置成功");
                } catch (HiDataException e) {
                    DataParser.resolveDataException(this, e);
                }

                break;


        }
    }

    @Override
    public void OnComplete(int requestId) {
        // Runs for every request id and pairs with the showProgressDlg call in each request
        // method.
        closeProgressDlg();
    }
}
