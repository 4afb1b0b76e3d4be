/*
 * Screen with only the shared title bar and back button; its title is the intent extra
 * "MarketName", through setPlainContent.
 */
package com.example.gujb_mobile.index.report;

import android.os.Bundle;

import com.example.gujb_mobile.BaseActivity;

/**
 * 财务，标题为"MarketName"
 */
public class FinanceActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setPlainContent(getIntent().getStringExtra("MarketName"));
	}
}
