/*
 * Fills MgAdapter rows for a list of goods with a thumbnail, the name, attribute text and
 * quantity. Each row also lets the user type a number that may not exceed that item's quantity. An
 * accepted number is written back onto its BackGoodsBean, so the data list itself carries the
 * user's choices. setStatus switches rows to show that stored number in place of the original
 * quantity and to hide the input row.
 */
package com.briterel.mgmerchant.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briterel.mgmerchant.R;
import com.briterel.mgmerchant.bean.BackGoodsBean;
import com.briterel.mgmerchant.parse.GlideUtils;
import com.briterel.mgmerchant.supplier.HelpUtils;
import com.briterel.mgmerchant.util.DialogUtils;
import com.briterel.mgmerchant.util.ToastUtil;

import java.util.List;

public class ExGoodAdapter extends MgAdapter<BackGoodsBean> {
    /**
     * Read only inside fillViewData, so a change appears once rows are filled again.
     */
    private boolean showInput = false;

    public ExGoodAdapter(Context context, List<BackGoodsBean> data, int layoutid) {
        super(context, data, layoutid);
    }

    public void setStatus(boolean status) {
        showInput = status;
    }

    @Override
    public void fillViewData(MgViewHolder holder, final int position) {
        BackGoodsBean bean = getItem(position);
        ImageView goodPv = holder.findTheView(R.id.goodPv);
        TextView goodName = holder.findTheView(R.id.goodName);
        TextView goodQuality = holder.findTheView(R.id.goodQuality);
        final TextView goodNumber = holder.findTheView(R.id.goodNumber);
        GlideUtils.loadImageView(mContext, bean.getGoods_thumb(), goodPv);
        goodName.setText(bean.getGoods_name());
        goodNumber.setText("x " + bean.getGoods_number());

        List<BackGoodsBean.GoodsAttrBean> attrList = bean.getGoods_attr();
        // The attribute list is turned into a single display string by HelpUtils.goodQuality.
        goodQuality.setText(HelpUtils.goodQuality(attrList));
        final TextView inputTv = holder.findTheView(R.id.inputTv);
        inputTv.setTag(position);
        inputTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                DialogUtils.inputNumber(mContext, new DialogUtils.ShareTypeCallback() {
                    @Override
                    public void getShareType(String type) {
                        // The tag is read when the dialog returns a value, not when the dialog was
                        // opened.
                        int posi = (int) view.getTag();
                        // Integer.parseInt is applied to both the entered text and the stored
                        // goods number. Equal values pass: with a goods number of 3, an input of 3
                        // is stored and 4 gets the toast.
                        int number = Integer.parseInt(type);
                        if (number > Integer.parseInt(getItem(posi).getGoods_number())) {
                            ToastUtil.getShortToastByString(mContext, "不能大于已选数量");
                        } else {
                            // Stored on the bean so the value outlives row recycling and can be
                            // shown when showInput is on.
                            getItem(posi).setInputNumber(type);
                            inputTv.setText(type);
                        }
                    }
                });
            }
        });
        LinearLayout numberLl = holder.findTheView(R.id.numberLl);
        // In input mode the quantity line shows the stored input, e.g. x 2, and the input row is
        // hidden.
        if (showInput) {
            goodNumber.setText("x " + bean.getInputNumber());
            numberLl.setVisibility(View.GONE);
        }
    }
}
