/*
 * FragmentActivity base for screens with fragments; setTintColor paints the status bar on Lollipop
 * and later and does nothing on older releases.
 */
package com.example.gujb_mobile;

import android.os.Build;
import android.support.v4.app.FragmentActivity;
import android.view.WindowManager;

public class BaseFragmentActivity extends FragmentActivity {

	/** Colours the status bar. */
	public void setTintColor(int color) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			getWindow().setStatusBarColor(color);
		}
	}
}
