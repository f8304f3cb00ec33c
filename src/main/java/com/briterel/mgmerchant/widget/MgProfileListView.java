package com.briterel.mgmerchant.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * List for the "mine" (profile) page: a ListView that lets the profile header be pulled past the
 * top (and the end past the bottom) by up to 80dp, springing back on release.
 */
public class MgProfileListView extends ListView {
    private final int mMaxOverScroll;

    public MgProfileListView(Context context) {
        this(context, null);
    }

    public MgProfileListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mMaxOverScroll = (int) (80 * getResources().getDisplayMetrics().density);
        setOverScrollMode(OVER_SCROLL_ALWAYS);
    }

    @Override
    protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX,
                                   int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
        return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY,
                maxOverScrollX, mMaxOverScroll, isTouchEvent);
    }
}
