/*
 * Shows a search bar whose back action closes the screen and whose search action opens
 * SuppliersListActivity, passing the typed keyword under the "INTENT_PARAM_KEYWORD" extra.
 */
package com.valsadex.supplier;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.valsadex.supplier.base.BaseActivity;
import com.valsadex.supplier.view.NavigationSearchBar;

public class SearchSupplierActivity extends BaseActivity {

    private NavigationSearchBar navigationSearchBar;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_supplier);
    }

    @Override
    protected void initViews() {
        // The layout must contain a NavigationSearchBar with this id, because both listeners below
        // are attached to it.
        navigationSearchBar = (NavigationSearchBar)findViewById(R.id.navigationBar);
        navigationSearchBar.setOnTitleClickListener(new NavigationSearchBar.TitleOnClickListener() {
            @Override
            public void onBackClick() {
                SearchSupplierActivity.this.finish();
            }
        });

        navigationSearchBar.setSearchKeyOnClickListener(new NavigationSearchBar.SearchKeyOnClickListener() {
            @Override
            public void onSearchClick(String key) {
                // Only an exactly empty key is rejected, with a toast asking for a keyword. A key
                // made only of spaces is not empty, so it is still sent on to the list screen.
                if (!key.isEmpty()) {
                    Intent intent = new Intent(SearchSupplierActivity.this, SuppliersListActivity.class);
                    intent.putExtra("INTENT_PARAM_KEYWORD", key);
                    startActivity(intent);
                } else {
                    showToast("请输入关键字");
                }

            }
        });

    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {

    }
}
