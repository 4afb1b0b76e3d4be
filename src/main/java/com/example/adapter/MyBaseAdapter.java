/*
 * Turns a list of T into rows. getView inflates the layout id only when no recycled row is
 * offered. Otherwise it reuses the ViewHolder kept in the row's tag. Either way it hands holder,
 * item, context and position to the subclass's holdItem to fill.
 */
package com.example.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * One row of layoutId per item; subclasses fill it in holdItem. A null list counts as empty.
 */
public abstract class MyBaseAdapter<T> extends BaseAdapter {
	protected LayoutInflater mInflater;
	private Context mContext;
	private int mLayoutId;
	private List<T> mDatas;

	public MyBaseAdapter(Context context, int layoutId) {
		this.mContext = context;
		this.mLayoutId = layoutId;
		mInflater = LayoutInflater.from(context);
	}

	/**
	 * Replaces the list reference without notifying the widget, so the new rows show only after
	 * notifyDataSetChanged is called.
	 */
	public void setmDatas(List<T> mDatas) {
		this.mDatas = mDatas;
	}

	@Override
	public int getCount() {
		return mDatas == null ? 0 : mDatas.size();
	}

	@Override
	public T getItem(int position) {
		// Reads the list directly, so it needs a list to have been set and position to be below
		// its size.
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(mLayoutId, parent, false);
			// The ViewHolder constructor stores itself as the row's tag, which is what lets the
			// else branch recover it from a recycled row.
			holder = new ViewHolder(convertView);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holdItem(holder, getItem(position), mContext, position);
		return convertView;
	}

	public abstract void holdItem(ViewHolder holder, T item, Context context, int position);
}
