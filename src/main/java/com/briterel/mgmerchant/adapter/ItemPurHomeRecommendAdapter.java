/*
 * Shows each recommended entry as an image cell, loaded by URL through xUtils only when the entry
 * has an image.
 */
package com.briterel.mgmerchant.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.briterel.mgmerchant.R;
import com.briterel.mgmerchant.bean.V2HomeEntity;

import java.util.List;

import org.xutils.x;

public class ItemPurHomeRecommendAdapter extends AbsAdapter {
    private List<V2HomeEntity.BodyEntity.GoodsJiugonggeEntity.RightEntity> datas;

    public ItemPurHomeRecommendAdapter(Context context, int layoutRes, List datas) {
        super(context, layoutRes, datas);
        // The raw List is kept with the entry type, so the base adapter and this field hold the
        // same list.
        this.datas = datas;
    }

    @Override
    public void showData(ViewHolder vHolder, Object data) {
        ImageView itemPurHomeChild = (ImageView) vHolder.getView(R.id.item_purhome_recommend_child);
        // indexOf looks up the entry again by equality, so the first equal element is the one
        // whose image is shown.
        if (!TextUtils.isEmpty(datas.get(datas.indexOf(data)).getImg()))
            x.image().bind(itemPurHomeChild, datas.get(datas.indexOf(data)).getImg());
    }

}
