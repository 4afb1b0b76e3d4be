/*
 * Shows short toasts: plain text, text from a string resource, text at a chosen screen position,
 * or text with an icon. Each resource-id overload looks up the string and passes it to its String
 * twin.
 */
package com.example.util;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

public class ToastUtil {

	public static void show(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	public static void show(Context context, int resId) {
		show(context, context.getString(resId));
	}

	/**
	 * gravity takes Gravity constants, and the offsets are in pixels from that anchor.
	 */
	public static void show(Context context, String text, int gravity, int xOffset, int yOffset) {
		Toast toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
		toast.setGravity(gravity, xOffset, yOffset);
		toast.show();
	}

	public static void showTwo(Context context, int resId, int icon) {
		showTwo(context, context.getString(resId), icon);
	}

	/** A toast with the icon above the text. */
	public static void showTwo(Context context, String text, int icon) {
		Toast toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER);
		layout.setPadding(30, 20, 30, 20);
		layout.setBackgroundColor(0xCC000000);
		ImageView imageView = new ImageView(context);
		imageView.setImageResource(icon);
		TextView textView = new TextView(context);
		textView.setText(text);
		textView.setTextColor(Color.WHITE);
		layout.addView(imageView);
		layout.addView(textView);
		toast.setView(layout);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}
}
