/*
 * A contact fragment whose view setup only defers to BaseContactFragment, adding nothing itself.
 */
package com.valsadex.supplier.rongcloudim.ui.fragment;

import android.content.Intent;
import android.os.Bundle;

public class SearchSearchCenter extends BaseContactFragment {

    @Override
    protected void onInitView(Bundle savedInstanceState, Intent intent) {
        super.onInitView(savedInstanceState, intent);

    }

}
