package com.example.gujb_mobile.index.disclosure.dongmi;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.example.gujb_mobile.BaseActivity;
import com.example.gujb_mobile.R;

/**
 * 设置
 */
public class DongmiSettingActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_plain);
		initTitle();
	}

	private void initTitle() {
		((TextView) findViewById(R.id.title)).setText("设置");
		findViewById(R.id.ib_dongmq_fatie_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
