/*
 * Lists a supplier's goods and draws each row in one of four states. States 1 and 2 show stock,
 * delete and a modify button; state 3 shows only the checking label; state 4 shows delete, the
 * detail button and a warning. While indexForAllRows is true, a row's state is the shared value
 * from setIndex; otherwise it is the item's own status. Delete, and modify in state 1, ask for
 * confirmation, post the goods id, and on success show a toast and post a CartEvent of type "7".
 * The other buttons and a row tap open the detail or provider screen.
 */
package com.briterel.mgmerchant.supplier.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.briterel.mgmerchant.R;
import com.briterel.mgmerchant.adapter.MgAdapter;
import com.briterel.mgmerchant.adapter.MgViewHolder;
import com.briterel.mgmerchant.application.AFApplication;
import com.briterel.mgmerchant.bean.LogOutEntity;
import com.briterel.mgmerchant.bean.OrderFailEntity;
import com.briterel.mgmerchant.event.CartEvent;
import com.briterel.mgmerchant.supplier.bean.SuGoodsListBean;
import com.briterel.mgmerchant.supplier.ui.GoodProviderActivity;
import com.briterel.mgmerchant.supplier.ui.SuGoodDetailActivity;
import com.briterel.mgmerchant.util.Constant;
import com.briterel.mgmerchant.util.DialogUtils;
import com.briterel.mgmerchant.util.Mlog;
import com.briterel.mgmerchant.util.NetUtils;
import com.briterel.mgmerchant.util.RequestParams;
import com.briterel.mgmerchant.util.ToastUtil;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.xutils.x;

public class GoodSuAdaptr extends MgAdapter<SuGoodsListBean.BodyBean.DatasBean> {
    /**
     * Shared state for all rows. Its default of 0 matches no branch below, so until setIndex runs,
     * the toggled views keep their layout or recycled visibility.
     */
    private int index;
    /**
     * True by default. setStatus(false) makes each row use its own item's status instead of index.
     */
    private boolean indexForAllRows = true;

    public GoodSuAdaptr(Context context, List<SuGoodsListBean.BodyBean.DatasBean> data, int layoutid) {
        super(context, data, layoutid);
    }

    /**
     * While indexForAllRows stays true, this value applies to every row.
     */
    public void setIndex(int status) {
        this.index = status;
    }

    /**
     * Both fields are read only in fillViewData, so rows already on screen change only when they
     * are filled again.
     */
    public void setStatus(boolean status) {
        this.indexForAllRows = status;
    }

