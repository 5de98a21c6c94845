package com.valsadex.supplier.base;

import android.os.Bundle;
import android.view.ViewGroup;

/**
 * A screen shown as a dialog over the one that opened it; it sets the layout that contentViewResource names.
 */
public abstract class BaseDialogActivity extends BaseActivity {

    protected abstract int contentViewResource();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setContentView(contentViewResource());
    }
}
