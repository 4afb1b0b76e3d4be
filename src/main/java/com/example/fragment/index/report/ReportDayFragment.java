/*
 * Inflates the report list layout for one tab, keeping the type passed to the constructor.
 */
package com.example.fragment.index.report;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.gujb_mobile.R;

/**
 * 研报首页标签，type 1 行业、2 策略、3 公司
 */
public class ReportDayFragment extends Fragment {

	private int type;

	public ReportDayFragment(int type) {
		this.type = type;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the framework attaches the returned view itself.
		return inflater.inflate(R.layout.activity_report_index_list2, container, false);
	}
}
