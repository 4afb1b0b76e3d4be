/*
 * Static helpers for networking, images, sharing and formatting. Volley queues from
 * getRequestQueue and the PDF download both send URLs through serverUrl, so one system property
 * points all of them at another server. setTimeOutTag and cancelAllRequest work as a pair through
 * the request tag. getImg resolves relative image paths against the portal host and falls back to
 * default drawables.
 */
package com.example.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.widget.ImageView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;
import com.example.gujb_mobile.LodingActivity;
import com.example.gujb_mobile.R;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Utils {

	/** With the system property gujb.server set, its scheme, host and port replace the URL's. */
	private static String serverUrl(String url) {
		String server = System.getProperty("gujb.server");
		int scheme = url.indexOf("://");
		if (server == null || scheme < 0) {
			return url;
		}
		int path = url.indexOf('/', scheme + 3);
		return server + (path < 0 ? "" : url.substring(path));
	}

	/**
	 * Returns the given queue when it is not null; otherwise builds one. The caller must store the
	 * result to reuse it, as LoginActivity does.
	 */
	public static RequestQueue getRequestQueue(RequestQueue requestQueue, Context context) {
		if (requestQueue == null) {
			requestQueue = Volley.newRequestQueue(context, new HurlStack(new HurlStack.UrlRewriter() {
				@Override
				public String rewriteUrl(String originalUrl) {
					return serverUrl(originalUrl);
				}
			}));
		}
		return requestQueue;
	}

	public static void setTimeOutTag(Request<?> request, Object tag) {
		// 15000 ms timeout, zero retries and backoff multiplier 1, so a slow request fails once
		// after 15 seconds.
		request.setRetryPolicy(new DefaultRetryPolicy(15000, 0, 1f));
		request.setTag(tag);
	}

	public static void cancelAllRequest(RequestQueue requestQueue, Object tag) {
		if (requestQueue != null) {
			requestQueue.cancelAll(tag);
		}
	}

	/** "tx" is a head portrait; a path without http lives on the portal host. */
	public static void getImg(Context context, String url, ImageView imageView, String kind) {
		// Kind "tx" uses the head placeholder; any other kind, including null, uses the generic
		// image.
		int defaultImg = "tx".equals(kind) ? R.drawable.defulthead : R.drawable.defaultimage;
		if (url == null || url.length() == 0) {
			imageView.setImageResource(defaultImg);
			return;
		}
		if (!url.startsWith("http")) {
			// Adds a slash only when the path lacks one: both "img/a.png" and "/img/a.png" become
			// the host followed by "/img/a.png".
			url = "https://www.portal.example" + (url.startsWith("/") ? "" : "/") + url;
		}
		Picasso.with(context).load(url).placeholder(defaultImg).error(defaultImg).into(imageView);
	}

	public static String getString(String value, String fallback) {
		// The literal text "null", as JSON can carry it, counts as missing, like null and "".
		if (value == null || value.length() == 0 || "null".equals(value)) {
			return fallback;
		}
		return value;
	}

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/** Runs off the UI thread while the caller shows loading: downloads the PDF into the cache and opens it. */
	public static void showPDF(final Activity activity, String url, LodingActivity loading, final String title) throws IOException {
		// The cache file is named after the URL's last path segment, so two URLs ending in the
		// same name share one file.
		File file = new File(activity.getCacheDir(), Uri.parse(url).getLastPathSegment());
		// Goes through serverUrl, so the gujb.server override also applies to this download.
		InputStream in = new URL(serverUrl(url)).openStream();
		OutputStream out = new FileOutputStream(file);
		byte[] buffer = new byte[8192];
		int len;
		while ((len = in.read(buffer)) != -1) {
			out.write(buffer, 0, len);
		}
		out.close();
		in.close();
		// The authority is the R package plus ".fileprovider"; FileProvider must be configured
		// under that name.
		final Uri uri = FileProvider.getUriForFile(activity, PhotoUtils.getPackageName() + ".fileprovider", file);
		// The download runs on the caller's thread, but the viewer starts on the UI thread, with a
		// read grant so the PDF app can open the content Uri.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setDataAndType(uri, "application/pdf");
				intent.putExtra(Intent.EXTRA_TITLE, title);
				intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
				activity.startActivity(intent);
			}
		});
	}

	public static void showShare(Activity activity, String url, String title, String text) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, title);
		// Subject, body text and URL go on separate lines of the shared text.
		intent.putExtra(Intent.EXTRA_TEXT, title + "\n" + text + "\n" + url);
		activity.startActivity(Intent.createChooser(intent, title));
	}

	public static String TimeStamp2Date(String seconds, String format) {
		// The input is Unix seconds, multiplied by 1000 for Date's milliseconds: "60" is 60000 ms
		// after the epoch, shown in the default time zone. Text that is not a number throws
		// NumberFormatException.
		return new SimpleDateFormat(format).format(new Date(Long.parseLong(seconds) * 1000));
	}

	public static void creatAlertDialog(Context context, String text) {
		new AlertDialog.Builder(context).setMessage(text).setPositiveButton("确定", null).show();
	}

	public static double checkDecimals(String text) {
		try {
			return Double.parseDouble(text);
		} catch (NumberFormatException e) {
			// Text that is not a number gives 0 instead of throwing.
			return 0;
		}
	}
}
