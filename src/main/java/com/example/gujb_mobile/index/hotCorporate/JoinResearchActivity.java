/*
 * Screen with only the shared title bar and back button, under a fixed title, through
 * setPlainContent.
 */
package com.example.gujb_mobile.index.hotCorporate;

import android.os.Bundle;

import com.example.gujb_mobile.BaseActivity;

/**
 * 我要报名
 */
public class JoinResearchActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setPlainContent("我要报名");
	}
}
