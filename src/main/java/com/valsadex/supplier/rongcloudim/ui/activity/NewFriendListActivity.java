/*
 * Builds a screen with two fragment slots from its layout: a network user search in one and a
 * second fragment in the other, added together when the views are set up.
 */
package com.valsadex.supplier.rongcloudim.ui.activity;

import android.os.Bundle;

import com.valsadex.supplier.R;
import com.valsadex.supplier.base.BaseFragmentActivity;
import com.valsadex.supplier.rongcloudim.ui.fragment.SearchFriendNetFragment;
import com.valsadex.supplier.rongcloudim.ui.fragment.SearchSearchCenter;

/**
 * New friends: find IM users by name, above the friends already kept.
 */
public class NewFriendListActivity extends BaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_friend_list);
    }

    @Override
    protected void initViews() {
        // After a rotation or restore, the fragment manager has already put back the committed
        // fragments, so checking the search slot keeps a second copy from stacking on top;
        // commitNow makes both present before the call returns.
        if (getSupportFragmentManager().findFragmentById(R.id.searchFragment) == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.searchFragment, new SearchFriendNetFragment())
                    .add(R.id.contactsFragment, new SearchSearchCenter())
                    .commitNow();
        }
    }

    /**
     * Left empty: the screen loads no data of its own.
     */
    @Override
    protected void initData() {
    }
}
