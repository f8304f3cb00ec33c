/*
 * Shows one row per exchange order: the supplier name, a fixed "换货中" status, the returned goods,
 * their totals and the refund amount. Each item comes from the list handed to the constructor. For
 * each row, `fillViewData` builds a nested `OrderGoodAdapter` over that order's `back_goods`, so
 * the goods lines are drawn by that adapter inside the row. Tapping the row or any goods line
 * opens `OrderDetailActivity` for the order's id.
 */
package com.briterel.mgmerchant.fragment.mineorder;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briterel.mgmerchant.R;
import com.briterel.mgmerchant.adapter.MgAdapter;
import com.briterel.mgmerchant.adapter.MgViewHolder;
import com.briterel.mgmerchant.bean.BackGoodsBean;
import com.briterel.mgmerchant.bean.BackOrderBean;
import com.briterel.mgmerchant.ui.OrderDetailActivity;
import com.briterel.mgmerchant.util.Utils;
import com.briterel.mgmerchant.widget.MyListView;

import java.util.List;

public class BackOrderAdapter extends MgAdapter<BackOrderBean.BodyBean.DatasBean>{
    public BackOrderAdapter(Context context, List<BackOrderBean.BodyBean.DatasBean> data, int layoutid) {
        super(context, data, layoutid);
    }

    @Override
    public void fillViewData(MgViewHolder holder, final int position) {
        TextView orderTv=(TextView)holder.findTheView(R.id.orderTv);
        orderTv.setVisibility(View.GONE);

        TextView orderIdTv=(TextView)holder.findTheView(R.id.orderIdTv);
        TextView typeTv=(TextView)holder.findTheView(R.id.typeTv);


        MyListView goodLv=(MyListView)holder.findTheView(R.id.goodLv);

        TextView numberTv=(TextView)holder.findTheView(R.id.numberTv);
        TextView orderMoney=(TextView)holder.findTheView(R.id.orderMoney);

        TextView serviceTv=(TextView) holder.findTheView(R.id.serviceTv);

        TextView cancleTv=(TextView) holder.findTheView(R.id.cancleTv);
        TextView exchangeTv=(TextView) holder.findTheView(R.id.exchangeTv);
        TextView logisTv=(TextView) holder.findTheView(R.id.logisTv);
        TextView confirmTv=(TextView) holder.findTheView(R.id.confirmTv);
        TextView payTv=(TextView) holder.findTheView(R.id.payTv);

        typeTv.setText("换货中");

        BackOrderBean.BodyBean.DatasBean bean=getItem(position);
        // Every one of the five action buttons is hidden on each bind. Exchange orders therefore
        // offer only the customer-service link and the row and goods clicks.
        cancleTv.setVisibility(View.GONE);
        exchangeTv.setVisibility(View.GONE);
        logisTv.setVisibility(View.GONE);
        confirmTv.setVisibility(View.GONE);
        payTv.setVisibility(View.GONE);
        orderIdTv.setText(bean.getSupplier_name());
        // A new nested adapter is created on every bind, so the goods shown always match the order
        // now at this position.
        OrderGoodAdapter mAdapter=new OrderGoodAdapter(mContext,bean.getBack_goods(),R.layout.item_allorder_item);
        goodLv.setAdapter(mAdapter);

        List<BackGoodsBean> goodList=bean.getBack_goods();

        // Sums the pieces across all goods lines. Each `goods_number` must parse as an integer.
        // Example: two goods with numbers "3" and "1" give size 2 and number 4, shown as "共 2 种 4
        // 件".
        int number=0;
        for (int i=0;i<goodList.size();i++){
            number+=Integer.parseInt(goodList.get(i).getGoods_number());
        }
        int size=goodList.size();
        numberTv.setText("共 "+size+" 种 "+number+" 件");
        orderMoney.setText("¥ "+bean.getRefund_money_2());


        /*
        * 设置点击事件
        */

        //联系客服
        serviceTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.contactService(mContext,0);
            }
        });

        //跳转订单详情
        LinearLayout rootLl=(LinearLayout)holder.findTheView(R.id.rootLl);
        // The position is stored as the view's tag and read back in the click handler. The handler
        // then looks up the item at that position when tapped, not the bean captured now.
        rootLl.setTag(position);
        rootLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int posi=(Integer)view.getTag();
                Intent intent=new Intent(mContext, OrderDetailActivity.class);
                intent.putExtra("orderId",getItem(posi).getOrder_id());
                intent.putExtra("status","换货中");
                mContext.startActivity(intent);
            }
        });

        // Tapping a goods line opens the same order detail as the row. It uses the captured
        // `position`, not the goods index `i`.
        goodLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent=new Intent(mContext, OrderDetailActivity.class);
                intent.putExtra("orderId",getItem(position).getOrder_id());
                intent.putExtra("status","换货中");
                mContext.startActivity(intent);
            }
        });
    }
}
