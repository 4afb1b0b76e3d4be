package com.example.gujb_mobile.index.report;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.example.gujb_mobile.BaseActivity;
import com.example.gujb_mobile.R;

/**
 * 财务，标题为"MarketName"
 */
public class FinanceActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_plain);
		initTitle();
	}

	private void initTitle() {
		((TextView) findViewById(R.id.title)).setText(getIntent().getStringExtra("MarketName"));
		findViewById(R.id.ib_dongmq_fatie_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
