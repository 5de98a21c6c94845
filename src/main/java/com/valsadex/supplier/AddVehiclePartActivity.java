/*
 * Builds the part list for one inquiry order. It shows the order's vehicle and its selected parts,
 * a grid of common parts, and a keyword search whose results take the grid's place. Every change
 * goes through the server: tapping a common or searched part adds it, and tapping a selected part
 * deletes it. After each successful change getSelectParts runs again, so the selected list is
 * always reloaded rather than edited locally. All requests share one HttpUtil listener and are
 * told apart by request id in OnSuccess. The order id, an optional VIN photo path and the
 * fromSubmit flag arrive through the Intent.
 */
package com.valsadex.supplier;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.valsadex.supplier.adapter.InquiryPartsAdapter;
import com.valsadex.supplier.adapter.VehicleHistoryAdapter;
import com.valsadex.supplier.base.BaseActivity;
import com.valsadex.supplier.exception.HiDataException;
import com.valsadex.supplier.model.DataParser;
import com.valsadex.supplier.model.InquiryPartModel;
import com.valsadex.supplier.model.InquiryVehicleModel;
import com.valsadex.supplier.model.SubmitInquiryModel;
import com.valsadex.supplier.utils.HttpUtil;
import com.valsadex.supplier.utils.ViewUtil;
import com.valsadex.supplier.view.roundedImageView.RoundedImageView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class AddVehiclePartActivity extends BaseActivity implements HttpUtil.HttpEventListener {

    /**
     * Ids for the six request kinds handled in OnSuccess; they only need to be distinct.
     */
    private static final int REQUEST_SELECT_PARTS = 0x1A1;
    private static final int REQUEST_SEARCH_PARTS = 0x129;
    private static final int REQUEST_COMMON_PARTS = 0x3E6;
    private static final int REQUEST_ADD_COMMON_PART = 0x106;
    private static final int REQUEST_ADD_PART = 0x38E;
    private static final int REQUEST_DELETE_PART = 0x286;

    public static final String INTENT_PARAMS_INQUIRY_ORDER_ID = "orderId";
    public static final String INTENT_PARAMS_FROM_SUBMIT = "fromSubmit";

    /**
     * The empty default is overwritten in initData by the Intent extra, which is null when the
     * extra was not supplied.
     */
    private String orderId = "";
    private String vinPath;
    private boolean fromSubmit;

    public static void start(Context context, String orderId) {
        start(context, orderId, false);
    }

    /**
     * All overloads lead to the four-argument version; fromSubmit defaults to false and vinPath to
     * null.
     */
    public static void start(Context context, String orderId, String vinPath) {
        start(context, orderId, vinPath, false);
    }

    public static void start(Context context, String orderId, boolean fromSubmit) {
        start(context, orderId, null, fromSubmit);

    }

    public static void start(Context context, String orderId, String vinPath, boolean fromSubmit) {
        Intent intent = new Intent(context, AddVehiclePartActivity.class);
        intent.putExtra(INTENT_PARAMS_INQUIRY_ORDER_ID, orderId);
        intent.putExtra(INTENT_PARAMS_FROM_SUBMIT, fromSubmit);

        // The extra is added only when a path exists; otherwise initData reads null and leaves the
        // banner alone.
        if (vinPath != null) {
            intent.putExtra("vinImg", vinPath);
        }

        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_add_vehicle_part);
    }

    private RoundedImageView bannerImg;
    private View vehicleLy;
    /**
     * Reuses the history list's row holder so the vehicle summary in vehicleLy looks like a
     * history row.
     */
    private VehicleHistoryAdapter.ViewHolder vehicleViewHolder;
    private EditText searchEdit;
    private ListView selectedPartsView;
    private GridView commonPartsView;
    private ListView searchedPartsView;
    private TextView partsCountText;
    private TextView partsTitleText;

    @Override
    protected void initViews() {
        bannerImg = (RoundedImageView) findViewById(R.id.bannerImg);

        vehicleLy = findViewById(R.id.vehicleResultLy);
        vehicleViewHolder = new VehicleHistoryAdapter.ViewHolder(vehicleLy);
        searchEdit = (EditText) findViewById(R.id.searchEdit);
        selectedPartsView = (ListView) findViewById(R.id.selectedPartsListView);
        commonPartsView = (GridView) findViewById(R.id.commonPartsGridView);
        searchedPartsView = (ListView) findViewById(R.id.searchedPartsListView);
        partsCountText = (TextView) findViewById(R.id.partsCountText);
        partsTitleText = (TextView) findViewById(R.id.partsTitleText);

        selectedPartsAdapter = new InquiryPartsAdapter(this, R.layout.ly_inquiry_selected_part_list_item);
        commonPartsAdapter = new InquiryPartsAdapter(this, R.layout.ly_inquiry_part_grid_item);
        searchedPartsAdapter = new InquiryPartsAdapter(this, R.layout.ly_simple_list_item1);
        searchedPartsAdapter.setRedFirst(true);

        selectedPartsView.setAdapter(selectedPartsAdapter);
        commonPartsView.setAdapter(commonPartsAdapter);
        searchedPartsView.setAdapter(searchedPartsAdapter);

        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                String key = v.getText().toString();

                // A search runs only for the IME search action with a non-blank key. Any other
                // editor action, or a blank key, shows the toast and returns false. The key is
                // sent untrimmed.
                if (actionId == EditorInfo.IME_ACTION_SEARCH && !key.trim().isEmpty()) {
                    searchParts(key);
                    searchEdit.clearFocus();
                    ViewUtil.hideSoftInput(AddVehiclePartActivity.this);

                    return true;
                }

                showToast("请输入配件名称");
                return false;
            }
        });

        // One listener shared by all three part views; the parent view decides the action, and the
        // search list is the fallback branch. The part comes from the row view's tag, so each
        // adapter's rows must carry an InquiryPartModel tag.
        AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                InquiryPartModel inquiryPartModel = (InquiryPartModel) view.getTag();

                if (parent == selectedPartsView) {
                    deletePart(inquiryPartModel);
                } else if (parent == commonPartsView) {
                    addCommonPart(inquiryPartModel);
                } else {
                    addPart(inquiryPartModel);
                }
            }
        };

        // A long press on an added part opens its remark and photos.
        selectedPartsView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                UpdatePartRemarkActivity.start(mContext, orderId, Integer.parseInt(((InquiryPartModel) view.getTag()).getItemId()));
                return true;
            }
        });
        commonPartsView.setOnItemClickListener(onItemClickListener);
        searchedPartsView.setOnItemClickListener(onItemClickListener);
        selectedPartsView.setOnItemClickListener(onItemClickListener);
    }

    private InquiryVehicleModel vehicleModel;

    private void refreshViews() {
        // vehicleModel is assigned in the select-parts response just before this call, so the
        // holder always shows the latest vehicle.
        vehicleViewHolder.setVehicle(vehicleModel);

        // Before the first select-parts response there is no list, and the count text and adapter
        // stay untouched.
        if (selectedParts != null) {
            partsCountText.setText("已添加配件(" + selectedParts.size() + ")");
            selectedPartsAdapter.setParts(selectedParts);
        }
    }

    /**
     * Switches between the search results and the common grid; exactly one of the two is visible,
     * and the title follows.
     */
    private void showSearchView(boolean visible) {
        partsTitleText.setText(visible ? "请选择" : "常用配件");
        searchedPartsView.setVisibility(visible ? View.VISIBLE : View.GONE);
        commonPartsView.setVisibility(visible ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void initData() {
        this.httpUtil = new HttpUtil(this, this);
        orderId = getIntent().getStringExtra(INTENT_PARAMS_INQUIRY_ORDER_ID);
        vinPath = getIntent().getStringExtra("vinImg");
        fromSubmit = getIntent().getBooleanExtra(INTENT_PARAMS_FROM_SUBMIT, false);
        // The banner shows the VIN photo decoded straight from the file path; with no path it
        // keeps its layout default.
        if (vinPath != null) {
            bannerImg.setImageBitmap(BitmapFactory.decodeFile(vinPath));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Both lists are fetched again on every resume, including the first start, so parts
        // changed while away show up on return.
        getSelectParts();
        getCommonParts();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.nextBtn) {
            // Next requires at least one selected part. With fromSubmit set it just closes;
            // otherwise the order's vehicle goes on to the quick form for quality, photos and remark.
            if (selectedParts == null || selectedParts.isEmpty()) {
                showToast("请选择询价配件");
                return;
            }

            if (fromSubmit) {
                finish();
            } else {
                SubmitInquiryModel model = new SubmitInquiryModel(null);
                model.setOrderId(Integer.parseInt(orderId));
                model.setVehicleId(vehicleModel.getVehicleId());
                model.setVin(vehicleModel.getVIN());
                model.setBrandName(vehicleModel.getBrandName());
                model.setSeriesName(vehicleModel.getSeriesName());
                model.setVehicleName(vehicleModel.getVehicleName());
                model.setRemark("");
                model.setImages(new ArrayList<String>());
                QuickInquiryActivity.start(this, model);
            }
        } else if (v.getId() == R.id.textClearBtn) {
            // Clearing the search returns to the common grid. The searched list keeps its old
            // items but is hidden.
            searchEdit.setText("");
            showSearchView(false);
        }
    }

    private void getSelectParts() {
        HashMap<String, Object> parameters = new HashMap<>();
        parameters.put("action", "GetSelectParts");
        parameters.put("orderId", orderId);
        parameters.put("SessionId", sessionId);

        showProgressDlg();
        httpUtil.get("https://www.supplier.example/api/SupplierHandler.ashx", parameters, REQUEST_SELECT_PARTS, -1);
    }

    private InquiryPartsAdapter commonPartsAdapter;
    private InquiryPartsAdapter searchedPartsAdapter;
    private InquiryPartsAdapter selectedPartsAdapter;
    private ArrayList<InquiryPartModel> selectedParts;

    private void searchParts(String key) {
        HashMap<String, Object> parameters = new HashMap<>();
        parameters.put("action", "SearchPart");
        parameters.put("serachKey", key);
        parameters.put("SessionId", sessionId);
        parameters.put("orderId", orderId);

        showProgressDlg();
        httpUtil.get("https://www.supplier.example/api/SupplierHandler.ashx", parameters, REQUEST_SEARCH_PARTS, -1);
    }

    private void getCommonParts() {
        HashMap<String, Object> parameters = new HashMap<>();
        parameters.put("action", "GetCommonParts");
        parameters.put("SessionId", sessionId);
        parameters.put("orderId", orderId);

        showProgressDlg();
        httpUtil.get("https://www.supplier.example/api/SupplierHandler.ashx", parameters, REQUEST_COMMON_PARTS, -1);
    }

    private void addCommonPart(InquiryPartModel inquiryPartModel) {
        HashMap<String, Object> parameters = new HashMap<>();
        parameters.put("action", "AddCommonPart");
        // Common parts are added by standard name only, unlike addPart, which can also carry OE
        // data.
        parameters.put("stdPartName", inquiryPartModel.getStdPartName());
        parameters.put("orderId", orderId);
        parameters.put("SessionId", sessionId);

        showProgressDlg();
        httpUtil.get("https://www.supplier.example/api/SupplierHandler.ashx", parameters, REQUEST_ADD_COMMON_PART, -1);
    }

    private void addPart(InquiryPartModel inquiryPartModel) {
        HashMap<String, Object> parameters = new HashMap<>();
        parameters.put("action", "AddPart");
        parameters.put("stdPartName", inquiryPartModel.getStdPartName());
        parameters.put("orderId", orderId);
        parameters.put("SessionId", sessionId);

        // oe and oeId are put only when non-null, so missing values are left out of the request
        // instead of being sent.
        if (inquiryPartModel.getOe() != null) {
            parameters.put("oe", inquiryPartModel.getOe());
        }

        if (inquiryPartModel.getOeId() != null) {
            parameters.put("oeId", inquiryPartModel.getOeId());
        }

        showProgressDlg();
        httpUtil.get("https://www.supplier.example/api/SupplierHandler.ashx", parameters, REQUEST_ADD_PART, -1);
    }

    private void deletePart(InquiryPartModel inquiryPartModel) {
        HashMap<String, Object> parameters = new HashMap<>();
        parameters.put("action", "DeletePart");
        parameters.put("SessionId", sessionId);
        parameters.put("orderId", orderId);
        // Deletion identifies the row by its itemId rather than by part name.
        parameters.put("itemId", inquiryPartModel.getItemId());

        showProgressDlg();
        httpUtil.get("https://www.supplier.example/api/SupplierHandler.ashx", parameters, REQUEST_DELETE_PART, -1);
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
            // The three change responses are handled the same way: once parseData accepts the
            // response, the selected list is fetched again; the response content itself is not
            // used.
            case REQUEST_ADD_COMMON_PART:
            case REQUEST_ADD_PART:
            case REQUEST_DELETE_PART:
                try {
                    DataParser.parseData(response);
                    getSelectParts();
                } catch (HiDataException e) {
                    DataParser.resolveDataException(this, e);
                }
                break;
            case REQUEST_SELECT_PARTS:
                try {
                    // One response yields both the vehicle, read from the "SelectVehicle" object,
                    // and the selected parts, read again from the raw response by getInquiryParts.
                    JSONObject jsonObject = DataParser.parseData(response);
                    JSONObject vehicleJSON = jsonObject.optJSONObject("SelectVehicle");
                    vehicleModel = new InquiryVehicleModel(vehicleJSON);
                    selectedParts = DataParser.getInquiryParts(response);
                    refreshViews();
                } catch (HiDataException e) {
                    DataParser.resolveDataException(this, e);
                }
                break;
            case REQUEST_SEARCH_PARTS:
                try {
                    ArrayList<InquiryPartModel> parts = DataParser.getInquiryParts(response);
                    searchedPartsAdapter.setParts(parts);
                    // A successful search always switches to the results view, even when the
                    // result list is empty.
                    showSearchView(true);
                } catch (HiDataException e) {
                    DataParser.resolveDataException(this, e);
                }
                break;
            case REQUEST_COMMON_PARTS:
                try {
                    ArrayList<InquiryPartModel> parts = DataParser.getInquiryParts(response);
                    commonPartsAdapter.setParts(parts);
                    // Loading common parts switches back to the grid, so the refetch in onResume
                    // also hides earlier search results.
                    showSearchView(false);
                } catch (HiDataException e) {
                    DataParser.resolveDataException(this, e);
                }
                break;
        }
    }

    @Override
    public void OnComplete(int requestId) {
        // Closes the progress dialog after every request, whichever callback came before.
        closeProgressDlg();
    }
}
