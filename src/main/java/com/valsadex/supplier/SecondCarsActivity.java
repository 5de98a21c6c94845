/*
 * Lists second-hand cars and reloads them from the server on every resume, when the scope group
 * (all, favorites, mine) or the top type tab changes, and after a filter result. getSecondCars
 * builds the query from the shared fields apiType, type, brandIds, regionIds and page, and picks
 * the URL from apiType. OnSuccess replaces or extends cars, and the inner adapter draws it as a
 * two-column grid or a one-column list depending on layoutType. Tapping an item opens
 * SecondCarDetailActivity with that car's id.
 */
package com.valsadex.supplier;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.valsadex.supplier.base.BaseActivity;
import com.valsadex.supplier.exception.HiDataException;
import com.valsadex.supplier.model.DataParser;
import com.valsadex.supplier.model.SecondCarModel;
import com.valsadex.supplier.utils.HttpUtil;
import com.valsadex.supplier.utils.StringUtil;
import com.valsadex.supplier.view.DialogUtil;
import com.valsadex.supplier.view.roundedImageView.RoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;

public class SecondCarsActivity extends BaseActivity implements HttpUtil.HttpEventListener {

    private static final int REQUEST_SECOND_CARS = 124;
    /**
     * 1 means all cars, 2 my favorites and 3 my own listings, as set by the scope listener and
     * mapped to URLs in getSecondCars.
     */
    private int apiType = 1;

    private RadioGroup radioGroup;
    private RadioGroup topTabBar;

    private CheckBox layoutCheckBox;
    /**
     * 0 means a two-column grid and 1 a one-column list. ViewHolder keeps the value its view was
     * built for.
     */
    private int layoutType = 0;
    /**
     * Null until the first successful response, and getCount reports 0 until then.
     */
    private ArrayList<SecondCarModel> cars;
    private GridView gridView;
    private SecondCarGridAdapter gridAdapter;
    /**
     * Both filter lists stay null until a filter result arrives. They are passed back to the
     * filter screen and joined with commas into the query.
     */
    private ArrayList<String> brandIds;
    private ArrayList<String> regionIds;
    /**
     * Replaced by the String tag of whichever top tab is checked.
     */
    private String type = "1";
    /**
     * Reset to 1 on every refresh. size asks for up to 100 items per page.
     */
    private int page = 1;
    private int size = 100;

    public static void start(Context context) {
        Intent starter = new Intent(context, SecondCarsActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_second_cars);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on first start and on every return from the detail, release or filter screens.
        // Android calls onActivityResult before onResume, so new filters are already set when this
        // reload runs.
        getSecondCars(true);
    }

