package com.briterel.mgmerchant.snapdetail;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * Two full-height pages stacked vertically (e.g. goods summary above, web detail below). Dragging
 * up while the top page is at its bottom snaps to the lower page; dragging down while the lower
 * page is at its top snaps back.
 */
public class SnapPageLayout extends ViewGroup {
    private final Scroller mScroller;
    private final int mTouchSlop;
    private SnapPage mTopPage;
    private SnapPage mBottomPage;
    private int mCurrentPage;
    private float mDownY;

    /** One page of the layout: its view, and whether its own content is scrolled to an edge. */
    public interface SnapPage {
        View getRootView();

        boolean isAtTop();

        boolean isAtBottom();
    }

    public SnapPageLayout(Context context) {
        this(context, null);
    }

    public SnapPageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScroller = new Scroller(context);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /** Puts the two pages in, replacing any earlier ones, and shows the top one. */
    public void setSnapPage(SnapPage topPage, SnapPage bottomPage) {
        mTopPage = topPage;
        mBottomPage = bottomPage;
        removeAllViews();
        addView(topPage.getRootView());
        addView(bottomPage.getRootView());
        mCurrentPage = 0;
        scrollTo(0, 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int height = b - t;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).layout(0, i * height, r - l, (i + 1) * height);
        }
        if (mScroller.isFinished()) {
            scrollTo(0, mCurrentPage * height);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (mTopPage == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mDownY;
                if (mCurrentPage == 0 && dy < -mTouchSlop && mTopPage.isAtBottom()) {
                    return true;
                }
                if (mCurrentPage == 1 && dy > mTouchSlop && mBottomPage.isAtTop()) {
                    return true;
                }
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                float dy = ev.getY() - mDownY;
                if (mCurrentPage == 0 && dy < -mTouchSlop) {
                    snapTo(1);
                } else if (mCurrentPage == 1 && dy > mTouchSlop) {
                    snapTo(0);
                }
                break;
        }
        return true;
    }

    private void snapTo(int page) {
        mCurrentPage = page;
        int target = page * getHeight();
        mScroller.startScroll(0, getScrollY(), 0, target - getScrollY(), 400);
        invalidate();
    }

    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            scrollTo(0, mScroller.getCurrY());
            postInvalidate();
        }
    }
}
