/*
 * Feeds a RecyclerView of recommended shops; each row shows up to three goods thumbnails, the shop
 * name and its follower count. onCreateViewHolder inflates the row layout and ShopHolder looks up
 * its views once. onBindViewHolder fills those views from the shop at that position and makes the
 * whole row open that shop's details screen.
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
import com.briterel.mgmerchant.bean.ShopEntity;
import com.briterel.mgmerchant.ui.ShopDetailsActivity;

import java.util.List;

import org.xutils.x;

/**
 * 推荐店铺的适配器
 */

public class RecommShopAdapter extends RecyclerView.Adapter<RecommShopAdapter.ShopHolder> {
    /**
     * Kept as a plain Activity only to start the details screen, though the constructor accepts a
     * FragmentActivity.
     */
    private Activity mActivity;
    /**
     * Holds the caller's list itself, so items added or removed there change what getItemCount and
     * binding see.
     */
    private List<ShopEntity> mShopList;

    public RecommShopAdapter(FragmentActivity activity, List<ShopEntity> shopList) {
        this.mActivity = activity;
        this.mShopList = shopList;
    }

    @Override
    public ShopHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recomm_shop, parent, false);
        return new ShopHolder(view);
    }

    @Override
    public void onBindViewHolder(ShopHolder shopHolder, int position) {
        ShopEntity shopEntity = mShopList.get(position);
        // A null thumbnail list skips this whole block, so the three image views are neither
        // cleared nor rebound.
        if (shopEntity.getGoods_thumb()!=null){
            if (shopEntity.getGoods_thumb().size()<3){//不足3件: 空位不留上一家店的图
                x.image().bind(shopHolder.oneIv, "", AFApplication.getImageOptions());
                x.image().bind(shopHolder.twoIv, "", AFApplication.getImageOptions());
                x.image().bind(shopHolder.threeIv, "", AFApplication.getImageOptions());
            }
            // For example, with two thumbnails all three slots are cleared above, then slots one
            // and two are rebound here and the third stays blank.
            if (shopEntity.getGoods_thumb().size() >=1){//1件
                x.image().bind(shopHolder.oneIv, shopEntity.getGoods_thumb().get(0), AFApplication.getImageOptions());
            }
            if (shopEntity.getGoods_thumb().size() >=2){//2件
                x.image().bind(shopHolder.twoIv, shopEntity.getGoods_thumb().get(1), AFApplication.getImageOptions());
            }
            if (shopEntity.getGoods_thumb().size() >=3){//3件
                x.image().bind(shopHolder.threeIv, shopEntity.getGoods_thumb().get(2), AFApplication.getImageOptions());
            }
        }

        shopHolder.oneShopName.setText(shopEntity.getSupplier_name());
        shopHolder.oneCareTv.setText(shopEntity.getCollect_count() + "人关注");
       // The position is stored on the row at each bind and read back when clicked, so the shop
       // opened is the one at that index in mShopList at click time.
       shopHolder.shopRootLl.setTag(position);
        shopHolder.shopRootLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int posi = (int) view.getTag();
                mActivity.startActivity(new Intent(mActivity, ShopDetailsActivity.class)
                        .putExtra("shopId",mShopList.get(posi).getSupplier_id()));
            }
        });

    }

    @Override
    public int getItemCount() {
        return mShopList.size();
    }

    /**
     * Caches the row's views once per holder so each bind reuses them instead of searching the
     * layout again.
     */
    public class ShopHolder extends RecyclerView.ViewHolder {
        public TextView oneShopName, oneCareTv;
        public ImageView oneIv, twoIv, threeIv;
        public LinearLayout shopRootLl;

        public ShopHolder(View itemView) {
            super(itemView);
            oneShopName = (TextView) itemView.findViewById(R.id.oneShopName);
            oneCareTv = (TextView) itemView.findViewById(R.id.oneCareTv);
            oneIv = (ImageView) itemView.findViewById(R.id.oneIv);
            twoIv = (ImageView) itemView.findViewById(R.id.twoIv);
            threeIv = (ImageView) itemView.findViewById(R.id.threeIv);
            shopRootLl = (LinearLayout) itemView.findViewById(R.id.shopRootLl);
        }
    }
}
