/*
 * Fills one row of the item_intelligent_report layout from an IntelligentReportData record, for a
 * list backed by MyBaseAdapter. The row holds eleven text columns, and each column takes a single
 * value from the record.
 */
package com.example.adapter.index;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.example.adapter.MyBaseAdapter;
import com.example.adapter.ViewHolder;
import com.example.entity.index.IntelligentReportData;
import com.example.gujb_mobile.R;
import com.example.util.Utils;

public class IntelligentReportRightAdapter extends MyBaseAdapter<IntelligentReportData> {
    public IntelligentReportRightAdapter(Context context) {
        // The superclass receives the row layout, and the inflater is built from the same context.
        super(context, R.layout.item_intelligent_report);
        mInflater = LayoutInflater.from(context);

    }

    /**
     * Called for each row with the record at that position. It looks up the eleven TextViews
     * through the holder every time and overwrites all of their text, so a recycled row keeps
     * nothing from its previous record.
     */
    @Override
    public void holdItem(ViewHolder holder, IntelligentReportData data, Context context, int position) {
        TextView tv_data_01 = (TextView) holder.getView(R.id.tv_data_01);
        TextView tv_data_02 = (TextView) holder.getView(R.id.tv_data_02);
        TextView tv_data_03 = (TextView) holder.getView(R.id.tv_data_03);
        TextView tv_data_04 = (TextView) holder.getView(R.id.tv_data_04);
        TextView tv_data_05 = (TextView) holder.getView(R.id.tv_data_05);
        TextView tv_data_06 = (TextView) holder.getView(R.id.tv_data_06);
        TextView tv_data_07 = (TextView) holder.getView(R.id.tv_data_07);
        TextView tv_data_08 = (TextView) holder.getView(R.id.tv_data_08);
        TextView tv_data_09 = (TextView) holder.getView(R.id.tv_data_09);
        TextView tv_data_10 = (TextView) holder.getView(R.id.tv_data_10);
        TextView tv_data_11 = (TextView) holder.getView(R.id.tv_data_11);

        // Columns map in order to the getters M2016 through M2026: tv_data_01 shows M2016 and
        // tv_data_11 shows M2026. Each value goes through Utils.getString with "--" as the second
        // argument.
        tv_data_01.setText(Utils.getString(data.getM2016(), "--"));
        tv_data_02.setText(Utils.getString(data.getM2017(), "--"));
        tv_data_03.setText(Utils.getString(data.getM2018(), "--"));
        tv_data_04.setText(Utils.getString(data.getM2019(), "--"));
        tv_data_05.setText(Utils.getString(data.getM2020(), "--"));
        tv_data_06.setText(Utils.getString(data.getM2021(), "--"));
        tv_data_07.setText(Utils.getString(data.getM2022(), "--"));
        tv_data_08.setText(Utils.getString(data.getM2023(), "--"));
        tv_data_09.setText(Utils.getString(data.getM2024(), "--"));
        tv_data_10.setText(Utils.getString(data.getM2025(), "--"));
        tv_data_11.setText(Utils.getString(data.getM2026(), "--"));
    }
}
