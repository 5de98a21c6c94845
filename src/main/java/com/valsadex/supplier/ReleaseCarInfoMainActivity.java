/*
 * Switches among three fragments, one per top-bar tab, each registered in the fragment manager
 * under a fixed tag. A checked radio button's numeric tag selects the tab index. changeTabs
 * creates and adds the fragment on its first visit, or shows the existing one, hiding the other
 * two in the same transaction. mFragment tracks the shown fragment so that activity results reach
 * it.
 */
package com.valsadex.supplier;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.valsadex.supplier.base.BaseFragmentActivity;
import com.valsadex.supplier.view.NavigationBarView;

public class ReleaseCarInfoMainActivity extends BaseFragmentActivity {

    private RadioGroup topTabBar;
    /**
     * Fragment tags indexed by tab index 0 to 2. They must line up with the radio buttons' numeric
     * tags and with the cases in changeTabs.
     */
    private String[] ACTIVITYS = {"tab1", "tab2", "tab3"};
    /**
     * -1 matches no real index, so the first changeTabs call always runs.
     */
    private int currentTabIndex = -1;

    private Fragment mFragment;

    public static void start(Context context){
        context.startActivity(new Intent(context, ReleaseCarInfoMainActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_release_car_info_main);
        // Selects tab 0, which also makes mFragment non-null before any activity result can
        // arrive.
        changeTabs(0);
    }

    @Override
    protected void initViews() {
        topTabBar = findViewById(R.id.topTapBar);
        topTabBar.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                RadioButton button = group.findViewById(checkedId);
                if(button != null){
                    // The tag is parsed as the tab index, e.g. tag "2" shows the second-hand car
                    // fragment.
                    int tabIndex = Integer.parseInt((String) button.getTag());
                    changeTabs(tabIndex);
                }
            }
        });

        ((NavigationBarView) findViewById(R.id.navigationBar)).setOnTitleClickListener(new NavigationBarView.TitleOnClickListener() {
            @Override
            public void onBackClick() {
                finish();
            }
        });
    }

    @Override
    protected void initData() {

    }

    private void changeTabs(int tabIndex){

        String tag = ACTIVITYS[tabIndex];

        // Looking up by tag first reuses a fragment the manager already holds instead of adding a
        // second one under the same tag.
        mFragment = getSupportFragmentManager().findFragmentByTag(tag);
        // Reselecting the current tab changes nothing except refreshing mFragment.
        if(tabIndex != currentTabIndex) {
            currentTabIndex = tabIndex;
            if (mFragment == null) {
                switch (tabIndex) {
                    case 0: mFragment = new TabReleaseSecondPartFragment(); break;
                    case 1: mFragment = new TabReleaseAccidentCarFragment(); break;
                    case 2: mFragment = new TabReleaseSecondHandCarFragment(); break;
                }
                if (mFragment == null) return;
                FragmentManager fragmentManager = getSupportFragmentManager();
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                for (int i = 0; i < ACTIVITYS.length; i++) {
                    if (i != tabIndex) {
                        Fragment hideFragment = fragmentManager.findFragmentByTag(ACTIVITYS[i]);
                        if (hideFragment != null) {
                            transaction.hide(hideFragment);
                        }
                    }
                }
                transaction.add(R.id.fragments, mFragment, ACTIVITYS[tabIndex]);
                // commitNow applies the add before returning, so the fragment is attached and
                // findable by its tag right away.
                transaction.commitNow();
            } else {
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                for (int i = 0; i < ACTIVITYS.length; i++) {
                    if (i != tabIndex) {
                        Fragment hideFragment = getSupportFragmentManager().findFragmentByTag(ACTIVITYS[i]);
                        if (hideFragment != null) {
                            transaction.hide(hideFragment);
                        }
                    }
                }
                transaction.show(mFragment);
                // commitAllowingStateLoss lets the switch run even after state has been saved; a
                // show or hide done then may not survive a restore.
                transaction.commitAllowingStateLoss();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the fragment of the current tab receives the result.
        mFragment.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        return super.dispatchTouchEvent(event);

    }
}
