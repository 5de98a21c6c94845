/*
 * Lets the user pick a vehicle in three steps (brand, then series, then model), or jump straight
 * to the model list with a keyword search, and returns the chosen vehicle id to the calling
 * activity. initData loads all brands grouped by letter. When that list arrives, it requests the
 * hot brands, which are inserted as the first group. Each response comes back through OnSuccess,
 * which switches on the request code and fills the matching adapter. Brand and series clicks move
 * to the next step through setStep and send the next request, while chosenBrand carries the brand
 * through to the result.
 */
package com.valsadex.supplier;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.valsadex.supplier.adapter.ChooseBrandAdapter;
import com.valsadex.supplier.adapter.ChooseBrandSeriesAdapter;
import com.valsadex.supplier.adapter.ChooseSimpleVehicleAdapter;
import com.valsadex.supplier.adapter.ChooseVehicleLetterAdapter;
import com.valsadex.supplier.base.BaseActivity;
import com.valsadex.supplier.exception.HiDataException;
import com.valsadex.supplier.model.BrandSeriesModel;
import com.valsadex.supplier.model.Brands;
import com.valsadex.supplier.model.CarSeries;
import com.valsadex.supplier.model.DataParser;
import com.valsadex.supplier.model.GroupByLetterBrandsModel;
import com.valsadex.supplier.model.SimpleVehicleModel;
import com.valsadex.supplier.utils.HttpUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class ChooseVehicleActivity extends BaseActivity implements HttpUtil.HttpEventListener {

    /**
     * Request codes passed to HttpUtil.get and handed back to the listener callbacks; OnSuccess
     * tells the four responses apart by them, so they must stay distinct.
     */
    private static final int REQUEST_ALL_BRANDS = 0b00110110101;
    private static final int REQUEST_HOT_BRANDS = 0b10101000;
    private static final int REQUEST_SERIES = 0b1111010;
    private static final int REQUEST_VEHICLE_INFO = 0b10010011;

    public static final String RESULT_VEHICLE_ID = "vehicleId";
    /**
     * Request code used by start, so the caller's onActivityResult can recognise the RESULT_OK
     * intent carrying RESULT_VEHICLE_ID.
     */
    public static final int ACTIVITY_REQUEST_BRAND = 0b100111000;

    public static void start(Activity activity) {
        activity.startActivityForResult(new Intent(activity, ChooseVehicleActivity.class), ACTIVITY_REQUEST_BRAND);
    }

    /**
     * The indicator holds one group per step; step1Ly to step3Ly are the panels that setStep shows
     * one at a time.
     */
    private View stepIndicatorLy;
    private View step1Ly;
    private View step2Ly;
    private View step3Ly;

    private ListView brandListView;
    private ListView letterListView;
    private ListView seriesListView;
    private ListView modelListView;

    private EditText searchEdit;

    private ChooseBrandAdapter brandsAdapter;
    private ChooseBrandSeriesAdapter seriesAdapter;
    private ChooseVehicleLetterAdapter letterAdapter;
    private ChooseSimpleVehicleAdapter vehicleAdapter;

    /**
     * Letter groups from the all-brands response; the hot-brands group is later inserted at index
     * 0 of this same list.
     */
    private ArrayList<GroupByLetterBrandsModel> brandGroups;
    /**
     * The model click reads this list by position, so it must be the same list last given to
     * vehicleAdapter.
     */
    private ArrayList<SimpleVehicleModel> vehicleModels;

    /**
     * Starts at step 1, so setStep(R.id.step1) does nothing until another step has been chosen.
     */
    private int currentStepId = R.id.step1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_vehicle);
    }

    @Override
    protected void initViews() {
        stepIndicatorLy = findViewById(R.id.stepIndicatorLy);
        step1Ly = findViewById(R.id.step1Ly);
        step2Ly = findViewById(R.id.step2Ly);
        step3Ly = findViewById(R.id.step3Ly);

        searchEdit = (EditText) step1Ly.findViewById(R.id.searchEdit);
        brandListView = (ListView) step1Ly.findViewById(R.id.brandListView);
        letterListView = (ListView) step1Ly.findViewById(R.id.letterListView);
        seriesListView = (ListView) step2Ly.findViewById(R.id.seriesListView);
        modelListView = (ListView) step3Ly.findViewById(R.id.modelListView);

        brandsAdapter = new ChooseBrandAdapter(this);
        brandListView.setAdapter(brandsAdapter);

        letterAdapter = new ChooseVehicleLetterAdapter(this);
        letterListView.setAdapter(letterAdapter);

        seriesAdapter = new ChooseBrandSeriesAdapter(this);
        seriesListView.setAdapter(seriesAdapter);

        vehicleAdapter = new ChooseSimpleVehicleAdapter(this);
        modelListView.setAdapter(vehicleAdapter);

        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is handled; returning false for other actions leaves them
                // to the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String keyword = v.getText().toString();
                    if (keyword.isEmpty()) {
                        showToast("请输入关键字");
                        return false;
                    }

                    // Goes straight from step 1 to step 3, skipping the series step, and searches
                    // by keyword with no series.
                    step1Ly.setVisibility(View.GONE);
                    step3Ly.setVisibility(View.VISIBLE);
                    setStep(R.id.step3);
                    getVehicle(keyword, null);

                    return true;
                }

                return false;
            }
        });

        letterListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int indexPos, long id) {
                letterListView.setItemChecked(indexPos, true);
                // the brand list has the hot brands group in front of the letter groups
                brandListView.setSelection(indexPos + 1);
            }
        });

        // Choosing a brand shows the series panel and requests that brand's series, which also
        // records it in chosenBrand.
        brandsAdapter.setOnItemClickedListener(new ChooseBrandAdapter.OnItemClickedListener() {
            @Override
            public void itemClicked(int indexPos, Brands brands) {
                setStep(R.id.step2);
                getSeries(brands);
            }
        });

        seriesAdapter.setOnItemClickedListener(new ChooseBrandSeriesAdapter.OnItemClickedListener() {
            @Override
            public void itemClicked(int indexPos, CarSeries carSeries) {
                // Shows the model panel and requests the vehicles of this series, without a
                // keyword, so chosenBrand is kept.
                setStep(R.id.step3);
                getVehicle(null, carSeries);
            }
        });

        modelListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int indexPos, long id) {
                // The position indexes vehicleModels directly, since the adapter was filled from
                // that list.
                SimpleVehicleModel vehicle = vehicleModels.get(indexPos);

                Intent intent = new Intent();
                intent.putExtra(RESULT_VEHICLE_ID, vehicle.getAmVehicleId());
                // chosenBrand is null after a keyword search, so brandId is only returned when the
                // vehicle was reached through a brand and series.
                if (chosenBrand != null) {
                    intent.putExtra("brandId", String.valueOf(chosenBrand.getBrandId()));
                }
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    /**
     * Switching steps unchecks the old step's indicator, checks the new one and shows only the new
     * panel. For example, going from step 1 to step 3 unchecks step1, checks step3, hides step1Ly
     * and step2Ly and shows step3Ly. Repeating the current step returns early, so nothing is
     * toggled twice.
     */
    private void setStep(int itemId) {
        if (currentStepId == itemId) return;

        updateStep(currentStepId, false);
        updateStep(itemId, true);

        currentStepId = itemId;

        if (currentStepId == R.id.step1) {
            step1Ly.setVisibility(View.VISIBLE);
            step2Ly.setVisibility(View.GONE);
            step3Ly.setVisibility(View.GONE);
        } else if (currentStepId == R.id.step2) {
            step1Ly.setVisibility(View.GONE);
            step2Ly.setVisibility(View.VISIBLE);
            step3Ly.setVisibility(View.GONE);
        } else if (currentStepId == R.id.step3) {
            step1Ly.setVisibility(View.GONE);
            step2Ly.setVisibility(View.GONE);
            step3Ly.setVisibility(View.VISIBLE);
        }
    }

    private void updateStep(int itemId, boolean isSelected) {
        // Only CheckedTextView children of the step's indicator group are changed; other child
        // views are left alone.
        ViewGroup viewGroup = (ViewGroup) stepIndicatorLy.findViewById(itemId);
        int count = viewGroup.getChildCount();

        for (int indexPos = 0; indexPos < count; indexPos++) {
            View view = viewGroup.getChildAt(indexPos);
            if (view instanceof CheckedTextView) {
                ((CheckedTextView) view).setChecked(isSelected);
            }
        }
    }

    @Override
    protected void initData() {
        // This activity is the listener for every request it sends, so all responses are routed
        // through the four callbacks below.
        httpUtil = new HttpUtil(this, this);
        getAllBrands();
    }

    private void getAllBrands() {
        HashMap<String, Object> parms = new HashMap<>();
        parms.put("SessionId", sessionId);
        showProgressDlg();
        // Only all brands are fetched here; the hot brands are requested from OnSuccess once this
        // list exists, because their group is inserted into it.
        httpUtil.get("https://www.parts-supplier.example/api/SendSecondHandCar/getAllEPCBrands", parms, REQUEST_ALL_BRANDS, -1);
    }

    private void getHotBrands() {
        HashMap<String, Object> parms = new HashMap<>();
        parms.put("SessionId", sessionId);
        showProgressDlg();
        httpUtil.get("https://www.parts-supplier.example/api/SendSecondHandCar/getHotEPCBrands", parms, REQUEST_HOT_BRANDS, -1);
    }

    /** The brand whose series are shown: its id goes back with the vehicle chosen among them. */
    private Brands chosenBrand;

    private void getSeries(Brands brand) {
        // Stored before the request so the model click can return this brand's id.
        chosenBrand = brand;
        HashMap<String, Object> parms = new HashMap<>();
        parms.put("amBrandId", brand.getAmBrandId());
        parms.put("SessionId", sessionId);
        showProgressDlg();
        httpUtil.get("https://www.parts-supplier.example/api/SendSecondHandCar/getEPCSeries", parms, REQUEST_SERIES, -1);
    }

    private void getVehicle(String keyword, CarSeries series) {
        HashMap<String, Object> parms = new HashMap<>();
        parms.put("SessionId", sessionId);
        if (series != null)
            parms.put("amSeriesId", series.getAmSeriesId());
        // A keyword search is not tied to a brand, so the remembered brand is cleared and no
        // brandId goes back with the result.
        if (keyword != null) {
            parms.put("searchKey", keyword);
            chosenBrand = null;
        }
        showProgressDlg();
        httpUtil.get("https://www.parts-supplier.example/api/SendSecondHandCar/getEPCVehicle", parms, REQUEST_VEHICLE_INFO, -1);
    }

    @Override
    public void OnTimeOut(int requestCode) {
        showToast("请求超时");
    }

    @Override
    public void OnError(int requestCode, int errorCode, String errorInfo) {
        showToast(errorInfo);
    }

    @Override
    public void OnSuccess(int requestCode, String json) {
        switch (requestCode) {
            case REQUEST_ALL_BRANDS:
                try {
                    brandGroups = DataParser.getGroupBrands(json);
                    // The letter adapter gets a copy taken before the hot group is added, so
                    // letter i matches brand group i + 1, as the letter click expects.
                    letterAdapter.setLetters(new ArrayList<>(brandGroups));
                    getHotBrands();
                } catch (HiDataException e) {
                    DataParser.resolveDataException(this, e);
                }
                break;
            case REQUEST_HOT_BRANDS:
                try {
                    ArrayList<Brands> brands = DataParser.getVehicleBrands(json);
                    GroupByLetterBrandsModel model = new GroupByLetterBrandsModel();
                    model.setLetters("热门品牌");
                    model.setBrands(brands);
                    // Relies on brandGroups having been set by the all-brands response, which is
                    // the only place getHotBrands is called.
                    brandGroups.add(0, model);
                    brandsAdapter.setAllBrands(brandGroups);
                } catch (HiDataException e) {
                    DataParser.resolveDataException(this, e);
                }
                break;
            case REQUEST_SERIES:
                try {
                    ArrayList<BrandSeriesModel> series = DataParser.getBrandSeries(json);
                    seriesAdapter.setSeriesModels(series);
                } catch (HiDataException e) {
                    DataParser.resolveDataException(this, e);
                }
                break;
            case REQUEST_VEHICLE_INFO:
                try {
                    vehicleModels = DataParser.getChooseVehicles(json);
                    vehicleAdapter.setVehicles(vehicleModels);
                } catch (HiDataException e) {
                    DataParser.resolveDataException(this, e);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void OnComplete(int requestCode) {
        // Closes the progress dialog opened by each request method, whether the request succeeded,
        // failed or timed out.
        closeProgressDlg();
    }

    @Override
    public void onClick(View v) {
        // Tapping a step in the indicator jumps back or forth to that step's panel without sending
        // a new request.
        switch (v.getId()) {
            case R.id.step1:
            case R.id.step2:
            case R.id.step3:
                setStep(v.getId());
                break;
            default:
                break;
        }
    }
}
