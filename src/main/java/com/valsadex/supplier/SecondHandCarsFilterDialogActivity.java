/*
 * Shows a dialog of two tickable grids, car brands and regions, and hands back the ids the user
 * picked. The caller's earlier picks come in as the string-list extras brandIds and regionIds, and
 * initData reads them and then asks the server for both lists. Each successful reply fills its
 * grid's adapter and re-ticks the rows whose ids match the earlier picks. The grid listeners then
 * keep selectedBrands and selectedRegions in step with later taps. Confirming returns both lists
 * under the same extra keys, so a caller can pass the result straight into the next start call.
 */
package com.valsadex.supplier;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valsadex.supplier.base.BaseDialogActivity;
import com.valsadex.supplier.exception.HiDataException;
import com.valsadex.supplier.model.Brands;
import com.valsadex.supplier.model.DataParser;
import com.valsadex.supplier.model.RegionModel;
import com.valsadex.supplier.utils.HttpUtil;
import com.valsadex.supplier.view.DialogUtil;
import com.valsadex.supplier.view.MyGridView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 二手车信息的筛选
 */

public class SecondHandCarsFilterDialogActivity extends BaseDialogActivity implements HttpUtil.HttpEventListener{

    /**
     * Request code the caller should match in onActivityResult; start always launches with it.
     */
    public static final int REQUEST_FILTER_IDS = 0x2A4;
    /**
     * These two codes tell the brand and region replies apart in the shared OnSuccess callback;
     * only their being different matters.
     */
    private static final int REQUEST_BRAND = 0x26A;
    private static final int REQUEST_REGION = 0x106;

    private MyGridView brandGrid;
    private MyGridView regionGrid;
    private FilterDataAdapter brandAdapter;
    private FilterDataAdapter regionAdapter;
    /**
     * Ids chosen so far, seeded from the intent; null when the caller passed none and nothing has
     * been ticked yet.
     */
    private ArrayList<String> selectedBrands;
    private ArrayList<String> selectedRegions;

    /**
     * Null lists are left out of the intent, so getStringArrayListExtra in initData returns null
     * for them and the listeners create the list on the first tick.
     */
    public static void start(Activity context, ArrayList<String> selectedBrands, ArrayList<String> selectedRegions){

        Intent intent=new Intent(context,SecondHandCarsFilterDialogActivity.class);
        if(selectedBrands !=null){
            intent.putExtra("brandIds",selectedBrands);
        }
        if(selectedRegions !=null){
            intent.putExtra("regionIds", selectedRegions);
        }
        context.startActivityForResult(intent,REQUEST_FILTER_IDS);
    }

    @Override
    protected int contentViewResource() {
        return R.layout.activity_second_hand_cars_fliter_dialog;
    }

    @Override
    protected void initViews() {
        brandGrid= (MyGridView) findViewById(R.id.brandGrid);
        regionGrid= (MyGridView) findViewById(R.id.regionGrid);
        brandGrid.setSelected(true);
        regionGrid.setSelected(true);

        brandAdapter=new FilterDataAdapter();
        brandGrid.setAdapter(brandAdapter);

        regionAdapter=new FilterDataAdapter();
        regionGrid.setAdapter(regionAdapter);

        brandGrid.setMultiChoiceModeListener(new AbsListView.MultiChoiceModeListener() {

            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                // The choice mode runs while its action mode lives, so brands can be ticked.
                return true;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                return false;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {

            }

            @Override
            public void onItemCheckedStateChanged(ActionMode mode, int position, long id, boolean checked) {

                // The position indexes the adapter's current list, which holds the parsed brands
                // once the brand reply has arrived.
                CarsFilterData data= (CarsFilterData) brandAdapter.getItem(position);
                if(selectedBrands ==null){
                    selectedBrands=new ArrayList<>();
                }
                // Ticking a brand already chosen (as the earlier choice is restored) adds it once.
                if(checked){
                    if(!selectedBrands.contains(data.getDataId())){
                        selectedBrands.add(data.getDataId());
                    }
                }else{
                    // remove(Object) drops only the first id equal to this one, compared with
                    // equals.
                    selectedBrands.remove(data.getDataId());
                }
            }
        });
        regionGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // By the time this listener runs, the grid has already toggled the row, so this is
                // the state after the tap rather than before it.
                boolean checked=regionGrid.isItemChecked(position);
                CarsFilterData data= (CarsFilterData) regionAdapter.getItem(position);
                if(selectedRegions ==null){
                    selectedRegions =new ArrayList<>();
                }
                if(checked){
                    selectedRegions.add(data.getDataId());
                }else{
                    selectedRegions.remove(data.getDataId());
                }
                regionAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    protected void initData() {
        httpUtil=new HttpUtil(this,this);
        // Read before the two requests go out, so the ids are in place when initSelectItem runs on
        // each reply.
        selectedRegions = getIntent().getStringArrayListExtra("regionIds");
        selectedBrands = getIntent().getStringArrayListExtra("brandIds");

        //获取城市
        getRegions();
       //获取品牌
        getBrands();

    }

    /**
     * 获取城市列表
     */
    private void getRegions() {
        HashMap<String,Object> params=new HashMap<>();
        params.put("SessionId",sessionId);
        // Each request opens the progress dialog and OnComplete closes it.
        DialogUtil.showProgressDlg(this);
        httpUtil.get("https://www.supplier-api.example/api/SendSecondHandCar/getSecondHandCarRegion",params,REQUEST_REGION,-1);
    }

    /**
     * 获取品牌列表
     */
    private void getBrands() {
        HashMap<String,Object> params=new HashMap<>();
        params.put("SessionId",sessionId);
        DialogUtil.showProgressDlg(this);
        httpUtil.get("https://www.supplier-api.example/api/SendSecondHandCar/getSecondHandCarBrand",params,REQUEST_BRAND,-1);
    }

    /**
     * 确定筛选，返回筛选的参数
     */
    private void confirmFilter() {
        Intent intent=new Intent();

        // A list that is still null is left out, so the caller reads null; a list emptied by
        // unticking is sent as an empty list.
        if(selectedBrands!=null){
            intent.putExtra("brandIds", selectedBrands);
        }
        if(selectedRegions !=null){
            intent.putExtra("regionIds", selectedRegions);
        }
        setResult(RESULT_OK,intent);
        finish();
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.cancelBtn:
                // Finishing without setResult gives the caller RESULT_CANCELED and no data.
                finish();
                break;
            case R.id.confirmBtn:
                confirmFilter();
                break;
        }
    }

