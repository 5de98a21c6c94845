/*
 * Vehicle detail screen that loads one vehicle by the id given to start. A list header shows its
 * model, licence text, licence image, contact and phone; the list rows show its repair records,
 * and the footer holds an add-record button. Contact and phone stay locked until the save button
 * switches to edit mode; a second press sends the changes, and the detail is then fetched again. A
 * RefreshEvent posted on EventBus also reloads the detail, so records added or edited on other
 * screens show up here. Both requests share one HttpUtil, and its OnSuccess dispatches on the
 * request code.
 */
package com.valsadex.supplier;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.valsadex.supplier.adapter.RepairsListAdapter;
import com.valsadex.supplier.base.BaseActivity;
import com.valsadex.supplier.event.RefreshEvent;
import com.valsadex.supplier.exception.HiDataException;
import com.valsadex.supplier.model.DataParser;
import com.valsadex.supplier.model.RecordData;
import com.valsadex.supplier.model.VehicleModel;
import com.valsadex.supplier.utils.AppUtils;
import com.valsadex.supplier.utils.HttpUtil;
import com.valsadex.supplier.utils.ViewUtil;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VehicleDetailActivity extends BaseActivity implements HttpUtil.HttpEventListener {
    private static final int REQUEST_VEHICLE_DETAIL = 0x169;
    private static final int REQUEST_SAVE_INFO = 0x327;
    /**
     * Intent extra that carries the vehicle id. getVehicleDetail reads it with a default of 0 when
     * the extra is missing.
     */
    private static final String INTENT_PARAMS_VEHICLE_ID = "INTENT_PARAMS_VEHICLE_ID";

    private Button saveBtn, addBtn;
    private ImageView telBtn, licenceImg;
    private TextView modelText, licenceText;
    private EditText contactEdit, telEdit;
    private ListView listView;

    private RepairsListAdapter repairsListAdapter;
    /**
     * Last vehicle loaded from the server. It is null until the first detail reply arrives, which
     * is why the add and call buttons check it first.
     */
    private VehicleModel vehicleModel;
    /**
     * State of the save button. At 1 the fields are locked and the button reads edit; at 2 they
     * are editable and it reads save.
     */
    private int editType = 1; // 1.edit; 2.save

    public static void start(Context context, int id) {
        Intent intent = new Intent(context, VehicleDetailActivity.class);
        intent.putExtra(INTENT_PARAMS_VEHICLE_ID, id);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vehicle_detail);
        // 注册event事件
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        // Unregistering happens after super.onDestroy, so RefreshEvents are still delivered until
        // this point.
        super.onDestroy();
        // 取消event事件注册
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initViews() {
        listView = findViewById(R.id.listView);
        repairsListAdapter = new RepairsListAdapter(this);
        listView.setAdapter(repairsListAdapter);
        // The header takes list position 0, so a record sits at position - 1. The check skips the
        // header and anything past the last record; for example, with 3 records the footer is at
        // position 4, which is greater than 3 and is ignored.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position < 1 || position > repairsListAdapter.getCount()) {
                    return;
                }
                RecordData recordData = (RecordData) repairsListAdapter.getItem(position - 1);
                EditRepairsRecordActivity.start(VehicleDetailActivity.this, recordData.getId());
            }
        });

        // Header and footer are inflated and added to the list so they scroll together with the
        // records. Their child views are looked up from these inflated roots, not from the
        // activity layout.
        View headerView = View.inflate(this, R.layout.vehicle_header_view, null);
        listView.addHeaderView(headerView);
        modelText = headerView.findViewById(R.id.modelText);
        telBtn = headerView.findViewById(R.id.telBtn);
        telBtn.setOnClickListener(this);
        licenceText = headerView.findViewById(R.id.licenceText);
        licenceImg = headerView.findViewById(R.id.licenceImg);
        contactEdit = headerView.findViewById(R.id.contactEdit);
        telEdit = headerView.findViewById(R.id.telEdit);
        saveBtn = headerView.findViewById(R.id.saveBtn);
        saveBtn.setOnClickListener(this);

        View footerView = View.inflate(this, R.layout.vehicle_footer_view, null);
        listView.addFooterView(footerView);
        addBtn = footerView.findViewById(R.id.addBtn);
        addBtn.setOnClickListener(this);
    }

    /**
     * Copies every field of vehicleModel into the header and gives the records to the adapter. It
     * runs after each successful detail load.
     */
    private void refreshView() {
        modelText.setText(vehicleModel.getModel());
        licenceText.setText(vehicleModel.getLicense());
        imageLoader.displayImage(vehicleModel.getDrivingLicenseUrl(), licenceImg);
        contactEdit.setText(vehicleModel.getContact());
        telEdit.setText(vehicleModel.getCellphone());
        repairsListAdapter.setRecords(vehicleModel.getRecordData());
    }

    @Override
    protected void initData() {
        httpUtil = new HttpUtil(this, this);
        getVehicleDetail();
    }

    /**
     * 获取车辆信息
     */
    private void getVehicleDetail() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("action", "GetVehicleInfo");
        params.put("SessionId", sessionId);
        // The id is sent as a string, so a missing extra sends "0".
        params.put("Id", getIntent().getIntExtra(INTENT_PARAMS_VEHICLE_ID, 0) + "");
        showProgressDlg();
        httpUtil.get("https://www.supplier.example/api/SupplierHandler.ashx", params, REQUEST_VEHICLE_DETAIL, -1);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.saveBtn:
                editInfo();
                break;
            case R.id.addBtn: // 添加维修保养记录
                if (vehicleModel != null) {
                    AddRepairsRecordActivity.start(this, vehicleModel.getId());
                }
                break;
            case R.id.telBtn: // 联系对方
                if (vehicleModel != null) {
                    AppUtils.dialWithPhone(this, vehicleModel.getCellphone());
                }
                break;
        }
    }

    /**
     * The first press unlocks both fields, focuses the contact field and shows the keyboard. The
     * second press locks them, hides the keyboard and calls saveInfo. The state returns to 1 even
     * when saveInfo rejects the input, so the user must press edit again to retry.
     */
    private void editInfo() {
        if (editType == 1) {
            saveBtn.setText(R.string.btn_save);
            contactEdit.setEnabled(true);
            contactEdit.requestFocus();
            ViewUtil.showSoftInput(this, contactEdit);
            telEdit.setEnabled(true);
            editType = 2;
        } else {
            saveBtn.setText(R.string.btn_edit);
            contactEdit.setEnabled(false);
            ViewUtil.hideSoftInput(this);
            telEdit.setEnabled(false);
            saveInfo();
            editType = 1;
        }
    }

    private void saveInfo() {
        String contact = contactEdit.getText().toString();
        String tel = telEdit.getText().toString();
        // Input is rejected before any request if either value is blank; text that is only
        // whitespace counts as blank. It is also rejected if it matches the loaded values,
        // compared as typed without trimming.
        if (contact.trim().isEmpty() || tel.trim().isEmpty()) {
            showToast(R.string.toast_perfect_info);
            return;
        }
        if (contact.equals(vehicleModel.getContact())
                && tel.equals(vehicleModel.getCellphone())) {
            showToast(R.string.toast_same_info);
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("action", "EditVehicleInfo");
        params.put("SessionId", sessionId);
        // The vehicle id comes from the loaded model, not from the intent extra.
        params.put("VehicleId", vehicleModel.getId() + "");
        params.put("Contact", contact);
        params.put("Cellphone", tel);
        showProgressDlg();
        httpUtil.get("https://www.supplier.example/api/SupplierHandler.ashx", params, REQUEST_SAVE_INFO, -1);
    }

    @Override
    public void OnTimeOut(int event) {

    }

    @Override
    public void OnError(int event, int errorCode, String errorMsg) {
        showToast(errorMsg);
    }

    @Override
    public void OnSuccess(int event, String result) {
        switch (event) {
            case REQUEST_VEHICLE_DETAIL:
                try {
                    // The detail reply is unwrapped by DataParser.getJsonData and built into a new
                    // VehicleModel, which replaces the old one. Parse failures go to
                    // resolveDataException instead of a plain toast.
                    vehicleModel = new VehicleModel(DataParser.getJsonData(result));
                    refreshView();
                } catch (HiDataException e) {
                    DataParser.resolveDataException(this, e);
                }
                break;
            case REQUEST_SAVE_INFO:
                try {
                    // parseData is called only to raise HiDataException when the server reports a
                    // failure. After a successful save the whole detail is fetched again, so the
                    // header shows the values stored on the server.
                    DataParser.parseData(result);
                    showToast("保存成功！");
                    getVehicleDetail();
                } catch (HiDataException e) {
                    DataParser.resolveDataException(this, e);
                }
                break;
        }
    }

    @Override
    public void OnComplete(int event) {
        closeProgressDlg();
    }

    /**
     * Main-thread subscriber: every RefreshEvent triggers a full reload of the vehicle and its
     * records.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RefreshEvent event) {
        getVehicleDetail();
    }
}
