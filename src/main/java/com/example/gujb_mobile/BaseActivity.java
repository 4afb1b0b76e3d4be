package com.example.gujb_mobile;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

public class BaseActivity extends Activity {

	/** Colours the status bar. */
	public void setTintColor(int color) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			getWindow().setStatusBarColor(color);
		}
	}

	/** A screen with no content of its own: the title bar with this title and a back button that closes it. */
	protected void setPlainContent(String title) {
		setContentView(R.layout.activity_plain);
		((TextView) findViewById(R.id.title)).setText(title);
		findViewById(R.id.ib_dongmq_fatie_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
