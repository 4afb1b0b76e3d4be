package com.example.adapter;

import android.util.SparseArray;
import android.view.View;

/**
 * Caches a row's views by id; MyBaseAdapter keeps it in the row's tag.
 */
public class ViewHolder {
	private View mConvertView;
	private SparseArray<View> mViews = new SparseArray<View>();

	public ViewHolder(View convertView) {
		this.mConvertView = convertView;
		convertView.setTag(this);
	}

	@SuppressWarnings("unchecked")
	public <T extends View> T getView(int id) {
		View view = mViews.get(id);
		if (view == null) {
			view = mConvertView.findViewById(id);
			mViews.put(id, view);
		}
		return (T) view;
	}
}
