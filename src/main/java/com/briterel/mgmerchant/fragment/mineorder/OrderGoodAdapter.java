/*
 * Draws one goods line of an exchange order. It is used as the nested adapter inside each
 * `BackOrderAdapter` row. For the item at a position it loads the thumbnail through `GlideUtils`,
 * shows the name, price and quantity, and shows the attribute text that `HelpUtils.goodQuality`
 * builds from the goods' attribute list.
 */
package com.briterel.mgmerchant.fragment.mineorder;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.briterel.mgmerchant.R;
import com.briterel.mgmerchant.adapter.MgAdapter;
import com.briterel.mgmerchant.adapter.MgViewHolder;
import com.briterel.mgmerchant.bean.BackGoodsBean;
import com.briterel.mgmerchant.parse.GlideUtils;
import com.briterel.mgmerchant.supplier.HelpUtils;

import java.util.List;

public class OrderGoodAdapter extends MgAdapter<BackGoodsBean> {
    public OrderGoodAdapter(Context context, List<BackGoodsBean> data, int layoutid) {
        super(context, data, layoutid);
    }

    @Override
    public void fillViewData(MgViewHolder holder, int position) {
        BackGoodsBean bean=getItem(position);

        ImageView goodPv=(ImageView)holder.findTheView(R.id.goodPv);
        TextView goodName=(TextView)holder.findTheView(R.id.goodName);
        TextView goodQuality=(TextView)holder.findTheView(R.id.goodQuality);
        TextView goodPrice=(TextView)holder.findTheView(R.id.goodPrice);
        TextView goodNumber=(TextView)holder.findTheView(R.id.goodNumber);

        GlideUtils.loadImageView(mContext,bean.getGoods_thumb(),goodPv);

        goodName.setText(bean.getGoods_name());
        // Price and quantity are shown as received, only prefixed with "¥ " and "x ". No parsing
        // takes place here.
        goodPrice.setText("¥ "+bean.getGoods_price());
        goodNumber.setText("x "+bean.getGoods_number());

        List<BackGoodsBean.GoodsAttrBean> attrList=bean.getGoods_attr();
        goodQuality.setText(HelpUtils.goodQuality(attrList));
    }
}
