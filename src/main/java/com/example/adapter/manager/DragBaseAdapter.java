/*
 * Backs a grid from a list given at construction. getView inflates getLayoutId's layout for new
 * rows, lets initView register child ids on the fresh holder and stores that holder in the tag. On
 * every call it then hands holder and position to setViewValue.
 */
package com.example.adapter.manager;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * Grid adapter base: subclasses register their views in initView and fill them in setViewValue.
 */
public abstract class DragBaseAdapter<T> extends BaseAdapter {
	private Context mContext;
	private List<T> mList;

	public DragBaseAdapter(Context context, List<T> list) {
		this.mContext = context;
		// Kept by reference; later changes to the list show after notifyDataSetChanged.
		this.mList = list;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(getLayoutId(), parent, false);
			holder = new ViewHolder(convertView);
			// Runs once per inflated row, so registered lookups are reused when the row is
			// recycled for other positions.
			initView(holder);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		setViewValue(holder, position);
		return convertView;
	}

	protected abstract void initView(ViewHolder holder);

	protected abstract void setViewValue(ViewHolder holder, int position);

	protected abstract int getLayoutId();

	/**
	 * getView returns only views registered through addView; any other id gives null.
	 */
	public static class ViewHolder {
		private View mView;
		private SparseArray<View> mViews = new SparseArray<View>();

		public ViewHolder(View view) {
			this.mView = view;
		}

		public void addView(int id) {
			mViews.put(id, mView.findViewById(id));
		}

		public View getView(int id) {
			return mViews.get(id);
		}
	}
}
