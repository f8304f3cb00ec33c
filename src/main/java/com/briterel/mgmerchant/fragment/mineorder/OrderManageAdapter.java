package com.briterel.mgmerchant.fragment.mineorder;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * My-orders pages, one OrderFragment per order state, titled for the TabLayout.
 */
public class OrderManageAdapter extends FragmentPagerAdapter {
    private final List<OrderFragment> mFragments;
    private final List<String> mTitles;

    public OrderManageAdapter(FragmentManager fm, List<OrderFragment> fragments, List<String> titles) {
        super(fm);
        mFragments = fragments;
        mTitles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitles.get(position);
    }
}
