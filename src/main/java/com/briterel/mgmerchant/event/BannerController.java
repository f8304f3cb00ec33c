/*
 * Fills the home banner carousel with ad entries and decides what each tap opens. fillBannerData
 * hands the list and a listener to ImageCycleView. The view calls back displayImage to load each
 * picture and onImageClick with a tapped position. The click handler reads the ad at that
 * position, picks a screen from its ad_type, and then logs an analytics event.
 */
package com.briterel.mgmerchant.event;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.briterel.mgmerchant.application.AFApplication;
import com.briterel.mgmerchant.bean.HomeAdBean;
import com.briterel.mgmerchant.bean.HomeAdListBean;
import com.briterel.mgmerchant.ui.AllGoodsActivity;
import com.briterel.mgmerchant.ui.GoodsDetailsActivity;
import com.briterel.mgmerchant.ui.H5Activity;
import com.briterel.mgmerchant.ui.ShopDetailsActivity;
import com.briterel.mgmerchant.util.CommonUtil;
import com.briterel.mgmerchant.widget.ImageCycleView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xutils.x;

/**
 * 首页Banner工具类
 */

public class BannerController {

    /**
     * The list must really be an ArrayList, because it is cast to one when passed to the view. The
     * listener keeps this same list and reads click positions from it, so the list should not
     * change while the banner shows it.
     */
    public void fillBannerData(final List<HomeAdBean.BodyBean.AdsBean> mBannerEntities, ImageCycleView mImageCyView,
                                      final Activity mActivity) {
        // Stops before any setup when the activity is gone or finishing, or when there is no view,
        // so no listener is attached to a dead screen.
        if (mActivity == null || mActivity.isFinishing() || mImageCyView == null) {
            return;
        }

        //设置图片自动轮换
        mImageCyView.setImageResources((ArrayList<HomeAdBean.BodyBean.AdsBean>) mBannerEntities, new ImageCycleView.ImageCycleViewListener() {
            @Override
            public void onImageClick(int position, View imageView) {
                // Uses the position given by the carousel as an index into the same list it was
                // built from.
                HomeAdBean.BodyBean.AdsBean adsEntity = mBannerEntities.get(position);
                // Type "1" opens the ad URL in the web page screen with the ad name as its title.
                if (adsEntity.getAd_type().equals("1")) {//HTML广告
                    Intent intent = new Intent(mActivity, H5Activity.class);
                    intent.putExtra("url", mBannerEntities.get(position).getAd_url());
                    intent.putExtra("title", mBannerEntities.get(position).getAd_name());
                    mActivity.startActivity(intent);
                } else if (adsEntity.getAd_type().equals("2")) {//商品广告
                    // A goods ad with an empty goods id opens nothing, but the click is still
                    // logged below.
                    if (!TextUtils.isEmpty(adsEntity.getGoods_id())) {
                        Intent intent = new Intent(mActivity, GoodsDetailsActivity.class);
                        intent.putExtra("goods_id", adsEntity.getGoods_id());
                        mActivity.startActivity(intent);
                    }
                } else if (adsEntity.getAd_type().equals("3")) {//商品系统分类
                    String adUrl = adsEntity.getAd_url();
                    // For type "3" the ad_url field holds a JSON object, not a link, and is parsed
                    // to read the category, tag and grade ids.
                    HomeAdListBean.AdBean bean = JSON.parseObject(adUrl, HomeAdListBean.AdBean.class);
                    Intent intent = new Intent(mActivity, AllGoodsActivity.class);
                    intent.putExtra("catId", bean.getCat_id());
                    // The screen name falls back to the title when tag words are empty. With
                    // tag_words "" and my_title "Fruit", name is "Fruit".
                    if (TextUtils.isEmpty(bean.getTag_words())) {
                        intent.putExtra("name", bean.getMy_title());
                    } else {
                        intent.putExtra("name", bean.getTag_words());
                    }
                    intent.putExtra("tagId", bean.getTag_id());
                    intent.putExtra("tagId", bean.getTag_id());
                    intent.putExtra("gradeId", bean.getGrade_id());
                    mActivity.startActivity(intent);

                } else if (adsEntity.getAd_type().equals("4")) {//店铺
                    String supplied = adsEntity.getAd_url();
                    // For type "4" ad_url is again JSON, read only for the supplier id passed to
                    // the shop screen.
                    HomeAdListBean.SuppliedBean bean = JSON.parseObject(supplied, HomeAdListBean.SuppliedBean.class);
                    Intent intent = new Intent(mActivity, ShopDetailsActivity.class);
                    intent.putExtra("shopId", bean.getSupplier_id());
                    mActivity.startActivity(intent);
                }
                // Runs after every branch, so taps on unknown ad types are logged even though
                // nothing opens.
                CommonUtil.onEvent(mActivity, "ReQu_01", new HashMap<String, String>(), 12);
            }

            @Override
            public void displayImage(String imageURL, ImageView imageView) {
                // Images load through xUtils with the application's shared image options.
                x.image().bind(imageView, imageURL, AFApplication.getImageOptions());
            }
        });
    }
}
