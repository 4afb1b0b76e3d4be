package com.example.gujb_mobile;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.ProgressBar;

/** Despite its name a Dialog: a progress spinner shown while a request runs. */
public class LodingActivity extends Dialog {

	public LodingActivity(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(new ProgressBar(context));
		setCanceledOnTouchOutside(false);
	}
}
