/*
 * The mCycle runnable, posted on this view, moves to the next page and reposts itself while there
 * are at least two banners. Every place that starts it (setting banners, a touch ending,
 * attaching) first removes any pending post, so only one chain runs. Touch down, pausing and
 * detaching cancel it. A page-change listener keeps the dot row in step with the pager, and the
 * adapter builds one ImageView per banner, leaving image loading and clicks to the listener.
 */
package com.briterel.mgmerchant.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.briterel.mgmerchant.bean.HomeAdBean;

import java.util.ArrayList;

/**
 * 首页广告轮播: a pager of banner images with a row of dots, turning to the next banner every few
 * seconds. Images are loaded and clicks handled through an ImageCycleViewListener.
 */
public class ImageCycleView extends FrameLayout {
    /**
     * Delay in milliseconds between automatic page turns and after a touch ends.
     */
    private static final long CYCLE_DELAY = 3000;

    private final ViewPager mPager;
    private final LinearLayout mDots;
    private ArrayList<HomeAdBean.BodyBean.AdsBean> mAds = new ArrayList<>();
    private ImageCycleViewListener mListener;

    private final Runnable mCycle = new Runnable() {
        @Override
        public void run() {
            // With zero or one banner nothing turns and nothing is reposted, so the chain ends.
            if (mAds.size() > 1) {
                // Wraps around, e.g. with 3 banners page 2 goes to (2 + 1) % 3 = 0.
                mPager.setCurrentItem((mPager.getCurrentItem() + 1) % mAds.size());
                postDelayed(this, CYCLE_DELAY);
            }
        }
    };

    /** Loads each banner's picture and hears banner clicks. */
    public interface ImageCycleViewListener {
        void displayImage(String imageURL, ImageView imageView);

        void onImageClick(int position, View imageView);
    }

    public ImageCycleView(Context context) {
        this(context, null);
    }

    public ImageCycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPager = new ViewPager(context);
        addView(mPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mDots = new LinearLayout(context);
        LayoutParams dotsLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        // Dots sit 8dp above the bottom edge, centered horizontally over the pager.
        dotsLp.bottomMargin = dp(8);
        addView(mDots, dotsLp);
        mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                for (int i = 0; i < mDots.getChildCount(); i++) {
                    // Exactly one dot, the one matching the selected page, is selected; the others
                    // show the unselected color.
                    mDots.getChildAt(i).setSelected(i == position);
                }
            }
        });
    }

    /** Shows the given banners (their ad_img pictures) from the first one and starts cycling. */
    public void setImageResources(ArrayList<HomeAdBean.BodyBean.AdsBean> ads, ImageCycleViewListener listener) {
        // Cancels the running chain so that repeated calls do not stack extra posts.
        removeCallbacks(mCycle);
        mAds = ads;
        mListener = listener;
        mDots.removeAllViews();
        for (int i = 0; i < ads.size(); i++) {
            View dot = new View(getContext());
            // Each dot gets its own drawable instance because a drawable's state follows the view
            // that uses it.
            dot.setBackground(dotDrawable());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dp(6), dp(6));
            lp.leftMargin = lp.rightMargin = dp(3);
            mDots.addView(dot, lp);
            // The first dot is selected here directly instead of relying on the page listener for
            // the starting page.
            dot.setSelected(i == 0);
        }
        // A new adapter makes the pager drop the old pages and build new ones from the new list.
        mPager.setAdapter(new CycleAdapter());
        mPager.setCurrentItem(0);
        postDelayed(mCycle, CYCLE_DELAY);
    }

    /** Stops the automatic turning until banners are set again (or the view is re-attached). */
    public void pauseImageCycle() {
        removeCallbacks(mCycle);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Hold still while a finger is down, then carry on cycling.
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            removeCallbacks(mCycle);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            removeCallbacks(mCycle);
            // Removing first keeps a single pending post even if up events repeat.
            postDelayed(mCycle, CYCLE_DELAY);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        removeCallbacks(mCycle);
        // Restarts cycling on attach; the runnable itself checks that there are at least two
        // banners.
        postDelayed(mCycle, CYCLE_DELAY);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removing before super ensures no page turn runs on a detached view.
        removeCallbacks(mCycle);
        super.onDetachedFromWindow();
    }

    private StateListDrawable dotDrawable() {
        GradientDrawable selected = new GradientDrawable();
        selected.setShape(GradientDrawable.OVAL);
        selected.setColor(0xFFFFFFFF);
        GradientDrawable normal = new GradientDrawable();
        normal.setShape(GradientDrawable.OVAL);
        normal.setColor(0x80FFFFFF);
        StateListDrawable states = new StateListDrawable();
        states.addState(new int[]{android.R.attr.state_selected}, selected);
        // The empty state set matches every state, so it must be added after the selected state,
        // which it would otherwise hide.
        states.addState(new int[]{}, normal);
        return states;
    }

    private int dp(int value) {
        // Truncates to whole pixels, e.g. 6dp at density 2.75 gives 16px.
        return (int) (value * getResources().getDisplayMetrics().density);
    }

    private class CycleAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return mAds.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is captured per page, so each page reports its own index.
                    mListener.onImageClick(position, v);
                }
            });
            container.addView(imageView);
            // mListener is set in setImageResources before the adapter exists, so it is present
            // when pages are built.
            mListener.displayImage(mAds.get(position).getAd_img(), imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Pages are removed when they leave the pager's kept range and are rebuilt by
            // instantiateItem if needed again.
            container.removeView((View) object);
        }
    }
}
