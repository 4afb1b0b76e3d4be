/*
 * Adapts a list of image maps to a draggable grid. Each cell loads its map's url into an icon and
 * hides the text view. In edit mode a delete icon reports the cell's position to a listener.
 */
package com.example.adapter.supervision;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.adapter.manager.DragBaseAdapter;
import com.example.gujb_mobile.R;
import com.example.util.Utils;

import java.util.List;
import java.util.Map;

/**
 * GridView拖动适配
 */
public class GridImageAdapter extends DragBaseAdapter<Map<String, Object>> {
	private ItemOnClickListener mItemOnClickListener;
	/**
	 * setViewValue reads cells from this reference. setmDatas replaces only this field, not the
	 * list given to the base constructor, and does not refresh the view.
	 */
	private List<Map<String, Object>> mDatas = null;
	private boolean isEdit = false;
	private Context context;

	public GridImageAdapter(Context context, List<Map<String, Object>> mDatas) {
		super(context, mDatas);
		this.context = context;
		this.mDatas = mDatas;
	}

	public void setmItemOnClickListener(ItemOnClickListener mItemOnClickListener) {
		this.mItemOnClickListener = mItemOnClickListener;
	}

	public void setEdit(boolean isEdit) {
		this.isEdit = isEdit;
	}

	public void setmDatas(List<Map<String, Object>> datas) {
		this.mDatas = datas;
	}

	@Override
	protected void initView(ViewHolder holder) {
		// Registers the three ids that setViewValue later fetches from the holder.
		holder.addView(R.id.tv_item_manager_content);
		holder.addView(R.id.iv_item_manager_icon);
		holder.addView(R.id.iv_item_manager_delete);
	}

	@Override
	protected void setViewValue(ViewHolder holder, final int position) {
		Map<String, Object> map = mDatas.get(position);
		TextView content = (TextView) holder.getView(R.id.tv_item_manager_content);
		ImageView icon = (ImageView) holder.getView(R.id.iv_item_manager_icon);
		ImageView delete = (ImageView) holder.getView(R.id.iv_item_manager_delete);
		content.setVisibility(View.GONE);
		// The delete icon shows in edit mode only.
		if (isEdit) {
			delete.setVisibility(View.VISIBLE);
		} else {
			// INVISIBLE rather than GONE keeps the cell's layout the same in both modes.
			delete.setVisibility(View.INVISIBLE);
		}
		Utils.getImg(context, map.get("url").toString(), icon, "dp");
		delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The listener must be set through setmItemOnClickListener before a delete is
				// tapped. It receives the position captured when this cell was bound.
				mItemOnClickListener.delete(position);
			}
		});
	}

	@Override
	protected int getLayoutId() {
		return R.layout.layout_item_grid_image;
	}

	public interface ItemOnClickListener {
		void delete(int position);
	}
}
