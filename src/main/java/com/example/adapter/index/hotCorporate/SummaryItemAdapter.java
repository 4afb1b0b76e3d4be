/*
 * Shows each summary item's title in a research-list row. A tap opens the item's PDF on a
 * background thread behind a loading dialog, or shows a timeout toast when the network is
 * unavailable.
 */
package com.example.adapter.index.hotCorporate;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.adapter.MyBaseAdapter;
import com.example.adapter.ViewHolder;
import com.example.entity.index.research.SummaryObjectParam;
import com.example.gujb_mobile.LodingActivity;
import com.example.gujb_mobile.R;
import com.example.util.DialogUtil;
import com.example.util.ToastUtil;
import com.example.util.Utils;

public class SummaryItemAdapter extends MyBaseAdapter<SummaryObjectParam> {
	private Activity activity;
	private LodingActivity lodingActivity;

	public SummaryItemAdapter(Context context, Activity activity) {
		super(context, R.layout.item_research_list_item);
		this.activity = activity;
	}

	@Override
	public void holdItem(ViewHolder holder, final SummaryObjectParam item, final Context context, int position) {
		final TextView textView = (TextView) holder.getView(R.id.item_research_list_item_name);
		final RelativeLayout layout = (RelativeLayout) holder.getView(R.id.rl_item_research_list_item);
		textView.setText(Utils.getString(item.getTITLE(), "--"));
		layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (Utils.isNetworkAvailable(context)) {
					// The dialog is held in the lodingActivity field, so each tap replaces the one
					// held there. It is created on the UI thread before the worker starts.
					lodingActivity = DialogUtil.showDoalgo(context, 0, 0);
					new Thread() {
						public void run() {
							try {
								lodingActivity.show();
								// The file address is FILE_URL appended to a fixed base. The
								// dismiss below runs after the catch, so the dialog closes whether
								// or not showPDF throws.
								Utils.showPDF(activity, "https://www.stockapp.example/" + item.getFILE_URL(), lodingActivity, item.getTITLE());
							} catch (Exception e) {
								e.printStackTrace();
							}
							DialogUtil.dismissDialog(lodingActivity);
						};
					}.start();
				}else{
					ToastUtil.showTwo(context, R.string.timeOut, R.drawable.tishi);
				}
			}
		});
	}
}
