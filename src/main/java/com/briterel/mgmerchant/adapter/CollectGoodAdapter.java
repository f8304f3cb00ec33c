/*
 * Binds a list of collected goods into RecyclerView rows, each showing a thumbnail, the name, the
 * shop price and a struck-through market price. Tapping a row opens GoodsDetailsActivity for that
 * entry's goods id. Tapping the cancel icon opens a confirmation dialog, and confirming posts a
 * delete request built from the user token and goods id. On success it shows a toast and posts a
 * COLLECTRESH event on the default EventBus. The flag set through setState decides, on each bind,
 * whether the cancel icon is visible.
 */
package com.briterel.mgmerchant.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.briterel.mgmerchant.R;
import com.briterel.mgmerchant.application.AFApplication;
import com.briterel.mgmerchant.bean.CollectBean;
import com.briterel.mgmerchant.event.EventBusUtils;
import com.briterel.mgmerchant.parse.UserSp;
import com.briterel.mgmerchant.ui.GoodsDetailsActivity;
import com.briterel.mgmerchant.util.Constant;
import com.briterel.mgmerchant.util.DialogUtils;
import com.briterel.mgmerchant.util.NetUtils;
import com.briterel.mgmerchant.util.RequestParams;
import com.briterel.mgmerchant.util.ToastUtil;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.xutils.x;

public class CollectGoodAdapter extends RecyclerView.Adapter<CollectGoodAdapter.GoodHolder> {
    private Activity mActivity;
    private List<CollectBean.BodyBean.DatasBean> mGoodList;
    /**
     * true hides the cancel icons and false shows them; it starts true, so rows first appear
     * without them.
     */
    private boolean state = true;

    public CollectGoodAdapter(Activity activity, List<CollectBean.BodyBean.DatasBean> goodList) {
        mActivity = activity;
        mGoodList = goodList;
    }

    /**
     * Only stores the flag; rows already on screen keep their old icon visibility until they are
     * bound again.
     */
    public void setState(boolean state) {
        this.state = state;
    }

    @Override
    public GoodHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_collect_good, parent, false);
        return new GoodHolder(view);
    }

    @Override
    public void onBindViewHolder(GoodHolder holder, int position) {
        // The view fields come from the nested goods info, while both click handlers take the
        // goods id from the outer entry.
        CollectBean.BodyBean.DatasBean.GoodsInfoBean goodBean = mGoodList.get(position).getGoods_info();
        x.image().bind(holder.goodPicIv, goodBean.getGoods_thumb(), AFApplication.getImageOptions());
        holder.goodNameTv.setText(goodBean.getGoods_name());
        // Both prices are wrapped the same way, e.g. a shop price of 99 shows as ￥99元.
        holder.goodPriceTv.setText("￥" + goodBean.getShop_price() + "元");
        holder.goodMarkTv.getPaint().setAntiAlias(true);
        // setFlags replaces every paint flag, so anti-aliasing is passed again together with the
        // strike-through.
        holder.goodMarkTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        holder.goodMarkTv.setText("￥" + goodBean.getMarket_price() + "元");
        // The bind-time position is stored in the tag and read back on click, so the handler looks
        // up whatever entry sits at that index when the click happens.
        holder.cancleCollIv.setTag(position);
        holder.cancleCollIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final int posi = (int) view.getTag();
                DialogUtils.deleteDemo(mActivity, "确定取消关注？", "确定", new DialogUtils.ShareTypeCallback() {
                    @Override
                    public void getShareType(String type) {
                        // Runs only after the dialog's confirm callback; the string handed to the
                        // callback is not used.
                        NetUtils.postRequest("https://api-release.mall.example/app/goodsCollect/delete", RequestParams.addOrDelCollect(UserSp.getToken(), mGoodList.get(posi).getGoods_id()), new Handler() {
                            @Override
                            public void handleMessage(Message msg) {
                                super.handleMessage(msg);
                                // Only NET_REQUEST_SUCCESS is handled; any other message from the
                                // request is ignored with no feedback.
                                switch (msg.what) {
                                    case Constant.NET_REQUEST_SUCCESS:
                                        ToastUtil.getLongToastByString(mActivity, "取消成功");
                                        // mGoodList is not changed here, so the row stays until
                                        // the data is reloaded elsewhere.
                                        EventBus.getDefault().post(new EventBusUtils(EventBusUtils.COLLECTRESH));
                                        break;
                                }
                            }
                        });
                    }
                });
            }
        });
        // Set on every bind so that a recycled holder matches the current flag.
        if (state) {
            holder.cancleCollIv.setVisibility(View.GONE);
        } else {
            holder.cancleCollIv.setVisibility(View.VISIBLE);
        }

        holder.rootRl.setTag(position);
        holder.rootRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int posi = (int) view.getTag();
                Intent intent = new Intent(mActivity, GoodsDetailsActivity.class);
                intent.putExtra("goods_id", mGoodList.get(posi).getGoods_id());
                mActivity.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mGoodList.size();
    }

    /**
     * Looks up the row's views once per inflated item_collect_good layout, so binding does no
     * further lookups.
     */
    class GoodHolder extends RecyclerView.ViewHolder {
        private ImageView goodPicIv;
        private ImageView cancleCollIv;
        private TextView goodMarkTv, goodPriceTv, goodNameTv;
        private RelativeLayout rootRl;

        public GoodHolder(View itemView) {
            super(itemView);
            goodPicIv = (ImageView) itemView.findViewById(R.id.goodPicIv);
            cancleCollIv = (ImageView) itemView.findViewById(R.id.cancleCollIv);
            goodMarkTv = (TextView) itemView.findViewById(R.id.goodMarkTv);
            goodPriceTv = (TextView) itemView.findViewById(R.id.goodPriceTv);
            goodNameTv = (TextView) itemView.findViewById(R.id.goodNameTv);
            rootRl = (RelativeLayout) itemView.findViewById(R.id.rootRl);
        }
    }
}
