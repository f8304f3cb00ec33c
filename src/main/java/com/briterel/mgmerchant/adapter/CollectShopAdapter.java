/*
 * Binds a list of followed suppliers into RecyclerView rows showing the logo, the name and the
 * follower count. Tapping a row opens ShopDetailsActivity with the supplier id passed as shopId.
 * Tapping the unfollow icon asks for confirmation, then posts an unsubscribe request built from
 * the supplier id. On success it toasts and posts a COLLECTRESH event on the default EventBus.
 * setState decides, on each bind, whether the unfollow icon is visible, and the list passed in is
 * held by reference and never changed here.
 */
package com.briterel.mgmerchant.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.briterel.mgmerchant.R;
import com.briterel.mgmerchant.application.AFApplication;
import com.briterel.mgmerchant.bean.CollectShopBean;
import com.briterel.mgmerchant.event.EventBusUtils;
import com.briterel.mgmerchant.ui.ShopDetailsActivity;
import com.briterel.mgmerchant.util.Constant;
import com.briterel.mgmerchant.util.DialogUtils;
import com.briterel.mgmerchant.util.NetUtils;
import com.briterel.mgmerchant.util.RequestParams;
import com.briterel.mgmerchant.util.ToastUtil;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.xutils.x;

public class CollectShopAdapter extends RecyclerView.Adapter<CollectShopAdapter.ShopHolder> {
    private Activity mActivity;
    private List<CollectShopBean.BodyBean.DatasBean> mShopList;
    /**
     * true hides the unfollow icons and false shows them; it starts true.
     */
    private boolean state = true;

    /**
     * Takes a FragmentActivity but keeps it as a plain Activity, which is all the dialog, toast
     * and intent calls below use.
     */
    public CollectShopAdapter(FragmentActivity activity, List<CollectShopBean.BodyBean.DatasBean> shopList) {
        mActivity = activity;
        mShopList = shopList;
    }

    /**
     * Only stores the flag; it takes effect on rows the next time they are bound.
     */
    public void setState(boolean state) {
        this.state = state;
    }

    @Override
    public ShopHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_collect_shop, parent, false);
        return new ShopHolder(view);
    }

    @Override
    public void onBindViewHolder(ShopHolder holder, int position) {
        CollectShopBean.BodyBean.DatasBean shopBean = mShopList.get(position);
        // TextUtils.isEmpty is true for both null and empty strings, and in either case no image
        // load is started for this row.
        if (!TextUtils.isEmpty(shopBean.getSupplier_logo())) {
            x.image().bind(holder.shopPicIv, shopBean.getSupplier_logo(), AFApplication.getImageOptions());
        }
        holder.shopNameTv.setText(shopBean.getSupplier_name());
        // The count is followed by a fixed suffix, e.g. 12 shows as 12人关注.
        holder.shopCareTv.setText(shopBean.getCollect_count() + "人关注");
        // The position is kept in the tag and read back when the icon is clicked.
        holder.shopCollIv.setTag(position);
        holder.shopCollIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final int posi = (int) view.getTag();
                DialogUtils.deleteDemo(mActivity, "确定取消关注？", "确定", new DialogUtils.ShareTypeCallback() {
                    @Override
                    public void getShareType(String type) {
                        // The request parameters are built from the supplier id alone through
                        // RequestParams.tokenAndSupplier.
                        NetUtils.postRequest("https://api-release.mall.example/app/supplier/unsubscribe", RequestParams.tokenAndSupplier(mShopList.get(posi).getSupplier_id()), new Handler() {
                            @Override
                            public void handleMessage(Message msg) {
                                super.handleMessage(msg);
                                // Only NET_REQUEST_SUCCESS gets a reaction; other results pass
                                // silently.
                                switch (msg.what) {
                                    case Constant.NET_REQUEST_SUCCESS:
                                        ToastUtil.getLongToastByString(mActivity, "取消成功");
                                        // mShopList is left as it is; this adapter does not remove
                                        // the row itself.
                                        EventBus.getDefault().post(new EventBusUtils(EventBusUtils.COLLECTRESH));
                                        break;
                                }
                            }
                        });
                    }
                });
            }
        });
        // Applied on every bind so that recycled holders follow the current flag.
        if (state) {
            holder.shopCollIv.setVisibility(View.GONE);
        } else {
            holder.shopCollIv.setVisibility(View.VISIBLE);
        }

        holder.rootRl.setTag(position);
        holder.rootRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int posi = (int) view.getTag();
                // The supplier id travels under the extra key shopId.
                mActivity.startActivity(new Intent(mActivity, ShopDetailsActivity.class).putExtra("shopId", mShopList.get(posi).getSupplier_id()));
            }
        });
    }

    @Override
    public int getItemCount() {
        return mShopList.size();
    }

    /**
     * Looks up the item_collect_shop views once per inflation.
     */
    class ShopHolder extends RecyclerView.ViewHolder {
        private ImageView shopPicIv;
        private ImageView shopCollIv;
        private TextView shopNameTv, shopCareTv;
        private RelativeLayout rootRl;

        public ShopHolder(View itemView) {
            super(itemView);
            shopPicIv = (ImageView) itemView.findViewById(R.id.shopPicIv);
            shopCollIv = (ImageView) itemView.findViewById(R.id.shopCollIv);
            shopNameTv = (TextView) itemView.findViewById(R.id.shopNameTv);
            shopCareTv = (TextView) itemView.findViewById(R.id.shopCareTv);
            rootRl = (RelativeLayout) itemView.findViewById(R.id.rootRl);
        }
    }
}
