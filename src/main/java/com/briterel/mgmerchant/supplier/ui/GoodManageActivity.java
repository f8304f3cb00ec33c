/*
 * Builds the goods-management screen: a fixed four-tab TabLayout over a ViewPager of
 * GoodSuFragment pages, with a back button and a search button. onCreate injects the views and
 * calls initView, which wires the header and then initTabFragment. initTabFragment creates the
 * pages, numbered 1 to 4, and their titles in matching order and binds them through
 * DetailsTabAdapter.
 */
package com.briterel.mgmerchant.supplier.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.briterel.mgmerchant.R;
import com.briterel.mgmerchant.adapter.DetailsTabAdapter;
import com.briterel.mgmerchant.supplier.fragment.GoodSuFragment;
import com.briterel.mgmerchant.ui.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class GoodManageActivity extends BaseActivity {
    @ViewInject(R.id.leftIv)
    ImageView leftIv;
    @ViewInject(R.id.centerTv)
    TextView centerTv;
    @ViewInject(R.id.rightIv)
    ImageView rightIv;
    @ViewInject(R.id.rightFl)
    FrameLayout rightFl;
    @ViewInject(R.id.goodTab)
    TabLayout mGoodTab;
    @ViewInject(R.id.goodVp)
    ViewPager mGoodVp;

    private Activity mActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_good_manage);
        x.view().inject(this);
        mActivity = this;
        initView();
    }

    private void initView() {
        centerTv.setText("商品管理");
        leftIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        rightFl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The search icon is set on rightIv, but clicks are caught on the surrounding
                // rightFl frame, which opens SuSearchActivity.
                startActivity(new Intent(mActivity, SuSearchActivity.class));
            }
        });
        rightIv.setImageResource(R.mipmap.search_icon);
        initTabFragment();
    }

    /**
     * Titles and fragments are added in the same order, so position n pairs title n with the
     * fragment built with number n + 1.
     */
    private void initTabFragment() {
        ArrayList<Fragment> listFragment = new ArrayList<>();
        List<String> mTitleList = new ArrayList<>();
        mTitleList.add("已上架");
        mTitleList.add("待上架");
        mTitleList.add("审核中");
        mTitleList.add("审核未通过");
        listFragment.add(GoodSuFragment.newInstance(1));
        listFragment.add(GoodSuFragment.newInstance(2));
        listFragment.add(GoodSuFragment.newInstance(3));
        listFragment.add(GoodSuFragment.newInstance(4));
        mGoodTab.addTab(mGoodTab.newTab().setText(mTitleList.get(0)));
        mGoodTab.addTab(mGoodTab.newTab().setText(mTitleList.get(1)));
        mGoodTab.addTab(mGoodTab.newTab().setText(mTitleList.get(2)));
        mGoodTab.addTab(mGoodTab.newTab().setText(mTitleList.get(3)));
        // MODE_FIXED spreads the four tabs across the full width instead of making them scroll.
        mGoodTab.setTabMode(TabLayout.MODE_FIXED);
        DetailsTabAdapter tabAdapter = new DetailsTabAdapter(getSupportFragmentManager(), listFragment, mTitleList);
        mGoodVp.setAdapter(tabAdapter);
        // With four pages, a limit of 3 keeps every other page alive from any position, so the
        // loaded lists in the pages survive swiping between tabs.
        mGoodVp.setOffscreenPageLimit(3);
        // setupWithViewPager links tab selection and page swipes in both directions. The tabs it
        // shows are built from the adapter's page titles.
        mGoodTab.setupWithViewPager(mGoodVp);
    }
}
