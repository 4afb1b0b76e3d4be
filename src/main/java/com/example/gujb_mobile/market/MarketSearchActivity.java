package com.example.gujb_mobile.market;

import android.os.Bundle;
import android.view.View;

import com.example.gujb_mobile.BaseActivity;
import com.example.gujb_mobile.R;

/**
 * 搜索
 */
public class MarketSearchActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_plain);
		initTitle();
	}

	private void initTitle() {
		findViewById(R.id.ib_dongmq_fatie_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