    @Override
    protected void initViews() {

        radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Each scope button sets apiType and reloads from page 1. Any other id leaves
                // everything unchanged.
                switch (checkedId) {
                    case R.id.myBtn:
                        apiType = 3;
                       getSecondCars(true);
                        break;
                    case R.id.allBtn:
                        apiType = 1;
                        getSecondCars(true);
                        break;
                    case R.id.myFavoriteBtn:
                        apiType = 2;
                        getSecondCars(true);
                        break;
                }
            }
        });
        topTabBar = (RadioGroup) findViewById(R.id.topTapBar);
        topTabBar.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                RadioButton checkedRadioButton = (RadioButton) group.findViewById(checkedId);
                // When the group's check is cleared, checkedId is -1 and no button is found, so
                // nothing reloads. Each tab's tag must be a String for this cast.
                if (checkedRadioButton != null) {
                    String tagType = (String) checkedRadioButton.getTag();
                    type = tagType;
                    getSecondCars(true);
                }
            }
        });
        layoutCheckBox = (CheckBox) findViewById(R.id.layoutCheckBox);
        layoutCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checked switches to the one-column list. notifyDataSetChanged makes getView
                // re-inflate rows, because the holders' layout no longer matches.
                layoutType = isChecked ? 1 : 0;
                gridView.setNumColumns(layoutType == 0 ? 2 : 1);
                gridAdapter.notifyDataSetChanged();
            }
        });
        gridView = (GridView) findViewById(R.id.gridView);
        gridAdapter = new SecondCarGridAdapter();
        gridView.setAdapter(gridAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes cars directly, since getItemId returns the position.
                SecondCarModel car = cars.get(position);
                SecondCarDetailActivity.start(SecondCarsActivity.this, car.getId());
            }
        });
    }

    @Override
    protected void initData() {
        httpUtil = new HttpUtil(this, this);
    }

    private void getSecondCars(boolean refresh) {
        // A refresh starts again at page 1, while a non-refresh call moves on, for example from
        // page 3 to page 4. Every caller here passes true.
        if (!refresh) {
            page += 1;
        } else {
            page = 1;
        }
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("pageIndex", page);
        params.put("pageSize", size);
        params.put("type", type);
        params.put("brandIds", StringUtil.join(brandIds, ","));
        params.put("regionIds", StringUtil.join(regionIds, ","));
        params.put("SessionId",sessionId);
        String requestUrl="https://www.autoparts.example/api/SendSecondHandCar/getSecondHandCar";
        // An apiType outside 1 to 3 keeps the default all-cars URL.
        switch(apiType){
            case 1:
                requestUrl="https://www.autoparts.example/api/SendSecondHandCar/getSecondHandCar";
                break;
            case 2:
                requestUrl="https://www.autoparts.example/api/SendSecondHandCar/getMySecondHandCarFav";
                break;
            case 3:
                requestUrl="https://www.autoparts.example/api/SendSecondHandCar/getMySecondHandCar";
                break;
        }
        DialogUtil.showProgressDlg(this);
        httpUtil.get(requestUrl, params, REQUEST_SECOND_CARS, -1);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.republicBtn:
                ReleaseCarInfoMainActivity.start(this);
                break;
            case R.id.filterBtn:
                // Sends the current filter lists so the filter screen can start from them.
                SecondHandCarsFilterDialogActivity.start(this, brandIds, regionIds);
                break;
        }
    }

    @Override
    public void OnTimeOut(int requestCode) {
        showToast("请求超时");
    }

    @Override
    public void OnError(int requestCode, int errCode, String errMsg) {
        showToast(errMsg);
    }

    @Override
    public void OnSuccess(int requestCode, String responseString) {
        if (requestCode == REQUEST_SECOND_CARS) {
            try {
                // Page 1 replaces the list and any later page is appended. This relies on page
                // still holding the value set by the request being answered.
                if(page==1) {
                    cars = DataParser.getSecondCars(responseString);
                }else{
                    cars.addAll(DataParser.getSecondCars(responseString));
                }
                gridAdapter.notifyDataSetChanged();
            } catch (HiDataException e) {
                DataParser.resolveDataException(this, e);
            }
        }
    }

    @Override
    public void OnComplete(int requestCode) {
        DialogUtil.closeProgressDlg();
    }

    /**
     * Reads the outer cars list and layoutType directly, so it reflects their current values each
     * time it is drawn.
     */
    class SecondCarGridAdapter extends BaseAdapter {


        @Override
        public int getCount() {
            return cars != null ? cars.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return cars.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Inflates a new row when there is no view to reuse or when the recycled view was
            // built for the other layout. This keeps grid and list rows from being mixed.
            if (convertView == null || ((ViewHolder) convertView.getTag()).layout != layoutType) {
                convertView = View.inflate(SecondCarsActivity.this, layoutType == 0 ? R.layout.ly_second_car_grid_item : R.layout.ly_second_car_list_item, null);
                holder = new ViewHolder(convertView);
                holder.layout = layoutType;
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.setCar(cars.get(position));
            return convertView;
        }

        class ViewHolder {
            private int layout;
            private SecondCarModel car;
            private RoundedImageView imgView;
            private TextView nameText;
            private TextView mileageText;
            private TextView regionText;
            private TextView timeText;
            private TextView priceText;

            public ViewHolder(View view) {
                imgView = (RoundedImageView) view.findViewById(R.id.imgView);
                nameText = (TextView) view.findViewById(R.id.nameText);
                mileageText = (TextView) view.findViewById(R.id.mileageText);
                regionText = (TextView) view.findViewById(R.id.regionText);
                timeText = (TextView) view.findViewById(R.id.timeText);
                priceText = (TextView) view.findViewById(R.id.priceText);
            }

            /**
             * Skips rebinding only when the very same model object is already shown. A refresh
             * creates new models, so rebinding happens then.
             */
            private void setCar(SecondCarModel car) {
                if (car == this.car) {
                    return;
                }
                this.car = car;
                ImageLoader.getInstance().displayImage(car.getLogo(), imgView);
                nameText.setText(car.getName());
                // Joins the raw mileage value and the description with a space, without any number
                // formatting.
                mileageText.setText("里程：" + car.getMileage() + " " + car.getDescription());
                regionText.setText(car.getRegionName());
                timeText.setText(car.getCreateTime());
                // A negotiable price shows a call-for-price label. Otherwise it has two decimals,
                // so 8.5 becomes "¥：8.50".
                priceText.setText(car.isNegotiable() ? "¥：电议" : String.format("¥：%.2f", car.getPrice()));
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an OK result carrying request code 676 updates the filters and reloads from page 1.
        if (requestCode == 676 && resultCode == RESULT_OK) {
            brandIds = data.getStringArrayListExtra("brandIds");
            regionIds = data.getStringArrayListExtra("regionIds");
            getSecondCars(true);
        }
    }
}
