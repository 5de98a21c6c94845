/*
 * Lets a supplier buy a pinned placement. It loads a three-level option tree (brand, then
 * position, then period) from the server, lets the user walk it with three cascading wheel
 * pickers, then posts a payment together with the trade password. Every network call goes through
 * one HttpUtil with this activity as listener. The request code passed with each call is how
 * OnSuccess, OnError and OnTimeOut tell the replies apart. A second tab shows a paged list of past
 * purchases, whose page counter is advanced before each request and stepped back on failure.
 */
package com.valsadex.supplier;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.valsadex.supplier.adapter.SettopRecordListAdapter;
import com.valsadex.supplier.base.BaseActivity;
import com.valsadex.supplier.event.RefreshEvent;
import com.valsadex.supplier.exception.HiDataException;
import com.valsadex.supplier.model.DataParser;
import com.valsadex.supplier.model.SetTopModel;
import com.valsadex.supplier.model.SetTopRecordModel;
import com.valsadex.supplier.utils.HttpUtil;
import com.valsadex.supplier.view.MyListView;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class SetTopActivity extends BaseActivity implements HttpUtil.HttpEventListener {

    /**
     * Request codes handed to HttpUtil and echoed back to the listener callbacks; they only need
     * to differ from one another within this activity.
     */
    private static final int REQUEST_COMMIT_SETTOP = 750;
    private static final int REQUEST_SET_TOP_RECORD = 27;
    private static final int REQUEST_BALANCE = 41;
    private static final int REQUEST_TOP_GRADES = 948;

    private MyListView listView;
    private RadioGroup topTabBar;
    private View group1, group2;
    private TextView balanceText;
    private TextView brandText;
    private TextView positionText;
    private TextView cycleText;
    private TextView msgText;
    private EditText tradePwdEdit;
    private TextView moneyText;

    /**
     * Last balance parsed from GetSupBalance; it stays 0 until the first reply arrives, so
     * commitSetTop rejects any positive price before then.
     */
    private double balance = 0;
    private SettopRecordListAdapter adapter;

    private OptionsPickerView brandsPicker;
    private OptionsPickerView levelPicker;
    private OptionsPickerView periodPicker;

    /**
     * Option tree from GetTopGradeSet: each brand's getNode() holds its positions and each
     * position's getNode() holds its periods; null until that reply is parsed.
     */
    private ArrayList<SetTopModel> setTopOptions;
    /**
     * Selection chain: re-picking a level clears every level below it, so selectedPeriod is
     * non-null only when it belongs to the currently chosen brand and position.
     */
    private SetTopModel selectedBrand;              //选中的品牌
    private SetTopModel selectedLevel;
    private SetTopModel selectedPeriod;

    public static void start(Context context) {
        Intent intent = new Intent(context, SetTopActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_top);
    }

    @Override
    protected void initViews() {
        topTabBar = (RadioGroup) findViewById(R.id.topTapBar);
        group1 = findViewById(R.id.group1);
        group2 = findViewById(R.id.group2);
        balanceText = (TextView) findViewById(R.id.balanceText);
        listView = (MyListView) findViewById(R.id.listView);
        brandText = (TextView) findViewById(R.id.brandText);
        positionText = (TextView) findViewById(R.id.positionText);
        cycleText = (TextView) findViewById(R.id.cycleText);
        msgText = (TextView) findViewById(R.id.msgText);
        tradePwdEdit = (EditText) findViewById(R.id.tradePwdEdit);
        moneyText = (TextView) findViewById(R.id.moneyText);

        adapter = new SettopRecordListAdapter(this);
        listView.setAdapter(adapter);
        listView.setEmptyView(findViewById(R.id.emptyView));

        // Opening the record tab always reloads from page 1, so a purchase just made on the other
        // tab shows up.
        topTabBar.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                if (i == R.id.item1) {  //置顶
                    group1.setVisibility(View.VISIBLE);
                    group2.setVisibility(View.GONE);
                } else if (i == R.id.item2) {  //订单
                    getMyPaidTopGradeList(true);
                    group1.setVisibility(View.GONE);
                    group2.setVisibility(View.VISIBLE);
                }
            }
        });

        // Reaching the end of the list asks for the next page; this stops once OnSuccess calls
        // onLoadMoreComplete.
        listView.setOnLoadMoreListener(new MyListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                getMyPaidTopGradeList(false);
            }
        });
    }

    @Override
    protected void initData() {
        // Both arguments are this: the activity serves as the context and receives every callback
        // for the requests below.
        httpUtil = new HttpUtil(this, this);
        getTopGrades();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The balance is refetched on every resume, which also covers coming back from
        // RechargeActivity after a top-up.
        getBalance();
    }

    /**
     * The reply is only stored in setTopOptions; the pickers read it later, when they are opened.
     */
    private void getTopGrades() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("action", "GetTopGradeSet");
        params.put("SessionId", sessionId);
        showProgressDlg();
        httpUtil.get("https://www.supplier.example/api/SupplierHandler.ashx", params, REQUEST_TOP_GRADES, -1);
    }

    //获取用户余额
    private void getBalance() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("action", "GetSupBalance");
        params.put("SessionId", sessionId);
        showProgressDlg();
        httpUtil.get("https://www.supplier.example/api/SupplierHandler.ashx", params, REQUEST_BALANCE, -1);
    }

    //获取已购置顶商品列表
    private int page = 1;

    /**
     * With reset the counter returns to 1; otherwise it is bumped before sending, so a failed load
     * can step it back. Example: if loading page 3 times out, page becomes 2 again and the next
     * scroll retries page 3.
     */
    private void getMyPaidTopGradeList(boolean reset) {
        if (reset) {
            page = 1;
        } else
            page++;
        HashMap<String, Object> params = new HashMap<>();
        params.put("action", "GetMyPaidTopGradeSet");
        params.put("PageIndex", page);
        params.put("SessionId", sessionId);
        showProgressDlg();
        httpUtil.get("https://www.supplier.example/api/SupplierHandler.ashx", params, REQUEST_SET_TOP_RECORD, -1);
    }

    /**
     * Rows shown on the record tab, accumulated across pages: replaced when page 1 arrives,
     * appended for later pages.
     */
    private ArrayList<SetTopRecordModel> records;

    /**
     * The picker is built once and reused, but its data is set again on every open, so options
     * that arrived after the first open are still shown.
     */
    private void showBrands() {
        if (brandsPicker == null) {
            //返回的分别是三个级别的选中位置
            OnOptionsSelectListener listener = new OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2, int options3, View v) {
                    // Only the first wheel index matters because the picker is filled with a flat
                    // list. A new brand clears position, period, price and message, since the old
                    // choices belong to another brand.
                    selectedBrand = setTopOptions.get(options1);
                    selectedLevel = null;
                    selectedPeriod = null;
                    brandText.setText(selectedBrand.getName());
                    positionText.setText("");
                    cycleText.setText("");
                    moneyText.setText("");
                    msgText.setText("");
                }
            };

            brandsPicker = new OptionsPickerBuilder(this, listener)
                    .setTitleText("选择品牌")
                    .setContentTextSize(20)//设置滚轮文字大小
                    .setDividerColor(Color.LTGRAY)
                    .setSelectOptions(0, 0, 0)  //设置默认选中项
                    .setBgColor(Color.WHITE)
                    .setTitleBgColor(Color.LTGRAY)
                    .setTitleColor(Color.BLACK)
                    .setCancelColor(Color.BLUE)
                    .setSubmitColor(Color.BLUE)
                    .setTextColorCenter(Color.LTGRAY)
                    .isRestoreItem(false)//切换时是否还原，设置默认选中第一项。
                    .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                    .setOutSideColor(0x00000000) //设置外部遮罩颜色
                    .build();
        }
        brandsPicker.setPicker(setTopOptions);//添加数据源
        if (!brandsPicker.isShowing()) {
            brandsPicker.show();
        }
    }

    /**
     * Shows nothing until a brand with at least one position has been chosen; the picker is
     * likewise built once and refilled from the current brand.
     */
    private void showLevels() {
        if (levelPicker == null) {
            //返回的分别是三个级别的选中位置
            OnOptionsSelectListener listener = new OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2, int options3, View v) {
                    // The index refers to the current brand's node list, the same list the picker
                    // was filled from in the block below.
                    selectedLevel = selectedBrand.getNode().get(options1);
                    selectedPeriod = null;
                    positionText.setText(selectedLevel.getName());
                    cycleText.setText("");
                    moneyText.setText("");
                    msgText.setText("");
                }
            };

            levelPicker = new OptionsPickerBuilder(this, listener)
                    .setTitleText("选择置顶位置")
                    .setContentTextSize(20)//设置滚轮文字大小
                    .setDividerColor(Color.LTGRAY)
                    .setSelectOptions(0, 0, 0)  //设置默认选中项
                    .setBgColor(Color.WHITE)
                    .setTitleBgColor(Color.LTGRAY)
                    .setTitleColor(Color.BLACK)
                    .setCancelColor(Color.BLUE)
                    .setSubmitColor(Color.BLUE)
                    .setTextColorCenter(Color.LTGRAY)
                    .isRestoreItem(false)//切换时是否还原，设置默认选中第一项。
                    .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                    .setOutSideColor(0x00000000) //设置外部遮罩颜色
                    .build();
        }
        if (selectedBrand != null && !selectedBrand.getNode().isEmpty()) {
            levelPicker.setPicker(selectedBrand.getNode());
            if (!levelPicker.isShowing()) {
                levelPicker.show();
            }
        }
    }

    //显示周期
    private void showPeriods() {
        // Opens only when a position with at least one period is chosen; picking a period fills
        // the price and explains when the placement starts.
        if (periodPicker == null) {
            //返回的分别是三个级别的选中位置
            OnOptionsSelectListener listener = new OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2, int options3, View v) {
                    selectedPeriod = selectedLevel.getNode().get(options1);
                    cycleText.setText(selectedPeriod.getName());
                    moneyText.setText("¥" + selectedPeriod.getPrice());
                    String msg;
                    // Message choice: brand and position both payable means it takes effect on the
                    // day of purchase; otherwise a payable period means another supplier holds the
                    // spot and time starts at getStartTime; otherwise the user already owns it and
                    // a repeat purchase starts at getStartTime.
                    if (selectedBrand.isCanPay() && selectedLevel.isCanPay())
                        msg = "从购买当日及时生效";
                    else if (selectedPeriod.isCanPay())
                        msg = "此位置目前已有供应商，您的置顶时间将从" +
                                selectedPeriod.getStartTime() + "开始";
                    else
                        msg = "此位置您已购买，再次购买时间将从" +
                                selectedPeriod.getStartTime() + "开始";
                    msgText.setText(msg);
                }
            };

            periodPicker = new OptionsPickerBuilder(this, listener)
                    .setTitleText("选择周期")
                    .setContentTextSize(20)//设置滚轮文字大小
                    .setDividerColor(Color.LTGRAY)
                    .setSelectOptions(0, 0, 0)  //设置默认选中项
                    .setBgColor(Color.WHITE)
                    .setTitleBgColor(Color.LTGRAY)
                    .setTitleColor(Color.BLACK)
                    .setCancelColor(Color.BLUE)
                    .setSubmitColor(Color.BLUE)
                    .setTextColorCenter(Color.LTGRAY)
                    .isRestoreItem(false)//切换时是否还原，设置默认选中第一项。
                    .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                    .setOutSideColor(0x00000000) //设置外部遮罩颜色
                    .build();
        }
        if (selectedLevel != null && !selectedLevel.getNode().isEmpty()) {
            periodPicker.setPicker(selectedLevel.getNode());
            if (!periodPicker.isShowing()) {
                periodPicker.show();
            }
        }
    }

    //确定支付
    private void commitSetTop() {
        // Checks run in order: period chosen, price within balance, trade password present; the
        // first failure shows its toast and no request is sent. Example: price "99.00" with
        // balance 50 asks the user to recharge.
        if (selectedPeriod == null) {
            showToast("请选择置顶品牌/位置/周期");
            return;
        }
        // The price string must parse as a number for the balance comparison.
        double price = Double.parseDouble(selectedPeriod.getPrice());
        if (price > balance) {
            showToast("余额不足，请先充值");
            return;
        }
        if (TextUtils.isEmpty(tradePwdEdit.getText().toString())) {
            showToast("请填写交易密码");
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("action", "PayTop");
        params.put("TradePassword", tradePwdEdit.getText().toString());
        // Only the period's top id is sent; brand and position are implied by it.
        params.put("TOPID", selectedPeriod.getTopId());
        params.put("SessionId", sessionId);
        showProgressDlg();
        httpUtil.post("https://www.supplier.example/api/SupplierHandler.ashx", REQUEST_COMMIT_SETTOP, params);
    }

    /**
     * Dispatches taps by view id: the three selector texts open their pickers, the others open
     * recharge, submit payment or open trade password settings.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.brandText:    //品牌
                showBrands();
                break;

            case R.id.positionText: //位置
                showLevels();
                break;

            case R.id.cycleText:    //周期
                showPeriods();
                break;

            case R.id.rechargeBtn:  //充值
                RechargeActivity.start(this);
                break;
            case R.id.confirmBtn:   //确定
                commitSetTop();
                break;
            case R.id.setTradePwdBtn:   //设置交易密码
                SettingTradePwdActivity.start(this);
                break;
        }
    }

    @Override
    public void OnTimeOut(int requestCode) {
        // Undo the page bump so the next load-more retries the same page; page 1 needs no undo
        // because a reset sets it directly.
        if (requestCode == REQUEST_SET_TOP_RECORD && page > 1)
            page--;
        showToast("请求超时");
    }

    @Override
    public void OnError(int requestCode, int httpCode, String message) {
        if (requestCode == REQUEST_SET_TOP_RECORD && page > 1)
            page--;
        showToast(message);
    }

    @Override
    public void OnSuccess(int requestCode, String response) {
        try {
            switch (requestCode) {
                case REQUEST_BALANCE:     //获取用户余额
                    JSONObject jsonObject = DataParser.parseData(response);
                    if (jsonObject != null) {
                        // optDouble with default 0 leaves the balance at 0 when Data is missing or
                        // not numeric.
                        balance = jsonObject.optDouble("Data", 0);
                        balanceText.setText(String.format("¥%.2f", balance));
                    }
                    break;
                case REQUEST_SET_TOP_RECORD:      //获取已购置顶记录
                    // Relies on page holding the number of the page just requested, which is why
                    // failures step it back.
                    if (page == 1)
                        records = DataParser.getSetTopRecordList(response);
                    else
                        records.addAll(DataParser.getSetTopRecordList(response));
                    adapter.setRecords(records);
                    // When the collected rows reach the server's total count, the list is told to
                    // stop asking for more pages.
                    if (records != null && records.size() >= DataParser.getTotalCount(response))
                        listView.onLoadMoreComplete();
                    break;
                case REQUEST_TOP_GRADES:    //获取置顶设置
                    setTopOptions = DataParser.getSetTopOptionList(response);
                    break;
                case REQUEST_COMMIT_SETTOP: //提交置顶
                    // The return value is unused; if this throws HiDataException the success
                    // toast, balance refresh and event post are all skipped and the catch handles
                    // it.
                    DataParser.parseData(response);
                    showToast("购买成功");
                    getBalance();
                    // Notifies EventBus subscribers that data changed after a purchase.
                    EventBus.getDefault().post(new RefreshEvent(683));
                    break;
            }
        } catch (HiDataException e) {
            DataParser.resolveDataException(this, e);
        }
    }

    @Override
    public void OnComplete(int requestCode) {
        // Runs for every request code, closing the progress dialog that each request opened.
        closeProgressDlg();
    }
}
