/*
 * Lists top-level categories with one row highlighted. A tap moves the highlight to that row,
 * passes its position to the registered listener, and redraws the list so the old and new rows
 * swap backgrounds.
 */
package com.briterel.mgmerchant.supplier.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.briterel.mgmerchant.R;
import com.briterel.mgmerchant.adapter.MgAdapter;
import com.briterel.mgmerchant.adapter.MgViewHolder;
import com.briterel.mgmerchant.supplier.bean.CategoryEntity;

import java.util.List;

public class CategoryLeftAdapter extends MgAdapter<CategoryEntity> {
    /**
     * The highlighted row. It starts at the first row and changes only on a tap, not when the data
     * changes.
     */
    private int currentIndex = 0;

    public CategoryLeftAdapter(Context context, List<CategoryEntity> data, int layoutid) {
        super(context, data, layoutid);
    }

    @Override
    public void fillViewData(MgViewHolder holder, int position) {
        TextView leftTv = (TextView) holder.findTheView(R.id.leftTv);
        leftTv.setText(getItem(position).getCat_name());
        if (position == currentIndex) {
            leftTv.setBackgroundColor(0xFFFFFFFF);
        } else {
            leftTv.setBackgroundColor(0xF0F4F7);
        }
        leftTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                currentIndex = position;
                // Throws NullPointerException if setItemClickListenner was not called before the
                // first tap.
                itemClickListenner.onclick(position);
                notifyDataSetChanged();
            }
        });
    }

    private ItemClickListenner itemClickListenner;

    public void setItemClickListenner(ItemClickListenner listenner) {
        this.itemClickListenner = listenner;
    }

    public interface ItemClickListenner {
        void onclick(int position);
    }
}