    @Override
    public void fillViewData(MgViewHolder holder, int position) {
        TextView mGoodNameTv = (TextView) holder.findTheView(R.id.goodNameTv);
        TextView mGoodStoreTv = (TextView) holder.findTheView(R.id.goodStoreTv);
        TextView mGoodWarnTv = (TextView) holder.findTheView(R.id.goodWarnTv);
        TextView mDeleteTv = (TextView) holder.findTheView(R.id.deleteTv);
        TextView mModifyTv = (TextView) holder.findTheView(R.id.modifyTv);
        TextView mCheckingTv = (TextView) holder.findTheView(R.id.checkingTv);
        TextView mModeDetTv = (TextView) holder.findTheView(R.id.modeDetTv);
        ImageView mGoodIv = (ImageView) holder.findTheView(R.id.goodIv);
        RelativeLayout mRootRl = (RelativeLayout) holder.findTheView(R.id.rootRl);
        SuGoodsListBean.BodyBean.DatasBean goodBean = getItem(position);
        x.image().bind(mGoodIv, goodBean.getGoods_thumb(), AFApplication.getImageOptions());
        mGoodNameTv.setText(goodBean.getGoods_name());
        String status = goodBean.getStatus();   //status 1 为上架 2下架  3待审核 4未通过
        // Each row keeps its own index, which its click handlers read. The status must be integer
        // text, or parseInt throws NumberFormatException.
        final int index = indexForAllRows ? this.index : Integer.parseInt(status);
        // Each branch sets all six toggled views, so a recycled row carries no visibility over
        // from a row drawn in another state.
        if (index == 1 || index == 2) {
            mGoodStoreTv.setVisibility(View.VISIBLE);
            mDeleteTv.setVisibility(View.VISIBLE);
            mGoodStoreTv.setText("库存" + goodBean.getGoods_number() + "件");
            // Status 1 takes the goods off the shelf; status 2 opens them for editing.
            mModifyTv.setText(index == 1 ? "下架商品" : "编辑");
            mModifyTv.setVisibility(View.VISIBLE);
            mCheckingTv.setVisibility(View.GONE);
            mModeDetTv.setVisibility(View.GONE);
            mGoodWarnTv.setVisibility(View.GONE);
        } else if (index == 3) {
            mCheckingTv.setVisibility(View.VISIBLE);
            mGoodStoreTv.setVisibility(View.GONE);
            mDeleteTv.setVisibility(View.GONE);
            mModifyTv.setVisibility(View.GONE);
            mModeDetTv.setVisibility(View.GONE);
            mGoodWarnTv.setVisibility(View.GONE);
        } else if (index == 4) {
            mCheckingTv.setVisibility(View.GONE);
            mGoodStoreTv.setVisibility(View.GONE);
            mDeleteTv.setVisibility(View.VISIBLE);
            mModifyTv.setVisibility(View.GONE);
            mModeDetTv.setVisibility(View.VISIBLE);
            mGoodWarnTv.setVisibility(View.VISIBLE);
        }
        // Each button stores the row position in its tag, and its handler reads the position back
        // to find the item when tapped.
        mModifyTv.setTag(position);
        mModifyTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int posi = (int) view.getTag();
                // The handler captured this row's index when the row was filled, so it acts on the
                // state the row was drawn with, even if setIndex changes before a redraw.
                if (index == 1) {
                    // Nothing is sent until the user confirms. The callback's type argument is not
                    // used.
                    DialogUtils.deleteDemo(mContext, "确定下架该商品?", "确定", new DialogUtils.ShareTypeCallback() {
                        @Override
                        public void getShareType(String type) {
                            // The no-argument Handler binds to the Looper of the thread that
                            // creates it, so the reply, toasts included, runs on that thread.
                            NetUtils.postRequest("https://api.merchant.example/app/goods/goodsShelves", RequestParams.goodsDetailMap(getItem(posi).getGoods_id()), new Handler() {
                                @Override
                                public void handleMessage(Message msg) {
                                    super.handleMessage(msg);
                                    // Only NET_REQUEST_SUCCESS is handled; any other what value
                                    // shows nothing to the user.
                                    switch (msg.what) {
                                        case Constant.NET_REQUEST_SUCCESS:
                                            // A delivered reply still needs status RESULT_SUCCESS.
                                            // Otherwise the same text is parsed again as
                                            // OrderFailEntity to show the message from its body.
                                            LogOutEntity entity = JSON.parseObject(msg.obj.toString(), LogOutEntity.class);
                                            if (entity.getStatus() == Constant.RESULT_SUCCESS) {
                                                ToastUtil.getShortToastByString(mContext, "下架成功");
                                                CartEvent event = new CartEvent();
                                                event.setType("7");
                                                // The adapter's own list is not changed here; only
                                                // the event is posted.
                                                EventBus.getDefault().post(event);
                                            } else {
                                                OrderFailEntity failEntity = JSON.parseObject(msg.obj.toString(), OrderFailEntity.class);
                                                ToastUtil.getShortToastByString(mContext, failEntity.getBody().getMessage());
                                            }
                                            break;
                                    }
                                }
                            });
                        }
                    });
                } else if (index == 2) {
                    // State 2 opens the detail screen with the state and the goods id as extras.
                    mContext.startActivity(new Intent(mContext, SuGoodDetailActivity.class)
                            .putExtra("index", index)
                            .putExtra("goodId", getItem(posi).getGoods_id()));
                }
            }
        });
        mDeleteTv.setTag(position);
        // In every state where delete is shown (1, 2 and 4), it asks for confirmation first.
        mDeleteTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogUtils.deleteDemo(mContext, "确定删除该商品?", "确定", new DialogUtils.ShareTypeCallback() {
                    @Override
                    public void getShareType(String type) {
                        // Read after the user confirms, from the same delete view that was tapped.
                        int posi = (int) view.getTag();
                        // Same flow as taking goods off the shelf, but the request goes to the
                        // delete endpoint.
                        NetUtils.postRequest("https://api.merchant.example/app/goods/supplierGoodsDelete", RequestParams.goodsDetailMap(getItem(posi).getGoods_id()), new Handler() {
                            @Override
                            public void handleMessage(Message msg) {
                                super.handleMessage(msg);
                                switch (msg.what) {
                                    case Constant.NET_REQUEST_SUCCESS:
                                        LogOutEntity entity = JSON.parseObject(msg.obj.toString(), LogOutEntity.class);
                                        if (entity.getStatus() == Constant.RESULT_SUCCESS) {
                                            ToastUtil.getShortToastByString(mContext, "删除成功");
                                            CartEvent event = new CartEvent();
                                            event.setType("7");
                                            EventBus.getDefault().post(event);
                                        } else {
                                            OrderFailEntity failEntity = JSON.parseObject(msg.obj.toString(), OrderFailEntity.class);
                                            ToastUtil.getShortToastByString(mContext, failEntity.getBody().getMessage());
                                        }
                                        break;
                                }
                            }
                        });
                    }
                });
            }
        });
        mModeDetTv.setTag(position);
        mModeDetTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int posi = (int) view.getTag();
                // State 4 opens the provider form prefilled with the goods id, name, price and
                // thumbnail. Any other state opens the detail screen, though this button is hidden
                // in states 1 to 3.
                if (index == 4) {
                    Intent intent = new Intent(mContext, GoodProviderActivity.class);
                    intent.putExtra("none", "1");
                    intent.putExtra("update_good_id", getItem(posi).getGoods_id());
                    intent.putExtra("goodName", getItem(posi).getGoods_name());
                    intent.putExtra("goodPrice", getItem(posi).getShop_price());
                    intent.putExtra("video_length", "1");
                    intent.putExtra("upload_img_path", getItem(posi).getGoods_thumb());
                    mContext.startActivity(intent);
                } else {
                    mContext.startActivity(new Intent(mContext, SuGoodDetailActivity.class)
                            .putExtra("index", index)
                            .putExtra("goodId", getItem(posi).getGoods_id()));
                }
            }
        });
        // A tap anywhere on the row opens the detail screen with the row's index.
        mRootRl.setTag(position);
        mRootRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Unlike the buttons, a tap on the whole row opens the detail screen in every
                // state, including 4.
                int posi = (int) view.getTag();
                Mlog.debug(index + "PP" + getItem(posi).getGoods_id());
                mContext.startActivity(new Intent(mContext, SuGoodDetailActivity.class)
                        .putExtra("index", index)
                        .putExtra("goodId", getItem(posi).getGoods_id()));
            }
        });
    }
}
