/*
 * Shows the user's orders as six tabs, each an OrderFragment built for its tab index, in a
 * ViewPager tied to a TabLayout. The starting tab comes from the index extra, and a loading dialog
 * covers the first second. While the activity is alive it is registered on EventBus, and a
 * CartEvent of type 15 refreshes every fragment.
 */
package com.briterel.mgmerchant.ui;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.briterel.mgmerchant.R;
import com.briterel.mgmerchant.event.CartEvent;
import com.briterel.mgmerchant.fragment.mineorder.OrderFragment;
import com.briterel.mgmerchant.fragment.mineorder.OrderManageAdapter;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class MineOrderActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.tabLayout)
    TabLayout mTabLayout;

    @ViewInject(R.id.viewPager)
    ViewPager mViewPager;

    @ViewInject(R.id.leftIv)
    ImageView leftIv;

    @ViewInject(R.id.centerTv)
    TextView centerTv;

    /**
     * Both lists are filled in step in initView, so position i in each refers to the same tab.
     */
    private List<OrderFragment> mFragments = new ArrayList<>();
    private List<String> mNames = new ArrayList<>();
    private OrderManageAdapter mAdapter;
    private int index;

    @Override
    @Nullable
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_order);
        x.view().inject(this);
        EventBus.getDefault().register(this);
        initView();
    }

    public void initView() {

        showLoadingDialog(this);

        // Picks the first page shown; the default of 0 is the all-orders tab.
        index = getIntent().getIntExtra("index", 0);

        centerTv.setText("我的订单");
        leftIv.setOnClickListener(this);

        mNames.add("全部");
        mNames.add("待付款");
        mNames.add("待发货");
        mNames.add("待收货");
        mNames.add("换货区");
        mNames.add("已收货");

        mTabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        // A limit of 5 with six pages keeps every fragment alive once it is created, so
        // onEventMainThread can refresh them all.
        mViewPager.setOffscreenPageLimit(5);

        for (int i = 0; i < mNames.size(); i++) {
            mTabLayout.addTab(mTabLayout.newTab().setText(mNames.get(i)));
            // Each fragment gets its tab position, matching the order of mNames.
            mFragments.add(OrderFragment.newInstance(i));
        }

        mAdapter = new OrderManageAdapter(getSupportFragmentManager(), mFragments, mNames);
        mViewPager.setAdapter(mAdapter);
        mTabLayout.setupWithViewPager(mViewPager);
        mViewPager.setCurrentItem(index);

        // The dialog closes after a fixed second, not when the fragments finish loading.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                dismissLoadingDialog();
            }
        }, 1000);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.leftIv:
                finish();
                break;
        }
    }

    public void onEventMainThread(CartEvent event) {
        // 全部刷新
        if (event.getType().equals("15")) {

            // The bound of 5 relies on the six fragments built in initView.
            for (int i = 0; i <= 5; i++) {
                mFragments.get(i).refresh();
            }

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate.
        EventBus.getDefault().unregister(this);
    }

}
