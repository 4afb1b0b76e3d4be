package com.example.gujb_mobile.index.disclosure;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.example.gujb_mobile.BaseActivity;
import com.example.gujb_mobile.R;
import com.example.util.PhotoUtils;
import com.squareup.picasso.Picasso;

/**
 * 查看聊天图片，点击关闭
 */
public class ImageActivity extends BaseActivity {

	private LinearLayout ll_image;
	private ImageView iv_image;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image);
		initView();
	}

	private void initView() {
		ll_image = (LinearLayout) findViewById(R.id.ll_image);
		iv_image = (ImageView) findViewById(R.id.iv_image);
		// The width fills the screen; wToh is height / width of the picture. Own images carry
		// none, so their height follows the picture (adjustViewBounds).
		String path = getIntent().getStringExtra("path");
		int width = getResources().getDisplayMetrics().widthPixels;
		double wToh = getIntent().getDoubleExtra("wToh", 0);
		int height = wToh > 0 ? (int) (width * wToh) : LinearLayout.LayoutParams.WRAP_CONTENT;
		iv_image.setLayoutParams(new LinearLayout.LayoutParams(width, height));
		// "path" is absent when the message held no image.
		if (path != null && path.contains("http")) {
			Picasso.with(this).load(path).into(iv_image);
		} else if (path != null) {
			iv_image.setImageBitmap(PhotoUtils.getBitmapFromUri(Uri.parse(path), this));
		}
		ll_image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
