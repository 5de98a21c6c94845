/*
 * Settings menu: four fixed titles in a ListView, each opening its own screen when tapped. The row
 * position is the index into titleList, so the array order and the switch in onItemClick must stay
 * in step.
 */
package com.valsadex.supplier;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.valsadex.supplier.base.BaseActivity;

public class SettingActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private ListView listView;
    /**
     * Order matters: onItemClick maps positions 0 to 3 onto these titles.
     */
    private String[] titleList = {"个人信息", "登录密码", "交易密码", "隐私政策"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
    }

    @Override
    protected void initViews() {
        listView = (ListView) findViewById(R.id.listView);

        // Each row inflates ly_simple_list_item and puts the string into its titleText view.
        ArrayAdapter adapter = new ArrayAdapter<String>(this, R.layout.ly_simple_list_item, R.id.titleText, titleList);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // The personal-info row opens a web page in edit mode rather than a native screen.
        switch (i) {
            case 0: //个人信息
                String url = "https://www.supplier.example/appshop/UserInfo.aspx?edit=true";
                WebViewActivity.start(this, url);
                break;
            case 1: //登录密码
                SettingLoginPwdActivity.start(this);
                break;
            case 2: //交易密码
                SettingTradePwdActivity.start(this);
                break;
            case 3: //隐私政策
                PrivacyAgreementActivity.start(this);
                break;
        }
    }
}
