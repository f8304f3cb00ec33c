package com.briterel.mgmerchant.snapdetail;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * WebView of the snap layout's content page: it reports every scroll change, so the page can tell
 * whether the web content is at its top.
 */
public class SnapWebView extends WebView {
    private OnJDScrollListener mScrollListener;

    /** Told the new and old scroll position after each scroll change. */
    public interface OnJDScrollListener {
        void onScroll(int x, int y, int oldx, int oldy);
    }

    public SnapWebView(Context context) {
        super(context);
    }

    public SnapWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnJDScrollListener(OnJDScrollListener listener) {
        mScrollListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mScrollListener != null) {
            mScrollListener.onScroll(l, t, oldl, oldt);
        }
    }
}
