/*
 * Binds each recommendation row of the purchase home page and turns taps on it into screen
 * launches. A row can show a top area, a left image, a grid of right-hand items and a bottom
 * image. showData picks which parts are visible from the row's type, loads the left and bottom
 * images, and builds a fresh child grid adapter from the row's right list. It then attaches click
 * listeners that all route through enterType, which maps a numeric jump type to an H5,
 * goods-detail or category screen. After the screen opens, an analytics event is logged only when
 * the tapped row is the first or second in the list.
 */
package com.briterel.mgmerchant.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.briterel.mgmerchant.R;
import com.briterel.mgmerchant.application.AFApplication;
import com.briterel.mgmerchant.bean.V2HomeEntity;
import com.briterel.mgmerchant.ui.AllGoodsActivity;
import com.briterel.mgmerchant.ui.GoodsDetailsActivity;
import com.briterel.mgmerchant.ui.H5Activity;
import com.briterel.mgmerchant.util.CommonUtil;
import com.briterel.mgmerchant.widget.MyGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xutils.x;

public class PurHomeRecommedAdapter extends AbsAdapter<V2HomeEntity.BodyEntity.GoodsJiugonggeEntity> {
    private Context context;
    /**
     * The same list given to the base adapter; showData uses it to find each entity's row index
     * via indexOf, so an entity present twice in the list always resolves to its first index.
     */
    private List<V2HomeEntity.BodyEntity.GoodsJiugonggeEntity> datas;
    public PurHomeRecommedAdapter(Context context, int resId, List<V2HomeEntity.BodyEntity.GoodsJiugonggeEntity> datas) {
        super(context, resId, datas);
        this.context = context;
        this.datas  = datas;
    }

