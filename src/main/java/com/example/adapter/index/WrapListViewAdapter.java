package com.example.adapter.index;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * The choices of a DropEditText, one text row each. The kind ("" or "6-10") names the field the
 * list belongs to; the rows look the same for every kind.
 */
public class WrapListViewAdapter extends BaseAdapter {
    private Context context;
    private String[] data;

    public WrapListViewAdapter(Context context, String[] data, String kind) {
        this.context = context;
        this.data = data;
    }

    @Override
    public int getCount() {
        return data.length;
    }

    @Override
    public String getItem(int position) {
        return data[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView textView = (TextView) convertView;
        if (textView == null) {
            textView = new TextView(context);
            int padding = (int) (10 * context.getResources().getDisplayMetrics().density);
            textView.setPadding(padding, padding, padding, padding);
        }
        textView.setText(data[position]);
        return textView;
    }
}
