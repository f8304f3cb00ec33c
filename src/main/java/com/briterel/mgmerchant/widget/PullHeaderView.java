package com.briterel.mgmerchant.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Pull-to-refresh header shared by XListView and XScrollView: a text row whose visible height
 * follows the finger, and which reads 下拉刷新 / 松开刷新 / 正在刷新.
 */
class PullHeaderView extends TextView {
    /** Height the header must be pulled to before a release refreshes. */
    final int refreshHeight;
    private boolean mRefreshing;

    PullHeaderView(Context context) {
        super(context);
        refreshHeight = (int) (60 * getResources().getDisplayMetrics().density);
        setGravity(Gravity.CENTER);
        setTextColor(0xFF999999);
        setText("下拉刷新");
    }

    int getVisibleHeight() {
        return getLayoutParams().height;
    }

    /** Sets the header's height (never below 0) and its hint for that height. */
    void setVisibleHeight(int height) {
        ViewGroup.LayoutParams lp = getLayoutParams();
        lp.height = Math.max(0, height);
        setLayoutParams(lp);
        if (!mRefreshing) {
            setText(lp.height >= refreshHeight ? "松开刷新" : "下拉刷新");
        }
    }

    boolean isRefreshing() {
        return mRefreshing;
    }

    /** Enters or leaves the refreshing state; refreshing keeps the header open at full height. */
    void setRefreshing(boolean refreshing) {
        mRefreshing = refreshing;
        if (refreshing) {
            setText("正在刷新...");
            setVisibleHeight(refreshHeight);
        } else {
            setVisibleHeight(0);
        }
    }

    /** Ends a pull: a refresh starts when pulled far enough and refreshing is on, else it folds back. */
    boolean release(boolean refreshEnabled) {
        if (isRefreshing() || getVisibleHeight() == 0) {
            return false;
        }
        if (refreshEnabled && getVisibleHeight() >= refreshHeight) {
            setRefreshing(true);
            return true;
        }
        setVisibleHeight(0);
        return false;
    }
}
