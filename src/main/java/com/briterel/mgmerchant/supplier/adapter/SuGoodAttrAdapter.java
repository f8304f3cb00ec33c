/*
 * Lists attributes, each row showing the attribute name and, when a title is set, that title.
 * Tapping a row starts ProvideParamsActivity with the attribute's category id as goodType, its
 * name as type, and the row index as position.
 */
package com.briterel.mgmerchant.supplier.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.briterel.mgmerchant.R;
import com.briterel.mgmerchant.adapter.MgAdapter;
import com.briterel.mgmerchant.adapter.MgViewHolder;
import com.briterel.mgmerchant.supplier.bean.GoodProviderAttrEntity;
import com.briterel.mgmerchant.supplier.ui.ProvideParamsActivity;

import java.util.List;

public class SuGoodAttrAdapter extends MgAdapter<GoodProviderAttrEntity.BodyEntity.AttrsEntity> {
    public SuGoodAttrAdapter(Context context, List<GoodProviderAttrEntity.BodyEntity.AttrsEntity> data, int layoutid) {
        super(context, data, layoutid);
    }

    @Override
    public void fillViewData(MgViewHolder holder, int position) {
        RelativeLayout sizeRl = (RelativeLayout) holder.findTheView(R.id.sizeRl);
        TextView attrTv = (TextView) holder.findTheView(R.id.attrTv);
        TextView sizeResultTv = (TextView) holder.findTheView(R.id.sizeResultTv);
        GoodProviderAttrEntity.BodyEntity.AttrsEntity attrsEntity = getItem(position);
        attrTv.setText(attrsEntity.getAttr_name());
        // A null or empty title hides the result text; TextUtils.isEmpty treats both cases alike.
        if (TextUtils.isEmpty(attrsEntity.getAttrTitle())) {
            sizeResultTv.setVisibility(View.GONE);
        } else {
            sizeResultTv.setVisibility(View.VISIBLE);
        }
        // Set even when hidden, so a recycled view never keeps another row's title.
        sizeResultTv.setText(attrsEntity.getAttrTitle());
        sizeRl.setTag(position);
        sizeRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The row index comes from the tag, which is rewritten on every fill.
                int posi = (int) view.getTag();
                Intent intent = new Intent(mContext, ProvideParamsActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("goodType", getItem(posi).getCat_id());
                bundle.putString("type", getItem(posi).getAttr_name());
                bundle.putInt("position", posi);
                intent.putExtras(bundle);
                // startActivity returns nothing to this adapter; the row index travels only as the
                // position extra.
                mContext.startActivity(intent);
            }
        });
    }
}
