package com.briterel.mgmerchant.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.text.SpannableString;

import com.briterel.mgmerchant.fragment.allgoods.AllGoodsFragment;

import java.util.List;

/**
 * The goods list pages of AllGoodsActivity (by time, sales, price), with their tab titles.
 */
public class AllGoodSpAdapter extends FragmentPagerAdapter {
    private final List<AllGoodsFragment> mFragments;
    private final List<SpannableString> mTitles;

    public AllGoodSpAdapter(FragmentManager fm, List<AllGoodsFragment> fragments, List<SpannableString> titles) {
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
