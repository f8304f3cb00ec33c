/*
 * Category list adapter in which each row loads the tag image through xUtils, using the same
 * placeholder drawable while loading and on failure. Tapping the card opens AllGoodsActivity with
 * the tag's words and id. It overrides both getView and getCount, so the base class's layout
 * resource (0 here) and its empty showData are never used for rows. Rows are read from the base
 * class's datas list, filled by the constructor's refresh, while the count comes from the list
 * passed to the constructor.
 */
package com.briterel.mgmerchant.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.CardView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.briterel.mgmerchant.R;
import com.briterel.mgmerchant.bean.MainCategorys;
import com.briterel.mgmerchant.ui.AllGoodsActivity;

import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * 分类listview适配器
 */
public class CategoryListAdapter extends AbsAdapter<MainCategorys.BodyBean.TagsBean> {

    /**
     * Hides the base class's context field of the same name; this copy is the one used for
     * inflating and starting activities.
     */
    private Context context;
    private List<MainCategorys.BodyBean.TagsBean> tagsBeen;

    public CategoryListAdapter(Context context, List<MainCategorys.BodyBean.TagsBean> tagsBeen) {
        super(context, 0, tagsBeen);
        this.context = context;
        this.tagsBeen = tagsBeen;
    }

    @Override
    public void showData(ViewHolder vHolder, MainCategorys.BodyBean.TagsBean data) {

    }

    @Override
    public int getCount() {
        return tagsBeen.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HolderView holder;
        if (convertView == null) {
            holder = new HolderView();
            convertView = View.inflate(context, R.layout.catogery_listview_item, null);
            holder.iv1 = (ImageView) convertView.findViewById(R.id.iv1);
            holder.cardView1 = (CardView) convertView.findViewById(R.id.cardview1);
            convertView.setTag(holder);
        } else {
            holder = (HolderView) convertView.getTag();
        }
        // Final so the click listener below opens the tag bound in this pass.
        final MainCategorys.BodyBean.TagsBean tagBean = datas.get(position);
        // The memory cache is on and GIFs are not ignored; the same placeholder covers both
        // loading and failure.
        x.image().bind(holder.iv1, tagBean.getTag_img(), new ImageOptions.Builder().setLoadingDrawableId(R.mipmap.zw_icon).setFailureDrawableId(R.mipmap.zw_icon).setUseMemCache(true).setIgnoreGif(false).build());
        holder.cardView1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The "style" extra is always true here, and the name and tagId come from the
                // tapped tag.
                context.startActivity(new Intent(context, AllGoodsActivity.class).putExtra("style", true).putExtra("name", tagBean.getTag_words()).putExtra("tagId", tagBean.getTag_id()));

            }
        });
        return convertView;
    }

    class HolderView {
        public CardView cardView1;
        public ImageView iv1;
    }

}
