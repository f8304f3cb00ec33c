/*
 * Wraps one content view in a vertical column of header, content frame and footer, which is the
 * scroll view's only child. onTouchEvent grows the shared header while the view is at its top and
 * the finger moves down, then asks the header on release whether to refresh. A footer tap and auto
 * load both go through startLoadMore, which will not start during a refresh or another load. A
 * refresh stays open until stopRefresh, and a load stays busy until stopLoadMore.
 */
package com.briterel.mgmerchant.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * ScrollView with pull-down refresh and load-more around one content view (setView). Pulling the
 * top down past the header height calls onRefresh; scrolling to the end (with auto load) or
 * tapping the footer calls onLoadMore. The caller ends each with stopRefresh / stopLoadMore.
 */
public class XScrollView extends ScrollView {
    /**
     * Finger travel is divided by 1.8: a 90px move changes the header by 50px.
     */
    private static final float PULL_RATIO = 1.8f;

    private final PullHeaderView mHeader;
    private final FrameLayout mContent;
    private final TextView mFooter;
    private IXScrollViewListener mListener;
    private boolean mPullRefresh = true;
    private boolean mPullLoad = true;
    private boolean mAutoLoad;
    private boolean mLoading;
    private float mLastY = -1;

    /** Implemented by the screen that owns the scroll view. */
    public interface IXScrollViewListener {
        void onRefresh();

        void onLoadMore();
    }

    public XScrollView(Context context) {
        this(context, null);
    }

    public XScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Stretches the column to the view's height when the content is shorter than the view.
        setFillViewport(true);
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        addView(column, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        mHeader = new PullHeaderView(context);
        // The header starts at height 0, and PullHeaderView reads and writes this LayoutParams
        // height.
        column.addView(mHeader, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0));
        mContent = new FrameLayout(context);
        column.addView(mContent, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        mFooter = new TextView(context);
        int padding = (int) (15 * getResources().getDisplayMetrics().density);
        mFooter.setPadding(0, padding, 0, padding);
        mFooter.setGravity(Gravity.CENTER);
        mFooter.setTextColor(0xFF999999);
        mFooter.setText("查看更多");
        mFooter.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        column.addView(mFooter, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /** Puts the view that scrolls between the header and the footer, replacing any earlier one. */
    public void setView(View content) {
        mContent.removeAllViews();
        mContent.addView(content);
    }

    public void setIXScrollViewListener(IXScrollViewListener listener) {
        mListener = listener;
    }

    public void setPullRefreshEnable(boolean enable) {
        mPullRefresh = enable;
    }

    /** Shows or hides the load-more footer; hidden, no more pages are asked for. */
    public void setPullLoadEnable(boolean enable) {
        mPullLoad = enable;
        // GONE takes the footer out of the column's layout, and with mPullLoad false startLoadMore
        // also refuses both taps and auto load.
        mFooter.setVisibility(enable ? VISIBLE : GONE);
    }

    /** With true, scrolling to the very end loads more without a tap on the footer. */
    public void setAutoLoadEnable(boolean enable) {
        mAutoLoad = enable;
    }

    public void stopRefresh() {
        // This check keeps a call made with no refresh running from collapsing a header that is
        // being pulled.
        if (mHeader.isRefreshing()) {
            mHeader.setRefreshing(false);
        }
    }

    public void stopLoadMore() {
        mLoading = false;
        mFooter.setText("查看更多");
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // A MOVE that comes with no DOWN seen (mLastY still -1) measures from itself, so
                // its delta is 0.
                if (mLastY < 0) {
                    mLastY = ev.getRawY();
                }
                float deltaY = ev.getRawY() - mLastY;
                mLastY = ev.getRawY();
                // The header takes moves only at scroll top and with no refresh running. Once it
                // is open it also follows upward moves and shrinks (never below 0) before the
                // content scrolls.
                if (mPullRefresh && !mHeader.isRefreshing() && getScrollY() == 0
                        && (mHeader.getVisibleHeight() > 0 || deltaY > 0)) {
                    mHeader.setVisibleHeight(mHeader.getVisibleHeight() + (int) (deltaY / PULL_RATIO));
                    // Returning true without calling super keeps ScrollView from scrolling while
                    // the header changes height.
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // release returns true only if the header was pulled to at least refreshHeight
                // with refresh enabled; the header then stays open, and otherwise it folds to 0.
                mLastY = -1;
                if (mHeader.release(mPullRefresh) && mListener != null) {
                    mListener.onRefresh();
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Only downward scrolls count: the end is reached when t plus the visible height reaches
        // the column's height. For example, a column of 2000, a height of 800 and t = 1200 start a
        // load.
        if (mAutoLoad && t > oldt && t + getHeight() >= getChildAt(0).getHeight()) {
            startLoadMore();
        }
    }

    private void startLoadMore() {
        // Because mLoading is set below, repeated scroll events at the end call onLoadMore only
        // once per load.
        if (!mPullLoad || mLoading || mHeader.isRefreshing()) {
            return;
        }
        mLoading = true;
        mFooter.setText("正在加载...");
        if (mListener != null) {
            mListener.onLoadMore();
        }
    }
}
