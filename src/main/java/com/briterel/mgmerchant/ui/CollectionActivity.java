/*
 * Shows the user's saved goods and saved shops as two swipeable tabs, each backed by its own
 * fragment, under a title bar with a back icon and an edit label. Tapping the label switches it
 * between "编辑" and "完成" and posts an EventBus event each time: ISDELETE when entering edit mode
 * and DELETE when leaving it, for any subscriber to act on. The label text is the only edit state
 * the activity keeps. xUtils fills the view fields in onCreate, after setContentView and before
 * any field is touched.
 */
package com.briterel.mgmerchant.ui;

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
import com.briterel.mgmerchant.event.EventBusUtils;
import com.briterel.mgmerchant.fragment.shopdetails.CollectGoodFragment;
import com.briterel.mgmerchant.fragment.shopdetails.CollectShopFragment;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class CollectionActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.leftIv)
    ImageView mLeftIv;
    @ViewInject(R.id.centerTv)
    TextView mCenterTv;
    @ViewInject(R.id.rightTv)
    TextView mRightTv;
    @ViewInject(R.id.collectTab)
    TabLayout mCollectTab;
    @ViewInject(R.id.collectVp)
    ViewPager mCollectVp;

    private Activity mActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pur_collection);
        // Injection fills the @ViewInject fields from the layout just set, so it must run before
        // the listener and text calls below, which would otherwise hit null fields.
        x.view().inject(this);

        mActivity = this;
        mCenterTv.setText("我的收藏");
        mRightTv.setText("编辑");
        mLeftIv.setOnClickListener(this);
        mRightTv.setOnClickListener(this);
        initTabLayout();
    }

    /**
     * TabLayout展示
     * 先加载Fragmment ，添加到Tab
     */
    private void initTabLayout() {
        // Fragments and titles are paired by index: 0 is goods ("商品") and 1 is shops ("店铺").
        // Adding to one list without the other misaligns tabs and pages.
        ArrayList<Fragment> listFragment = new ArrayList<>();
        listFragment.add(CollectGoodFragment.newInstance());
        listFragment.add(CollectShopFragment.newInstance());
        List<String> mTitleList = new ArrayList<>();      //页卡标题集合
        mTitleList.add("商品");
        mTitleList.add("店铺");
        mCollectTab.addTab(mCollectTab.newTab().setText(mTitleList.get(0)));
        mCollectTab.addTab(mCollectTab.newTab().setText(mTitleList.get(1)));
        //设置TabLayout标签的显示方式
        mCollectTab.setTabMode(TabLayout.MODE_FIXED);
        //实例化适配器
        DetailsTabAdapter tabAdapter = new DetailsTabAdapter(getSupportFragmentManager(), listFragment, mTitleList);
        mCollectVp.setAdapter(tabAdapter);
        // Linking after setAdapter lets the tab strip follow page swipes and select a page when a
        // tab is tapped.
        mCollectTab.setupWithViewPager(mCollectVp);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.leftIv:
                finish();
                break;
            case R.id.rightTv:
                // The label text doubles as the mode flag. "编辑" means editing is off, so a tap
                // shows "完成" and posts ISDELETE. Any other text switches back to "编辑" and posts
                // DELETE. Changing one of these strings without the other breaks the toggle.
                if (mRightTv.getText().toString().equals("编辑")){
                    mRightTv.setText("完成");
                    EventBus.getDefault().post(new EventBusUtils(EventBusUtils.ISDELETE));
                }else {
                    mRightTv.setText("编辑");
                    EventBus.getDefault().post(new EventBusUtils(EventBusUtils.DELETE));
                }
                break;
        }
    }
}
