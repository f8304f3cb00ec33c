package com.briterel.mgmerchant.snapdetail;

import android.view.View;

/**
 * Two pages stacked vertically (e.g. goods summary above, web detail below). Only the page
 * interface is used here.
 */
public class SnapPageLayout {

    /** One page of the layout: its view, and whether its own content is scrolled to an edge. */
    public interface SnapPage {
        View getRootView();

        boolean isAtTop();

        boolean isAtBottom();
    }
}
