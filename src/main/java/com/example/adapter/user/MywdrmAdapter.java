/*
 * Shows phone contacts grouped by sort letter, with a header above the first row of each group.
 * Rows with state "0" show the phone number and an invite button that opens an SMS with preset
 * text. Other rows show their app name under a header that counts phoneNumberModels. A section is
 * the first character of sortLetters, and getPositionForSection finds it with a linear scan.
 */
package com.example.adapter.user;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.example.entity.userinfo.wdrm.PhoneModel;
import com.example.entity.userinfo.wdrm.PhoneNumberModel;
import com.example.gujb_mobile.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 联系人
 * 
 */

public class MywdrmAdapter extends BaseAdapter implements SectionIndexer, View.OnClickListener {
	private Context mContext;

	public MywdrmAdapter(Context mContext) {
		this.mContext = mContext;
	}

	private List<PhoneModel> list = new ArrayList<PhoneModel>();
	private List<PhoneNumberModel> phoneNumberModels = new ArrayList<PhoneNumberModel>();

	/**
	 * Unlike setList, this also refreshes the view after replacing the list.
	 */
	public void updateListView(List<PhoneModel> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	public void setPhoneNumberModels(List<PhoneNumberModel> list) {
		this.phoneNumberModels = list;
	}

	public List<PhoneModel> getList() {
		return this.list;
	}

	public List<PhoneNumberModel> getPhoneNumberModels() {
		return this.phoneNumberModels;
	}

	public void setList(List<PhoneModel> list) {
		this.list = list;
	}

	/**
	 * A null list counts as zero rows.
	 */
	public int getCount() {
		if (list == null) {
			return 0;
		} else {
			return list.size();
		}
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View view, ViewGroup parent) {
		final PhoneModel contact = list.get(position);
		ViewHolder viewHolder = null;
		if (view == null) {
			viewHolder = new ViewHolder();
			view = LayoutInflater.from(mContext).inflate(R.layout.item_wodrm, null);
			viewHolder.tvHead = (TextView) view.findViewById(R.id.head_img);
			viewHolder.tvTitle = (TextView) view.findViewById(android.support.v4.R.id.title);
			viewHolder.tvLetter = (TextView) view.findViewById(R.id.catalog);
			viewHolder.tvPhone = (TextView) view.findViewById(R.id.phone);
			viewHolder.tvYaoqing = (TextView) view.findViewById(R.id.yaoqing);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}
		// 首字母
		int section = getSectionForPosition(position);
		// With sort letters A, A, B, positions 0 and 2 are the first of their section and show the
		// header. Position 1 finds 0 and hides it.
		if ("0".equals(list.get(position).getState())) {// 非股民宝用户
			// 如果当前位置等于该分类首字母的位置 ，则认为此位置为该分类的第一个位置
			if (position == getPositionForSection(section)) {
				viewHolder.tvLetter.setVisibility(View.VISIBLE);
				viewHolder.tvLetter.setText(contact.getSortLetters());
			} else {
				viewHolder.tvLetter.setVisibility(View.GONE);
			}
			viewHolder.tvYaoqing.setVisibility(View.VISIBLE);
			viewHolder.tvTitle.setText(this.list.get(position).getName());
			viewHolder.tvPhone.setText(this.list.get(position).getPhoneNumber());
			// The head shows the first character of the name, so each name must be non-empty.
			viewHolder.tvHead.setText(this.list.get(position).getName().substring(0, 1));
			// Only i equal to position % 8 matches, so the background id is R.drawable.bg plus
			// that remainder; position 10 uses bg + 2.
			for (int i = 0; i < 8; i++) {
				if (position % 8 == i) {
					viewHolder.tvHead.setBackgroundResource(R.drawable.bg + i);
				}
			}
		} else {// 股民宝用户
			// 如果当前位置等于该分类首字母的位置 ，则认为此位置为该分类的第一个位置
			if (position == getPositionForSection(section)) {
				viewHolder.tvLetter.setVisibility(View.VISIBLE);
				// The header shows the show_gjbrenm string followed by the size of
				// phoneNumberModels, not the number of rows in this group.
				viewHolder.tvLetter.setText(mContext.getString(R.string.show_gjbrenm) + "（" + phoneNumberModels.size() + "人）");
			} else {
				viewHolder.tvLetter.setVisibility(View.GONE);
			}
			viewHolder.tvYaoqing.setVisibility(View.GONE);
			viewHolder.tvTitle.setText(this.list.get(position).getName());
			viewHolder.tvPhone.setText(mContext.getResources().getString(R.string.show_gjbnic) + this.list.get(position).getGjb_name());
			viewHolder.tvHead.setText(this.list.get(position).getName().substring(0, 1));
			for (int i = 0; i < 8; i++) {
				if (position % 8 == i) {
					viewHolder.tvHead.setBackgroundResource(R.drawable.bg + i);
				}
			}
		}

		// The listener is set on every bind, even where the invite button is hidden, so a recycled
		// row always messages its current contact.
		viewHolder.tvYaoqing.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Uri uri = Uri.parse("smsto:123456");
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				// The recipient and the text are passed as the address and sms_body extras.
				intent.putExtra("address", contact.getPhoneNumber());
				intent.putExtra("sms_body", mContext.getResources().getString(R.string.send_message));
				intent.setType("vnd.android-dir/mms-sms");
				mContext.startActivity(intent);
			}
		});
		return view;

	}

	static final class ViewHolder {

		TextView tvLetter;
		TextView tvHead;
		TextView tvTitle;
		TextView tvPhone;
		TextView tvYaoqing;
	}

	public void onClick(View v) {
	}

	public Object[] getSections() {
		return null;
	}

	/**
	 * Returns the first index whose upper-cased first sort character equals section as a char
	 * code, or -1 if none matches; section 66 matches an entry whose sort letters start with "b".
	 */
	public int getPositionForSection(int section) {
		for (int i = 0; i < getCount(); i++) {
			String sortStr = list.get(i).getSortLetters();
			char firstChar = sortStr.toUpperCase().charAt(0);
			if (firstChar == section) {
				return i;
			}
		}

		return -1;
	}

	public int getSectionForPosition(int position) {
		// The section is the raw first character of sortLetters as an int, so "A" gives 65.
		return list.get(position).getSortLetters().charAt(0);
	}
}
