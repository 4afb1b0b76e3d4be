/*
 * Screen with only the shared title bar and back button, under a fixed title, via setPlainContent.
 */
package com.example.gujb_mobile.market;

import android.os.Bundle;

import com.example.gujb_mobile.BaseActivity;

/**
 * 搜索
 */
public class MarketSearchActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setPlainContent("搜索");
	}
}
