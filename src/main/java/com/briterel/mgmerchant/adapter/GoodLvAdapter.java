/*
 * Lays a goods list out two per row. getCount halves the list size, rounding up, and row p shows
 * items 2p and 2p+1 in two cards. Each card shows an image loaded through xUtils, the name, the
 * shop price and a struck-through market price. A click on a card opens GoodsDetailsActivity with
 * that item's goods_id and logs an event named after the item's list index. Rows are bound from
 * whatever the list holds when they are drawn, so the count and the items must come from the same
 * data.
 */
package com.briterel.mgmerchant.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.briterel.mgmerchant.R;
import com.briterel.mgmerchant.application.AFApplication;
import com.briterel.mgmerchant.bean.GoodBeanDemo;
import com.briterel.mgmerchant.ui.GoodsDetailsActivity;
import com.briterel.mgmerchant.util.CommonUtil;

import java.util.HashMap;
import java.util.List;

import org.xutils.x;

public class GoodLvAdapter extends MgAdapter<GoodBeanDemo> {

    /**
     * The list passed to the constructor, kept only to size the rows in getCount.
     */
    private List<GoodBeanDemo> mGoodList;

    public GoodLvAdapter(Context context, List<GoodBeanDemo> data, int layoutid) {
        super(context, data, layoutid);
        mGoodList = data;
    }

    @Override
    public int getCount() {
        // For 5 goods, 5 % 2 is 1, so this gives 5 / 2 + 1 = 3 rows; 4 goods give 2 rows and an
        // empty list gives 0.
        return (mGoodList.size() % 2 == 0 ? mGoodList.size() / 2 : mGoodList.size() / 2 + 1);
    }

    @Override
    public void fillViewData(final MgViewHolder holder, final int position) {
        ImageView iv1 = (ImageView) holder.findTheView(R.id.iv1);
        TextView title1 = (TextView) holder.findTheView(R.id.tv_title1);
        TextView price1 = (TextView) holder.findTheView(R.id.tv_price1);
        TextView priceNow1 = (TextView) holder.findTheView(R.id.tv_price_now1);
        TextView dealCount1 = (TextView) holder.findTheView(R.id.tv_deal1);
        CardView cardView1 = (CardView) holder.findTheView(R.id.cardview1);

        ImageView iv2 = (ImageView) holder.findTheView(R.id.iv2);
        TextView title2 = (TextView) holder.findTheView(R.id.tv_title2);
        TextView price2 = (TextView) holder.findTheView(R.id.tv_price2);
        TextView priceNow2 = (TextView) holder.findTheView(R.id.tv_price_now2);
        TextView dealCount2 = (TextView) holder.findTheView(R.id.tv_deal2);
        CardView cardView2 = (CardView) holder.findTheView(R.id.cardview2);

        // Index of the left item in this row; the right item is leftIndex + 1.
        final int leftIndex = position * 2;
        // For row position 2, leftIndex is 4, so this row shows items 4 and 5.
        GoodBeanDemo goodOne = getItem(leftIndex);
        x.image().bind(iv1, goodOne.getGoods_thumb(), AFApplication.getImageOptions());
        title1.setText(goodOne.getGoods_name());
        priceNow1.setText("￥" + goodOne.getShop_price());

        price1.getPaint().setAntiAlias(true);//抗锯齿
        // setFlags replaces the paint's whole flag set with these two, so the anti-alias flag has
        // to be listed again here.
        price1.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG |
                Paint.ANTI_ALIAS_FLAG);//中间横线
        price1.setText("￥" + goodOne.getMarket_price());
        dealCount1.setText("成交" + goodOne.getSell_count() + "笔");


        // On an odd-length list the last row has no right item. Reading it throws, and the catch
        // hides the right card. INVISIBLE keeps the card's space, so the left card stays half
        // width. A full row shows the card again, as its view may come from such a last row.
        try {
            GoodBeanDemo goodTwo = getItem(leftIndex + 1);
            cardView2.setVisibility(View.VISIBLE);
            x.image().bind(iv2, goodTwo.getGoods_thumb(), AFApplication.getImageOptions());
            title2.setText(goodTwo.getGoods_name());
            priceNow2.setText("￥" + goodTwo.getShop_price());

            price2.getPaint().setAntiAlias(true);//抗锯齿
            price2.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG |
                    Paint.ANTI_ALIAS_FLAG);//中间横线
            price2.setText("￥" + goodTwo.getMarket_price());
            dealCount2.setText("成交" + goodTwo.getSell_count() + "笔");

        } catch (Exception e) {
            cardView2.setVisibility(View.INVISIBLE);
        }


        // leftIndex is fixed for each bind, so the listener always opens the item this row showed
        // when it was last bound.
        cardView1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle b = new Bundle();
                b.putString("goods_id", getItem(leftIndex).getGoods_id());
                mContext.startActivity(new Intent(mContext, GoodsDetailsActivity.class).putExtras(b));
                // The event name uses the list index, so the left card of row 3 logs "ReQu_6"; the
                // empty map and 12 are passed as they are.
                CommonUtil.onEvent(mContext, "ReQu_" + leftIndex, new HashMap<String, String>(), 12);
            }
        });
        // Targets leftIndex + 1, the same item the right card was filled from.
        cardView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle b = new Bundle();
                b.putString("goods_id", getItem(leftIndex + 1).getGoods_id());
                mContext.startActivity(new Intent(mContext, GoodsDetailsActivity.class).putExtras(b));
                CommonUtil.onEvent(mContext, "ReQu_" + (leftIndex + 1), new HashMap<String, String>(), 12);
            }
        });

    }
}
