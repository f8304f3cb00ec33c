package com.briterel.mgmerchant.adapter;

import android.support.v4.app.FragmentManager;
import android.text.SpannableString;

import com.briterel.mgmerchant.fragment.allgoods.AllGoodsFragment;

import java.util.List;

/**
 * The goods list pages of AllGoodsActivity (by time, sales, price), with their tab titles.
 */
public class AllGoodSpAdapter extends DetailsTabAdapter {

    public AllGoodSpAdapter(FragmentManager fm, List<AllGoodsFragment> fragments, List<SpannableString> titles) {
        super(fm, fragments, titles);
    }
}
