/*
 * Binds one message row: a date from seconds, the title, a round icon and a label from the type
 * code "0" to "3". Tapping the row opens a screen chosen by type, passing the message's param as
 * the key. Type "1" opens an order by ID, "2" opens goods details by goods_id, and "3" opens an H5
 * page by URL.
 */
package com.briterel.mgmerchant.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.briterel.mgmerchant.R;
import com.briterel.mgmerchant.application.AFApplication;
import com.briterel.mgmerchant.bean.MessageBean;
import com.briterel.mgmerchant.ui.GoodsDetailsActivity;
import com.briterel.mgmerchant.ui.H5Activity;
import com.briterel.mgmerchant.ui.MineOrderActivity;
import com.briterel.mgmerchant.util.CommonUtil;
import com.briterel.mgmerchant.widget.CircleImageView;

import java.util.List;

import org.xutils.x;

public class MessageAdapter extends MgAdapter<MessageBean.BodyBean.DatasBean> {

    public MessageAdapter(Context context, List<MessageBean.BodyBean.DatasBean> data, int layoutid) {
        super(context, data, layoutid);
    }

    @Override
    public void fillViewData(MgViewHolder holder , int position) {
        CircleImageView messPv = (CircleImageView) holder.findTheView(R.id.messPv);
        TextView typeTv = (TextView) holder.findTheView(R.id.typeTv);
        TextView timeTv = (TextView) holder.findTheView(R.id.timeTv);
        TextView messageTv = (TextView) holder.findTheView(R.id.messageTv);

        MessageBean.BodyBean.DatasBean bean = getItem(position);

        // add_time is in seconds and is shown as a date only, for example 2024-05-01, with no time
        // of day.
        timeTv.setText(CommonUtil.getTimeFromSecond(bean.getAdd_time(), "yyyy-MM-dd"));
        messageTv.setText(bean.getInfo_title());
        x.image().bind(messPv, bean.getInfo_icon(), AFApplication.getImageOptions());
        String messageType = bean.getType();
        // A type outside "0" to "3" sets no label, so a recycled row keeps whatever text it showed
        // before.
        if (messageType.equals("0")) {
            typeTv.setText("通知消息");
        } else if (messageType.equals("1")) {
            typeTv.setText("订单消息");
        } else if (messageType.equals("2")) {
            typeTv.setText("商品消息");
        } else if (messageType.equals("3")) {
            typeTv.setText("活动消息");
        }

        RelativeLayout rootRl = (RelativeLayout) holder.findTheView(R.id.rootRl);
        // The row keeps its position in its tag, and the click reads the tag back. Each rebind
        // overwrites it, so a recycled row looks up the message it shows now.
        rootRl.setTag(position);
        rootRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int posi = (int) view.getTag();
                String type = getItem(posi).getType();
                String params = getItem(posi).getParam();
                // The same param field means an order ID, a goods ID or a URL, depending on type.
                // Type "0" and unknown types open nothing.
                if (type.equals("1")) {
                    Intent intent = new Intent(mContext, MineOrderActivity.class);
                    intent.putExtra("orderID", params);
                    mContext.startActivity(intent);

                }else if (type.equals("2")) {
                    Intent intent = new Intent(mContext, GoodsDetailsActivity.class);
                    intent.putExtra("goods_id", params);
                    mContext.startActivity(intent);
                }else if (type.equals("3")){
                    Intent intent = new Intent(mContext, H5Activity.class);
                    intent.putExtra("url", params);
                    mContext.startActivity(intent);
                }

            }
        });
    }

}
