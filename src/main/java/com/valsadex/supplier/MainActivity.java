/*
 * Hosts four tab fragments under a bottom RadioGroup. Checking a radio button calls showTab with
 * the button's child index, and that index picks both the fragment tag and the fragment class.
 * Each tab's fragment is created once and then only hidden or shown, so its state is kept while
 * another tab is open. The activity is registered on the EventBus from onCreate to onDestroy to
 * keep the member-centre tab's unread count up to date, and it passes every activity result on to
 * each fragment.
 */
package com.valsadex.supplier;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.valsadex.supplier.base.BaseFragment;
import com.valsadex.supplier.base.BaseFragmentActivity;
import com.valsadex.supplier.event.SessionUnreadRefresh;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The home: the four tabs (home, enquiry, friend circle, member centre) under a bottom bar.
 */
public class MainActivity extends BaseFragmentActivity {

    /**
     * Each index here has to match a radio button's position in the bar and a case in showTab. The
     * tag is how an existing fragment is found again, for example after the activity is recreated.
     */
    private static final String[] TAGS = {"home", "inquiry", "circle", "user"};

    private RadioGroup tabBar;
    /**
     * The fragment now visible. The next showTab hides it, and it is null until the first tab has
     * been shown.
     */
    private BaseFragment currentFragment;

    public static void start(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        // If a MainActivity is already in the task, it is reused and the screens above it are
        // closed, so no second home screen is stacked on top.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Paired with the unregister in onDestroy. Without it, onEvent would never receive
        // SessionUnreadRefresh.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initViews() {
        tabBar = findViewById(R.id.mainTabBar);
        tabBar.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The tab index is the checked button's position among the group's children, so
                // the radio buttons must be direct children in TAGS order.
                showTab(group.indexOfChild(group.findViewById(checkedId)));
            }
        });
    }

    @Override
    protected void initData() {
        ((RadioButton) tabBar.getChildAt(0)).setChecked(true);
    }

    private void showTab(int index) {
        // If the manager already holds a fragment under this tag, it is reused rather than a
        // duplicate being added.
        BaseFragment fragment = (BaseFragment) getSupportFragmentManager().findFragmentByTag(TAGS[index]);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (currentFragment != null) {
            transaction.hide(currentFragment);
        }
        if (fragment == null) {
            // Runs only on the first visit to a tab. For example, index 2 creates
            // TabCircleFragment and adds it under the tag "circle".
            switch (index) {
                case 0: fragment = new TabHomeFragment(); break;
                case 1: fragment = new TabInquiryFragment(); break;
                case 2: fragment = new TabCircleFragment(); break;
                // Index 3, the member-centre tab, falls through to here, and so does any other
                // index.
                default: fragment = new TabUserCenterFragment(); break;
            }
            transaction.add(R.id.mainFragments, fragment, TAGS[index]);
        } else {
            transaction.show(fragment);
        }
        // The transaction is committed synchronously, so the fragment is attached and visible
        // before currentFragment is updated and onShow is called.
        transaction.commitNow();
        currentFragment = fragment;
        // Called on every switch, not only on creation, so a fragment can refresh each time it is
        // shown.
        fragment.onShow();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each fragment gets the result, hidden ones included, so each one has to check the
        // requestCode for its own request.
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * The IM unread count, shown on the member centre's tab.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SessionUnreadRefresh event) {
        // Child 3 is the member-centre tab. For example, 5 unread sets the text to "我的(5)", and 0
        // or less resets it to "我的".
        RadioButton userTab = (RadioButton) tabBar.getChildAt(3);
        userTab.setText(event.getUnreadNum() > 0 ? "我的(" + event.getUnreadNum() + ")" : "我的");
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy keeps the bus from calling onEvent on a destroyed
        // activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
