/*
 * Lays out goods as a two-column grid in which each RecyclerView row holds two cards, the items at
 * indices 2*row and 2*row+1. The row count is the list size halved and rounded up. A row whose
 * second index falls past the end hides its second card. Tapping either card opens
 * GoodsDetailsActivity with that item's goods id, supplier id and goods sn, then reports an
 * analytics event named after the item's index through CommonUtil.onEvent.
 */
package com.briterel.mgmerchant.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.briterel.mgmerchant.R;
import com.briterel.mgmerchant.application.AFApplication;
import com.briterel.mgmerchant.bean.GoodBeanDemo;
import com.briterel.mgmerchant.parse.GlideUtils;
import com.briterel.mgmerchant.ui.GoodsDetailsActivity;
import com.briterel.mgmerchant.util.CommonUtil;

import java.util.HashMap;
import java.util.List;

import org.xutils.x;

public class GoodDemoReAdapter extends RecyclerView.Adapter<GoodDemoReAdapter.GoodHolder> {
    private List<GoodBeanDemo> mGoodList;
    private Activity mActivity;

    public GoodDemoReAdapter(Activity activity, List<GoodBeanDemo> goodList) {
        mActivity = activity;
        mGoodList = goodList;
    }

    @Override
    public GoodHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.two_column_item, parent, false);
        return new GoodHolder(view);
    }

    @Override
    public void onBindViewHolder(GoodHolder holder, final int row) {
        // Maps the row to its first item; for example, row 3 covers items 6 and 7.
        final int position = 2 * row;
        GoodBeanDemo oneGood = mGoodList.get(position);
        // The first card's image loads through GlideUtils, while the second card's uses xUtils
        // with the app's shared image options.
        GlideUtils.loadImageView(mActivity, oneGood.getGoods_thumb(), holder.iv1);
        holder.title1.setText(oneGood.getGoods_name());
        holder.priceNow1.setText("￥" + oneGood.getShop_price());
        holder.price1.getPaint().setAntiAlias(true);
        // setFlags replaces all paint flags, so the strike-through is set together with
        // anti-aliasing on every bind.
        holder.price1.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        holder.price1.setText("￥" + oneGood.getMarket_price());
        holder.dealCount1.setText("成交" + oneGood.getSell_count() + "笔");

        try {
            // With an odd list size, the last row's second index is out of range, List.get throws
            // IndexOutOfBoundsException, and the catch hides the card. Any other exception thrown
            // while filling the second card ends in the same catch.
            GoodBeanDemo twoGood = mGoodList.get(position + 1);
            // a recycled holder may still have the second card hidden
            holder.cardView2.setVisibility(View.VISIBLE);
            x.image().bind(holder.iv2, twoGood.getGoods_thumb(), AFApplication.getImageOptions());
            holder.title2.setText(twoGood.getGoods_name());
            holder.priceNow2.setText("￥" + twoGood.getShop_price());
            holder.price2.getPaint().setAntiAlias(true);
            holder.price2.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            holder.price2.setText("￥" + twoGood.getMarket_price());
            holder.dealCount2.setText("成交" + twoGood.getSell_count() + "笔");
        } catch (Exception e) {
            // INVISIBLE keeps the card's space in the layout, unlike GONE.
            holder.cardView2.setVisibility(View.INVISIBLE);
        }

        // position is final and captured here, so the listener uses the index fixed at this bind;
        // each bind replaces the previous listener.
        holder.cardView1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle b = new Bundle();
                b.putString("goods_id", mGoodList.get(position).getGoods_id());
                b.putString("supplier_id", mGoodList.get(position).getSupplier_id());
                b.putString("goods_sn", mGoodList.get(position).getGoods_sn());
                mActivity.startActivity(new Intent(mActivity, GoodsDetailsActivity.class).putExtras(b));

                // The event name carries the absolute item index, e.g. the first card of row 2
                // sends ReQu_4, with the fixed argument 12.
                CommonUtil.onEvent(mActivity, "ReQu_" + position, new HashMap<String, String>(), 12);
            }
        });

        // Set even when the card is hidden; the index position + 1 exists only when the second
        // card was filled.
        holder.cardView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle b = new Bundle();
                b.putString("goods_id", mGoodList.get(position + 1).getGoods_id());
                b.putString("supplier_id", mGoodList.get(position + 1).getSupplier_id());
                b.putString("goods_sn", mGoodList.get(position + 1).getGoods_sn());
                mActivity.startActivity(new Intent(mActivity, GoodsDetailsActivity.class).putExtras(b));

                CommonUtil.onEvent(mActivity, "ReQu_" + (position + 1), new HashMap<String, String>(), 12);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Ceiling of size/2: 5 items give 5/2 = 2 plus 1 = 3 rows, 4 items give 2, and an empty
        // list gives 0.
        return mGoodList.size() % 2 == 0 ? mGoodList.size() / 2 : mGoodList.size() / 2 + 1;
    }


    /**
     * Holds both cards' views for one row, so a single inflation of two_column_item serves two
     * items.
     */
    public class GoodHolder extends RecyclerView.ViewHolder {
        public ImageView iv1, iv2;
        public TextView title1, priceNow1, price1, dealCount1, title2, priceNow2, price2, dealCount2;
        public CardView cardView1, cardView2;


        public GoodHolder(View itemView) {
            super(itemView);

            iv1 = (ImageView) itemView.findViewById(R.id.iv1);
            iv2 = (ImageView) itemView.findViewById(R.id.iv2);
            title1 = (TextView) itemView.findViewById(R.id.tv_title1);
            priceNow1 = (TextView) itemView.findViewById(R.id.tv_price_now1);
            price1 = (TextView) itemView.findViewById(R.id.tv_price1);
            dealCount1 = (TextView) itemView.findViewById(R.id.tv_deal1);
            cardView1 = (CardView) itemView.findViewById(R.id.cardview1);


            iv2 = (ImageView) itemView.findViewById(R.id.iv2);
            title2 = (TextView) itemView.findViewById(R.id.tv_title2);
            priceNow2 = (TextView) itemView.findViewById(R.id.tv_price_now2);
            price2 = (TextView) itemView.findViewById(R.id.tv_price2);
            dealCount2 = (TextView) itemView.findViewById(R.id.tv_deal2);
            cardView2 = (CardView) itemView.findViewById(R.id.cardview2);
        }
    }
}
