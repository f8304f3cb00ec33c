/*
 * Fills one goods line inside an order row with the name, the price after a ￥ sign, the quantity
 * as "x n" and attribute text from HelpUtils.attriButeStr. The thumbnail is loaded through xUtils
 * with the application's shared image options. SuOrderAdapter creates one of these for each order
 * row's nested list.
 */
package com.briterel.mgmerchant.supplier.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.briterel.mgmerchant.R;
import com.briterel.mgmerchant.adapter.MgAdapter;
import com.briterel.mgmerchant.adapter.MgViewHolder;
import com.briterel.mgmerchant.application.AFApplication;
import com.briterel.mgmerchant.supplier.HelpUtils;
import com.briterel.mgmerchant.supplier.bean.SuOrderBean;

import java.util.List;

import org.xutils.x;

public class SuOrderGoodAdapter extends MgAdapter<SuOrderBean.BodyBean.DatasBean.GoodsInfoBean> {
    public SuOrderGoodAdapter(Context context, List<SuOrderBean.BodyBean.DatasBean.GoodsInfoBean> data, int layoutid) {
        super(context, data, layoutid);
    }

    @Override
    public void fillViewData(MgViewHolder holder, int position) {
        ImageView goodPicIv = (ImageView) holder.findTheView(R.id.goodPicIv);
        TextView goodNameTv = (TextView) holder.findTheView(R.id.goodNameTv);
        TextView goodPriceTv = (TextView) holder.findTheView(R.id.goodPriceTv);
        TextView goodAttrTv = (TextView) holder.findTheView(R.id.goodAttrTv);
        TextView goodNumTv = (TextView) holder.findTheView(R.id.goodNumTv);

        SuOrderBean.BodyBean.DatasBean.GoodsInfoBean bean = getItem(position);
        goodNameTv.setText(bean.getGoods_name());
        // This uses the full-width ￥ sign, while SuOrderAdapter puts ¥ before the order total.
        goodPriceTv.setText("￥" + bean.getGoods_price());
        x.image().bind(goodPicIv, bean.getGoods_thumb(), AFApplication.getImageOptions());
        goodNumTv.setText("x " + bean.getGoods_number());
        // The raw goods_attr value is passed to HelpUtils.attriButeStr, and its result is shown as
        // it comes back.
        goodAttrTv.setText(HelpUtils.attriButeStr(bean.getGoods_attr()));
    }
}
