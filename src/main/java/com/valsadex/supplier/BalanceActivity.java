/*
 * Shows the supplier's current balance and a three-entry menu that opens the recharge, withdraw
 * and transaction-record screens. initData sends one GET with the inherited sessionId and writes
 * the formatted balance into balanceText. The progress dialog opened before the request is closed
 * in OnComplete. The activity stays registered on the default EventBus from onCreate to onDestroy,
 * so a RefreshEvent with request code 246 reloads the balance.
 */
package com.valsadex.supplier;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.valsadex.supplier.base.BaseActivity;
import com.valsadex.supplier.event.RefreshEvent;
import com.valsadex.supplier.exception.HiDataException;
import com.valsadex.supplier.model.DataParser;
import com.valsadex.supplier.utils.HttpUtil;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class BalanceActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    public static void start(Context context) {
        Intent starter = new Intent(context, BalanceActivity.class);
        context.startActivity(starter);
    }

    private static final int REQUEST_BALANCE = 711;
    private TextView balanceText;
    private ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_balance);
        // Registration must be matched by the unregister in onDestroy; otherwise the bus keeps a
        // reference to the destroyed activity and still delivers events to it.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void initViews() {
        balanceText = findViewById(R.id.balanceText);
        listView = findViewById(R.id.listView);
        listView.setAdapter(new ListAdapter());
        listView.setOnItemClickListener(this);
    }

    @Override
    protected void initData() {
        HashMap<String, Object> maps = new HashMap<>();
        maps.put("action", "GetSupBalance");
        maps.put("SessionId", sessionId);
        showProgressDlg();
        // A new HttpUtil is built on every call, including each reload triggered by onEvent, and
        // stored in the inherited httpUtil field.
        httpUtil = new HttpUtil(this, new HttpUtil.HttpEventListener() {
            @Override
            public void OnTimeOut(int requestCode) {

            }

            @Override
            public void OnError(int requestCode, int status, String info) {
                showToast(info);
            }

            @Override
            public void OnSuccess(int requestCode, String Json) {
                try {
                    JSONObject jsonObject = DataParser.parseData(Json);
                    // A missing or non-numeric Data field falls back to 0.0, so the label shows
                    // 0.00 instead of failing; for example Data 12.5 becomes "12.50".
                    // String.format uses the default locale, so the decimal separator follows the
                    // device settings.
                    double balance = jsonObject.optDouble("Data", 0.0);
                    String balanceStr = String.format("%.2f", balance);
                    balanceText.setText(balanceStr);
                } catch (HiDataException e) {
                    // Parse failures raised by DataParser go to its shared handler rather than
                    // being shown here, and the balance label keeps its previous text.
                    DataParser.resolveDataException(BalanceActivity.this, e);
                }
            }

            @Override
            public void OnComplete(int requestCode) {
                closeProgressDlg();
            }
        });
        httpUtil.get("https://www.supplier-api.example/api/SupplierHandler.ashx", maps, REQUEST_BALANCE, -1);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions follow the order of ListAdapter.titles, so reordering that array means
        // changing these cases too; any other position is ignored.
        switch (position) {
            case 0:
                RechargeActivity.start(this);
                break;
            case 1:
                WithdrawActivity.start(this);
                break;
            case 2:
                BalanceRecordActivity.start(this);
                break;
        }
    }


    /**
     * Fixed menu adapter: titles and imgs are parallel arrays indexed by position, and the row
     * count comes from titles, so imgs must have at least as many entries.
     */
    private class ListAdapter extends BaseAdapter {
        private String[] titles = {"充值", "提现", "交易记录"};
        private int[] imgs = {R.mipmap.ic_card, R.mipmap.ic_withdraw, R.mipmap.ic_record};

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            // The passed-in view is replaced by a fresh inflation on every call, and the icon is
            // made visible for each row.
            view = getLayoutInflater().inflate(R.layout.ly_simple_list_item, parent, false);
            ImageView iconImg = view.findViewById(R.id.iconImg);
            iconImg.setImageResource(imgs[position]);
            iconImg.setVisibility(View.VISIBLE);
            TextView titleText = view.findViewById(R.id.titleText);
            titleText.setText(titles[position]);
            return view;
        }
    }

    /**
     * MAIN thread mode delivers the event on the UI thread, which initData needs because it shows
     * the progress dialog.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RefreshEvent event) {
        if (event.requestCode == 246) {
            initData();
        }
    }
}
