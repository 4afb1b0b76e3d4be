/*
 * Screen with only the shared title bar and back button, under a fixed title, through
 * setPlainContent.
 */
package com.example.gujb_mobile.index.disclosure;

import android.os.Bundle;

import com.example.gujb_mobile.BaseActivity;

/**
 * 经纪人入口
 */
public class BrokerNoticeActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setPlainContent("券商公告");
	}
}
