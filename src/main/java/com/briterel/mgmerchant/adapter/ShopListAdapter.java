/*
 * Fills each row of the recommended shop list with the shop's logo, name, follower count, follow
 * button and up to three goods thumbnails, and wires their taps. Thumbnails open goods details and
 * the watch image opens the shop's details. The follow button posts a follow or unfollow request
 * when the user is logged in, and opens login otherwise. Each request replies to the shared
 * collectHandle, which shows a toast and, on success, asks the hosting ShopListActivity to reload
 * the list so the follow state comes from fresh data.
 */
package com.briterel.mgmerchant.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.briterel.mgmerchant.R;
import com.briterel.mgmerchant.application.AFApplication;
import com.briterel.mgmerchant.bean.LogOutEntity;
import com.briterel.mgmerchant.bean.OrderFailEntity;
import com.briterel.mgmerchant.bean.RecommShopBean;
import com.briterel.mgmerchant.parse.UserSp;
import com.briterel.mgmerchant.ui.GoodsDetailsActivity;
import com.briterel.mgmerchant.ui.LoginActivity;
import com.briterel.mgmerchant.ui.ShopDetailsActivity;
import com.briterel.mgmerchant.ui.ShopListActivity;
import com.briterel.mgmerchant.util.Constant;
import com.briterel.mgmerchant.util.NetUtils;
import com.briterel.mgmerchant.util.RequestParams;
import com.briterel.mgmerchant.util.ToastUtil;

import java.util.List;

import org.xutils.x;

/**
 * Function:
 * 推荐店铺Adapter
 */

public class ShopListAdapter extends MgAdapter<RecommShopBean.BodyBean.DatasBean> {
    public ShopListAdapter(Context context, List<RecommShopBean.BodyBean.DatasBean> data, int layoutid) {
        super(context, data, layoutid);
    }

