/*
 * Screen with only the shared title bar and back button; its title is the intent extra
 * "showTitle", through setPlainContent.
 */
package com.example.gujb_mobile.index.disclosure;

import android.os.Bundle;

import com.example.gujb_mobile.BaseActivity;

/**
 * 标题为"showTitle"
 */
public class DongmiActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setPlainContent(getIntent().getStringExtra("showTitle"));
	}
}
