/*
 * Renders one order per row: its order number, a status label worked out from three status codes,
 * the amount, a nested list of its goods and a count summary. Each bind creates a new
 * SuOrderGoodAdapter for the nested list. Tapping any goods line opens SuOrderDetailsActivity with
 * the order's id in the "orderId" extra.
 */
package com.briterel.mgmerchant.supplier.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.briterel.mgmerchant.R;
import com.briterel.mgmerchant.adapter.MgAdapter;
import com.briterel.mgmerchant.adapter.MgViewHolder;
import com.briterel.mgmerchant.supplier.bean.SuOrderBean;
import com.briterel.mgmerchant.supplier.ui.SuOrderDetailsActivity;
import com.briterel.mgmerchant.widget.MyListView;

import java.util.List;

public class SuOrderAdapter extends MgAdapter<SuOrderBean.BodyBean.DatasBean> {
    public SuOrderAdapter(Context context, List<SuOrderBean.BodyBean.DatasBean> data, int layoutid) {
        super(context, data, layoutid);
    }

    @Override
    public void fillViewData(MgViewHolder holder, final int position) {
        TextView orderIdTv = (TextView) holder.findTheView(R.id.orderIdTv);
        TextView orderStatusTv = (TextView) holder.findTheView(R.id.orderStatusTv);
        MyListView goodLv = (MyListView) holder.findTheView(R.id.goodLv);
        TextView orderMonTv = (TextView) holder.findTheView(R.id.orderMonTv);
        TextView orderNumTv = (TextView) holder.findTheView(R.id.orderNumTv);

        SuOrderBean.BodyBean.DatasBean bean = getItem(position);
        orderIdTv.setText(bean.getOrder_sn());
        // Each status is compared with equals on the string itself, so a null status throws
        // NullPointerException during the bind.
        String payStatus = bean.getPay_status();
        String shipStatus = bean.getShipping_status();
        String orderStatus = bean.getOrder_status();
        // These checks all run in order and a later match overwrites the text, so pay status "0"
        // is checked last and always wins. If no combination matches, the text stays empty.
        orderStatusTv.setText("");
        if (payStatus.equals("2") && orderStatus.equals("1") && shipStatus.equals("0")) {  // 已付款:待发货
            orderStatusTv.setText("买家已付款");
        }
        // Worked case: pay "2", ship "1", order "5" shows 小四送货中. The same codes with ship "2" fall
        // through to the next check and show 交易结束.
        if (shipStatus.equals("1") && payStatus.equals("2") && orderStatus.equals("5")) {
            orderStatusTv.setText("小四送货中");
        }
        if (orderStatus.equals("5") && shipStatus.equals("2") && payStatus.equals("2")) {
            orderStatusTv.setText("交易结束");
        }
        // Order status is not tested here, so pay "2" with ship "4" shows 退货 for any order status
        // and replaces any label set above.
        if (shipStatus.equals("4") && payStatus.equals("2")) {
            orderStatusTv.setText("退货");
        }
        if (payStatus.equals("0")) {
            orderStatusTv.setText("未付款");
        }

        orderMonTv.setText("¥ " + bean.getOrder_amount());
        List<SuOrderBean.BodyBean.DatasBean.GoodsInfoBean> goodList = bean.getGoods_info();
        SuOrderGoodAdapter goodAdapter = new SuOrderGoodAdapter(mContext, goodList, R.layout.item_order_good);
        goodLv.setAdapter(goodAdapter);

        // Sums the quantity of every goods line. Lines with 2 and 3 pieces give 共2种5件 (2 kinds, 5
        // pieces). Each goods_number must parse as an int or the bind throws.
        int number = 0;
        for (int i = 0; i < goodList.size(); i++) {
            number += Integer.parseInt(goodList.get(i).getGoods_number());
        }
        orderNumTv.setText("共" + goodList.size() + "种" + number + "件");

        // The clicked index i is ignored, so every goods line of an order opens the same order
        // detail. position is the one captured for this bind.
        goodLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(mContext, SuOrderDetailsActivity.class);
                intent.putExtra("orderId", getItem(position).getOrder_id());
                mContext.startActivity(intent);
            }
        });

    }
}
