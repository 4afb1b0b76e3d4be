/*
 * Binds catalog rows from maps, showing each TITLE with an edit label and a point marker. A flag
 * and the row data decide whether each of these is visible.
 */
package com.example.adapter.supervision;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.adapter.MyBaseAdapter;
import com.example.adapter.ViewHolder;
import com.example.gujb_mobile.R;

import java.util.Map;

public class CatalogAdapter extends MyBaseAdapter<Map<String, Object>> {
	private boolean isShowEdit = false;

	public CatalogAdapter(Context context) {
		super(context, R.layout.item_catalog);
	}

	/**
	 * Does not notify the adapter, so the new value takes effect the next time rows are bound.
	 */
	public void setShowEdit(boolean isShowEdit) {
		this.isShowEdit = isShowEdit;
	}

	@Override
	public void holdItem(ViewHolder holder, Map<String, Object> item, Context context, int position) {
		TextView textView_no = (TextView) holder.getView(R.id.tv_supervision_catalog_no);
		ImageView imageView = (ImageView) holder.getView(R.id.iv_supervision_catalog_have);
		TextView textView_edit = (TextView) holder.getView(R.id.tv_supervision_catalog_edit);
		textView_no.setText(position + 1 + "");
		textView_no.setText(item.get("TITLE").toString());
		if (isShowEdit) {
			textView_edit.setVisibility(View.VISIBLE);
		} else {
			textView_edit.setVisibility(View.GONE);
		}
		// The marker shows only when SHOWPOINT is "1". GONE removes it from the layout otherwise.
		if (item.get("SHOWPOINT").toString().equals("1")) {
			imageView.setVisibility(View.VISIBLE);
		} else {
			imageView.setVisibility(View.GONE);
		}
	}
}
