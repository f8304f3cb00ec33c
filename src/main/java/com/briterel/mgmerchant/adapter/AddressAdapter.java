/*
 * Address list adapter in which each row shows the consignee, phone and address. The row's delete,
 * edit and default checkbox controls call back into the hosting activity, which must be an
 * AddressActivity or the clicks fail on the cast. Each control stores its row position as a tag,
 * and its listener is set again on every bind, so a recycled row acts on the item it currently
 * shows.
 */
package com.briterel.mgmerchant.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.briterel.mgmerchant.R;
import com.briterel.mgmerchant.bean.AddressEntity;
import com.briterel.mgmerchant.ui.AddressActivity;

import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class AddressAdapter extends BaseAdapter {
    private List<AddressEntity.BodyBean.DatasBean> addList;
    private Activity mActivity;

    public AddressAdapter(List<AddressEntity.BodyBean.DatasBean> addList, Activity activity) {
        this.addList = addList;
        this.mActivity = activity;
    }

    @Override
    public int getCount() {
        return addList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the address bean.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        AddressHolder holder = null;
        if (convertView == null) {
            convertView = View.inflate(mActivity, R.layout.item_address, null);
            holder = new AddressHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (AddressHolder) convertView.getTag();
        }

        AddressEntity.BodyBean.DatasBean addressBean = addList.get(position);
        holder.addressTv.setText(addressBean.getAddress());
        holder.nameAdd.setText(addressBean.getConsignee());
        holder.phoneAdd.setText(addressBean.getMobile());

        // The tag is refreshed on every bind because a recycled view can move to another position.
        holder.deleteRl.setTag(position);

        holder.deleteRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int posit = (int) view.getTag();
                // Delete is keyed by the address id, while edit (below) passes only the row
                // position.
                final String addressId = addList.get(posit).getAddress_id();
                ((AddressActivity) mActivity).deleteAddress(addressId);
            }
        });
        holder.editRl.setTag(position);
        holder.editRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int posit = (int) view.getTag();
                ((AddressActivity) mActivity).editAddress(posit);

            }
        });
        // Only the exact string "1" checks the box, and every other value clears it, so a reused
        // row never keeps an old check; is_default must be non-null here.
        if(addressBean.getIs_default().equals("1")){
            holder.checkCb.setChecked(true);
        }else {
            holder.checkCb.setChecked(false);
        }
        holder.checkCb.setTag(position);
        // A new listener is created on each bind, and it reads the position tag set just above.
        holder.checkCb.setOnClickListener(new CheckBoxListener());
        return convertView;
    }

    static class AddressHolder {
        @ViewInject(R.id.nameAdd)
        TextView nameAdd;
        @ViewInject(R.id.phoneAdd)
        TextView phoneAdd;
        @ViewInject(R.id.addressTv)
        TextView addressTv;
        @ViewInject(R.id.checkCb)
        CheckBox checkCb;
        @ViewInject(R.id.deleteRl)
        RelativeLayout deleteRl;
        @ViewInject(R.id.editRl)
        RelativeLayout editRl;
        AddressHolder(View view) {
            // xUtils fills the @ViewInject fields from the ids inside the inflated row.
            x.view().inject(this, view);
        }
    }

    class CheckBoxListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            int position = (int) v.getTag();
            String addressId = addList.get(position).getAddress_id();
            ((AddressActivity)mActivity).setDefault(addressId);
        }
    }
}
