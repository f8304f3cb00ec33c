/*
 * Renders payment records with a minus before the amount, the first goods name, the pay day and
 * the weekday. Tapping a row opens BillInfoActivity with that record's order id and pay type. The
 * pay time arrives as epoch seconds and is turned into milliseconds before formatting, using the
 * device's default time zone.
 */
package com.briterel.mgmerchant.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briterel.mgmerchant.R;
import com.briterel.mgmerchant.bean.PayListBean;
import com.briterel.mgmerchant.ui.BillInfoActivity;
import com.briterel.mgmerchant.util.CommonUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class BillListAdapter extends MgAdapter<PayListBean.BodyBean.DatasBean>{
    public BillListAdapter(Context context, List<PayListBean.BodyBean.DatasBean> data, int layoutid) {
        super(context, data, layoutid);
    }

    @Override
    public void fillViewData(MgViewHolder holder, int position) {
        TextView payTime = (TextView) holder.findTheView(R.id.payTime);
        TextView payMonTv = (TextView) holder.findTheView(R.id.payMonTv);
        TextView payNameTv = (TextView) holder.findTheView(R.id.payNameTv);
        ImageView payTypePv = (ImageView) holder.findTheView(R.id.payTypePv);
        LinearLayout rootLl = (LinearLayout) holder.findTheView(R.id.rootLl);
        TextView weekTv = (TextView) holder.findTheView(R.id.weekTv);

        PayListBean.BodyBean.DatasBean bean = getItem(position);
        payMonTv.setText("-" + bean.getOrder_amount());

        List<PayListBean.BodyBean.DatasBean.GoodsInfoBean> goodsInfo = bean.getGoods_info();
        // When there are no goods, the name view is left unchanged.
        if(goodsInfo != null && goodsInfo.size()>0){
            payNameTv.setText(bean.getGoods_info().get(0).getGoods_name());
        }
        SimpleDateFormat dayFormat = new SimpleDateFormat("MM-dd");
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        // pay_time must parse as a long number of seconds; for example "1500000000" becomes
        // 1500000000000 ms. A non-numeric value throws NumberFormatException.
        String payDay = dayFormat.format(new Date(Long.parseLong(bean.getPay_time()) * 1000));
        // The full yyyy-MM-dd date, not the MM-dd one, is what CommonUtil.getWeek receives.
        String payDate = dateFormat.format(new Date(Long.parseLong(bean.getPay_time()) * 1000));
        payTime.setText(payDay);
        weekTv.setText(CommonUtil.getWeek(payDate));
        // The position travels as a tag so the click reads the item now shown in this recycled
        // row.
        rootLl.setTag(position);
        rootLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int posi = (int) v.getTag();
                Intent intent = new Intent(mContext,BillInfoActivity.class);
                intent.putExtra("orderId",getItem(posi).getOrder_id());
                intent.putExtra("type",getItem(posi).getPay_type());
                mContext.startActivity(intent);
            }
        });
    }
}
