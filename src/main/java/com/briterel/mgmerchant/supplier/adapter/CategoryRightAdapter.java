/*
 * Shows each category as a title above a grid of its subcategories, each grid driven by its own
 * CategoryGvAdapter.
 */
package com.briterel.mgmerchant.supplier.adapter;

import android.content.Context;
import android.widget.GridView;
import android.widget.TextView;

import com.briterel.mgmerchant.R;
import com.briterel.mgmerchant.adapter.MgAdapter;
import com.briterel.mgmerchant.adapter.MgViewHolder;
import com.briterel.mgmerchant.supplier.bean.CategoryEntity;
import com.briterel.mgmerchant.util.Utils;

import java.util.List;

public class CategoryRightAdapter extends MgAdapter<CategoryEntity.SonCateEntity> {
    public CategoryRightAdapter(Context context, List<CategoryEntity.SonCateEntity> data, int layoutid) {
        super(context, data, layoutid);
    }

    @Override
    public void fillViewData(MgViewHolder holder, int position) {
        TextView rightTv = (TextView) holder.findTheView(R.id.rightTv);
        GridView rightGv = (GridView) holder.findTheView(R.id.rightGv);
        rightTv.setText(getItem(position).getCat_name());
        // A new grid adapter is built on every fill, so a recycled row never shows another row's
        // subcategories.
        CategoryGvAdapter adapter = new CategoryGvAdapter(mContext, getItem(position).getSonCate(), R.layout.item_category_gv);
        rightGv.setAdapter(adapter);
        // Runs after setAdapter, so the helper works on this row's items.
        Utils.setListViewHeightBasedOnChildren(rightGv, 3);
    }
}