    /**
     * Both grids display and match rows through this interface. The lists handed to setDatas and
     * initSelectItem are cast to it element by element, so their element types must implement it.
     */
    public interface CarsFilterData{
        String getDataId();
        String getDataImg();
        String getDataName();
    }
    /**
     * One adapter class serves both grids; the raw ArrayList in setDatas lets Brands and
     * RegionModel lists be passed in without conversion.
     */
    class FilterDataAdapter extends BaseAdapter{

        ArrayList<CarsFilterData> datas;

        public void setDatas(ArrayList datas) {
            this.datas = datas;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // An adapter with no list yet reports zero rows, so the grid asks for no items before
            // a reply arrives.
            return datas!=null?datas.size():0;
        }

        @Override
        public Object getItem(int position) {
            return datas.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0, so selection is tracked by position and by getDataId rather
            // than by row id.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder=null;

            // A recycled cell gets its holder back from the tag and is only refilled.
            if(convertView==null){

                convertView=View.inflate(SecondHandCarsFilterDialogActivity.this, R.layout.ly_second_hand_car_filter_item,null);
                holder=new ViewHolder();
                holder.nameText= (TextView) convertView.findViewById(R.id.nameText);
                holder.imgView= (ImageView) convertView.findViewById(R.id.imgView);
                convertView.setTag(holder);

            }else{
                holder= (ViewHolder) convertView.getTag();
            }
            holder.setData(datas.get(position));
            return convertView;
        }

        class ViewHolder{
            TextView nameText;
            ImageView imgView;

            void setData(CarsFilterData data){
                if(data==null){
                    return;
                }
                nameText.setText(data.getDataName());
                // Rows without an image url hide the image view. The else branch must make it
                // visible again, because a recycled cell may have been hidden for an earlier row.
                if(TextUtils.isEmpty(data.getDataImg())){
                    imgView.setVisibility(View.GONE);
                }else{
                    imgView.setVisibility(View.VISIBLE);
                    ImageLoader.getInstance().displayImage(data.getDataImg(),imgView);
                }
            }
        }
    }

    @Override
    public void OnTimeOut(int requestCode) {
        showToast("请求超时");
    }

    @Override
    public void OnError(int requestCode, int errorCode, String errMsg) {
             showToast(errMsg);
    }

    @Override
    public void OnSuccess(int requestCode, String data) {
        switch (requestCode){
            case REQUEST_BRAND:
               try {
                   // If parsing throws HiDataException, the adapter and ticks are left untouched.
                   ArrayList<Brands> brands=DataParser.getVehicleBrands(data);
                   brandAdapter.setDatas(brands);
                   /**
                    * 初始化要选中的品牌
                    */
                   initSelectItem(selectedBrands,brands,brandGrid);
               }catch (HiDataException e){
                   DataParser.resolveDataException(this,e);
               }

                break;

            case REQUEST_REGION:
                try {
                    ArrayList<RegionModel> regions=DataParser.getRegionList(data);
                /*去掉其中 regionId 为 0 的一项*/
                    for(int i=0;i<regions.size();i++){
                      RegionModel region=regions.get(i);
                       if(region.getRegionId()==0){
                           regions.remove(region);
                           break;
                       }
                    }
                    // Set before initSelectItem so the grid positions being ticked refer to the
                    // trimmed list.
                    regionAdapter.setDatas(regions);
                    /**
                     * 初始化要选中的城市
                     */
                    initSelectItem(selectedRegions,regions,regionGrid);
                }catch (HiDataException e){
                    DataParser.resolveDataException(this,e);
                }
                break;
        }

    }

    /**
     * @param ids
     * 之前提交的品牌或者城市的信息
     * @param datas
     * 加载回来的品牌信息或者城市信息
     */
    private void initSelectItem(ArrayList<String> ids, ArrayList datas, MyGridView grid) {
        // Nothing is restored when there are no earlier picks or the reply list is empty.
        if(ids==null||ids.isEmpty()){
            return;
        }
        if(datas==null||datas.isEmpty()){
            return;
        }
        // Ticks every position whose id equals some earlier id, and never unticks a row here. With
        // datas ids ["3", "7", "9"] and ids ["9", "3"], positions 0 and 2 are ticked. Ids with no
        // matching row are ignored but stay in the selected list.
        for(int i=0;i<datas.size();i++){
            for(int j=0;j<ids.size();j++){
                CarsFilterData data= (CarsFilterData) datas.get(i);
                if(data.getDataId().equals(ids.get(j))){
                    grid.setItemChecked(i,true);
                }
            }
        }
    }

    @Override
    public void OnComplete(int requestCode) {
        // Runs once per request and closes the dialog that request opened.
        DialogUtil.closeProgressDlg();
    }
}
