/*
 * Shows a dialog listing a supplier's phone contacts, fetched from the server for the supplier id
 * passed in the launching Intent. initData reads that id and sends one GET request. OnSuccess
 * parses the reply into dataList and refreshes TelephoneAdapter, which reads that same list for
 * its rows. Tapping a row passes that contact's cellphone and the supplier id to
 * CommonRequest.addCallRecord. The progress dialog opened before the request is closed in
 * OnComplete.
 */
package com.valsadex.supplier;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.valsadex.supplier.base.BaseDialogActivity;
import com.valsadex.supplier.exception.HiDataException;
import com.valsadex.supplier.model.DataParser;
import com.valsadex.supplier.model.TelephoneModel;
import com.valsadex.supplier.utils.CommonRequest;
import com.valsadex.supplier.utils.HttpUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class SupplierTelephoneDialogActivity extends BaseDialogActivity implements HttpUtil.HttpEventListener {

    private ListView                    listView;
    /**
     * Shared with TelephoneAdapter; it stays null until the first successful response, and
     * getCount treats null as an empty list.
     */
    private ArrayList<TelephoneModel>   dataList;
    private TelephoneAdapter            adapter;
    private int                         supplierId;

    /**
     * Request code handed to HttpUtil and returned in each callback; this screen sends only this
     * one request, so the callbacks do not check it.
     */
    private static final int            REQUEST_TELEPHONE_LIST  = 0x01eb;

    /**
     * The supplier id travels under the same extra key that initData reads, so the two strings
     * must stay identical.
     */
    public static void start(Context context, int supplierId) {
        Intent intent = new Intent(context, SupplierTelephoneDialogActivity.class);
        intent.putExtra("INTENT_PARAM_SUPPLIER_ID", supplierId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int contentViewResource() {
        return R.layout.activity_supplier_telephone_dialog;
    }

    @Override
    protected void initViews() {
        listView = (ListView) findViewById(R.id.listView);
        adapter = new TelephoneAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes dataList directly because this ListView has no header rows, and
                // rows exist only once dataList has been set.
                TelephoneModel model = dataList.get(position);
                CommonRequest.addCallRecord(SupplierTelephoneDialogActivity.this, model.getCellphone(), supplierId);
            }
        });
    }

    @Override
    protected void initData() {
        // A missing extra yields 0, which is still sent as the id.
        supplierId = getIntent().getIntExtra("INTENT_PARAM_SUPPLIER_ID", 0);
        httpUtil = new HttpUtil(this, this);
        getTelephoneList();
    }

    private void getTelephoneList() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("action", "suppliercellphone");
        params.put("id", supplierId);
        // sessionId and httpUtil are not declared here, so they are inherited fields of the base
        // class.
        params.put("SessionId", sessionId);
        showProgressDlg();
        httpUtil.get("https://www.supplier-portal.example/api/SupplierHandler.ashx", params, REQUEST_TELEPHONE_LIST, -1);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnCancel) {
            finish();
        }
    }

    @Override
    public void OnError(int requestCode, int postion, String msg) {
        showToast(msg);
    }

    @Override
    public void OnSuccess(int requestCode, String value) {
        try {
            // Each success replaces the list reference rather than merging into it, and
            // notifyDataSetChanged makes the adapter read the new list.
            dataList = DataParser.getTelephones(value);
            adapter.notifyDataSetChanged();
        } catch (HiDataException e) {
            // A parse failure leaves the previous list and rows unchanged.
            DataParser.resolveDataException(this, e);
        }
    }

    @Override
    public void OnComplete(int requestCode) {
        closeProgressDlg();
    }

    @Override
    public void OnTimeOut(int requestCode) {

    }

    private class TelephoneAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            if (dataList != null) {
                return dataList.size();
            }
            return 0;
        }

        @Override
        public Object getItem(int position) {
            return dataList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as the item id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows reuse their inflated layout, so every field is set again below.
            if (convertView == null) {
                convertView = LayoutInflater.from(SupplierTelephoneDialogActivity.this).inflate(R.layout.ly_simple_list_item, parent, false);
            }

            ImageView imageView = (ImageView) convertView.findViewById(R.id.iconImg);
            TextView textView = (TextView) convertView.findViewById(R.id.titleText);
            TelephoneModel model = (TelephoneModel) getItem(position);
            imageView.setVisibility(View.VISIBLE);
            imageView.setImageResource(R.mipmap.phone);
            // The row reads as name, a full-width colon, then the cellphone number.
            textView.setText(model.getName() + "：" + model.getCellphone());
            return convertView;
        }
    }

}
