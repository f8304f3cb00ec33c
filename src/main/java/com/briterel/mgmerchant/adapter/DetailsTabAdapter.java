/*
 * Serves a ViewPager from two parallel lists that the caller supplies. Page i shows fragment i and
 * takes its tab title from title i. The page count comes from the fragment list alone.
 */
package com.briterel.mgmerchant.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Tabs of fragments with their titles, for a ViewPager (and a TabLayout set up with it).
 */
public class DetailsTabAdapter extends FragmentPagerAdapter {
    private final List<? extends Fragment> mFragments;
    private final List<? extends CharSequence> mTitles;

    public DetailsTabAdapter(FragmentManager fm, List<? extends Fragment> fragments, List<? extends CharSequence> titles) {
        super(fm);
        // Both lists are kept by reference. The titles list needs at least as many entries as the
        // fragments list, or getPageTitle throws IndexOutOfBoundsException for the extra
        // positions.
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
