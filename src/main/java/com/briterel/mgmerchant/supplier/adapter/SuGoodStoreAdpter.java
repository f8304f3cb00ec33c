/*
 * Binds each editable stock entry to a row that shows its attribute summary and stock figure, and
 * lets the user replace the stock through a number-input dialog. Binding a row also writes that
 * entry's attribute ids into its goods_attr field as a JSON array string, so displaying the list
 * updates the beans it was given. The show flag, set through dialogShow, decides whether a tap on
 * the figure opens the dialog.
 */
package com.briterel.mgmerchant.supplier.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.briterel.mgmerchant.R;
import com.briterel.mgmerchant.adapter.MgAdapter;
import com.briterel.mgmerchant.adapter.MgViewHolder;
import com.briterel.mgmerchant.supplier.HelpUtils;
import com.briterel.mgmerchant.supplier.bean.SuGoodEditBean;
import com.briterel.mgmerchant.util.DialogUtils;

import java.util.List;

import org.json.JSONArray;

public class SuGoodStoreAdpter extends MgAdapter<SuGoodEditBean> {
    /**
     * Read when the figure is tapped, not when the row is bound, so calling dialogShow(false) also
     * stops the dialog on rows already on screen.
     */
    private boolean show = true; //  是否显示 dialog

    public SuGoodStoreAdpter(Context context, List<SuGoodEditBean> data, int layoutid) {
        super(context, data, layoutid);
    }

    public void dialogShow(boolean tag) {
        this.show = tag;
    }

    @Override
    public void fillViewData(MgViewHolder holder, final int position) {
        TextView storeType = (TextView) holder.findTheView(R.id.storeType);
        final TextView storeNumTv = (TextView) holder.findTheView(R.id.storeNumTv);
        SuGoodEditBean bean = getItem(position);
        List<SuGoodEditBean.AttrsBean> attrList = bean.getAttrs();
        JSONArray jsonArray = new JSONArray();
        for (int i = 0; i < attrList.size(); i++) {
            jsonArray.put(attrList.get(i).getGoods_attr_id());
        }
        // Rewritten on every bind from the current attrs list. For attribute ids 12 and 15 this
        // gives ["12","15"], the form SuGoodEditBean.toString inserts without extra quotes.
        getItem(position).setGoods_attr(jsonArray.toString());
        storeType.setText(HelpUtils.suGoodStore(attrList));
        storeNumTv.setText(bean.getStore_number());

        // The tag holds the position this view was last bound for, and the listener reads it back
        // from the clicked view rather than relying on the captured position.
        storeNumTv.setTag(position);
        storeNumTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                final int posi = (int) view.getTag();
                if (show) {
                    DialogUtils.inputNumber(mContext, new DialogUtils.ShareTypeCallback() {
                        @Override
                        public void getShareType(String type) {
                            // parseInt throws NumberFormatException if the dialog returns text
                            // that is not an int. The new value goes into stock only, and
                            // store_number, which the row is bound from, keeps its old value.
                            int number = Integer.parseInt(type);
                            getItem(posi).setStock(number + "");
                            storeNumTv.setText(number + "");
                        }
                    });
                }
            }
        });

    }
}
