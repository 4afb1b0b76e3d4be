/*
 * Shows each string as one row from its left-column layout, leaving inflation and holder reuse to
 * MyBaseAdapter.
 */
package com.example.adapter.index;

import android.content.Context;
import android.widget.TextView;

import com.example.adapter.MyBaseAdapter;
import com.example.adapter.ViewHolder;
import com.example.gujb_mobile.R;

/**
 * The row labels of the valuation table, beside IntelligentReportRightAdapter's rows.
 */
public class IntelligentReportLeftAdapter extends MyBaseAdapter<String> {
    public IntelligentReportLeftAdapter(Context context) {
        super(context, R.layout.item_intelligent_report_left);
    }

    @Override
    public void holdItem(ViewHolder holder, String item, Context context, int position) {
        // The holder caches this lookup, so rebinding a recycled row skips findViewById.
        TextView tv_left = holder.getView(R.id.tv_intelligent_report_left);
        tv_left.setText(item);
    }
}
