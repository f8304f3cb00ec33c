/*
 * Drives a looping ad banner. getCount reports Integer.MAX_VALUE, and instantiateItem maps any
 * page index onto the ad list with position % count. Each page inflates pur_adapter_ad and loads
 * the ad image through xUtils. On tap, a page opens H5Activity for ad type "1" or
 * GoodsDetailsActivity for other types, then records an analytics event. The inflated view itself
 * is the page key, which is added in instantiateItem and removed in destroyItem.
 */
package com.briterel.mgmerchant.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.briterel.mgmerchant.R;
import com.briterel.mgmerchant.bean.V2HomeEntity;
import com.briterel.mgmerchant.ui.GoodsDetailsActivity;
import com.briterel.mgmerchant.ui.H5Activity;
import com.briterel.mgmerchant.util.CommonUtil;
import com.briterel.mgmerchant.util.LogUtil;

import java.util.HashMap;
import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public class ViewPagerAdapter extends PagerAdapter {

    private List<V2HomeEntity.BodyEntity.AdsEntity> mList;
    private Context mContext;
    /**
     * Used as the modulus over mList. It must be positive and no larger than the list size. For
     * example, a count of 3 maps page 7 to ad 1.
     */
    private int count;

    public ViewPagerAdapter(List<V2HomeEntity.BodyEntity.AdsEntity> list, Context context,int count) {
        this.mContext = context;
        this.mList = list;
        this.count = count;
    }

    /**
     * Changes the modulus used for pages built later. Pages that already exist keep the ad they
     * were built with.
     */
    public void setCount(int adCount) {
        count = adCount ;
    }

    @Override
    public int getCount() {
        // Reports an effectively unlimited page count, so the pager can keep scrolling forward
        // through repeated ads.
        return Integer.MAX_VALUE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself, so a plain identity check matches a view
        // to its key.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = View.inflate(mContext, R.layout.pur_adapter_ad, null);

        ImageView imageView = (ImageView) view.findViewById(R.id.image);
        final V2HomeEntity.BodyEntity.AdsEntity ad = mList.get(position % count);
        String ad_img = ad.getAd_img();

        // Shows zw_icon while the image loads and when loading fails, uses the memory cache, and
        // keeps GIF animation.
        ImageOptions imageOptions = new ImageOptions.Builder()
                .setLoadingDrawableId(R.mipmap.zw_icon)
                .setFailureDrawableId(R.mipmap.zw_icon)
                .setUseMemCache(true)
                .setIgnoreGif(false)
                .build();
        x.image().bind(imageView, ad_img, imageOptions);

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty ad type makes the tap do nothing, and no analytics event is recorded.
                if (!TextUtils.isEmpty(ad.getAd_type())) {
                    if (ad.getAd_type().equals("1")) {
                        mContext.startActivity(new Intent(mContext, H5Activity.class).putExtra("url", ad.getAd_url()));
                    } else {
                        if (!TextUtils.isEmpty(ad.getGoods_id())) {
                            Bundle b = new Bundle();
                            b.putString("goods_id", ad.getGoods_id());
                            mContext.startActivity(new Intent(mContext, GoodsDetailsActivity.class).putExtras(b));
                        } else {
                            // An ad of another type with no goods id only logs, yet the event
                            // below is still recorded.
                            LogUtil.e("=============商品id为空==============");
                        }
                    }
                    // Recorded after either branch, whenever the ad type is non-empty.
                    CommonUtil.onEvent(mContext, "ReQu_01", new HashMap<>(), 12);
                }

            }
        });
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the view returned by instantiateItem, so it can be removed directly.
        container.removeView((View) object);
    }

}
