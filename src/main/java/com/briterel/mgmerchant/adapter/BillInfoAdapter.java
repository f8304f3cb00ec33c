/*
 * Fills each returned-goods row with the goods name, the attribute text formatted by
 * HelpUtils.goodQuality, and the quantity, using MgAdapter's view lookup.
 */
package com.briterel.mgmerchant.adapter;

import android.content.Context;
import android.widget.TextView;

import com.briterel.mgmerchant.R;
import com.briterel.mgmerchant.bean.BackGoodsBean;
import com.briterel.mgmerchant.supplier.HelpUtils;

import java.util.List;

public class BillInfoAdapter extends MgAdapter<BackGoodsBean>{
    public BillInfoAdapter(Context context, List<BackGoodsBean> data, int layoutid) {
        super(context, data, layoutid);
    }

    @Override
    public void fillViewData(MgViewHolder holder, int position) {
        TextView goodNameTv = (TextView) holder.findTheView(R.id.goodNameTv);
        TextView goodQualityTv = (TextView) holder.findTheView(R.id.goodQualityTv);
        TextView goodNumberTv = (TextView) holder.findTheView(R.id.goodNumberTv);

        BackGoodsBean bean = getItem(position);
        goodNameTv.setText(bean.getGoods_name());
        goodQualityTv.setText(HelpUtils.goodQuality(bean.getGoods_attr()));
        // For example, a goods_number of 3 is shown as "x 3".
        goodNumberTv.setText("x " + bean.getGoods_number());
    }
}
