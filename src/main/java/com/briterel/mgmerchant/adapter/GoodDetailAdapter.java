/*
 * Binds one quantity row per SubmitInfo, showing its size and datum names and an editable count.
 * Plus, minus and tap-to-type controls write the new count into the item's goods_number string,
 * update the shown number, then call goodNumberChange on the host. The host is mContext cast to
 * GoodsDetailsActivity, so the adapter must be built with that activity as its context. Only rows
 * whose color id equals the id given to setCheck stay visible. setCheck must run before any row is
 * bound, because unboxing a null checkId throws.
 */
package com.briterel.mgmerchant.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.briterel.mgmerchant.R;
import com.briterel.mgmerchant.bean.SubmitCarBean;
import com.briterel.mgmerchant.ui.GoodsDetailsActivity;
import com.briterel.mgmerchant.util.DialogUtils;
import com.briterel.mgmerchant.util.FastClickUtil;
import com.briterel.mgmerchant.util.ToastUtil;

import java.util.List;

public class GoodDetailAdapter extends MgAdapter<SubmitCarBean.SubmitInfo> {

    /**
     * Color id whose rows are shown; rows of every other color are collapsed with GONE.
     */
    private Integer checkId;

    public GoodDetailAdapter(Context context, List<SubmitCarBean.SubmitInfo> data, int layoutid) {
        super(context, data, layoutid);
    }

    /**
     * Only stores the id; rows pick it up the next time they are bound.
     */
    public void setCheck(Integer check) {
        checkId = check;
    }

    @Override
    public void fillViewData(final MgViewHolder holder, int position) {
        final TextView sizeTv = (TextView) holder.findTheView(R.id.sizeTv);
        final TextView datumTv = (TextView) holder.findTheView(R.id.datumTv);
        final TextView numberTv = (TextView) holder.findTheView(R.id.numberTv);
        ImageView addPv = (ImageView) holder.findTheView(R.id.addPv);
        ImageView minusPv = (ImageView) holder.findTheView(R.id.minusPv);
        RelativeLayout rootRl = (RelativeLayout) holder.findTheView(R.id.rootRl);


        final SubmitCarBean.SubmitInfo bean = getItem(position);

        datumTv.setText(bean.getThreeName());
        sizeTv.setText(bean.getTwoName());
        numberTv.setText(bean.getGoods_number());

        // The tag carries the position from the latest bind, so a click on a recycled view edits
        // the item it now shows.
        addPv.setTag(position);
        addPv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int posi = (int) view.getTag();

                // Stock and count are kept as strings and parsed on each click; a non-numeric
                // value throws NumberFormatException.
                int store = Integer.parseInt(getItem(posi).getStoreNum());

                int number = Integer.parseInt(getItem(posi).getGoods_number());

                // With stock 5, a count of 4 becomes 5, while a count of 5 would give 6 > 5 and
                // only shows the toast.
                if ((number + 1) <= store) {
                    getItem(posi).setGoods_number((number + 1) + "");
                    numberTv.setText((number + 1) + "");
                    ((GoodsDetailsActivity) mContext).goodNumberChange(posi);
                } else {
                    ToastUtil.getShortToastByString(mContext, "不能超过最大库存");
                }
            }
        });
        minusPv.setTag(position);
        minusPv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the minus button is debounced; a click arriving too soon after the last one
                // is dropped.
                if (!FastClickUtil.isFastClick()) {
                    int posi = (int) view.getTag();
                    int number = Integer.parseInt(getItem(posi).getGoods_number());
                    // A count of 0 would give -1, so it stays 0 with a toast; a count of 1 may
                    // drop to 0.
                    if (number - 1 < 0) {
                        ToastUtil.getShortToastByString(mContext, "亲,不能再减了");
                    } else {
                        getItem(posi).setGoods_number((number - 1) + "");
                        numberTv.setText((number - 1) + "");
                        ((GoodsDetailsActivity) mContext).goodNumberChange(posi);
                    }
                }

            }
        });
        numberTv.setTag(position);
        numberTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final int posi = (int) view.getTag();
                // The dialog hands back the typed text. With stock 10, typing 7 sets the count to
                // 7, while typing 12 shows the toast and keeps the old count.
                DialogUtils.inputNumber(mContext, new DialogUtils.ShareTypeCallback() {
                    @Override
                    public void getShareType(String type) {
                        int number = Integer.parseInt(type);
                        int store = Integer.parseInt(getItem(posi).getStoreNum());
                        if (number <= store) {
                            getItem(posi).setGoods_number(number + "");
                            numberTv.setText(number + "");
                            ((GoodsDetailsActivity) mContext).goodNumberChange(posi);
                        } else {
                            ToastUtil.getShortToastByString(mContext, "不能超过最大库存");
                        }

                    }
                });
            }
        });


        // intValue() compares the numbers; == on two Integer objects would compare references.
        if (checkId.intValue() == bean.getColorId().intValue()) {
            rootRl.setVisibility(View.VISIBLE);
        } else {
            rootRl.setVisibility(View.GONE);
        }
    }
}