    @Override
    public void fillViewData(MgViewHolder holder, int position) {
        ImageView shopIv = (ImageView) holder.findTheView(R.id.shopIv);
        ImageView watchIv = (ImageView) holder.findTheView(R.id.watchIv);
        ImageView goodOneIv = (ImageView) holder.findTheView(R.id.goodOneIv);
        ImageView goodTwoIv = (ImageView) holder.findTheView(R.id.goodTwoIv);
        ImageView goodThreeIv = (ImageView) holder.findTheView(R.id.goodThreeIv);
        TextView shopNameTv = (TextView) holder.findTheView(R.id.shopNameTv);
        TextView careNumTv = (TextView) holder.findTheView(R.id.careNumTv);
        ImageView guanzhuIv = (ImageView) holder.findTheView(R.id.guanzhuIv);
        final RecommShopBean.BodyBean.DatasBean shopEntity = getItem(position);
        //关注--0|未关注，1|已关注
        if (shopEntity.getIs_collect().equals("1")){
            guanzhuIv.setImageResource(R.mipmap.yiguanzhu_btn);
        }else {
            guanzhuIv.setImageResource(R.mipmap.guanzhu_btn);
        }
        shopNameTv.setText(shopEntity.getSupplier_name());
        careNumTv.setText(shopEntity.getCollect_count()+"人关注");
        // An empty logo URL skips the bind, leaving shopIv with whatever image it already had.
        if (!TextUtils.isEmpty(shopEntity.getSupplier_logo())){
            x.image().bind(shopIv, shopEntity.getSupplier_logo(), AFApplication.getImageOptions());
        }

        // A recycled row may show another shop's goods: slots past this shop's goods show the
        // placeholder and open nothing.
        for (ImageView goodIv : new ImageView[]{goodOneIv, goodTwoIv, goodThreeIv}) {
            x.image().bind(goodIv, "", AFApplication.getImageOptions());
            goodIv.setOnClickListener(null);
        }
        // Slot i is bound only when the goods list has more than i entries; for example, two goods
        // fill slots one and two, and the third keeps the cleared placeholder with no listener.
        if (shopEntity.getGoods() != null){
            if (shopEntity.getGoods().size() >= 1){
                x.image().bind(goodOneIv, shopEntity.getGoods().get(0).getGoods_thumb(), AFApplication.getImageOptions());
                // The row position goes on the view and is read back on click, so the goods id
                // comes from the item at that position at click time rather than from the bound
                // shopEntity.
                goodOneIv.setTag(position);
                goodOneIv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int posi = (int) v.getTag();
                        String goodId = getItem(posi).getGoods().get(0).getGoods_id();
                        // A goods id of "A" opens nothing; any other non-null id, including an
                        // empty one, starts the details screen.
                        if (!goodId.equals("A")){
                            Intent intent = new Intent(mContext, GoodsDetailsActivity.class);
                            intent.putExtra("goods_id", goodId);
                            mContext.startActivity(intent);
                        }

                    }
                });
            }
            if (shopEntity.getGoods().size() >= 2){
                x.image().bind(goodTwoIv, shopEntity.getGoods().get(1).getGoods_thumb(), AFApplication.getImageOptions());
                goodTwoIv.setTag(position);
                goodTwoIv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int posi = (int) v.getTag();
                        String goodId = getItem(posi).getGoods().get(1).getGoods_id();
                        if (!goodId.equals("A")){
                            Intent intent = new Intent(mContext, GoodsDetailsActivity.class);
                            intent.putExtra("goods_id", goodId);
                            mContext.startActivity(intent);
                        }

                    }
                });
            }
            if (shopEntity.getGoods().size() >= 3){
                x.image().bind(goodThreeIv, shopEntity.getGoods().get(2).getGoods_thumb(), AFApplication.getImageOptions());
                goodThreeIv.setTag(position);
                goodThreeIv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int posi = (int) v.getTag();
                        String goodId = getItem(posi).getGoods().get(2).getGoods_id();
                        if (!goodId.equals("A")){
                            Intent intent = new Intent(mContext, GoodsDetailsActivity.class);
                            intent.putExtra("goods_id", goodId);
                            mContext.startActivity(intent);
                        }

                    }
                });
            }
        }
        watchIv.setTag(position);
        watchIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the tag from the captured watchIv, which is the same view that was
                // clicked.
                int posi = (int) watchIv.getTag();
                Intent intent = new Intent(mContext, ShopDetailsActivity.class);
                intent.putExtra("shopId", getItem(posi).getSupplier_id());
                mContext.startActivity(intent);
            }
        });
        guanzhuIv.setTag(position);
        guanzhuIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int posi = (int) view.getTag();
                // Only the exact string "1" counts as logged in; any other value opens login and
                // sends no request.
                if (UserSp.getIsLogin().equals("1")) {
                    // The current follow flag picks the endpoint: "1" unfollows and anything else
                    // follows. Both requests send the parameters RequestParams.tokenAndSupplier
                    // builds from the supplier id and reply to collectHandle.
                    if (getItem(posi).getIs_collect().equals("1")){//取消关注
                        NetUtils.postRequest("https://api.example/app/supplier/unsubscribe",
                                RequestParams.tokenAndSupplier(getItem(posi).getSupplier_id()), collectHandle);
                    }else {//去关注
                        NetUtils.postRequest("https://api.example/app/supplier/attention",
                                RequestParams.tokenAndSupplier(getItem(posi).getSupplier_id()), collectHandle);
                    }
                } else {
                    mContext.startActivity(new Intent(mContext, LoginActivity.class));
                }
            }
        });
    }

    /**
     * Receives every follow and unfollow reply; only NET_REQUEST_SUCCESS is handled, and other
     * message codes do nothing.
     */
    private Handler collectHandle = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case Constant.NET_REQUEST_SUCCESS://关注/取消关注的Handle
                    // The reply is parsed as LogOutEntity only to read its status, and on failure
                    // it is parsed again as OrderFailEntity to get the message to show.
                    LogOutEntity outEntity = JSON.parseObject(msg.obj.toString(), LogOutEntity.class);
                    // On success the adapter's context is cast to ShopListActivity to reload the
                    // list, so this adapter must be hosted by that activity or the cast throws.
                    if (outEntity.getStatus()==Constant.RESULT_SUCCESS) {//请求成功
                        ToastUtil.getShortToastByString(mContext, "操作成功");
                        ((ShopListActivity)mContext).referList();
                    } else {//请求失败
                        OrderFailEntity failEntity = JSON.parseObject(msg.obj.toString(), OrderFailEntity.class);
                        ToastUtil.getShortToastByString(mContext, failEntity.getBody().getMessage());
                    }
                    break;
            }
        }
    };

}
