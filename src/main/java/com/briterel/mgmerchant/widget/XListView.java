package com.briterel.mgmerchant.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * ListView with pull-down refresh and load-more. Pulling the top past the header height and
 * letting go calls onRefresh; reaching the footer (or tapping it) calls onLoadMore. The caller
 * ends each with stopRefresh / stopLoadMore.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {
    /** Pull distance is damped so the header moves slower than the finger. */
    private static final float PULL_RATIO = 1.8f;

    private final PullHeaderView mHeader;
    private final TextView mFooter;
    private IXListViewListener mListener;
    private OnScrollListener mScrollListener;
    private boolean mPullRefresh = true;
    private boolean mPullLoad = true;
    private boolean mLoading;
    private boolean mFooterAdded;
    private int mScrollState = SCROLL_STATE_IDLE;
    private float mLastY = -1;

    /** Implemented by the screens that own the list. */
    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    public XListView(Context context) {
        this(context, null);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnScrollListener(this);
        mHeader = new PullHeaderView(context);
        mHeader.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, 0));
        addHeaderView(mHeader, null, false);

        mFooter = new TextView(context);
        mFooter.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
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
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The footer is added once, with the first adapter, so it follows every data row.
        if (!mFooterAdded) {
            mFooterAdded = true;
            addFooterView(mFooter, null, false);
        }
        super.setAdapter(adapter);
    }

    public void setXListViewListener(IXListViewListener listener) {
        mListener = listener;
    }

    public void setPullRefreshEnable(boolean enable) {
        mPullRefresh = enable;
        if (!enable) {
            mHeader.setRefreshing(false);
        }
    }

    /** Shows or hides the load-more footer; hidden, no more pages are asked for. */
    public void setPullLoadEnable(boolean enable) {
        mPullLoad = enable;
        // A list row keeps its height when GONE, so the footer is collapsed to 0 instead.
        mFooter.setVisibility(enable ? VISIBLE : INVISIBLE);
        ViewGroup.LayoutParams lp = mFooter.getLayoutParams();
        lp.height = enable ? LayoutParams.WRAP_CONTENT : 0;
        mFooter.setLayoutParams(lp);
    }

    public void stopRefresh() {
        if (mHeader.isRefreshing()) {
            mHeader.setRefreshing(false);
        }
    }

    public void stopLoadMore() {
        mLoading = false;
        mFooter.setText("查看更多");
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        mScrollListener = l;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (mLastY < 0) {
                    mLastY = ev.getRawY();
                }
                float deltaY = ev.getRawY() - mLastY;
                mLastY = ev.getRawY();
                if (mPullRefresh && !mHeader.isRefreshing() && getFirstVisiblePosition() == 0
                        && (mHeader.getVisibleHeight() > 0 || deltaY > 0)) {
                    mHeader.setVisibleHeight(mHeader.getVisibleHeight() + (int) (deltaY / PULL_RATIO));
                    setSelection(0);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mLastY = -1;
                if (mHeader.release(mPullRefresh) && mListener != null) {
                    mListener.onRefresh();
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        mScrollState = scrollState;
        if (scrollState != SCROLL_STATE_IDLE && footerReached()) {
            startLoadMore();
        }
        if (mScrollListener != null) {
            mScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (mScrollState != SCROLL_STATE_IDLE && footerReached()) {
            startLoadMore();
        }
        if (mScrollListener != null) {
            mScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    /** The footer is the last row: true when the user can see it below at least one real row. */
    private boolean footerReached() {
        return getCount() > getHeaderViewsCount() + getFooterViewsCount()
                && getLastVisiblePosition() >= getCount() - 1;
    }

    private void startLoadMore() {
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
