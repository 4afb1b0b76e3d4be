/*
 * Shows a web page in a WebView. The title bar text comes from the intent extra "title" and the
 * page from the extra "url"; the back button finishes the activity.
 */
package com.example.gujb_mobile.index;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.example.gujb_mobile.BaseActivity;
import com.example.gujb_mobile.R;

/**
 * 网页：标题为"title"，加载"url"
 */
public class PlateWebviewActivity extends BaseActivity {

	private ImageButton ib_dongmq_fatie_back;
	private TextView title;
	private WebView wv_plate;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_plate_webview);
		initView();
	}

	private void initTitle() {
		ib_dongmq_fatie_back = (ImageButton) findViewById(R.id.ib_dongmq_fatie_back);
		title = (TextView) findViewById(R.id.title);
		title.setText(getIntent().getStringExtra("title"));
		ib_dongmq_fatie_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void initView() {
		initTitle();
		wv_plate = (WebView) findViewById(R.id.wv_plate);
		wv_plate.loadUrl(getIntent().getStringExtra("url"));
	}
}
