package com.briterel.mgmerchant.fragment.mineorder;

import android.support.v4.app.FragmentManager;

import com.briterel.mgmerchant.adapter.DetailsTabAdapter;

import java.util.List;

/**
 * My-orders pages, one OrderFragment per order state, titled for the TabLayout.
 */
public class OrderManageAdapter extends DetailsTabAdapter {

    public OrderManageAdapter(FragmentManager fm, List<OrderFragment> fragments, List<String> titles) {
        super(fm, fragments, titles);
    }
}
