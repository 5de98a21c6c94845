/*
 * Shows one user's friend circle by hosting a TabCircleFragment whose arguments carry the user id
 * given to start. The add button is visible only when that id matches the logged-in user's uid,
 * and tapping it opens SendFriendCircleActivity. Activity results are passed to super and then
 * forwarded to every attached fragment.
 */
package com.valsadex.supplier;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.valsadex.supplier.application.Preferences;
import com.valsadex.supplier.base.BaseFragmentActivity;

/**
 * 单独一个人的朋友圈
 */
public class SingleFriendCircleActivity extends BaseFragmentActivity implements View.OnClickListener {

    public static final String INTENT_PARAMS_USER_ID = "INTENT_PARAMS_USER_ID";

    private ImageView backBtn;
    private ImageView addBtn;

    /**
     * Falls back to 0 when the extra is missing.
     */
    private int userId;

    public static void start(Context context, int userId) {
        Intent intent = new Intent(context, SingleFriendCircleActivity.class);
        intent.putExtra(INTENT_PARAMS_USER_ID, userId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_friend_circle);
    }

    @Override
    protected void initViews() {
        backBtn = (ImageView) findViewById(R.id.btn_back);
        backBtn.setVisibility(View.VISIBLE);
        backBtn.setOnClickListener(this);

        // Read here because the add button's visibility depends on it; initData reuses this value
        // when it builds the fragment arguments.
        userId = getIntent().getIntExtra(INTENT_PARAMS_USER_ID, 0);
        addBtn = (ImageView) findViewById(R.id.addBtn);
        // Compares the id's string form with the stored uid string; for example, userId 42 shows
        // the button only when uid is "42".
        addBtn.setVisibility(!String.valueOf(userId).equals(Preferences.getUserInfo().uid) ? View.GONE:View.VISIBLE);
    }

    @Override
    protected void initData() {
        Fragment fragment = new TabCircleFragment();
        Bundle bundle = new Bundle();
        // The fragment receives the id under the same key the intent used.
        bundle.putInt(INTENT_PARAMS_USER_ID, userId);
        fragment.setArguments(bundle);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Added into the R.id.fragment container under the "singleCircle" tag and committed at
        // once.
        transaction.add(R.id.fragment, fragment, "singleCircle");
        transaction.commit();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.addBtn:
                SendFriendCircleActivity.start(this);
                break;
        }
    }

    /** The background picker answers the activity: the circle's fragment takes the picture, as on MainActivity. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the result to every fragment the support manager holds, not only the circle
        // fragment.
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