    @Override
    public void showData(AbsAdapter<V2HomeEntity.BodyEntity.GoodsJiugonggeEntity>.ViewHolder vHolder, final V2HomeEntity.BodyEntity.GoodsJiugonggeEntity data) {
        final MyGridView gridRight = (MyGridView) vHolder.getView(R.id.pur_home_recom_right);
        final ImageView ivLeft = (ImageView) vHolder.getView(R.id.pur_home_recom_left);
        final ImageView ivBottom = (ImageView) vHolder.getView(R.id.pur_home_recom_bottom);
        final RelativeLayout top = (RelativeLayout) vHolder.getView(R.id.pur_home_top);
        // Type "1" shows only the bottom image, "2" shows the top area, left image and grid but
        // hides the bottom image, and "3" shows all four; any other type leaves the visibility the
        // view already had.
        if (datas.get(datas.indexOf(data)).getType().equals("1")){
            gridRight.setVisibility(View.GONE);
            ivLeft.setVisibility(View.GONE);
            top.setVisibility(View.GONE);
            ivBottom.setVisibility(View.VISIBLE);
        }else if (datas.get(datas.indexOf(data)).getType().equals("2")){
            gridRight.setVisibility(View.VISIBLE);
            ivLeft.setVisibility(View.VISIBLE);
            top.setVisibility(View.VISIBLE);
            ivBottom.setVisibility(View.GONE);
        }else if (datas.get(datas.indexOf(data)).getType().equals("3")){
            gridRight.setVisibility(View.VISIBLE);
            ivLeft.setVisibility(View.VISIBLE);
            top.setVisibility(View.VISIBLE);
            ivBottom.setVisibility(View.VISIBLE);
        }
        // The left and bottom entities are read and dereferenced below for every type, so each row
        // needs both even when its type hides those views.
        final V2HomeEntity.BodyEntity.GoodsJiugonggeEntity.LeftEntity leftEntity = datas.get(datas.indexOf(data)).getLeft();
        final V2HomeEntity.BodyEntity.GoodsJiugonggeEntity.BottomEntity bottomEntity = datas.get(datas.indexOf(data)).getBottom();
        List<V2HomeEntity.BodyEntity.GoodsJiugonggeEntity.RightEntity> rightEntities = datas.get(datas.indexOf(data)).getRight();

        // An empty image URL hides the view even if the type made it visible, so the visibility
        // chosen above is only an upper bound.
        if (!TextUtils.isEmpty(leftEntity.getImg())){
            x.image().bind(ivLeft, leftEntity.getImg(), AFApplication.getImageOptions());
        }else {
            ivLeft.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(bottomEntity.getImg())){
            x.image().bind(ivBottom, bottomEntity.getImg(), AFApplication.getImageOptions());
        }else {
            ivBottom.setVisibility(View.GONE);
        }


        // A new list per bind, so the child adapter and the click listener share one list of this
        // row's right items, separate from the entity's own list object.
        final List<V2HomeEntity.BodyEntity.GoodsJiugonggeEntity.RightEntity> rightEntityList = new ArrayList<V2HomeEntity.BodyEntity.GoodsJiugonggeEntity.RightEntity>();
        rightEntityList.clear();
        rightEntityList.addAll(rightEntities);
        // A new child adapter is built on every bind and replaces whatever adapter the grid had
        // before.
        final ItemPurHomeRecommendAdapter recommendAdapter = new ItemPurHomeRecommendAdapter(context,R.layout.item_purhome_recommend_child, rightEntityList);
        gridRight.setAdapter(recommendAdapter);
        gridRight.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                enterType(rightEntityList.get(position).getType(), rightEntityList.get(position).getParamKey(), rightEntityList.get(position).getParamValue(), rightEntityList.get(position).getUrl(), rightEntityList.get(position).getName());
                // The event suffix is offset by the row: in row 0, grid position 0 logs ReQu_13
                // and position 2 logs ReQu_15; in row 1, position 0 logs ReQu_19; rows from index
                // 2 on log nothing.
                if (datas.indexOf(data) == 0){
                    CommonUtil.onEvent(context, "ReQu_" + (position + 13), new HashMap<String, String>(),12);
                }else if (datas.indexOf(data) == 1){
                    CommonUtil.onEvent(context, "ReQu_" + (position + 19), new HashMap<String, String>(),12);
                }
            }
        });
        ivLeft.setOnClickListener(new View.OnClickListener() {
                              @Override
                              public void onClick(View v) {
                                  enterType(leftEntity.getType(), leftEntity.getParamKey(), leftEntity.getParamValue(), leftEntity.getUrl(), leftEntity.getName());
                                  if (datas.indexOf(data) == 0){
                                      CommonUtil.onEvent(context, "ReQu_11", new HashMap<String, String>(),12);
                                  }else if (datas.indexOf(data) == 1){
                                      // Inside this branch the index is 1, so the suffix is 1 + 17
                                      // and the event is ReQu_18.
                                      CommonUtil.onEvent(context, "ReQu_" + (datas.indexOf(data) + 17), new HashMap<String, String>(),12);
                                  }
                              }
                          });
        ivBottom.setOnClickListener(new View.OnClickListener() {
                           @Override
                           public void onClick(View v) {
                               enterType(bottomEntity.getType(), bottomEntity.getParamKey(), bottomEntity.getParamValue(), bottomEntity.getUrl(), bottomEntity.getName());
                               if (datas.indexOf(data) == 0){
                                   CommonUtil.onEvent(context, "ReQu_12", new HashMap<String, String>(),12);
                               }else if (datas.indexOf(data) == 1){
                                   CommonUtil.onEvent(context, "ReQu_18", new HashMap<String, String>(),12);
                               }
                           }
                       });
    }





    /**
     * The type string is parsed with Integer.valueOf, so a null or non-numeric type throws before
     * any screen opens. Type 1 opens the H5 page with url appended to a fixed host prefix and name
     * as the title. Type 2 opens goods details with value as goods_id, and type 3 opens the
     * category listing with value as catId plus the name. The key argument is never read, and any
     * other number leaves intent null so nothing starts.
     */
    private void enterType(String type, String key, String value, String url, String name) {
        int currentType = Integer.valueOf(type);
        Intent intent = null;
        Bundle bundle = new Bundle();
        switch (currentType) {
            case 1:
                //跳转到H5页面
                intent = new Intent(context, H5Activity.class);
                bundle.putString("url", "https://api.example"+url);
                bundle.putString("title", name);
                break;
            case 2:
                //跳转到系统商品详情页
                intent = new Intent(context, GoodsDetailsActivity.class);
                bundle.putString("goods_id", value);
                break;
            case 3:
                //跳转到分类展开的主页
                intent = new Intent(context, AllGoodsActivity.class);
                bundle.putString("catId", value);
                bundle.putString("name", name);
                break;
        }
        if (intent != null) {
            intent.putExtras(bundle);
            context.startActivity(intent);
        }
    }
}
