/*
 * RecyclerView adapter over recommended goods. Each cell, inflated from item_home_grid, shows a
 * thumbnail loaded through xUtils, the name and the shop price after a currency sign. A tap opens
 * GoodsDetailsActivity with the tapped item's goods_id. The list passed in is kept as it is and
 * read on every bind, count and click.
 */
package com.briterel.mgmerchant.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briterel.mgmerchant.R;
import com.briterel.mgmerchant.application.AFApplication;
import com.briterel.mgmerchant.bean.V2HomeEntity;
import com.briterel.mgmerchant.ui.GoodsDetailsActivity;

import java.util.List;

import org.xutils.x;

public class HomeGridGoodAdapter extends RecyclerView.Adapter<HomeGridGoodAdapter.GridViewholder> {

    private List<V2HomeEntity.BodyEntity.RecommendGoodEntity> mRecommend;
    /**
     * Stored as a plain Activity and used only to build and start the details Intent.
     */
    private Activity mActivity;

    public HomeGridGoodAdapter(FragmentActivity activity, List<V2HomeEntity.BodyEntity.RecommendGoodEntity> recommendList) {
        mActivity = activity;
        mRecommend = recommendList;
    }

    @Override
    public GridViewholder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_grid, parent, false);
        return new GridViewholder(view);
    }

    @Override
    public void onBindViewHolder(GridViewholder holder, int position) {
        V2HomeEntity.BodyEntity.RecommendGoodEntity goodEntity = mRecommend.get(position);
        // The image options come from AFApplication, so every cell loads with the same settings.
        x.image().bind(holder.goodIv, goodEntity.getGoods_thumb(), AFApplication.getImageOptions());
        holder.goodName.setText(goodEntity.getGoods_name());
        holder.goodPrice.setText("\u00a5" + goodEntity.getShop_price());

        // The tag holds the latest bound position, so a recycled cell opens the item it now shows.
        holder.gridItem.setTag(position);
        holder.gridItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int posi = (int) view.getTag();
                Intent intent = new Intent(mActivity, GoodsDetailsActivity.class);
                intent.putExtra("goods_id", mRecommend.get(posi).getGoods_id());
                mActivity.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Counts the held list at call time; changes to the list show only once the adapter is
        // told of them.
        return mRecommend.size();
    }

    /**
     * Finds each view once when the holder is created; item_home_grid must hold all four ids, and
     * gridItem must be a LinearLayout.
     */
    public class GridViewholder extends RecyclerView.ViewHolder {
        public TextView goodPrice;
        public TextView goodName;
        public ImageView goodIv;
        public LinearLayout gridItem;

        public GridViewholder(View itemView) {
            super(itemView);
            goodPrice = (TextView) itemView.findViewById(R.id.goodPrice);
            goodName = (TextView) itemView.findViewById(R.id.goodName);
            goodIv = (ImageView) itemView.findViewById(R.id.goodIv);
            gridItem = (LinearLayout) itemView.findViewById(R.id.gridItem);
        }
    }
}
