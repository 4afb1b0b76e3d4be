/*
 * Screen with only the shared title bar and back button, under a fixed title, through
 * setPlainContent.
 */
package com.example.gujb_mobile.index.disclosure.dongmi;

import android.os.Bundle;

import com.example.gujb_mobile.BaseActivity;

/**
 * 设置
 */
public class DongmiSettingActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setPlainContent("设置");
	}
}
