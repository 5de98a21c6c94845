/*
 * Drives an auto-rotating image banner. Each ad becomes a rounded image page whose click opens its
 * location URL in WebViewActivity, a row of dot images marks the current page, and a Handler moves
 * the pager forward every two seconds. AdvertisementHolder bundles the pager, the dot row and the
 * Handler. start() should run after this adapter is set on the pager, because it reads the adapter
 * back from the pager for the dot listener, and it then posts the first timed message. Each setAds
 * call rebuilds the dots, forces every page to be recreated and cancels the pending rotation
 * message, so start() must run again to resume rotation.
 */
package com.valsadex.supplier.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.valsadex.supplier.R;
import com.valsadex.supplier.WebViewActivity;
import com.valsadex.supplier.model.AppNavigates;
import com.valsadex.supplier.utils.ViewUtil;
import com.valsadex.supplier.view.MyViewPager;
import com.valsadex.supplier.view.roundedImageView.RoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ViewPagerAdapter extends PagerAdapter
{
    /**
     * Public because the Handler and the page-change listener read its size directly.
     */
    public ArrayList<AppNavigates> ads;
    /**
     * Indexed by page position. A view is created the first time its position is instantiated and
     * is reused afterwards; destroyItem only detaches it from the pager.
     */
    public List<View> mListViews;
    public AdvertisementHolder advertisementHolder;
    private Context context;
    /**
     * Counts how many more getItemPosition calls should answer POSITION_NONE after a data change,
     * so that each existing page is dropped and re-instantiated once.
     */
    private int mCount = 0;

    private View.OnClickListener imageClickedListener;

    private ViewPagerOnPageChangeListener pageChangeListener;

    public ViewPagerAdapter(Context activity, AdvertisementHolder advertisementHolder)
    {
        this.context = activity;
        mListViews = new ArrayList<View>();
        this.advertisementHolder = advertisementHolder;
    }

    public void setAds(ArrayList<AppNavigates> ads)
    {
        this.ads = ads;
        this.notifyDataSetChanged();
    }

    public static class ViewPagerHandle extends Handler
    {

        private ViewPagerAdapter vpAdapter;
        private MyViewPager vpAds;

        public void setVpAds(MyViewPager vpAds)
        {
            this.vpAds = vpAds;
        }

        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                //定时切换到下一页，处理完后再次发送消息1
                case 1:
                {
                    vpAdapter = (ViewPagerAdapter) vpAds.getAdapter();
                    if (vpAds != null)
                    {
                        int alize = vpAdapter.ads.size();
                        int currentIndex = vpAds.getCurrentItem();
                        // Wraps after the last page: with 3 ads, current 2 gives next 0 and
                        // current 0 gives 1.
                        int nextIdx = (currentIndex + 1) == alize ? 0 : (currentIndex + 1);
                        // With no ads nothing moves, but the message below is still reposted.
                        if (alize > 0)
                            vpAds.setCurrentItem(nextIdx, true);
                    }
                    // Reposting from inside the handler keeps the rotation going until
                    // removeMessages(1) is called on this handler.
                    sendEmptyMessageDelayed(1, 2000); // 2秒之后再次发送1
                    break;
                }
                default:
                    break;
            }
        }

    }

    //设置页面切换监听器
    public void start()
    {
        // The adapter is read from the pager. If none is set yet, the listener holds null and
        // setCurDot returns early on every call.
        pageChangeListener = new ViewPagerOnPageChangeListener(advertisementHolder.dots_llView, advertisementHolder.vpAds.getAdapter());
        advertisementHolder.vpAds.setOnPageChangeListener(pageChangeListener);
        //通过handler机制实现viewPager自动切换页面
        advertisementHolder.handle.sendEmptyMessageDelayed(1, 2000);// 2秒之后，开始执行定时任务handler
    }

    /**
     * viewPager切换页面监听器
     */
    private class ViewPagerOnPageChangeListener implements ViewPager.OnPageChangeListener
    {
        /**
         * The position whose dot is currently drawn large; initDots resets it to 0 when the dots
         * are rebuilt.
         */
        private int currentIndex;
        ViewPagerAdapter vpAdapter;
        LinearLayout dots_llView;

        ViewPagerOnPageChangeListener(LinearLayout dots_llView, PagerAdapter adapter)
        {
            this.dots_llView = dots_llView;
            this.vpAdapter = (ViewPagerAdapter) adapter;
        }

        @Override
        public void onPageScrollStateChanged(int arg0)
        {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2)
        {
        }

        @Override
        public void onPageSelected(int selectedIndex)
        {
            setCurDot(selectedIndex);
        }

        private void setCurDot(int paramInt)
        {
            // Ignores listeners without a dot row or ads, positions outside 0 to size-1, and
            // reselection of the page already highlighted.
            if (dots_llView == null || vpAdapter == null || vpAdapter.ads == null || paramInt < 0 || paramInt > vpAdapter.ads.size() - 1 || currentIndex == paramInt)
            {
                return;
            }

            // The child-count checks cover a dot row with fewer views than ads, for example when
            // initDots returned early.
            if (dots_llView.getChildCount() > paramInt)
            {
                ((ImageView) dots_llView.getChildAt(paramInt)).setImageResource(R.mipmap.dot_l);
            }
            if (dots_llView.getChildCount() > currentIndex)
            {
                ((ImageView) dots_llView.getChildAt(currentIndex)).setImageResource(R.mipmap.dot_s);
            }

            // Stored only after both images are swapped, so the next call knows which dot to
            // shrink.
            currentIndex = paramInt;
        }

    }

    /**
     * The one-argument constructor leaves dots_llView null; then initDots and setCurDot do nothing
     * and only rotation runs.
     */
    public static class AdvertisementHolder
    {
        /**
         * Each holder owns its own Handler, bound to the Looper of the thread that constructs the
         * holder.
         */
        public ViewPagerHandle handle = new ViewPagerHandle();
        public MyViewPager vpAds;
        public LinearLayout dots_llView;

        public AdvertisementHolder(MyViewPager vpAds)
        {
            this.vpAds = vpAds;
            handle.setVpAds(vpAds);
        }

        public AdvertisementHolder(MyViewPager vpAds, LinearLayout dots_llView)
        {
            this.vpAds = vpAds;
            this.dots_llView = dots_llView;
            handle.setVpAds(vpAds);
        }
    }

    /**
     * 刷新ViewPager适配器
     */
    @Override
    public void notifyDataSetChanged()
    {
        // Must be set before super.notifyDataSetChanged, which asks getItemPosition about each
        // existing page and uses up this count.
        mCount = getCount();
        super.notifyDataSetChanged();
        // Removing the pending message stops auto-rotation until start() posts it again.
        if (advertisementHolder != null)
        {
            //初始化底部点
            initDots(advertisementHolder.dots_llView, this);
            //移除待执行的自动切换消息
            advertisementHolder.handle.removeMessages(1);
        }
    }

    //PagerAdapter方法
    @Override
    public int getItemPosition(Object object)
    {
        // Example: after a change with 3 ads mCount is 3, so the next three calls return
        // POSITION_NONE and the pager destroys and rebuilds those pages; later calls fall back to
        // the default.
        if (mCount > 0)
        {
            mCount--;
            return POSITION_NONE;
        }
        return super.getItemPosition(object);
    }

    /**
     * Detaches the view but keeps it in mListViews, so instantiateItem can add it again for the
     * same position.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object)
    {
        ((ViewPager) container).removeView(mListViews.get(position));
    }

    @Override
    public void finishUpdate(ViewGroup container)
    {

    }

    @Override
    public int getCount()
    {
        return (ads == null) ? 0 : ads.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position)
    {
        RoundedImageView imageView;
        // A position not yet seen gets a new view appended to mListViews; a known position reuses
        // its stored view.
        if (position >= mListViews.size())
        {
            imageView = new RoundedImageView(context);
            imageView.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            // The corner radius is 5 dp, converted to pixels for the screen density.
            imageView.setCornerRadius(ViewUtil.dpToPx(context, 5.0F));
            ((ViewPager) container).addView(imageView);
            mListViews.add(imageView);

            imageView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // Ads without a location URL leave the tag null, so clicks on them do nothing.
                    if (v.getTag() == null)
                        return;
                    WebViewActivity.start(context, (String) v.getTag());

                }
            });

        }
        else
        {
            imageView = (RoundedImageView) mListViews.get(position);
            ((ViewPager) container).addView(imageView);
        }

        // The image and the tag are applied on every instantiation, so a reused view picks up the
        // ad now at its position after setAds.
        AppNavigates ad = this.ads.get(position);
        ImageLoader.getInstance().displayImage(
                ad.getImageUrl(), imageView);
        // The tag is always replaced, so a reused view drops the old URL when the new ad has no
        // location URL.
        imageView.setTag(ad.getLoctionUrl());
        return imageView;
    }


    @Override
    public boolean isViewFromObject(View arg0, Object arg1)
    {
        // A page is keyed by its view, since instantiateItem returns the image view itself as the
        // page object.
        return arg0 == arg1;
    }

    @Override
    public void restoreState(Parcelable arg0, ClassLoader arg1)
    {

    }

    /**
     * Returning null saves no adapter state, which matches the empty restoreState above.
     */
    @Override
    public Parcelable saveState()
    {
        return null;
    }

    @Override
    public void startUpdate(ViewGroup container)
    {

    }

    //其他方法
    private void initDots(LinearLayout llDotLayout, ViewPagerAdapter vpAdapter)
    {
        // An existing view with id dotImgView in the dot row serves as a template; without one, no
        // dots are built.
        if (llDotLayout == null || llDotLayout.findViewById(R.id.dotImgView) == null)
            return;
        // The template's layout params are read before removeAllViews so that every new dot can
        // share them.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) ((ImageView) llDotLayout.findViewById(R.id.dotImgView)).getLayoutParams();
        //移除之前添加的view
        llDotLayout.removeAllViews();
        for (int i = 0; i < vpAdapter.ads.size(); i++)
        {
            ImageView imageView = new ImageView(context);
            // The first dot takes the template id, so the next call can find a template again
            // after the old views are removed.
            if (i == 0)
            {
                imageView.setId(R.id.dotImgView);
                // With a single ad its lone dot is hidden.
                if (vpAdapter.ads.size() == 1)
                    imageView.setVisibility(View.GONE);
            }

            imageView.setLayoutParams(lp);
            imageView.setEnabled(true);
            imageView.setTag(i);
            imageView.setImageResource(R.mipmap.dot_s);
            // The padding is given in raw pixels, not dp.
            imageView.setPadding(5, 0, 5, 0);
            llDotLayout.addView(imageView);
        }
        // Marks dot 0 as current and resets the listener's index to match, so the next page
        // selection shrinks dot 0.
        if (llDotLayout.getChildCount() > 0)
            ((ImageView) llDotLayout.getChildAt(0)).setImageResource(R.mipmap.dot_l);
        if (pageChangeListener != null)
            pageChangeListener.currentIndex = 0;
    }
}
