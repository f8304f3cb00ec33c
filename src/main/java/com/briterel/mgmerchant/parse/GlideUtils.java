/*
 * Two Glide loaders for network images, differing in placeholder and cropping. Glide.with(context)
 * ties each load to that context's lifecycle.
 */
package com.briterel.mgmerchant.parse;

import android.content.Context;
import android.widget.ImageView;

import com.briterel.mgmerchant.R;
import com.briterel.mgmerchant.util.NetUtils;
import com.bumptech.glide.Glide;

/**
 * 用 Glide 加载网络图片; 地址先经 NetUtils.resolve 换到当前配置的后台地址。
 */
public class GlideUtils {

    /**
     * 商品图等: 居中裁剪铺满, 加载中和失败时显示占位图。
     */
    public static void loadImageView(Context context, String url, ImageView imageView) {
        // The same placeholder resource covers both the loading and the failed state.
        Glide.with(context).load(NetUtils.resolve(url))
                .placeholder(R.mipmap.zw_icon)
                .error(R.mipmap.zw_icon)
                .centerCrop()
                .into(imageView);
    }

    /**
     * 横幅、二维码等: 保持原图比例, 不裁剪。
     */
    public static void loadImage(Context context, String url, ImageView imageView) {
        // No placeholder and no transformation, so the ImageView's own scale type decides how the
        // image is fitted; nothing is shown until the load succeeds.
        Glide.with(context).load(NetUtils.resolve(url)).into(imageView);
    }
}
