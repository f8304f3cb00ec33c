package com.briterel.mgmerchant.adapter;

import android.support.v4.app.FragmentManager;
import android.text.SpannableString;

import com.briterel.mgmerchant.fragment.allgoods.ThemeFragment;

import java.util.List;

/**
 * The goods pages of a theme (activity) detail, one ThemeFragment per sort order, with tab titles.
 */
public class ThemeSpAdapter extends DetailsTabAdapter {

    public ThemeSpAdapter(FragmentManager fm, List<ThemeFragment> fragments, List<SpannableString> titles) {
        super(fm, fragments, titles);
    }
}
