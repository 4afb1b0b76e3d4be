/*
 * Inflates the same report list layout as ReportDayFragment, with no type.
 */
package com.example.fragment.index.report;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.gujb_mobile.R;

/**
 * 研报首页第一个标签
 */
public class ReportGjbFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.activity_report_index_list2, container, false);
	}
}
