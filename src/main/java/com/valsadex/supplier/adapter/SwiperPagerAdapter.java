/*
 * Fills a ViewPager with pages of navigation images, columnCount images side by side on each page,
 * and moves to the next page every few seconds. The constructor binds the adapter to the pager,
 * follows the visible page through a page-change listener, and stops the timer while the pager is
 * off the window, restarting it on reattach only after start has been called. Pages are built when
 * first asked for and cached by position; setNavigates and setColumnCount clear the cache, and
 * POSITION_NONE makes the pager rebuild every page on notifyDataSetChanged. Tapping an image opens
 * a web view with the URL stored in its tag.
 */
package com.valsadex.supplier.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.valsadex.supplier.WebViewActivity;
import com.valsadex.supplier.model.AppNavigates;
import com.valsadex.supplier.utils.ViewUtil;
import com.valsadex.supplier.view.roundedImageView.RoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class SwiperPagerAdapter extends PagerAdapter {

    /**
     * Images per page; getCount and the width math divide by it, so it must be positive.
     */
    private int columnCount;
    private ArrayList<AppNavigates> navigates;

    /**
     * Delay in milliseconds between automatic page moves.
     */
    private int duration = 3 * 1000;
    private Context context;
    /**
     * Page cache indexed by position; entries can be null placeholders until their page is built.
     */
    private ArrayList<View> views;
    /**
     * The page the timer moves from; both the timer and the scroll listener update it.
     */
    private int currentItem = 0;
    /**
     * Set by start; an attach to the window only resumes the timer once this is true.
     */
    private boolean started = false;
    private ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Each message moves one page forward and wraps to 0 after the last page, then posts the next
     * message. This forms a loop that lasts until message 1 is removed. Example: with 3 pages the
     * order is 0, 1, 2, 0.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (currentItem < getCount() - 1) {
                currentItem++;
            } else {
                currentItem = 0;
            }
            viewPagerWeakReference.get().setCurrentItem(currentItem, true);
            handler.sendEmptyMessageDelayed(1, duration);
            return false;
        }
    });
    /**
     * The pager is held weakly so the handler loop does not keep it alive.
     */
    private WeakReference<ViewPager> viewPagerWeakReference;


    public SwiperPagerAdapter(Context context, ViewPager viewPager, int columnCount) {
        this.columnCount = columnCount;
        this.context = context;
        views = new ArrayList<>();
        viewPagerWeakReference = new WeakReference<ViewPager>(viewPager);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Keeps currentItem on the page being scrolled, so after a manual swipe the next
                // timer step continues from the visible page.
                currentItem = position;
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Attaching the adapter here means callers only need to construct it and then set data.
        viewPager.setAdapter(this);
        viewPager.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (started) {
                    // Pending messages are removed before posting one, so the loop never runs
                    // twice in parallel.
                    handler.removeMessages(1);
                    handler.sendEmptyMessageDelayed(1, duration);
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                // Leaving the window stops the loop; started stays true, so a later attach resumes
                // it.
                handler.removeMessages(1);
            }
        });
    }

    /**
     * The cached pages hold images of the old list, so they are dropped before the redraw.
     */
    public void setNavigates(ArrayList<AppNavigates> navigates) {
        this.navigates = navigates;
        views.clear();
        notifyDataSetChanged();
    }

    /**
     * The page layout depends on the column count, so the cache is cleared and the pages are
     * rebuilt.
     */
    public void setColumnCount(int columnCount) {
        this.columnCount = columnCount;
        views.clear();
        notifyDataSetChanged();
    }

    /**
     * Restarts from page 0; the old pending message is removed so only one loop runs, and the
     * first move comes after one full delay.
     */
    public void start() {
        currentItem = 0;
        handler.removeMessages(1);
        started = true;
        handler.sendEmptyMessageDelayed(1, duration);
    }

    @Override
    public int getCount() {
        // The page count is rounded up so a partial last page still counts. Example: 7 images with
        // 3 columns gives 7/3 = 2, plus 1 for the remainder, which is 3 pages.
        return navigates != null ? (navigates.size() / columnCount) + (navigates.size() % columnCount != 0 ? 1 : 0) : 0;
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // The page object returned by instantiateItem is the page view itself.
        return arg0.equals(arg1);
    }

    @Override
    public int getItemPosition(Object object) {
        // Every page is reported as changed, so notifyDataSetChanged destroys and re-instantiates
        // all pages instead of keeping stale ones.
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        LinearLayout view;
        // Pages are built once per position and cached in views; later changes to navigates or
        // columnCount clear the cache so pages are rebuilt.
        if (position >= views.size() || views.get(position) == null) {
            view = new LinearLayout(context);
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            view.setOrientation(LinearLayout.HORIZONTAL);
            // Stops early on the last page when the images run out. Example: 7 images, 3 columns,
            // page 2 adds index 6 and breaks at index 7, leaving a single image.
            for (int i = 0; i < columnCount; i++) {
                RoundedImageView sliderView = new RoundedImageView(context);
                int space = ViewUtil.dpToPx(context, 10.0f);
                // The gaps are subtracted before the width is split. Example: a 1000 px container,
                // a 30 px gap and 3 columns give (1000 - 60) / 3 = 313 px per image.
                int itemWidth = (container.getWidth() - space * (columnCount - 1)) / columnCount;
                ViewGroup.MarginLayoutParams param = new ViewGroup.MarginLayoutParams(itemWidth, ViewGroup.LayoutParams.MATCH_PARENT);
                // The last image gets no right margin, so the gaps match the total that was
                // subtracted.
                if (i < columnCount - 1) {
                    param.rightMargin = space;
                }
                sliderView.setLayoutParams(param);
                sliderView.setScaleType(ImageView.ScaleType.FIT_XY);
                sliderView.setCornerRadius(ViewUtil.dpToPx(context, 5.0f));
                sliderView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The URL is read from the tag at click time, and the tag is set only when
                        // the image gets a navigate entry.
                        WebViewActivity.start(context, (String) v.getTag());
                    }
                });
                int index = position * columnCount + i;
                if (index + 1 <= navigates.size()) {
                    AppNavigates navigate = navigates.get(index);
                    imageLoader.displayImage(navigate.getImageUrl(), sliderView);
                    sliderView.setTag(navigate.getLoctionUrl());
                    view.addView(sliderView);
                } else {
                    break;
                }
            }
            // Pads the cache with nulls so set works for a position beyond its current size.
            // Example: an empty cache and position 2 adds three nulls.
            while (views.size() <= position) {
                views.add(null);
            }
            views.set(position, view);
        } else {
            view = (LinearLayout) views.get(position);
        }
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The page is removed from the container but stays cached, so the same view can be added
        // again later.
        container.removeView((View) object);
    }
}
