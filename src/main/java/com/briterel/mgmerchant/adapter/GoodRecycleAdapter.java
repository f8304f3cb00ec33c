/*
 * RecyclerView adapter over GoodBeanDemo items. It inflates a grid or list layout by view type and
 * binds both through one holder class. Each bind sets the image through GlideUtils, the name, the
 * shop price in a MoneyView and a struck-through market price. A card click opens
 * GoodsDetailsActivity with that item's goods_id.
 */
package com.briterel.mgmerchant.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.briterel.mgmerchant.R;
import com.briterel.mgmerchant.bean.GoodBeanDemo;
import com.briterel.mgmerchant.parse.GlideUtils;
import com.briterel.mgmerchant.ui.GoodsDetailsActivity;
import com.briterel.mgmerchant.widget.MoneyView;

import java.util.List;

public class GoodRecycleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The adapter keeps the caller's list object, not a copy, and reads it on every bind and
     * click.
     */
    public Context mContext;
    public List<GoodBeanDemo> mDatas;


    public OnItemClickListener mOnItemClickListener;

    /**
     * Callback for item clicks; setOnItemClickListener stores it in mOnItemClickListener.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * Replaces any earlier listener; passing null clears it.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    public GoodRecycleAdapter(Context context, List<GoodBeanDemo> datas) {
        mContext = context;
        mDatas = datas;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        MyRecyclerViewHolder holder;
        // View type 4 picks the grid layout and any other value picks the list layout. Both
        // layouts must hold every id MyRecyclerViewHolder looks up.
        if (viewType == 4) {
            view = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.recy_grid_item, parent, false);
            holder = new MyRecyclerViewHolder(view);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.recy_list_item, parent, false);
            holder = new MyRecyclerViewHolder(view);

        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        MyRecyclerViewHolder goodHolder = (MyRecyclerViewHolder) holder;
        GoodBeanDemo goodBean = mDatas.get(position);

        // The price string is parsed as a double. Any zero value, such as "0" or "0.000", is shown
        // as "0.00", and other values pass through as sent. A non-numeric price throws
        // NumberFormatException.
        if (Double.parseDouble(goodBean.getShop_price()) == 0) {
            goodHolder.goodPriceTv.setMoneyText("0.00");
        } else {
            goodHolder.goodPriceTv.setMoneyText(goodBean.getShop_price());
        }

        goodHolder.goodMarkTv.setText("￥" + goodBean.getMarket_price());


        goodHolder.goodNameTv.setText(goodBean.getGoods_name());


        goodHolder.goodMarkTv.getPaint().setAntiAlias(true);//抗锯齿
        // setFlags replaces all paint flags, keeping only strike-through and anti-alias.
        goodHolder.goodMarkTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG |
                Paint.ANTI_ALIAS_FLAG);//中间横线


        GlideUtils.loadImageView(mContext, goodBean.getGoods_thumb(), goodHolder.goodPv);

        // The tag holds the latest bound position, so a click on a recycled card looks up the item
        // it now shows.
        goodHolder.cardView.setTag(position);
        goodHolder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int posi = (int) view.getTag();
                Intent intent = new Intent(mContext, GoodsDetailsActivity.class);
                intent.putExtra("goods_id", mDatas.get(posi).getGoods_id());
                mContext.startActivity(intent);
            }
        });


    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    /**
     * Looks each view up once when the holder is created. goodPriceTv must be a MoneyView in both
     * layouts, or the cast fails.
     */
    class MyRecyclerViewHolder extends RecyclerView.ViewHolder {
        public ImageView goodPv;
        public TextView goodNameTv;
        public MoneyView goodPriceTv;
        public TextView goodMarkTv;
        public CardView cardView;

        public MyRecyclerViewHolder(View itemView) {
            super(itemView);
            goodPv = (ImageView) itemView.findViewById(R.id.goodPv);
            goodNameTv = (TextView) itemView.findViewById(R.id.goodNameTv);
            goodPriceTv = (MoneyView) itemView.findViewById(R.id.goodPriceTv);
            goodMarkTv = (TextView) itemView.findViewById(R.id.goodMarkTv);
            cardView = (CardView) itemView.findViewById(R.id.cardView);
        }
    }


}
