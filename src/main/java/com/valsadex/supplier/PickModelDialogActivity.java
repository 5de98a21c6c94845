/*
 * Shows a three-column dialog for choosing a car model under a brand passed in by the caller:
 * first the series, then the year, then the style. initData loads the series. Tapping a series
 * requests its years, tapping a year requests styles for that series and year, and tapping a style
 * returns the chosen names and the model id. All three requests share one HttpUtil and are routed
 * in OnSuccess by request code. checkedSeries and checkedYear carry the earlier choices forward so
 * the final tap can report every level.
 */
package com.valsadex.supplier;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.valsadex.supplier.adapter.CarModelListAdapter;
import com.valsadex.supplier.base.BaseDialogActivity;
import com.valsadex.supplier.exception.HiDataException;
import com.valsadex.supplier.model.CarTypeModel;
import com.valsadex.supplier.model.DataParser;
import com.valsadex.supplier.utils.HttpUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class PickModelDialogActivity extends BaseDialogActivity implements HttpUtil.HttpEventListener {

    /**
     * Brand id read in getCarSeriesData. It falls back to 0 when the caller did not supply it.
     */
    public static final String INTENT_PARAMS_BRAND_ID = "INTENT_PARAMS_BRAND_ID";

    public static final String INTENT_RESULT_MODEL = "INTENT_RESULT_MODEL";
    public static final String INTENT_RESULT_YEAR = "INTENT_RESULT_YEAR";
    public static final String INTENT_RESULT_SERIES = "INTENT_RESULT_SERIES";
    public static final String INTENT_RESULT_MODEL_ID = "INTENT_RESULT_MODEL_ID";
    /**
     * Used both as the request code in start and as the result code set when a style is picked.
     */
    public static final int INTENT_RESULT_CODE_MODEL = 345;

    private ListView seriesListView;
    private ListView yearListView;
    private ListView styleListView;

    /**
     * Request codes echoed back by HttpUtil so OnSuccess knows which column the response fills.
     */
    private static final int REQUEST_SERIES_DATA = 7;
    private static final int REQUEST_YEAR_DATA = 13;
    private static final int REQUEST_STYLE_DATA = 155;

    private ArrayList<CarTypeModel> seriesModels;

    private CarModelListAdapter seriesAdapter;
    private CarModelListAdapter yearAdapter;
    private CarModelListAdapter styleAdapter;

    /**
     * Choices at the first two levels. A style tap reads both, and checkedYear is reset whenever a
     * new series is tapped.
     */
    private CarTypeModel checkedSeries;
    private CarTypeModel checkedYear;

    public static void start(Activity context, int brandId) {
        Intent intent = new Intent(context, PickModelDialogActivity.class);
        intent.putExtra(INTENT_PARAMS_BRAND_ID, brandId);
        context.startActivityForResult(intent, INTENT_RESULT_CODE_MODEL);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int contentViewResource() {
        return R.layout.activity_pick_model_dialog;
    }

    @Override
    protected void initViews() {
        seriesListView = (ListView) findViewById(R.id.seriesListView);
        yearListView = (ListView) findViewById(R.id.yearListView);
        styleListView = (ListView) findViewById(R.id.styleListView);

        seriesAdapter = new CarModelListAdapter(this);
        yearAdapter = new CarModelListAdapter(this);
        styleAdapter = new CarModelListAdapter(this);

        seriesListView.setAdapter(seriesAdapter);
        yearListView.setAdapter(yearAdapter);
        styleListView.setAdapter(styleAdapter);

        seriesListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Marks the tapped row in the list's choice state so it stays highlighted.
                seriesListView.setItemChecked(position, true);
                checkedSeries = (CarTypeModel) seriesAdapter.getItem(position);
                // Dropping the old year and hiding the styles keeps a year or style from the
                // previous series from being combined with the new one.
                checkedYear = null;
                yearListView.clearChoices();
                styleListView.setVisibility(View.GONE);
                getYearData(checkedSeries.getId());
            }
        });

        yearListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                yearListView.setItemChecked(position, true);
                checkedYear = (CarTypeModel) yearAdapter.getItem(position);
                // Styles depend on both the series and the year, so both ids are sent.
                getStyleData(checkedSeries.getId(), checkedYear.getId());
            }
        });

        styleListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CarTypeModel model = (CarTypeModel) styleAdapter.getItem(position);
                Intent intent = new Intent();
                // Returns the style's name and id together with the names of the chosen series and
                // year, under the keys declared above.
                intent.putExtra(INTENT_RESULT_MODEL, model.getName());
                intent.putExtra(INTENT_RESULT_MODEL_ID, model.getId());
                intent.putExtra(INTENT_RESULT_SERIES, checkedSeries.getName());
                intent.putExtra(INTENT_RESULT_YEAR, checkedYear.getName());
                setResult(INTENT_RESULT_CODE_MODEL, intent);
                finish();
            }
        });
    }

    @Override
    protected void initData() {
        httpUtil = new HttpUtil(this, this);
        getCarSeriesData();
    }

    private void getCarSeriesData() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("action", "CarSeriesData");
        // The brand id is put as an Integer here, while series and year ids are Strings.
        params.put("Id", getIntent().getIntExtra(INTENT_PARAMS_BRAND_ID, 0));
        params.put("SessionId", sessionId);
        showProgressDlg();
        httpUtil.get("https://www.supplier-api.example/api/SupplierHandler.ashx", params, REQUEST_SERIES_DATA, -1);
    }

    private void getYearData(String series) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("action", "CarYearData");
        params.put("Id", series);
        params.put("SessionId", sessionId);
        showProgressDlg();
        httpUtil.get("https://www.supplier-api.example/api/SupplierHandler.ashx", params, REQUEST_YEAR_DATA, -1);
    }

    private void getStyleData(String series, String year) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("action", "CarStyleData");
        params.put("Year", year);
        params.put("Id", series);
        params.put("SessionId", sessionId);
        showProgressDlg();
        httpUtil.get("https://www.supplier-api.example/api/SupplierHandler.ashx", params, REQUEST_STYLE_DATA, -1);
    }

    @Override
    public void onClick(View v) {
        // The close button just finishes, so the caller receives no result data.
        if (v.getId() == R.id.closeBtn) {
            finish();
        }
    }

    @Override
    public void OnError(int requestCode, int error, String errorInfo) {
        showToast(errorInfo);
    }

    @Override
    public void OnSuccess(int requestCode, String result) {
        switch (requestCode) {
            case REQUEST_SERIES_DATA:
                try {
                    seriesModels = DataParser.getCarModels(result);
                    seriesAdapter.setTypeModels(seriesModels);
                } catch (HiDataException e) {
                    DataParser.resolveDataException(this, e);
                }
                break;
            case REQUEST_YEAR_DATA:
                try {
                    ArrayList<CarTypeModel> models = DataParser.getCarModels(result);
                    // A non-empty year list is shown. An empty one hides both the year and style
                    // columns, because no style can be reached without a year.
                    if (!models.isEmpty()) {
                        yearAdapter.setTypeModels(models);
                        yearListView.setVisibility(View.VISIBLE);
                    } else {
                        yearListView.setVisibility(View.GONE);
                        styleListView.setVisibility(View.GONE);
                    }

                } catch (HiDataException e) {
                    DataParser.resolveDataException(this, e);
                }
                break;
            case REQUEST_STYLE_DATA:
                try {
                    ArrayList<CarTypeModel> models = DataParser.getCarModels(result);
                    // An empty style list hides the style column, leaving the series and year
                    // choices in place.
                    if (!models.isEmpty()) {
                        styleAdapter.setTypeModels(models);
                        styleListView.setVisibility(View.VISIBLE);
                    } else {
                        styleListView.setVisibility(View.GONE);
                    }
                } catch (HiDataException e) {
                    // Parse failures are passed to DataParser, and the current columns are left as
                    // they were.
                    DataParser.resolveDataException(this, e);
                }
                break;
        }

    }

    @Override
    public void OnComplete(int requestCode) {
        // Closes the progress dialog opened by whichever of the three requests has finished.
        closeProgressDlg();
    }

    @Override
    public void OnTimeOut(int requestCode) {

    }
}
