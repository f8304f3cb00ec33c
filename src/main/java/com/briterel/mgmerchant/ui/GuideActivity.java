/*
 * Shows a four-page swipeable guide of images and marks the app as no longer on its first open. On
 * the last page it reveals two buttons that leave the guide for the login screen or the home
 * screen. The page listener toggles the buttons, and the click listener starts the next activity
 * and finishes this one, so the guide does not stay on the back stack.
 */
package com.briterel.mgmerchant.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.briterel.mgmerchant.R;
import com.briterel.mgmerchant.adapter.GuideAdapter;
import com.briterel.mgmerchant.ioc.InitView;
import com.briterel.mgmerchant.ioc.InitViewUtil;
import com.briterel.mgmerchant.ioc.annotation.ContentView;
import com.briterel.mgmerchant.utility.SharedPre;

@ContentView(R.layout.activity_guide)
public class GuideActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {
    /**
     * 引导界面图片id数组
     */
    private int[] imgIdArrray;
    /**
     * 用于记录是否首次打开
     */
    private SharedPre sharedPre;

    /**
     * viewPager放图片的数组
     */
    private ImageView[] mImageViews;

    @InitView(R.id.sliding_viewpager)
    private ViewPager mViewPager;
    @InitView(R.id.guide_button_login)
    private ImageView login;
    @InitView(R.id.guide_button)
    private ImageView experience;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViewAndData();
    }

    private void initViewAndData() {
        try {
            InitViewUtil.initView(this);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        sharedPre = new SharedPre(getApplicationContext(), "userbitmap");
        // Stores first_open as false as soon as the guide is created, so the flag is written even
        // if the user leaves before reaching the last page.
        SharedPre.saveBoolean("first_open", false);
        imgIdArrray = new int[]{
                R.mipmap.yd_1_img,
                R.mipmap.yd_2_img,
                R.mipmap.yd_3_img,
                R.mipmap.yd_4_img,
        };
        int len = imgIdArrray.length;
        // 将图片装载到数组中
        mImageViews = new ImageView[len];
        for (int i = 0; i < len; i++) {
            // Each page is an ImageView built in code with its picture set as the background, so
            // the adapter gets one view per entry of imgIdArrray, in the same order.
            ImageView imageView = new ImageView(this);
            imageView.setBackgroundResource(imgIdArrray[i]);
            mImageViews[i] = imageView;
        }
        // 设置Adapter
        mViewPager.setAdapter(new GuideAdapter(mImageViews));
        // 设置监听
        mViewPager.addOnPageChangeListener(this);
        mViewPager.setCurrentItem(0);
        login.setOnClickListener(this);
        experience.setOnClickListener(this);
    }

    // 当滑动状态改变时调用
    @Override
    public void onPageScrollStateChanged(int state) {
    }

    // 当当前页面被滑动时调用
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    // 当新的页面被选中时调用
    @Override
    public void onPageSelected(int position) {
        // Position 3 is the last of the four pages (indices 0 to 3). Moving back to any earlier
        // page hides both buttons again.
        if (position == 3) {
            login.setVisibility(View.VISIBLE);
            experience.setVisibility(View.VISIBLE);
        } else {
            login.setVisibility(View.GONE);
            experience.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.guide_button_login:
                startActivity(new Intent(this, LoginActivity.class));
                finish();
                break;
            case R.id.guide_button:
                startActivity(new Intent(this, HomeActivity.class));
                finish();
                break;
        }
    }
}
