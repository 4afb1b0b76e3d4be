/*
 * Shows a four-row catalog for one announcement and marks each row with a status from the server.
 * onCreate builds the rows with SHOWPOINT "0". initView reads the "time", "type" and "id" extras
 * and shows either the given id or a generated number. Each onResume re-reads the session id and
 * posts a request; a success stores the detail and MULU texts and updates the rows. A row tap
 * forwards its position and those texts to CatalogDetailActivity, so taps before the first reply
 * send null detail and MULU extras.
 */
package com.example.gujb_mobile.supervision;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.adapter.supervision.CatalogAdapter;
import com.example.gujb_mobile.BaseActivity;
import com.example.gujb_mobile.LodingActivity;
import com.example.gujb_mobile.LoginActivity;
import com.example.gujb_mobile.R;
import com.example.util.ToastUtil;
import com.example.util.Utils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONObject;

public class CatalogActivity extends BaseActivity implements OnClickListener, OnItemClickListener {

	private Context context;
	private RequestQueue requestQueue;
	private ImageButton ib_dongmq_fatie_back;
	private TextView title, tv_supervision_catalog_num, action, tv_supervision_catalog_title;
	private ListView lv_catalog;
	private CatalogAdapter mCatalogAdapter;
	private LodingActivity lodingActivity;
	private String titleName = "";
	private List<Map<String, Object>> mDatas = new ArrayList<>();
	private int mType;
	private String id, mDetail, newId;
	private String mMULU1, mMULU2, mMULU3, mMULU4;
	private SharedPreferences sp;
	private String jsessionid = "";
	private String time = "";

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Passes this activity to Utils.cancelAllRequest; it is the same object given to
		// Utils.setTimeOutTag when each request is queued.
		Utils.cancelAllRequest(requestQueue,this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_supervision_catalog);

		// The session id is read again in onResume, so a login done on another screen is picked up
		// on return.
		sp = getSharedPreferences("jsessionid", MODE_PRIVATE);
		jsessionid = sp.getString("jsessionid", "");
		requestQueue = Utils.getRequestQueue(requestQueue,CatalogActivity.this);

		context = this;

		// Row indexes 0–3 must stay in this order, because the response handler writes
		// STATUS1–STATUS4 into rows 0–3 by index; the "id" value equals the row position.
		Map<String, Object> map = new HashMap<>();
		map.put("TITLE", "第一节  标题、声明");
		map.put("SHOWPOINT", "0");
		map.put("id", 0);
		mDatas.add(map);

		Map<String, Object> map1 = new HashMap<>();
		map1.put("TITLE", "第二节 会议召开、出席情况");
		map1.put("SHOWPOINT", "0");
		map1.put("id", 1);
		mDatas.add(map1);

		Map<String, Object> map2 = new HashMap<>();
		map2.put("TITLE", "第三节  议案审议情况");
		map2.put("SHOWPOINT", "0");
		map2.put("id", 2);
		mDatas.add(map2);

		Map<String, Object> map3 = new HashMap<>();
		map3.put("TITLE", "第四节  备查文件");
		map3.put("SHOWPOINT", "0");
		map3.put("id", 3);
		mDatas.add(map3);

