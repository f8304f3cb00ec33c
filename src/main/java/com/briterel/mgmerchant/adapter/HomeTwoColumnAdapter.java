/*
 * Shows the goods list two per row: row p draws item 2p in the left card and item 2p+1 in the
 * right card, reading both from the shared datas list held by AbsAdapter. getCount turns the item
 * count into a row count, and getView does all the binding; showData is left empty. Each card
 * shows a thumbnail loaded through xUtils, the name, the shop price, the struck-through market
 * price and the sell count. Tapping a card opens GoodsDetailsActivity with that item's goods_id,
 * supplier_id and goods_sn, and logs an event.
 */
package com.briterel.mgmerchant.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.briterel.mgmerchant.R;
import com.briterel.mgmerchant.application.AFApplication;
import com.briterel.mgmerchant.bean.GetGoodsBean;
import com.briterel.mgmerchant.ui.GoodsDetailsActivity;
import com.briterel.mgmerchant.util.CommonUtil;

import java.util.HashMap;

import org.xutils.x;

public class HomeTwoColumnAdapter extends AbsAdapter<GetGoodsBean.BodyBean.DatasBean> {

    private Context context;

    public HomeTwoColumnAdapter(Context context) {
        // Layout 0 and null data go to the base adapter, because getView inflates two_column_item
        // itself.
        super(context, 0, null);
        this.context = context;
    }

    @Override
    public int getCount() {
        // Rounds half the count up: 4 items give 2 rows, 5 items give 3 rows with a lone left
        // card, and 0 items give 0 rows.
        if (datas.size() % 2 == 0){
            return datas.size()/2;
        } else {
            return datas.size()/2 + 1;
        }
    }

    @Override
    public void showData(ViewHolder vHolder, GetGoodsBean.BodyBean.DatasBean data) {

    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        HolderView holder;

        // A new row is inflated only when there is no view to recycle. Its twelve child views are
        // looked up once and kept in the tag.
        if (convertView == null) {
            holder = new HolderView();
            convertView =  View.inflate(context, R.layout.two_column_item, null);
            holder.iv1 = (ImageView) convertView.findViewById(R.id.iv1);
            holder.title1 = (TextView) convertView.findViewById(R.id.tv_title1);
            holder.priceNow1 = (TextView) convertView.findViewById(R.id.tv_price_now1);
            holder.price1 = (TextView) convertView.findViewById(R.id.tv_price1);
            holder.dealCount1 = (TextView) convertView.findViewById(R.id.tv_deal1);
            holder.cardView1 = (CardView)convertView.findViewById(R.id.cardview1);

            holder.iv2 = (ImageView) convertView.findViewById(R.id.iv2);
            holder.title2 = (TextView) convertView.findViewById(R.id.tv_title2);
            holder.priceNow2 = (TextView) convertView.findViewById(R.id.tv_price_now2);
            holder.price2 = (TextView) convertView.findViewById(R.id.tv_price2);
            holder.dealCount2 = (TextView) convertView.findViewById(R.id.tv_deal2);
            holder.cardView2 = (CardView)convertView.findViewById(R.id.cardview2);
            convertView.setTag(holder);
        } else {
            holder = (HolderView) convertView.getTag();
        }

        // A recycled row may have had its right card hidden on an earlier odd last row, so it is
        // shown again before binding.
        holder.cardView2.setVisibility(View.VISIBLE);

        // For example, row 2 binds items 4 and 5.
        final int leftIndex = position * 2;

        GetGoodsBean.BodyBean.DatasBean leftBean = datas.get(leftIndex);
        x.image().bind(holder.iv1, leftBean.getGoods_thumb(), AFApplication.getImageOptions());
        holder.title1.setText(leftBean.getGoods_name());
        holder.priceNow1.setText("￥" + leftBean.getShop_price());
        holder.price1.getPaint().setAntiAlias(true);//抗锯齿
        // setFlags replaces all paint flags, so anti-alias is set again here along with
        // strike-through, which draws the market price crossed out.
        holder.price1.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG |Paint.STRIKE_THRU_TEXT_FLAG);
        holder.price1.setText("￥" + leftBean.getMarket_price());
        holder.dealCount1.setText("成交" + leftBean.getSell_count() + "笔");

        // On an odd item count, the last row has no item at leftIndex + 1. The get throws, and the
        // catch hides the second card.
        try {
            GetGoodsBean.BodyBean.DatasBean rightBean = datas.get(leftIndex + 1);
            x.image().bind(holder.iv2, rightBean.getGoods_thumb(), AFApplication.getImageOptions());
            holder.title2.setText(rightBean.getGoods_name());
            holder.priceNow2.setText("￥" + rightBean.getShop_price());
            holder.price2.getPaint().setAntiAlias(true);//抗锯齿
            holder.price2.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG |Paint.STRIKE_THRU_TEXT_FLAG);
            holder.price2.setText("￥" + rightBean.getMarket_price());
            holder.dealCount2.setText("成交" + rightBean.getSell_count() + "笔");
        } catch (Exception e) {
            holder.cardView2.setVisibility(View.INVISIBLE);
        }

        // New listeners are set on every bind, so a recycled row always opens the items of its
        // current position. The item is read from datas at click time.
        holder.cardView1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("goods_id",datas.get(leftIndex).getGoods_id());
                bundle.putString("supplier_id",datas.get(leftIndex).getSupplier_id());
                bundle.putString("goods_sn",datas.get(leftIndex).getGoods_sn());
                context.startActivity(new Intent(context, GoodsDetailsActivity.class).putExtras(bundle));
                // The left card's event name carries leftIndex, for example "ReQu_4" on row 2,
                // with an empty map and 12 passed through.
                CommonUtil.onEvent(context, "ReQu_" + leftIndex , new HashMap<String , String>(), 12);
            }
        });

        // Set even on a row whose right card is hidden, because an INVISIBLE view gets no touch
        // events.
        holder.cardView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("goods_id",datas.get(leftIndex + 1).getGoods_id());
                bundle.putString("supplier_id",datas.get(leftIndex + 1).getSupplier_id());
                bundle.putString("goods_sn",datas.get(leftIndex + 1).getGoods_sn());
                context.startActivity(new Intent(context, GoodsDetailsActivity.class).putExtras(bundle));
                // The right card reports leftIndex + 1, for example "ReQu_5" on row 2.
                CommonUtil.onEvent(context, "ReQu_" + (leftIndex + 1) , new HashMap<String , String>(), 12);
            }
        });

        return convertView;
    }

    /**
     * Holds the six views of each card, found once per inflated row and reused by every later
     * bind.
     */
    class HolderView {
        public ImageView iv1;
        public TextView title1;
        public TextView priceNow1;
        public TextView price1;
        public TextView dealCount1;
        public CardView cardView1;
        public ImageView iv2;
        public TextView title2;
        public TextView priceNow2;
        public TextView price2;
        public TextView dealCount2;
        public CardView cardView2;
    }


}
