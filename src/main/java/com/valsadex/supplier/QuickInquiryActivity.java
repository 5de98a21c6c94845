/*
 * Hosts a single TabInquiryFragment under a navigation bar. The SubmitInquiryModel from the
 * launching intent is passed on to the fragment as an argument under the same key. The back button
 * finishes the activity, and every activity result is handed on to each attached fragment.
 */
package com.valsadex.supplier;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.valsadex.supplier.base.BaseFragmentActivity;
import com.valsadex.supplier.model.SubmitInquiryModel;
import com.valsadex.supplier.view.NavigationBarView;

public class QuickInquiryActivity extends BaseFragmentActivity {

    /**
     * Used both as the intent extra key and as the fragment argument key, so the fragment reads
     * the model under this same name.
     */
    public static final String
            INTENT_PARAMS_SUBMIT_MODEL = "submitModel";

    private SubmitInquiryModel submitInquiryModel;

    /**
     * Package-private, so it can only be called from this package. The model is read back with
     * getParcelableExtra, so it travels as a Parcelable.
     */
    static void start(Context context, SubmitInquiryModel submitInquiryModel){
        Intent intent = new Intent(context, QuickInquiryActivity.class);
        intent.putExtra(INTENT_PARAMS_SUBMIT_MODEL, submitInquiryModel);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quick_inquiry);
    }

    @Override
    protected void initViews() {
        ((NavigationBarView) findViewById(R.id.navigationBar)).setOnTitleClickListener(new NavigationBarView.TitleOnClickListener() {
            @Override
            public void onBackClick() {
                finish();
            }
        });
    }

    @Override
    protected void initData() {

        // Null when the extra is absent; the value is handed to the fragment unchanged.
        submitInquiryModel = getIntent().getParcelableExtra(INTENT_PARAMS_SUBMIT_MODEL);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        TabInquiryFragment tabInquiryFragment = new TabInquiryFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(INTENT_PARAMS_SUBMIT_MODEL, submitInquiryModel);
        tabInquiryFragment.setArguments(bundle);
        // Added under the tag "page" into the fragments container. commit schedules the add, so
        // the fragment is attached asynchronously rather than before initData returns.
        transaction.add(R.id.fragments, tabInquiryFragment, "page");
        transaction.commit();
    }

    /** The photo picker answers the activity: the form's fragment takes the pictures, as on MainActivity. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every fragment in the manager receives every result, whatever its request code, so each
        // fragment must check the request code itself.
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
