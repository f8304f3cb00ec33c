package com.briterel.mgmerchant.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.text.SpannableString;

import com.briterel.mgmerchant.fragment.allgoods.ThemeFragment;

import java.util.List;

/**
 * The goods pages of a theme (activity) detail, one ThemeFragment per sort order, with tab titles.
 */
public class ThemeSpAdapter extends FragmentPagerAdapter {
    private final List<ThemeFragment> mFragments;
    private final List<SpannableString> mTitles;

    public ThemeSpAdapter(FragmentManager fm, List<ThemeFragment> fragments, List<SpannableString> titles) {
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
