/*
 * Runs the inquiry tab, which has an accurate mode and a quick mode; a top radio tab switches
 * between them and sets viewType. A vehicle can be found four ways: a typed VIN, an OCR scan, a
 * manual pick in ChooseVehicleActivity, or the history list. Each lookup goes through httpUtil.get
 * with a request code, and OnSuccess uses that code to pick the parser, refill a list, and set
 * accurateVehicleModel or vehicleModel. Saving the accurate selection returns an orderId that
 * opens AddVehiclePartActivity. A quick inquiry may first upload the VIN photo, then sends the
 * vehicle, quality type, pictures and remark, and clears the form on success. When a "submitModel"
 * argument is present, the fragment opens in quick mode with the draft filled in.
 */
package com.valsadex.supplier;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.valsadex.supplier.R;
import com.valsadex.supplier.adapter.MultiPicturesAdapter;
import com.valsadex.supplier.adapter.VehicleHistoryAdapter;
import com.valsadex.supplier.application.Preferences;
import com.valsadex.supplier.base.BaseFragment;
import com.valsadex.supplier.exception.HiDataException;
import com.valsadex.supplier.model.AlertEnquiryModel;
import com.valsadex.supplier.model.DataParser;
import com.valsadex.supplier.model.InquiryVehicleModel;
import com.valsadex.supplier.model.SubmitInquiryModel;
import com.valsadex.supplier.utils.CommonRequest;
import com.valsadex.supplier.utils.HttpUtil;
import com.valsadex.supplier.utils.ImagePickerLauncher;
import com.valsadex.supplier.utils.OCRHelper;
import com.valsadex.supplier.utils.StringUtil;
import com.valsadex.supplier.utils.ViewUtil;
import com.valsadex.supplier.view.MyGridView;
import com.valsadex.supplier.view.NavigationBarView;
import com.valsadex.supplier.view.roundedImageView.RoundedImageView;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

/**
 * 询价单页面
 */
public class TabInquiryFragment extends BaseFragment implements View.OnClickListener, HttpUtil.HttpEventListener {
    //请求码
    public static final int REQUEST_VEHICLE_RESULT = 559;// 根据车型id获取的车型
    /**
     * Matched in onActivityResult for the OCR camera: result code 1 moves on to album recognition,
     * and -1 carries the recognized VIN text and the photo path.
     */
    public static final int REQUEST_CODE_ACCURATE_BASIC = 107;//通用扫码
    public static final String INTENT_PARAMS_VIN_IMG = "vinImg"; // vin码识别图

    /**
     * The codes below name the image picker result and each server call; the HTTP codes come back
     * as reqCode in OnSuccess, which uses them to choose how the response is parsed.
     */
    private static final int REQUEST_VEHICLE_IMAGE = 769; // 选择图片
    private static final int REQUEST_VEHICLE_HISTORY = 340; // 历史询价车型
    private static final int REQUEST_DELETE_ENQUIRY = 575; // 删除询价单
    private static final int REQUEST_VEHICLE_RESULT_BY_VIN = 701; // 扫码得到的车型
    private static final int REQUEST_SAVE_QUICK_INQUIRY = 950; // 保存快速询价
    private static final int REQUEST_ALERT_ENQUIRY = 441; // 询价提醒
    private static final int REQUEST_SAVE_SELECTED_VEHICLE = 285; // 保存选中车型

    private RoundedImageView bannerImgView; // banner
    private RadioGroup topTabBar; // 顶部tab
    /**
     * vinSearchLy and searchResultLy both sit inside accurateInquiryLy and only one is shown at a
     * time: refreshVehicleViews switches to the results panel and backBtn switches back.
     */
    private View accurateInquiryLy, quickInquiryLy, vinSearchLy, searchResultLy; // 精准询价、快速询价
    private EditText vinEdit, accurateSearchEdit, quickSearchEdit; // vin码输入框
    private NavigationBarView navigationBarView;
    private ListView historyListView; // 历史列表
    /**
     * Both result lists use the same layout id, vehicleResultLy, so each is looked up under its
     * own panel.
     */
    private ListView quickVehicleLy, accurateVehicleLy; // 精准询价、快速询价
    private EditText markEdit; // 备注
    private RadioGroup qualityRadioGroup; // 品质
    private TextView quickVinCountText; // vin码位数
    private MyGridView pictureGrid; // 图片网格
    private MultiPicturesAdapter pictureAdapter; // 图片适配器

