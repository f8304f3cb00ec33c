/*
 * Lists a goods item's attribute combinations with their stock. The label joins the combination's
 * attribute values with "|" through HelpUtils.attriButeStr, so red and L read "red|L". Tapping the
 * stock opens a number dialog, and the entered value replaces both the item's stock and the shown
 * text.
 */
package com.briterel.mgmerchant.supplier.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.briterel.mgmerchant.R;
import com.briterel.mgmerchant.adapter.MgAdapter;
import com.briterel.mgmerchant.adapter.MgViewHolder;
import com.briterel.mgmerchant.supplier.HelpUtils;
import com.briterel.mgmerchant.supplier.bean.AttriButeEntity;
import com.briterel.mgmerchant.supplier.bean.GoodsInfoEntity;
import com.briterel.mgmerchant.util.DialogUtils;

import java.util.List;

public class ProvideNumAdapter extends MgAdapter<GoodsInfoEntity.AttrsEntity> {
    public ProvideNumAdapter(Context context, List<GoodsInfoEntity.AttrsEntity> data, int layoutid) {
        super(context, data, layoutid);
    }

    @Override
    public void fillViewData(MgViewHolder holder, int position) {
        TextView storeType = (TextView) holder.findTheView(R.id.storeType);
        // Final so the dialog callback writes into this cell's own text view.
        final TextView storeNumTv = (TextView) holder.findTheView(R.id.storeNumTv);
        GoodsInfoEntity.AttrsEntity entity = getItem(position);
        List<AttriButeEntity> buteEntity = entity.getAttribute();
        storeType.setText(HelpUtils.attriButeStr(buteEntity));
        storeNumTv.setText(entity.getStock());
        storeNumTv.setTag(position);
        storeNumTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final int posi = (int) view.getTag();
                DialogUtils.inputNumber(mContext, new DialogUtils.ShareTypeCallback() {
                    @Override
                    public void getShareType(String type) {
                        // The entry must be integer text, or parseInt throws
                        // NumberFormatException. Parsing also normalizes the value, so "007" is
                        // stored and shown as "7".
                        int number = Integer.parseInt(type);
                        // Sets the stock on the item returned by getItem, then updates the visible
                        // text directly without a redraw.
                        getItem(posi).setStock(number + "");
                        storeNumTv.setText(number + "");
                    }
                });
            }
        });
    }
}
