/*
 * Home screen with two tabs, each backed by a fragment in a LazyViewPager. titleList and list are
 * index-aligned: position i shows titleList[i] over list[i]. Both lists go into the adapter before
 * it is set on the pager, and the tab strip is bound last, once the pager has its adapter.
 */
package com.example.gujb_mobile;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.TypedValue;

import com.example.adapter.index.information.InformationAdapter;
import com.example.fragment.index.disclosure.BrokerCenterFragment;
import com.example.fragment.index.disclosure.DongmiFragment;
import com.example.view.LazyViewPager;
import com.example.view.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页：董秘、经纪人
 */
public class MainActivity extends BaseFragmentActivity {

	private InformationAdapter adapter;
	private PagerSlidingTabStrip tabs;
	private LazyViewPager pager;
	private List<String> titleList;
	private List<Fragment> list;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_main);
		initView();
	}

	private void initView() {
		titleList = new ArrayList<String>();
		titleList.add("董秘");
		titleList.add("经纪人");
		list = new ArrayList<Fragment>();
		list.add(new DongmiFragment());
		list.add(new BrokerCenterFragment());

		adapter = new InformationAdapter(getSupportFragmentManager());
		tabs = (PagerSlidingTabStrip) findViewById(R.id.optional_information_tabs);
		pager = (LazyViewPager) findViewById(R.id.optional_information_pager);

		tabs.setShouldExpand(true);
		tabs.setSelectedTabBackgroundColor(getResources().getColor(R.color.main_F7F7F7));
		adapter.setFragmentList(list);
		adapter.setTitleTist(titleList);
		pager.setAdapter(adapter);
		// 4 dp converted to pixels for this screen's density; at density 2.0 that is 8 px between
		// pages.
		final int pageMargin = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 4, getResources()
						.getDisplayMetrics());
		pager.setPageMargin(pageMargin);
		tabs.setViewPager(pager);
	}
}