    //Model
    private InquiryVehicleModel accurateVehicleModel; // 精准询价
    /**
     * saveQuickInquiry refuses to send while this is null or has no vehicle id.
     */
    private InquiryVehicleModel vehicleModel; // 快速询价
    /**
     * Non-null only when the arguments carried "submitModel"; it makes onCreateView fill the quick
     * form and adds orderId to the quick save.
     */
    private SubmitInquiryModel submitInquiryModel; // 提交询价数据model
    private HttpUtil httpUtil;
    /**
     * Decides which result list a lookup fills and which field a scanned VIN photo path goes into.
     */
    private int viewType = 0; // 视图类型 0 精准询价、1 快速询价
    /**
     * Read once when the fragment instance is built; every request below sends this same value.
     */
    private String sessionId = Preferences.getUserInfo().SessionId;
    /**
     * Holds the text of the checked quality button; an empty string means none is chosen and
     * blocks saving.
     */
    private String qualityType = ""; // 品质类型
    /**
     * Uploaded picture URLs in grid order; the picker limit and the add tile's visibility keep the
     * count at nine or fewer.
     */
    private ArrayList<String> imgUrls = new ArrayList<>(); // 图片

    /**
     * Passed to AddVehiclePartActivity once the selected vehicle has been saved.
     */
    private String accurateVinPath = null; // 精确询价 vin码图片路径
    /**
     * When set, the quick inquiry button uploads this photo first and sends the returned URL as
     * vinPic.
     */
    private String quickVinPath = null; // 快速询价 vin码图片路径

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tab_inquiry, container, false);
        initViews(view);

        // refreshQuickInquiryViews needs the views found by initViews, so a draft can only be
        // shown after inflation.
        if (submitInquiryModel != null) {
            refreshQuickInquiryViews();
        }

        return view;
    }

    /**
     * 初始化视图控件
     *
     * @param view
     */
    private void initViews(View view) {
        navigationBarView = (NavigationBarView) view.findViewById(R.id.navigationBar);
        bannerImgView = (RoundedImageView) view.findViewById(R.id.bannerImg);
        topTabBar = (RadioGroup) view.findViewById(R.id.topTapBar);
        accurateInquiryLy = view.findViewById(R.id.accurateInquiryLy);
        quickInquiryLy = view.findViewById(R.id.quickInquiryLy);
        // Several ids (searchEdit, scanBtn, manualPickBtn1, vinCountText, vehicleResultLy) repeat
        // across the panels, so each lookup is scoped to its parent layout instead of the root
        // view.
        vinSearchLy = accurateInquiryLy.findViewById(R.id.vinSearchLy);
        searchResultLy = accurateInquiryLy.findViewById(R.id.searchResultLy);
        historyListView = (ListView) accurateInquiryLy.findViewById(R.id.historyListView);
        accurateVehicleLy = (ListView) accurateInquiryLy.findViewById(R.id.vehicleResultLy);
        quickSearchEdit = (EditText) quickInquiryLy.findViewById(R.id.searchEdit);
        quickVinCountText = (TextView) quickInquiryLy.findViewById(R.id.vinCountText);
        quickVehicleLy = (ListView) quickInquiryLy.findViewById(R.id.vehicleResultLy);
        qualityRadioGroup = (RadioGroup) quickInquiryLy.findViewById(R.id.qualityRadioGroup);
        markEdit = (EditText) quickInquiryLy.findViewById(R.id.markEdit);
        pictureGrid = (MyGridView) quickInquiryLy.findViewById(R.id.imagesGrid);

        vinEdit = (EditText) vinSearchLy.findViewById(R.id.vinEdit);
        accurateSearchEdit = (EditText) accurateInquiryLy.findViewById(R.id.searchEdit);

        //事件
        vinSearchLy.findViewById(R.id.manualPickBtn).setOnClickListener(this);
        // Every button here goes to onClick, which dispatches by view id; the scan and manual-pick
        // buttons of both panels share cases there.
        searchResultLy.findViewById(R.id.manualPickBtn1).setOnClickListener(this);
        quickInquiryLy.findViewById(R.id.manualPickBtn1).setOnClickListener(this);
        quickInquiryLy.findViewById(R.id.quickInquiryBtn).setOnClickListener(this);
        vinSearchLy.findViewById(R.id.scanBtn1).setOnClickListener(this);
        searchResultLy.findViewById(R.id.scanBtn).setOnClickListener(this);
        quickInquiryLy.findViewById(R.id.scanBtn).setOnClickListener(this);
        searchResultLy.findViewById(R.id.accurateInquiryBtn).setOnClickListener(this);
        searchResultLy.findViewById(R.id.backBtn).setOnClickListener(this);

        // The adapter puts the add tile after the pictures, so the add tile's position equals
        // imgUrls.size().
        pictureAdapter = new MultiPicturesAdapter(mContext);
        pictureAdapter.setShowAddBtn(true);
        pictureGrid.setAdapter(pictureAdapter);
        pictureGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // With 3 pictures, positions 0 to 2 are pictures and position 3 is the add tile,
                // so the picker is asked for up to 9 - 3 = 6 more images.
                if (position == imgUrls.size()) {
                    //选择一组图片
                    ImagePickerLauncher.selectImage(((Activity) mContext), REQUEST_VEHICLE_IMAGE, 9 - imgUrls.size());
                }
            }
        });

        pictureAdapter.setShowDeleteBtn(true);
        pictureAdapter.setOnItemBtnsClickListener(new MultiPicturesAdapter.OnItemBtnsClickListener() {
            @Override
            public void onDeleteBtnClick(int position) {
                // After a removal there are fewer than nine pictures, so the add tile is shown
                // again.
                imgUrls.remove(position);
                pictureAdapter.setShowAddBtn(true);
                pictureAdapter.setPictures(imgUrls);
            }
        });

        // vin位数
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // One watcher serves both search boxes, so it tells them apart by comparing the
                // Editable with quickSearchEdit's, then writes the length into that panel's
                // vinCountText; a 17-character entry shows "17位".
                View parentView = s == quickSearchEdit.getEditableText() ? quickInquiryLy : searchResultLy;
                TextView vinCountText = (TextView) parentView.findViewById(R.id.vinCountText);
                vinCountText.setText(s.toString().length() + "位");
            }
        };

        quickSearchEdit.addTextChangedListener(textWatcher);
        accurateSearchEdit.addTextChangedListener(textWatcher);

        // One listener is shared by all three VIN boxes: it hides the keyboard on any editor
        // action, but only the search action starts a lookup.
        TextView.OnEditorActionListener onEditorActionListener = new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                ViewUtil.hideSoftInput(getActivity());
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String vin = v.getText().toString();
                    // A typed VIN replaces any scanned photo, so both photo paths are cleared
                    // before the lookup; an invalid entry shows a toast and returns false, leaving
                    // the action unconsumed.
                    if (!vin.isEmpty() && StringUtil.isVIN(vin)) {
                        // 清空vin码本地路径
                        clearVinPath();
                        getVehicleResultByVin(vin); // 输入vin码查询
                        return true;
                    } else {
                        showToast("请输入有效VIN码");
                    }
                }
                return false;
            }
        };

        vinEdit.setOnEditorActionListener(onEditorActionListener);
        accurateSearchEdit.setOnEditorActionListener(onEditorActionListener);
        quickSearchEdit.setOnEditorActionListener(onEditorActionListener);

        topTabBar.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // item1 selects accurate mode (viewType 0) and any other checked id selects quick
                // mode (1).
                accurateInquiryLy.setVisibility(checkedId == R.id.item1 ? View.VISIBLE : View.GONE);
                quickInquiryLy.setVisibility(checkedId == R.id.item2 ? View.VISIBLE : View.GONE);
                viewType = checkedId == R.id.item1 ? 0 : 1;
            }
        });

        qualityRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                RadioButton radioButton = (RadioButton) group.findViewById(checkedId);
                // clearCheck reports id -1, which finds no button, so qualityType falls back to
                // the empty string and the quality check in saveQuickInquiry fires again.
                qualityType = radioButton == null ? "" : radioButton.getText().toString();
            }
        });
    }

    /**
     * 刷新车型视图
     *
     * @param listView
     * @param vehicles
     */
    private void refreshVehicleViews(final ListView listView, ArrayList<InquiryVehicleModel> vehicles) {
        // A history refresh leaves the panels alone; any other list refreshed in accurate mode
        // reveals the results panel.
        if (viewType == 0 && listView != historyListView) {
            // 精准询价 --- 显示扫码结果View
            vinSearchLy.setVisibility(View.GONE);
            searchResultLy.setVisibility(View.VISIBLE);
        }
        // A fresh adapter on each call replaces the earlier rows, so an empty list clears the
        // view.
        final VehicleHistoryAdapter adapter = new VehicleHistoryAdapter(mContext);
        listView.setAdapter(adapter);
        adapter.setVehicles(vehicles);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                listView.setItemChecked(position, true);
                InquiryVehicleModel model = (InquiryVehicleModel) adapter.getItem(position);
                // A history click saves at once, which leads to the parts page through
                // REQUEST_SAVE_SELECTED_VEHICLE. An accurate result is only remembered until
                // accurateInquiryBtn is pressed. A quick result reloads full details, and that
                // response replaces vehicleModel and the quick list.
                if (listView == historyListView) {
                    // 历史车型
                    accurateVehicleModel = model;
                    saveSelectedVehicle(model); // 保存选中车型
                } else if (listView == accurateVehicleLy) {
                    accurateVehicleModel = model;
                } else {
                    vehicleModel = model;
                    getVehicleResult(vehicleModel.getVehicleId());
                }
            }
        });
    }

    @Override
    protected void initData() {
        // Every request method sends through httpUtil, so it must exist before any of them runs.
        httpUtil = new HttpUtil(mContext, this);

        Bundle bundle = getArguments();
        // A draft only restores the quick form; without one, the history list and the
        // pending-alert check are loaded.
        if (bundle != null) {
            submitInquiryModel = bundle.getParcelable("submitModel");
        } else {
            getVehicleHistory();
            getAlertEnquiry();
        }
    }

    private void refreshQuickInquiryViews() {
        // Hiding the navigation bar and tabs locks the screen to quick mode; check(item2) fires
        // the tab listener, so viewType becomes 1 and the quick panel shows.
        navigationBarView.setVisibility(View.GONE);
        topTabBar.setVisibility(View.GONE);
        topTabBar.check(R.id.item2);

        // Rebuilds the chosen vehicle from the draft with an empty year and shows it as a one-row
        // list.
        vehicleModel = new InquiryVehicleModel();
        vehicleModel.setVIN(submitInquiryModel.getVin());
        vehicleModel.setVehicleId(submitInquiryModel.getVehicleId());
        vehicleModel.setBrandName(submitInquiryModel.getBrandName());
        vehicleModel.setSeriesName(submitInquiryModel.getSeriesName());
        vehicleModel.setVehicleName(submitInquiryModel.getVehicleName());
        vehicleModel.setYear("");

        ArrayList<InquiryVehicleModel> vehicles = new ArrayList<>();
        vehicles.add(vehicleModel);
        refreshVehicleViews(quickVehicleLy, vehicles);

        markEdit.setText(submitInquiryModel.getRemark());
        pictureAdapter.setPictures(submitInquiryModel.getImages());
        // imgUrls now refers to the draft's image list, so later adds and deletes continue from
        // the prefilled pictures.
        imgUrls = submitInquiryModel.getImages();
    }

    /**
     * Runs after a successful quick save and returns every quick-form input, including the
     * selected vehicle and the VIN photo, to its empty state.
     */
    private void clearQuickInquiryViews() {
        vehicleModel = null;
        quickSearchEdit.setText("");
        quickVinCountText.setText("0");
        quickVinPath = null;
        markEdit.setText("");
        imgUrls.clear();
        pictureAdapter.setPictures(imgUrls);
        qualityRadioGroup.clearCheck();
        refreshVehicleViews(quickVehicleLy, new ArrayList<InquiryVehicleModel>());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.scanBtn:
            case R.id.scanBtn1:
                // 扫描
                OCRHelper.goOCRCamera((Activity) mContext);
                break;
            case R.id.manualPickBtn:
            case R.id.manualPickBtn1:
                // 手动选择车型
                ChooseVehicleActivity.start((Activity) mContext);
                break;
            case R.id.accurateInquiryBtn:
                // 精确询价
                if (accurateVehicleModel == null) {
                    showToast("请选择精准询价的车型");
                    break;
                }
                // The server's reply to this save carries the orderId that opens the parts page.
                saveSelectedVehicle(accurateVehicleModel);
                break;
            case R.id.quickInquiryBtn:
                // 快速询价
                if (quickVinPath != null) {
                    CommonRequest.uploadImage(mContext, quickVinPath, new CommonRequest.OnMultiImageUploadCompletedListener() {
                        @Override
                        public void onSuccess(int reqCode, ArrayList<String> list) {
                            saveQuickInquiry(list.get(0));
                        }
                    });
                } else {
                    saveQuickInquiry();
                }
                break;
            case R.id.backBtn:
                // 返回
                searchResultLy.setVisibility(View.GONE);
                vinSearchLy.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * 根据车型id获取车型
     * action, SessionId, vehicleId
     *
     * @param vehicleId
     */
    private void getVehicleResult(String vehicleId) {
        // The response is a single vehicle, which OnSuccess wraps into a one-row list.
        HashMap<String, Object> map = new HashMap<>();
        map.put("action", "GetResultByVehicleId");
        map.put("SessionId", sessionId);
        map.put("vehicleId", vehicleId);
        showProgressDlg();
        httpUtil.get("https://www.supplier-api.example/api/SupplierHandler.ashx", map, REQUEST_VEHICLE_RESULT, -1);
    }

    /**
     * 获取扫码结果车型(根据vin码)
     * action, SessionId, vin
     *
     * @param vin
     */
    private void getVehicleResultByVin(String vin) {
        // A VIN can match several vehicles, so the response is shown as a list for the user to
        // choose from.
        HashMap<String, Object> map = new HashMap<>();
        map.put("action", "GetVehicleResult");
        map.put("SessionId", sessionId);
        map.put("vin", vin);
        showProgressDlg();
        httpUtil.get("https://www.supplier-api.example/api/SupplierHandler.ashx", map, REQUEST_VEHICLE_RESULT_BY_VIN, -1);
    }

    /**
     * 获取历史询价车型
     * action, SessionId
     */
    private void getVehicleHistory() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("action", "GetHistoryVehicle");
        map.put("SessionId", sessionId);
        showProgressDlg();
        httpUtil.get("https://www.supplier-api.example/api/SupplierHandler.ashx", map, REQUEST_VEHICLE_HISTORY, -1);
    }

    /**
     * 保存选中的车型
     * action, vehicleId, SessionId, vin
     *
     * @param vehicle
     */
    private void saveSelectedVehicle(InquiryVehicleModel vehicle) {
        // No progress dialog is opened here; the VIN is empty when the vehicle came from a manual
        // pick.
        HashMap<String, Object> map = new HashMap<>();
        map.put("action", "SelectVehicle");
        map.put("vehicleId", vehicle.getVehicleId());
        map.put("SessionId", sessionId);
        map.put("vin", vehicle.getVIN());
        httpUtil.get("https://www.supplier-api.example/api/SupplierHandler.ashx", map, REQUEST_SAVE_SELECTED_VEHICLE, -1);
    }

    /**
     * 保存快速询价
     * action, SessionId, brandName, seriesName, vehicleName, year, vin, type,
     * [vinPic, vehicleId, img, remark]
     */
    private void saveQuickInquiry() {
        // Passing null leaves vinPic out of the request.
        saveQuickInquiry(null);
    }

    private void saveQuickInquiry(String vinpic) {
        // The vehicle is checked first and the quality type second, so the user sees one missing
        // field at a time.
        if (vehicleModel == null || vehicleModel.getVehicleId() == null) {
            showToast("选择车型");
            return;
        }

        if (qualityType.isEmpty()) {
            showToast("请选择品质类型");
            return;
        }

        HashMap<String, Object> map = new HashMap<>();
        map.put("action", "SaveInstrust");
        map.put("SessionId", sessionId);

        // 车型
        map.put("brandName", vehicleModel.getBrandName());
        map.put("seriesName", vehicleModel.getSeriesName());
        map.put("vehicleName", vehicleModel.getVehicleName());
        map.put("year", vehicleModel.getYear());
        map.put("vin", vehicleModel.getVIN());

        map.put("type", qualityType);

        // vinPic is sent only when an upload produced a URL.
        if (!TextUtils.isEmpty(vinpic)) {
            map.put("vinPic", vinpic);
        }

        if (vehicleModel.getVehicleId() != null) {
            map.put("vehicleId", vehicleModel.getVehicleId());
        }

        // Joins the URLs with commas and trims the trailing one: ["a","b"] gives "a,b," and then
        // "a,b". The size guard keeps substring from running on an empty string, where an end
        // index of -1 would throw.
        if (imgUrls.size() > 0) {
            String images = "";
            for (String url : imgUrls) {
                images += url + ",";
            }
            map.put("img", images.substring(0, images.length() - 1));
        }

        // The remark is sent only when the user typed one.
        if (!markEdit.getText().toString().isEmpty()) {
            map.put("remark", markEdit.getText().toString());
        }
        // A precise enquiry's draft brings its parts along.
        if (submitInquiryModel != null) {
            map.put("orderId", submitInquiryModel.getOrderId());
        }
        showProgressDlg();
        httpUtil.get("https://www.supplier-api.example/api/SupplierHandler.ashx", map, REQUEST_SAVE_QUICK_INQUIRY, -1);
    }

    /**
     * 删除询价单
     * action, SessionId, orderId, type
     *
     * @param pricingOrderId 订单id
     */
    private void deleteEnquiry(String pricingOrderId, String type) {
        // Called from the alert dialog with type "1" for the alerted order.
        HashMap<String, Object> map = new HashMap<>();
        map.put("action", "DeletePricingOrders");
        map.put("SessionId", sessionId);
        map.put("orderId", pricingOrderId);
        map.put("type", type);
        showProgressDlg();
        httpUtil.get("https://www.supplier-api.example/api/SupplierHandler.ashx", map, REQUEST_DELETE_ENQUIRY, -1);
    }

    /**
     * 是否提醒消息
     * action, SessionId
     */
    private void getAlertEnquiry() {
        // No progress dialog is opened here; a true IsAlert in the reply opens showEnquiryAlert.
        HashMap<String, Object> map = new HashMap<>();
        map.put("action", "GetAlertEnquire");
        map.put("SessionId", sessionId);
        httpUtil.get("https://www.supplier-api.example/api/SupplierHandler.ashx", map, REQUEST_ALERT_ENQUIRY, -1);
    }

    /**
     * 显示询价提醒
     *
     * @param alertEnquiry
     */
    private void showEnquiryAlert(final AlertEnquiryModel alertEnquiry) {
        // Touching outside does not close the dialog; one of its three buttons must be pressed.
        final AlertDialog dialog = new AlertDialog.Builder(mContext).create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        View contentView = View.inflate(mContext, R.layout.ly_enquiry_alert, null);
        TextView vehicleText = (TextView) contentView.findViewById(R.id.vehicleText);
        vehicleText.setText(alertEnquiry.getVehicle());
        // The custom layout is set after show(), so it replaces the content the dialog builds when
        // it is first shown.
        dialog.setContentView(contentView);

        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All three buttons dismiss the dialog; only deleteBtn also sends a request.
                dialog.dismiss();
                switch (v.getId()) {
                    case R.id.deleteBtn:
                        deleteEnquiry(alertEnquiry.getPricingOrderId(), "1");
                        break;
                    case R.id.inspectBtn:
                        break;
                }
            }
        };

        contentView.findViewById(R.id.deleteBtn).setOnClickListener(onClickListener);
        contentView.findViewById(R.id.inspectBtn).setOnClickListener(onClickListener);
        contentView.findViewById(R.id.closeBtn).setOnClickListener(onClickListener);
    }

    private void clearVinPath() {
        // Clears both modes' photo paths, so no earlier scan travels with a newly entered VIN.
        accurateVinPath = null;
        quickVinPath = null;
    }

    @Override
    public void OnTimeOut(int reqCode) {
        showToast("请求超时");
    }

    @Override
    public void OnError(int reqCode, int response, String jsonData) {
        // The raw response body is shown as the error message.
        showToast(jsonData);
    }

    @Override
    public void OnSuccess(int reqCode, String jsonData) {
        // Each case parses inside its own try; a HiDataException shows its message and is handed
        // to DataParser.resolveDataException.
        switch (reqCode) {
            case REQUEST_VEHICLE_RESULT:
                try {
                    // Parses the data node into one vehicle; viewType picks both the list to
                    // refill and the model field to set.
                    InquiryVehicleModel model = new InquiryVehicleModel(DataParser.getJsonData(jsonData));
                    ArrayList<InquiryVehicleModel> models = new ArrayList<>();
                    models.add(model);
                    refreshVehicleViews(viewType == 0 ? accurateVehicleLy : quickVehicleLy, models);
                    if (viewType == 0) {
                        // 精准询价
                        accurateVehicleModel = model;
                    } else {
                        vehicleModel = model;
                    }
                } catch (HiDataException e) {
                    showToast(e.Message);
                    DataParser.resolveDataException(mContext, e);
                }
                break;
            case REQUEST_VEHICLE_HISTORY:
                try {
                    ArrayList<InquiryVehicleModel> list = DataParser.getInquiryVehicles(jsonData);
                    refreshVehicleViews(historyListView, list);
                } catch (HiDataException e) {
                    showToast(e.Message);
                    DataParser.resolveDataException(mContext, e);
                }
                break;
            case REQUEST_DELETE_ENQUIRY:
                try {
                    DataParser.parseData(jsonData);
                    showToast("已删除");
                } catch (HiDataException e) {
                    showToast(e.Message);
                    DataParser.resolveDataException(mContext, e);
                }
                break;
            case REQUEST_VEHICLE_RESULT_BY_VIN:
                try {
                    // No model is set here; the user picks one from the refreshed list.
                    ArrayList<InquiryVehicleModel> models = DataParser.getInquiryVehicles(jsonData);
                    refreshVehicleViews(viewType == 0 ? accurateVehicleLy : quickVehicleLy, models);
                } catch (HiDataException e) {
                    showToast(e.Message);
                    DataParser.resolveDataException(mContext, e);
                }
                break;
            case REQUEST_SAVE_QUICK_INQUIRY:
                try {
                    DataParser.parseData(jsonData);
                    // Opens the enquiry list with 2, then clears the quick form for the next
                    // inquiry.
                    EnquiryListActivity.start(mContext, 2);
                    showToast("询价成功");
                    clearQuickInquiryViews();
                } catch (HiDataException e) {
                    showToast(e.Message);
                    DataParser.resolveDataException(mContext, e);
                }
                break;
            case REQUEST_ALERT_ENQUIRY:
                try {
                    // A missing IsAlert counts as false; when true, the alert details are read
                    // from the data node.
                    boolean isAlert = DataParser.parseData(jsonData).optBoolean("IsAlert", false);
                    if (isAlert) {
                        showEnquiryAlert(new AlertEnquiryModel(DataParser.getJsonData(jsonData)));
                    }
                } catch (HiDataException e) {
                    showToast(e.Message);
                    DataParser.resolveDataException(mContext, e);
                }
                break;
            case REQUEST_SAVE_SELECTED_VEHICLE:
                try {
                    // optString gives an empty string when orderId is absent; accurateVinPath is
                    // null unless a scan set it.
                    String orderId = DataParser.parseData(jsonData).optString("orderId");
                    AddVehiclePartActivity.start(mContext, orderId, accurateVinPath); // 跳转发布页
                } catch (HiDataException e) {
                    showToast(e.Message);
                    DataParser.resolveDataException(mContext, e);
                }
                break;
        }
    }

    @Override
    public void OnComplete(int reqCode) {
        // Runs for every request code, closing the progress dialog opened by the request methods.
        closeProgressDlg();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE_ACCURATE_BASIC && resultCode == 1) {
            // The camera screen returned 1, so recognition continues from the photo album.
            OCRHelper.goSmartOCRAlbum((Activity) mContext);
        } else if (requestCode == REQUEST_CODE_ACCURATE_BASIC && resultCode == -1) {
            String result = data.getStringExtra("RecogResult");
            String uploadPicPath = data.getStringExtra("uploadPicPath");
            // With no recognized text, the photo goes to the OCR result page, which later returns
            // a VIN under REQUEST_VIN_CODE.
            if (TextUtils.isEmpty(result) || result.trim().isEmpty()) {
                OCRHelper.showOCRResultActivity((Activity) mContext, uploadPicPath);
            } else {
                // In accurate mode the photo is shown in the banner and kept for the parts page;
                // in quick mode it is kept for the vinPic upload.
                if (viewType == 0) {
                    // 精准询价
                    bannerImgView.setImageBitmap(BitmapFactory.decodeFile(uploadPicPath));
                    accurateVinPath = uploadPicPath;
                } else {
                    quickVinPath = uploadPicPath;
                }

                getVehicleResultByVin(result);
            }
        } else if (requestCode == OCRResultActivity.REQUEST_VIN_CODE && resultCode == 0) { // OCR结果页返回的vin码
            // The VIN from the OCR result page arrives with result code 0; the photo paths are
            // cleared before the lookup.
            if (data != null) {
                clearVinPath();
                getVehicleResultByVin(data.getStringExtra("VIN_RESULT"));
            }
        } else if (requestCode == REQUEST_VEHICLE_IMAGE) {
            // 上传选择的图片
            CommonRequest.uploadImage(mContext, data, new CommonRequest.OnMultiImageUploadCompletedListener() {
                @Override
                public void onSuccess(int sourceCode, ArrayList<String> urlList) {
                    // Uploaded URLs are appended, and the add tile is hidden once the count
                    // reaches nine.
                    if (urlList == null || urlList.isEmpty()) return;
                    imgUrls.addAll(urlList);
                    pictureAdapter.setShowAddBtn(imgUrls.size() < 9);
                    pictureAdapter.setPictures(imgUrls);
                }
            });
        } else if (requestCode == ChooseVehicleActivity.ACTIVITY_REQUEST_BRAND && data != null) {
            // The manual pick always loads the vehicle's details; in accurate mode the selection
            // is also saved at once with an empty VIN, which leads to the parts page.
            String vehicleId = data.getStringExtra("vehicleId");
            getVehicleResult(vehicleId);
            if (viewType == 0) {
                InquiryVehicleModel model = new InquiryVehicleModel();
                model.setVehicleId(vehicleId);
                model.setVIN("");
                saveSelectedVehicle(model);
            }
        }
        // The base handling runs after this fragment's own branches.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
