/*
 * Order-confirmation adapter in which each row is one supplier group from the cart. It holds a
 * nested goods list (SubmitGoodAdapter), and each good holds a nested list of attribute lines
 * (SubmitQuality). The row's controls call back into the hosting CartSubmitActivity: the checkbox
 * reports the position, bind id and checked state through checkChange, and tapping the bind row
 * calls selectBind. Text typed in the message box is written back into the CartDemoBean, so it
 * survives scrolling and recycling. The nested adapters are rebuilt on every bind, so the child
 * lists always follow the current bean.
 */
package com.briterel.mgmerchant.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.briterel.mgmerchant.R;
import com.briterel.mgmerchant.bean.CartListBean;
import com.briterel.mgmerchant.bean.CartSubmitBean;
import com.briterel.mgmerchant.ui.CartSubmitActivity;
import com.briterel.mgmerchant.widget.MyListView;

import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class CartSubmitAdapter extends BaseAdapter {
    private Activity mActivity;
    private List<CartSubmitBean.CartDemoBean> cartList;

    public CartSubmitAdapter(Activity activity, List<CartSubmitBean.CartDemoBean> cartList) {
        this.mActivity = activity;
        this.cartList = cartList;
    }

    @Override
    public int getCount() {
        return cartList.size();
    }

    @Override
    public CartSubmitBean.CartDemoBean getItem(int position) {
        return cartList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = View.inflate(mActivity, R.layout.cart_submit_item, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        CartSubmitBean.CartDemoBean carBean = getItem(position);
        // A fresh goods adapter is built for each bind, and it binds this group's goods with the
        // cart_good_item layout.
        SubmitGoodAdapter goodAdapter = new SubmitGoodAdapter(mActivity, carBean.getGoods(), R.layout.cart_good_item);
        viewHolder.confirmGoodLv.setAdapter(goodAdapter);
        // The fee is only set when present; with an empty fee, the view keeps whatever text it had
        // before.
        if(!TextUtils.isEmpty(carBean.getShipFee())){
            viewHolder.feeNumber.setText("¥ " + carBean.getShipFee());
        }
        viewHolder.bounInfo.setText(carBean.getBindsInfo());
        // The checked state comes from the bean rather than from the view, so a recycled row shows
        // this group's own choice.
        viewHolder.quaCheck.setChecked(carBean.getBindCb());
        viewHolder.supplierTv.setText(carBean.getSupplier_name());

        // With no bind id, the placeholder text is shown and the bind row is hidden, so neither
        // selectBind nor a bind choice can be reached for this group.
        if (TextUtils.isEmpty(carBean.getBindsId())) {
            viewHolder.bindNone.setText("暂无");
            viewHolder.bindRl.setVisibility(View.GONE);
        } else {
            viewHolder.bindNone.setText("");
            viewHolder.bindRl.setVisibility(View.VISIBLE);
        }
        viewHolder.quaCheck.setTag(position);
        viewHolder.quaCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int cPosi = (int) view.getTag();
                String boundId = cartList.get(cPosi).getBindsId();
                // The state is read after the click has toggled it, so it is the new value.
                boolean check = ((CheckBox) view).isChecked();
                ((CartSubmitActivity) mActivity).checkChange(cPosi, boundId, check);
            }
        });
        viewHolder.bindRl.setTag(position);
        viewHolder.bindRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int cPosi = (int) view.getTag();
                ((CartSubmitActivity) mActivity).selectBind(cPosi);
            }
        });
        // Final copy so the anonymous watcher can read the holder's current ref.
        final ViewHolder rowHolder = viewHolder;

        // ref must be set before setText, because setText fires the watchers already attached to
        // this view. They then write this item's own message back to itself instead of to the
        // row's previous item.
        viewHolder.ref = position;
        viewHolder.messageEt.setText(carBean.getMessage());
        // Every bind adds another watcher to the same EditText. All of them read rowHolder.ref, so
        // each writes to the same current item.
        viewHolder.messageEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                cartList.get(rowHolder.ref).setMessage(editable.toString());

            }
        });
        return convertView;
    }

    static class ViewHolder {
        @ViewInject(R.id.supplierTv)
        TextView supplierTv;
        @ViewInject(R.id.confirmGoodLv)
        MyListView confirmGoodLv;
        @ViewInject(R.id.messageEt)
        EditText messageEt;
        @ViewInject(R.id.bounInfo)
        TextView bounInfo;
        @ViewInject(R.id.selectBind)
        RelativeLayout selectBind;
        @ViewInject(R.id.bindNone)
        TextView bindNone;
        @ViewInject(R.id.quaCheck)
        CheckBox quaCheck;
        @ViewInject(R.id.bindRl)
        RelativeLayout bindRl;
        @ViewInject(R.id.feeNumber)
        TextView feeNumber;
        /**
         * Position of the cart group this row currently shows; message edits are written to that
         * group.
         */
        int ref;

        ViewHolder(View view) {
            x.view().inject(this, view);
        }
    }

    /**
     * Read-only attribute row for the confirm screen: it shows the attribute text and an "X n"
     * count (for example "X2") and hides the checkbox and change controls.
     */
    class SubmitQuality extends MgAdapter<CartListBean.BodyBean.DatasBean.CartAttrsBean> {

        public SubmitQuality(Context context, List<CartListBean.BodyBean.DatasBean.CartAttrsBean> data, int layoutid) {
            super(context, data, layoutid);
        }

        @Override
        public void fillViewData(MgViewHolder holder, int position) {
            TextView quaInfo = (TextView) holder.findTheView(R.id.quaInfo);
            TextView quaNum = (TextView) holder.findTheView(R.id.quaNum);
            RelativeLayout changeRl = (RelativeLayout) holder.findTheView(R.id.changeRl);
            CheckBox quaCheck = (CheckBox) holder.findTheView(R.id.quaCheck);
            CartListBean.BodyBean.DatasBean.CartAttrsBean attrsBean = getItem(position);
            quaInfo.setText(attrsBean.getAttrs());
            quaNum.setText("X" + attrsBean.getGoods_number());
            quaCheck.setVisibility(View.GONE);
            changeRl.setVisibility(View.GONE);
            quaNum.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Goods row inside a supplier group: it shows the thumbnail, the name and a "¥ " price, hides
     * the selection checkbox, and nests the good's attribute list.
     */
    class SubmitGoodAdapter extends MgAdapter<CartListBean.BodyBean.DatasBean> {
        public SubmitGoodAdapter(Context context, List<CartListBean.BodyBean.DatasBean> data, int layoutid) {
            super(context, data, layoutid);
        }

        @Override
        public void fillViewData(MgViewHolder holder, int position) {
            CartListBean.BodyBean.DatasBean goodBean = getItem(position);
            holder.loadHttpImage(R.id.goodIv, goodBean.getGoods_thumb());
            TextView goodNameTv = (TextView) holder.findTheView(R.id.goodNameTv);
            TextView goodPriceTv = (TextView) holder.findTheView(R.id.goodPriceTv);
            goodNameTv.setText(goodBean.getGoods_name());
            goodPriceTv.setText("¥ " + goodBean.getShop_price());
            CheckBox checkCb = (CheckBox) holder.findTheView(R.id.checkCb);
            checkCb.setVisibility(View.GONE);
            MyListView qualityLv = (MyListView) holder.findTheView(R.id.childQuality);
            // A new attribute adapter on each bind keeps the nested list matched to this good's
            // cart_attrs.
            SubmitQuality qualityAdapter = new SubmitQuality(mContext, goodBean.getCart_attrs(), R.layout.cart_quality_item);
            qualityLv.setAdapter(qualityAdapter);
        }
    }
}
