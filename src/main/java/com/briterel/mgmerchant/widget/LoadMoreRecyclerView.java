package com.briterel.mgmerchant.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;

/**
 * RecyclerView that asks its LoadMoreListener for the next page when the user scrolls down to the
 * last item. One request at a time: after onLoadMore the caller answers with notifyMoreFinish.
 */
public class LoadMoreRecyclerView extends RecyclerView {
    private LoadMoreListener mListener;
    private boolean mLoading;
    private boolean mHasMore = true;

    /** Called when the last item comes into view and more pages may exist. */
    public interface LoadMoreListener {
        void onLoadMore();
    }

    public LoadMoreRecyclerView(Context context) {
        super(context);
    }

    public LoadMoreRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLoadMoreListener(LoadMoreListener listener) {
        mListener = listener;
    }

    /**
     * Ends the current load: refreshes the list from the adapter's data, and with hasMore false
     * stops asking for further pages until a later call passes true.
     */
    public void notifyMoreFinish(boolean hasMore) {
        mLoading = false;
        mHasMore = hasMore;
        if (getAdapter() != null) {
            getAdapter().notifyDataSetChanged();
        }
    }

    /** Changes the layout manager (list or grid) while keeping the first visible item in view. */
    public void switchLayoutManager(LayoutManager layoutManager) {
        int first = firstVisiblePosition();
        setLayoutManager(layoutManager);
        if (first > 0) {
            scrollToPosition(first);
        }
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        if (dy <= 0 || mLoading || !mHasMore || mListener == null || getAdapter() == null) {
            return;
        }
        if (lastVisiblePosition() >= getAdapter().getItemCount() - 1) {
            mLoading = true;
            mListener.onLoadMore();
        }
    }

    private int firstVisiblePosition() {
        LayoutManager lm = getLayoutManager();
        if (lm instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) lm).findFirstVisibleItemPosition();
        }
        if (lm instanceof StaggeredGridLayoutManager) {
            int first = NO_POSITION;
            for (int p : ((StaggeredGridLayoutManager) lm).findFirstVisibleItemPositions(null)) {
                first = first == NO_POSITION ? p : Math.min(first, p);
            }
            return first;
        }
        return NO_POSITION;
    }

    private int lastVisiblePosition() {
        LayoutManager lm = getLayoutManager();
        if (lm instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) lm).findLastVisibleItemPosition();
        }
        if (lm instanceof StaggeredGridLayoutManager) {
            int last = NO_POSITION;
            for (int p : ((StaggeredGridLayoutManager) lm).findLastVisibleItemPositions(null)) {
                last = Math.max(last, p);
            }
            return last;
        }
        return NO_POSITION;
    }
}
