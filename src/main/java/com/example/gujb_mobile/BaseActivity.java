package com.example.gujb_mobile;

import android.app.Activity;
import android.os.Build;
import android.view.WindowManager;

public class BaseActivity extends Activity {

	/** Colours the status bar. */
	public void setTintColor(int color) {
		if (Build.VERSION.SDK_INT >= 21) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			getWindow().setStatusBarColor(color);
		}
	}
}
