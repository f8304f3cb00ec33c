/*
 * Fills one coupon row from a BoundsListEntity: a background chosen by type, the shop name, the
 * amount, the minimum spend and the validity window.
 */
package com.briterel.mgmerchant.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.briterel.mgmerchant.R;
import com.briterel.mgmerchant.bean.BoundsListEntity;
import com.briterel.mgmerchant.util.CommonUtil;

import java.util.List;

/**
 * Function:
 * 红包
 */

public class RedPacketAdapter extends MgAdapter<BoundsListEntity> {
    public RedPacketAdapter(Context context, List<BoundsListEntity> data, int layoutid) {
        super(context, data, layoutid);
    }

    @Override
    public void fillViewData(MgViewHolder holder, int position) {
        BoundsListEntity entity = getItem(position);
        ImageView bgPv = (ImageView) holder.findTheView(R.id.bgPv);
        TextView nameTv = (TextView) holder.findTheView(R.id.nameTv);
        TextView timeTv = (TextView) holder.findTheView(R.id.timeTv);
        TextView totalTv = (TextView) holder.findTheView(R.id.totalTv);
        TextView minTv = (TextView) holder.findTheView(R.id.minTv);
        String type = entity.getType();
        // Only types "1" and "2" set a background; any other type sets none here, and a null type
        // throws.
        if (type.equals("1")){
            bgPv.setBackgroundResource(R.mipmap.yellow_bg_img);
        }else if (type.equals("2")){
            bgPv.setBackgroundResource(R.mipmap.balck_bg_img);
        }
        nameTv.setText(entity.getSupplier_name());
        // The amount gets a yuan sign in front, and the minimum spend is wrapped in a
        // spend-at-least sentence.
        totalTv.setText("¥"+entity.getType_money());
        minTv.setText("满"+entity.getMin_goods_amount()+"使用");
        // Both dates go through CommonUtil.getTimeFromSecond, and the two results are joined with
        // a dash after the validity label.
        String startTime = CommonUtil.getTimeFromSecond(entity.getUse_start_date());
        String endTime = CommonUtil.getTimeFromSecond(entity.getUse_end_date());
        timeTv.setText("使用期限"+startTime+"-"+endTime);
    }
}
