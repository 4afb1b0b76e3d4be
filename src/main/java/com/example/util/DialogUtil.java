package com.example.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.example.gujb_mobile.LodingActivity;

public class DialogUtil {

	public interface SetLodingActivity {
		void set(LodingActivity lodingActivity);
	}

	public static LodingActivity showDoalgo(Context context, int width, int height) {
		LodingActivity lodingActivity = new LodingActivity(context);
		lodingActivity.show();
		return lodingActivity;
	}

	/** May be called off the UI thread: the dialog is shown on the UI thread and handed to set. */
	public static void showDoalgo(final Context context, final int width, final int height, final SetLodingActivity setLodingActivity) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				setLodingActivity.set(showDoalgo(context, width, height));
			}
		});
	}

	public static void dismissDialog(LodingActivity lodingActivity) {
		if (lodingActivity != null) {
			lodingActivity.dismiss();
		}
	}
}
