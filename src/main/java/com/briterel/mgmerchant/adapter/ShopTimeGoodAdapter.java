/*
 * Shows a RecyclerView of time groups, where each row is a date heading above a nested list of
 * goods. onCreateViewHolder inflates item_time_good, and GoodHolder looks up its two views once
 * per holder. onBindViewHolder writes the group's date and hands that group's goods to a new
 * GoodLvAdapter on the nested list.
 */
package com.briterel.mgmerchant.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.briterel.mgmerchant.R;
import com.briterel.mgmerchant.bean.GoodBeanDemo;
import com.briterel.mgmerchant.bean.ShopTimeBean;
import com.briterel.mgmerchant.widget.MyListView;

import java.util.List;

public class ShopTimeGoodAdapter extends RecyclerView.Adapter<ShopTimeGoodAdapter.GoodHolder> {
    /**
     * Held by reference, so getItemCount and onBindViewHolder read the caller's list directly.
     */
    private List<ShopTimeBean.TimeGood> mGoodList;
    private Activity mActivity;

    public ShopTimeGoodAdapter(Activity activity, List<ShopTimeBean.TimeGood> goodList) {
        mActivity = activity;
        mGoodList   = goodList;
    }
    @Override
    public GoodHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_time_good, parent, false);
        return new GoodHolder(view);
    }

    @Override
    public void onBindViewHolder(GoodHolder holder, int position) {
        ShopTimeBean.TimeGood timeGood = mGoodList.get(position);
        holder.timeGood.setText(timeGood.getDate());
        List<GoodBeanDemo> goods = timeGood.getGoods();
        // A new nested adapter is built on every bind, so a recycled row only ever lists the goods
        // of the position it is now bound to.
        GoodLvAdapter goodAdapter = new GoodLvAdapter(mActivity, goods, R.layout.two_column_item);
        holder.goodLv.setAdapter(goodAdapter);
    }

    @Override
    public int getItemCount() {
        return mGoodList.size();
    }
    public class GoodHolder extends RecyclerView.ViewHolder {
        public TextView timeGood;
        public MyListView goodLv;
        public GoodHolder(View itemView) {
            super(itemView);
            timeGood = (TextView)itemView.findViewById(R.id.timeGood);
            goodLv   = (MyListView)itemView.findViewById(R.id.goodLv);
        }
    }
}
