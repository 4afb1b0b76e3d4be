/*
 * Screen with only the shared title bar and back button, under a fixed title, through
 * setPlainContent.
 */
package com.example.gujb_mobile.index.disclosure;

import android.os.Bundle;

import com.example.gujb_mobile.BaseActivity;

/**
 * 行业动态
 */
public class DongmiDymanicActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setPlainContent("行业动态");
	}
}
