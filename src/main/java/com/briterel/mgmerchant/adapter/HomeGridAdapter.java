/*
 * Shows home shortcut tiles, each with an icon loaded through xUtils and a name. A tap routes on
 * the item's property string to one of four screens: the goods list, an H5 page, the gift page or
 * the theme page. Each screen gets the item's name, type or URL as extras. Every tap also logs an
 * event numbered from the tile position, even when no property matches.
 */
package com.briterel.mgmerchant.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.briterel.mgmerchant.R;
import com.briterel.mgmerchant.application.AFApplication;
import com.briterel.mgmerchant.bean.HomeAdBean;
import com.briterel.mgmerchant.ui.AllGoodsActivity;
import com.briterel.mgmerchant.ui.BeforeThemeActivity;
import com.briterel.mgmerchant.ui.H5Activity;
import com.briterel.mgmerchant.ui.ShareGiftActivity;
import com.briterel.mgmerchant.util.CommonUtil;

import java.util.HashMap;
import java.util.List;

import org.xutils.x;

public class HomeGridAdapter extends MgAdapter<HomeAdBean.BodyBean.ShortcutsActBean> {

    public HomeGridAdapter(Context context, List<HomeAdBean.BodyBean.ShortcutsActBean> data, int layoutid) {
        super(context, data, layoutid);
    }

    @Override
    public void fillViewData(final MgViewHolder holder, int position) {
        ImageView shortPv = (ImageView) holder.findTheView(R.id.shortPv);
        x.image().bind(shortPv, getItem(position).getIcon(), AFApplication.getImageOptions());
        TextView shortTv = (TextView) holder.findTheView(R.id.shortTv);
        shortTv.setText(getItem(position).getName());

        final RelativeLayout rootRl = (RelativeLayout) holder.findTheView(R.id.rootRl);
        rootRl.setTag(position);
        rootRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent;
                // The position comes from the tag, so a recycled tile routes by the item it now
                // shows.
                int posi = (int) view.getTag();
                //property:1商品列表;2H5活动;3礼包领取页;4主题页
                String property = getItem(posi).getProperty();
                // equals is called on property itself, so the item must carry a non-null property.
                if (property.equals("1")) {
                    // Type "8" passes the item's url and name to the goods list; any other type
                    // passes the type and name.
                    if (getItem(posi).getType().equals("8")) {
                        intent = new Intent(mContext, AllGoodsActivity.class);
                        Bundle extras = new Bundle();
                        extras.putString("url", getItem(posi).getUrl());
                        extras.putString("name", getItem(posi).getName());
                        intent.putExtras(extras);
                        mContext.startActivity(intent);
                    } else {
                        intent = new Intent(mContext, AllGoodsActivity.class);
                        intent.putExtra("type", getItem(posi).getType());
                        intent.putExtra("name", getItem(posi).getName());
                        intent.putExtras(intent);
                        mContext.startActivity(intent);
                    }
                } else if (property.equals("2")) {
                    intent = new Intent(mContext, H5Activity.class);
                    // The item's url is appended, unchanged, to a fixed host prefix; property "4"
                    // builds its URL the same way.
                    intent.putExtra("url", "https://api-release.example" + getItem(posi).getUrl());
                    intent.putExtra("title", getItem(posi).getName());
                    mContext.startActivity(intent);
                } else if (property.equals("3")) {
                    intent = new Intent(mContext, ShareGiftActivity.class);
                    intent.putExtra("type_name", getItem(posi).getName());
                    mContext.startActivity(intent);
                } else if (property.equals("4")) {
                    intent = new Intent(mContext, BeforeThemeActivity.class);
                    intent.putExtra("url", "https://api-release.example" + getItem(posi).getUrl());
                    mContext.startActivity(intent);
                }
                // Tile 0 logs "ReQu_02" and tile 3 logs "ReQu_05"; tile 8 gives "ReQu_010",
                // because the "0" is fixed text.
                CommonUtil.onEvent(mContext, "ReQu_0" + (posi + 2), new HashMap<String, String>(), 12);
            }
        });
    }
}
