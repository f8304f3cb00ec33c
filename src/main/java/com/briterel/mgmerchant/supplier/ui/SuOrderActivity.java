/*
 * Hosts the supplier's order list as five swipeable tabs. onCreate binds the views, initView sets
 * the title and the back button, and initTabFragment builds one SuOrderFragment per tab and
 * connects the TabLayout to the ViewPager through DetailsTabAdapter.
 */
package com.briterel.mgmerchant.supplier.ui;

import android.app.Activity;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.briterel.mgmerchant.R;
import com.briterel.mgmerchant.adapter.DetailsTabAdapter;
import com.briterel.mgmerchant.supplier.fragment.SuOrderFragment;
import com.briterel.mgmerchant.ui.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

//供应商订单管理
public class SuOrderActivity extends BaseActivity {

    @ViewInject(R.id.leftIv)
    ImageView leftIv;

    @ViewInject(R.id.centerTv)
    TextView centerTv;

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

    private void initView(){

        centerTv.setText("订单管理");

        leftIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        initTabFragment();
    }

    /**
     * The fragment list and the title list are matched by position. A new tab therefore needs an
     * entry in both lists at the same index, plus a matching addTab.
     */
    private void initTabFragment(){

        ArrayList<Fragment> listFragment = new ArrayList<>();//ViewPager的数据源
        List<String> mTitleList = new ArrayList<>();//页卡标题集合

        mTitleList.add("全部");
        mTitleList.add("已付款");
        mTitleList.add("已发货");
        mTitleList.add("已成交");
        mTitleList.add("售后");

        //创建各个Fragment
        listFragment.add(SuOrderFragment.newInstance(0));
        // Each fragment receives its tab position, 0 to 4, as its argument, in the same order as
        // the titles above.
        listFragment.add(SuOrderFragment.newInstance(1));
        listFragment.add(SuOrderFragment.newInstance(2));
        listFragment.add(SuOrderFragment.newInstance(3));
        listFragment.add(SuOrderFragment.newInstance(4));


        mGoodTab.addTab(mGoodTab.newTab().setText(mTitleList.get(0)));//添加tab选项卡
        mGoodTab.addTab(mGoodTab.newTab().setText(mTitleList.get(1)));
        mGoodTab.addTab(mGoodTab.newTab().setText(mTitleList.get(2)));
        mGoodTab.addTab(mGoodTab.newTab().setText(mTitleList.get(3)));
        mGoodTab.addTab(mGoodTab.newTab().setText(mTitleList.get(4)));

        // MODE_FIXED spreads all five tabs across the full width instead of letting the strip
        // scroll.
        mGoodTab.setTabMode(TabLayout.MODE_FIXED);//设置tab模式，当前为系统默认模式

        DetailsTabAdapter tabAdapter = new DetailsTabAdapter(getSupportFragmentManager(), listFragment, mTitleList);
        mGoodVp.setAdapter(tabAdapter);//viewpager加载adapter
        // Called after the adapter is set on the pager, so the tabs follow the pager's pages and
        // swipes.
        mGoodTab.setupWithViewPager(mGoodVp);//TabLayout加载viewpager
    }
}
