/*
 * Base for list adapters. For each row, getView gets or creates a row holder for the shared layout
 * through MgViewHolder.get, lets the subclass fill it in fillViewData, and returns the holder's
 * row view. The subclass reads its row's data through getItem.
 */
package com.briterel.mgmerchant.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 列表适配器基类: 持有调用方传入的同一个 List(调用方改了列表后 notifyDataSetChanged 即可),
 * 每行用 layoutId 布局, 由子类在 fillViewData 里填内容。
 */
public abstract class MgAdapter<T> extends BaseAdapter {

    protected Context mContext;
    private final List<T> mData;
    private final int mLayoutId;

    public MgAdapter(Context context, List<T> data, int layoutId) {
        mContext = context;
        mData = data;
        mLayoutId = layoutId;
    }

    @Override
    public int getCount() {
        // A null list reads as zero rows, so the list never asks getItem or getView for a
        // position.
        return mData == null ? 0 : mData.size();
    }

    @Override
    public T getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as its id, so ids follow positions and change when rows are
        // inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is either null or a row recycled from an earlier getView call. The holder's
        // child-view cache comes back with a recycled row, so refilling it skips repeat
        // findViewById lookups.
        MgViewHolder holder = MgViewHolder.get(mContext, convertView, parent, mLayoutId);
        fillViewData(holder, position);
        return holder.getConvertView();
    }

    /**
     * 填第 position 行的内容。
     */
    public abstract void fillViewData(MgViewHolder holder, int position);
}
