/*
 * Shows a list of three punch card types taken from string resources. initViews finds the list and
 * sets its item click listener, and initData builds the adapter that fills it.
 */
package com.valsadex.supplier;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.valsadex.supplier.base.BaseActivity;

/**
 * 考勤打卡
 */
public class PunchCardActivity extends BaseActivity {

    private String[] dataList;

    private ListView listView;

    public static void start(Context context){
        context.startActivity(new Intent(context,PunchCardActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_punch_card);
    }

    @Override
    protected void initViews() {
        listView = (ListView) findViewById(R.id.listView);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            }
        });
    }

    @Override
    protected void initData() {
        // The array order sets the row order, so the click listener's position i matches an index
        // in dataList.
        dataList = new String[]{getString(R.string.full_time_punch_card),getString(R.string.temporary_punch_card),getString(R.string.channel_punch_card)};
        // Each string is placed in the titleText view of the row layout.
        ArrayAdapter arrayAdapter = new ArrayAdapter(this,R.layout.ly_simple_list_item,R.id.titleText,dataList);
        listView.setAdapter(arrayAdapter);
    }

    @Override
    public void onClick(View view) {

    }
}
