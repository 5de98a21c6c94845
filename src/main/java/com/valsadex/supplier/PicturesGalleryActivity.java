/*
 * A full-screen viewer that pages through picture URLs, with a "current / total" label. Callers
 * pass a list or an array plus a start index, and null or empty input returns without launching
 * anything. initData reads the array from the intent, sets the pager adapter, jumps to the start
 * page and writes the label, and page scrolling keeps the label up to date. Tapping the pager or
 * any picture closes the viewer with a fade and scale-out transition.
 */
package com.valsadex.supplier;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bm.library.PhotoView;
import com.valsadex.supplier.base.BaseActivity;

import java.util.ArrayList;

public class PicturesGalleryActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

    private static final String INTENT_PARAMS_PICTURES = "INTENT_PARAMS_PICTURES";
    private static final String INTENT_PARAMS_START_POSITION = "INTENT_PARAMS_START_POSITION";

    private ViewPager imgPager;
    private TextView pageIndexText;
    private int startPosition = 0;
    private String[] pictures;

    /**
     * Copies the list into an array and delegates to the array overload, which repeats the
     * emptiness check.
     */
    public static void start(Activity activity, ArrayList<String> pictures, int startPosition) {
        if (pictures == null || pictures.isEmpty()) {
            return;
        }
        String[] imgs = new String[pictures.size()];
        for (int i = 0; i < pictures.size(); i++) {
            imgs[i] = pictures.get(i);
        }

        PicturesGalleryActivity.start(activity, imgs, startPosition);
    }

    public static void start(Activity context, String[] pictures, int startPosition) {
        if (pictures == null || pictures.length == 0) {
            return;
        }
        Intent intent = new Intent(context, PicturesGalleryActivity.class);
        intent.putExtra(INTENT_PARAMS_PICTURES, pictures);
        intent.putExtra(INTENT_PARAMS_START_POSITION, startPosition);
        context.startActivity(intent);
        // A scale-in transition opens the viewer, and onClick plays the matching scale-out when it
        // closes.
        context.overridePendingTransition(R.anim.pickerview_dialog_scale_in, android.R.anim.fade_out);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pictures_gallery);
    }

    @Override
    protected void initViews() {
        imgPager = (ViewPager) findViewById(R.id.imgPager);
        imgPager.setOnPageChangeListener(this);
        imgPager.setOnClickListener(this);
        pageIndexText = (TextView) findViewById(R.id.pageIndex);
    }

    @Override
    protected void initData() {
        // pictures must be read before the adapter is set, because getCount and updatePageIndex
        // both use it.
        pictures = getIntent().getStringArrayExtra(INTENT_PARAMS_PICTURES);
        startPosition = getIntent().getIntExtra(INTENT_PARAMS_START_POSITION, 0);
        imgPager.setAdapter(new PicturesGalleryAdapter());
        imgPager.setCurrentItem(startPosition);
        updatePageIndex(startPosition);
    }

    private void updatePageIndex(int index) {
        // Shows a 1-based index, so index 0 of 5 pictures reads "1 / 5".
        pageIndexText.setText((index + 1) + " / " + pictures.length);
    }

    @Override
    public void onClick(View v) {
        finish();
        overridePendingTransition(android.R.anim.fade_in, R.anim.pickerview_dialog_scale_out);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // The label is refreshed on every scroll callback, not only when a page settles.
        updatePageIndex(position);
    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    private class PicturesGalleryAdapter extends PagerAdapter {

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // A new PhotoView is built for each page, wired to close the viewer on tap, added to
            // the container, and returned as the page key.
            PhotoView image = new PhotoView(PicturesGalleryActivity.this);
            image.enable();
            image.setOnClickListener(PicturesGalleryActivity.this);
            image.setLayoutParams(new ViewPager.LayoutParams());
            image.setScaleType(ImageView.ScaleType.FIT_CENTER);

            container.addView(image);

            // Loads the picture at this position into the view through the inherited imageLoader.
            imageLoader.displayImage(pictures[position], image);

            return image;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the view that instantiateItem returned for this page.
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The page key is the view itself, so the match is by identity.
            return view == object;
        }

        @Override
        public int getCount() {
            // Returns 0 pages until pictures has been read from the intent.
            return pictures != null ? pictures.length : 0;
        }
    }
}