		// Runs after mDatas is filled, because initView hands the same list to the adapter.
		initView();
	}

	private void initView() {
		initTitle();

		time = getIntent().getStringExtra("time");
		mType = getIntent().getIntExtra("type", 0);
		id = getIntent().getStringExtra("id");

		tv_supervision_catalog_title = (TextView) findViewById(R.id.tv_supervision_catalog_title);
		tv_supervision_catalog_num = (TextView) findViewById(R.id.tv_supervision_catalog_num);
		lv_catalog = (ListView) findViewById(R.id.lv_catalog);
		lv_catalog.setOnItemClickListener(this);
		mCatalogAdapter = new CatalogAdapter(context);
		// Only type 1 switches the adapter to edit mode.
		if (mType == 1) {
			mCatalogAdapter.setShowEdit(true);
		}
		mCatalogAdapter.setmDatas(mDatas);
		lv_catalog.setAdapter(mCatalogAdapter);

		// Five digits, each 0–8 since nextInt(9) excludes 9, then chars 10–11 of the millisecond
		// clock. For example, digits 40712 and the clock value 1234567890123 give "no4071212". The
		// number is shown and passed on row taps but never sent in getParams.
		if (mType == 0 || TextUtils.isEmpty(id)) {
			newId = "";
			for (int i = 0; i < 5; i++) {
				newId += new Random().nextInt(9);
			}
			newId = "no" + newId + (new Date().getTime() + "").substring(10, 12);
			tv_supervision_catalog_num.setText("公告编号：" + newId);
		} else {
			tv_supervision_catalog_num.setText("公告编号：" + id);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs each time the screen returns to the foreground, including after
		// CatalogDetailActivity closes, so statuses are refetched every time.
		sp = getSharedPreferences("jsessionid", MODE_PRIVATE);
		jsessionid = sp.getString("jsessionid", "");
		getIntelligenceMbDetails13();
	}

	/**
	 * 初始化tile标题栏
	 */
	private void initTitle() {
		ib_dongmq_fatie_back = (ImageButton) findViewById(R.id.ib_dongmq_fatie_back);
		ib_dongmq_fatie_back.setOnClickListener(this);
		title = (TextView) findViewById(R.id.title);
		action = (TextView) findViewById(R.id.action);
		title.setText("目录");
		action.setVisibility(View.GONE);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ib_dongmq_fatie_back:
				finish();
				break;

			default:
				break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent();
		intent.setClass(context, CatalogDetailActivity.class);
		// position is 0–3, matching the row order built in onCreate.
		intent.putExtra("pageNum", position);
		intent.putExtra("type", mType);
		intent.putExtra("time", time);
		// The same rule as initView: the generated number goes wherever one was made.
		if (mType == 0 || TextUtils.isEmpty(this.id)) {
			intent.putExtra("id", newId);
		} else {
			intent.putExtra("id", this.id);
		}
		intent.putExtra("detail", mDetail);
		intent.putExtra("MULU1", mMULU1);
		intent.putExtra("MULU2", mMULU2);
		intent.putExtra("MULU3", mMULU3);
		intent.putExtra("MULU4", mMULU4);
		startActivity(intent);
	}

	private void getIntelligenceMbDetails13() {
		// A form POST whose body comes from getParams below.
		StringRequest request = new StringRequest(Request.Method.POST,
				"https://api.catalog.example/secretaries/getIntelligenceMbDetails13.html", new Response.Listener<String>() {
			@Override
			public void onResponse(String s) {
				Log.e("---GUJINBAO---TAG---", "onResponse: getIntelligenceMbDetails13" + s);
				try {
					JSONObject json = new JSONObject(s);
					String state = json.optString("state");

					// "100000" is the only state that updates the list.
					if (state.equals("100000")) {
						// If "data" or "detail" is absent, optJSONObject returns null and the
						// resulting exception lands in the catch below, leaving the rows
						// unchanged.
						mDetail = json.optJSONObject("data").optJSONObject("detail").toString();
						// optString yields "" for a missing key, so a row then gets an empty
						// SHOWPOINT.
						String status1 = json.optJSONObject("data").optString("STATUS1");
						String status2 = json.optJSONObject("data").optString("STATUS2");
						String status3 = json.optJSONObject("data").optString("STATUS3");
						String status4 = json.optJSONObject("data").optString("STATUS4");
						mMULU1 = json.optJSONObject("data").optString("MULU1");
						mMULU2 = json.optJSONObject("data").optString("MULU2");
						mMULU3 = json.optJSONObject("data").optString("MULU3");
						mMULU4 = json.optJSONObject("data").optString("MULU4");

						// The rows are changed in place; notifyDataSetChanged makes the ListView
						// redraw them.
						mDatas.get(0).put("SHOWPOINT", "" + status1);
						mDatas.get(1).put("SHOWPOINT", "" + status2);
						mDatas.get(2).put("SHOWPOINT", "" + status3);
						mDatas.get(3).put("SHOWPOINT", "" + status4);
						mCatalogAdapter.setmDatas(mDatas);
						mCatalogAdapter.notifyDataSetChanged();
					} else if ("200027".equals(json.optString("state"))) {
						ToastUtil.showTwo(context, R.string.nologin, R.drawable.tishi);
						Intent intent = new Intent(context, LoginActivity.class);
						startActivity(intent);
					} else {
						// Any other state shows the server's "info" text.
						ToastUtil.showTwo(context, json.optString("info"),
								R.drawable.tishi);
					}
				} catch (Exception e) {
					// Malformed JSON is only logged; the user sees nothing.
					Log.e("---GUJINBAO---TAG---", "onResponse: Exception" + e.toString());
					e.printStackTrace();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError volleyError) {
				Log.e("---GUJINBAO---TAG---", "VolleyError error: " + volleyError.toString());
				// Every network failure shows the timeOut text, whatever the cause.
				ToastUtil.showTwo(context, R.string.timeOut, R.drawable.tishi);
			}
		}) {
			@Override
			protected Map<String, String> getParams() {
				Map<String, String> map = new HashMap<String, String>();
				map.put("mobileType", "ad");
				map.put("jsessionid", jsessionid);
				// A missing "id" extra is sent as the text "null".
				map.put("id", "" + id);
				return map;
			}
		};
		// Tags the request with this activity so onDestroy can cancel it.
		Utils.setTimeOutTag(request,CatalogActivity.this);
		requestQueue.add(request);
	}
}
