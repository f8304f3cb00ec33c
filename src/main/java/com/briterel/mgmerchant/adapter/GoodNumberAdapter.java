/*
 * Shows one name and value pair per SubmitNumber and collapses the row when the value is empty.
 */
package com.briterel.mgmerchant.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briterel.mgmerchant.R;
import com.briterel.mgmerchant.bean.SubmitCarBean;

import java.util.List;

public class GoodNumberAdapter extends MgAdapter<SubmitCarBean.SubmitNumber> {


    public GoodNumberAdapter(Context context, List<SubmitCarBean.SubmitNumber> data, int layoutid) {
        super(context, data, layoutid);
    }

    @Override
    public void fillViewData(final MgViewHolder holder, int position) {
        TextView colorName = (TextView) holder.findTheView(R.id.colorName);
        TextView colorValue = (TextView) holder.findTheView(R.id.colorValue);
        SubmitCarBean.SubmitNumber numberBean = getItem(position);
        colorName.setText(numberBean.getColorName());
        colorValue.setText(numberBean.getColorValue());
        LinearLayout rootLl = (LinearLayout) holder.findTheView(R.id.rootLl);
        // isEmpty treats null and "" alike, so either removes the row's space. The VISIBLE branch
        // restores rows that were recycled from a hidden one.
        if (TextUtils.isEmpty(numberBean.getColorValue())) {
            rootLl.setVisibility(View.GONE);
        } else {
            rootLl.setVisibility(View.VISIBLE);
        }
    }
}
