/*
 * Lists templates with their name, time and completion state. Completed ones get a share button,
 * whose shared listener builds a link to a PDF viewer page.
 */
package com.example.adapter.index.report;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.example.adapter.MyBaseAdapter;
import com.example.adapter.ViewHolder;
import com.example.gujb_mobile.R;
import com.example.util.Utils;

import java.util.Map;

public class MyTemplateAdapter extends MyBaseAdapter<Map<String, Object>> {
	private Activity context;

	public MyTemplateAdapter(Activity context) {
		super(context, R.layout.item_my_template);
		this.context = context;
	}

	@Override
	public void holdItem(ViewHolder holder, Map<String, Object> item, Context context, int position) {
		TextView tvName = (TextView) holder.getView(R.id.tv_template_name);
		TextView tvTime = (TextView) holder.getView(R.id.tv_template_time);
		TextView tvState = (TextView) holder.getView(R.id.tv_template_type);
		Button btShare = (Button) holder.getView(R.id.bt_template_share);
		// NAME, TIME and TYPE are read with toString, so each must be present in the map.
		tvName.setText(item.get("NAME").toString());
		String timestr = item.get("TIME").toString();
		// A time longer than 10 characters keeps only its first 10; a 19-character value shows 10,
		// and shorter values stay whole.
		if (!TextUtils.isEmpty(timestr) && timestr.length() > 10) {
			timestr = timestr.substring(0, 10);
		}
		tvTime.setText(timestr);
		// The row map rides on the button tag, so the single clickListener can read the row that
		// was tapped.
		btShare.setTag(item);
		if ("1".equals(item.get("TYPE").toString())) {// 已完成
			tvState.setText("(已完成)");
			btShare.setOnClickListener(clickListener);
			btShare.setVisibility(View.VISIBLE);
		} else {
			tvState.setText("(未完成)");
			btShare.setVisibility(View.INVISIBLE);
		}
	}

	View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			@SuppressWarnings("unchecked")
			Map<String, Object> row = (Map<String, Object>) v.getTag();
			// The PDF address is a base plus YANBAOURL and is passed with the title as query
			// parameters of the viewer page. The share caption is the name followed by CODE in
			// parentheses.
			String yanbaoUrl = "https://www.stockapp.example/" + row.get("YANBAOURL").toString();
			String gupiaoCode = row.get("CODE").toString();
			String title = row.get("NAME").toString();
			Utils.showShare(context, "https://www.stockapp.example/dongcaiAPI/showPDF.html?pdfURL=" + yanbaoUrl + "&title=" + title, title + "(" + gupiaoCode + ")", "我的研报分享~");
		}
	};

}
