/*
 * Fills each grid cell with a subcategory's image and name, loading the image through xUtils with
 * the app's shared image options. Tapping the image posts a CartEvent of type "6" with that
 * subcategory's id and name on the default EventBus. The adapter takes no other action on a tap.
 */
package com.briterel.mgmerchant.supplier.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.briterel.mgmerchant.R;
import com.briterel.mgmerchant.adapter.MgAdapter;
import com.briterel.mgmerchant.adapter.MgViewHolder;
import com.briterel.mgmerchant.application.AFApplication;
import com.briterel.mgmerchant.event.CartEvent;
import com.briterel.mgmerchant.supplier.bean.CategoryEntity;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.xutils.x;

public class CategoryGvAdapter extends MgAdapter<CategoryEntity.SonCateEntity> {
    public CategoryGvAdapter(Context context, List<CategoryEntity.SonCateEntity> data, int layoutid) {
        super(context, data, layoutid);
    }

    @Override
    public void fillViewData(MgViewHolder holder, int position) {
        ImageView gridIv = (ImageView) holder.findTheView(R.id.gridIv);
        TextView gridTv = (TextView) holder.findTheView(R.id.gridTv);
        x.image().bind(gridIv, getItem(position).getCat_img(), AFApplication.getImageOptions());
        gridTv.setText(getItem(position).getCat_name());
        // The click handler reads the position back from this tag, which is rewritten on every
        // fill, so a recycled cell posts the subcategory it currently shows.
        gridIv.setTag(position);
        gridIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int nPosi = (int) view.getTag();
                CategoryEntity.SonCateEntity sonCateEntity = getItem(nPosi);
                CartEvent event = new CartEvent();
                event.setType("6");
                event.setCatId(sonCateEntity.getCat_id());
                event.setCatName(sonCateEntity.getCat_name());
                EventBus.getDefault().post(event);
            }
        });
    }
}
