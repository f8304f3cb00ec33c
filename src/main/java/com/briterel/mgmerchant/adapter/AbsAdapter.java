/*
 * Base list adapter that inflates one layout per row, caches each row's child views in a holder,
 * and passes the holder and data item to the subclass's showData. Data accumulates page by page:
 * refresh appends a page and raises the page counter, while clear empties the list and resets the
 * counter to 1. A loading dialog built by Utils is kept in one shared field, so
 * dismissLoadingDialog closes the most recently shown dialog.
 */
package com.briterel.mgmerchant.adapter;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.briterel.mgmerchant.util.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class AbsAdapter<T> extends BaseAdapter {
	/**
	 * Last position given to getView, which is the most recently bound row and not necessarily the
	 * one being touched.
	 */
	private int pos;
	protected Context context;
	protected int layoutRes;
	protected List<T> datas = new ArrayList<>();
	protected Dialog dialog;
	protected int mPageIndex;
	
	public AbsAdapter(Context context, int layoutRes, List<T> datas) {
		this.context = context;
		this.layoutRes = layoutRes;
		// Goes through refresh, so the constructor's list counts as a page and mPageIndex starts
		// at 1 (0 + 1).
		refresh(datas);
	}

	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public Object getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		pos = position;
		ViewHolder vHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(layoutRes, parent, false);
			vHolder = new ViewHolder(convertView);
			convertView.setTag(vHolder);
		} else {
			vHolder = (ViewHolder) convertView.getTag();
		}
		showData(vHolder, datas.get(position));
		return convertView;
	}

	public abstract void showData(ViewHolder vHolder, T data);

	public int getPosition() {
		return pos;
	}
	
	public AbsAdapter<T> refresh(List<T> datas){
		if (datas == null) datas = new ArrayList<>();
		// Counts a page even when the list was null or empty; after clear (1) the next refresh
		// makes it 2.
		mPageIndex++;
		this.datas.addAll(datas);
		notifyDataSetChanged();
		return this;
	}
	
	public final List<T> getList(){
		return datas!=null?datas:new ArrayList<T>();
	}
	
	public final AbsAdapter<T> clear(){
		mPageIndex = 1;
		datas.clear();
		notifyDataSetChanged();
		return this;
	}
	
	public final int getPageIndex(){
		return mPageIndex;
	}
	
	/**
	 * 显示加载框
	 */
	protected void showLoadingDialog(Context context, boolean isCancel, boolean touchCancel) {
		showLoadingDialog(context, "数据加载中...", isCancel, touchCancel);
	}

	protected void showLoadingDialog(Context context, String msg, boolean isCancel, boolean touchCancel) {
		// Replaces the field, so an earlier dialog that was not dismissed can no longer be closed
		// through dismissLoadingDialog.
		dialog = Utils.createLoadingDialog(context, msg, isCancel, touchCancel);
		dialog.show();
	}

	/**
	 * 显示加载框
	 */
	protected void showLoadingDialog(Context context) {
		showLoadingDialog(context, "数据加载中...");
	}

	protected void showLoadingDialog(Context context, String msg) {
		showLoadingDialog(context, msg, true, false);
	}

	/**
	 * 取消加载框
	 */
	protected void dismissLoadingDialog() {
		if (dialog != null)
			dialog.dismiss();
	}
	
	public class ViewHolder {
		private View itemView;
		private Map<Integer, View> views;

		public ViewHolder(View itemView) {
			this.itemView = itemView;
			views = new HashMap<>();
		}

		/**
		 * Looks each id up once per row view and then serves it from the map, since recycled rows
		 * keep their holder.
		 */
		public View getView(int resId) {
			View view = views.get(resId);
			if (view == null) {
				view = itemView.findViewById(resId);
				views.put(resId, view);
			}
			return view;
		}
	}
}
