/*
 * Home screen for research reports. It combines a four-tab pager with one ReportGjbFragment page
 * and three ReportDayFragment pages, four shortcut entries, and a search button. Each shortcut
 * goes through isLogin, which posts the stored session id to a login-check endpoint. If the
 * returned state matches the expected value, isLogin opens the screen for that shortcut's type
 * code; otherwise it opens LoginActivity. The session id is re-read from preferences in every
 * onResume, so a login finished elsewhere takes effect when the user comes back.
 */
package com.example.gujb_mobile.index.report;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.adapter.index.information.InformationAdapter;
import com.example.fragment.index.report.ReportDayFragment;
import com.example.fragment.index.report.ReportGjbFragment;
import com.example.gujb_mobile.BaseFragmentActivity;
import com.example.gujb_mobile.LoginActivity;
import com.example.gujb_mobile.R;
import com.example.gujb_mobile.index.hotCorporate.JoinResearchActivity;
import com.example.gujb_mobile.market.MarketSearchActivity;
import com.example.util.ToastUtil;
import com.example.util.Utils;
import com.example.view.LazyViewPager;
import com.example.view.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 研报精华首页
 *
 */
public class ReportIndexActivity extends BaseFragmentActivity implements View.OnClickListener{

	/**
	 * The four shortcut entries. Each calls isLogin with its own type code instead of opening a
	 * screen directly.
	 */
	private LinearLayout ll_report_index_dy,ll_report_index_yj,ll_report_index_gz,ll_report_index_gj;
	
	private InformationAdapter adapter;
	private PagerSlidingTabStrip tabs_report_index;
	private LazyViewPager pager_report_index;
	/**
	 * Titles in the same order as the fragments in list, so the two lists must be edited together.
	 */
	private List<String> titleList;
	private List<Fragment> list = null;			//ViewPager 集合
	private ImageButton ib_caiwb_back;
	private ImageButton ib_caiwb_suos;
	private TextView tv_caiwb_title;
	private RequestQueue requestQueue;
	
	private SharedPreferences sp;//标识
	/**
	 * Only set in onResume, so isLogin posts the value read the last time the screen came to the
	 * front.
	 */
	private String jsessionid;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_report_index);
		setTintColor(getResources().getColor(R.color.main_0F1A2D));
		initView();
	}
	
	private void initView(){
		requestQueue = Utils.getRequestQueue(requestQueue, ReportIndexActivity.this);
		ib_caiwb_back = (ImageButton) findViewById(R.id.ib_caiwb_back);
		ib_caiwb_suos = (ImageButton) findViewById(R.id.ib_caiwb_suos);
		tv_caiwb_title = (TextView) findViewById(R.id.tv_caiwb_title);
		tv_caiwb_title.setText("智能研报");
		
		ll_report_index_dy = (LinearLayout) findViewById(R.id.ll_report_index_dy);
		ll_report_index_yj = (LinearLayout) findViewById(R.id.ll_report_index_yj);
		ll_report_index_gz = (LinearLayout) findViewById(R.id.ll_report_index_gz);
		ll_report_index_gj = (LinearLayout) findViewById(R.id.ll_report_index_gj);
		ll_report_index_dy.setOnClickListener(this);
		ll_report_index_yj.setOnClickListener(this);
		ll_report_index_gz.setOnClickListener(this);
		ll_report_index_gj.setOnClickListener(this);
		ib_caiwb_back.setOnClickListener(this);
		ib_caiwb_suos.setOnClickListener(this);
		
		titleList = new ArrayList<String>();
		titleList.add("金穗研报");
		titleList.add("行业研究报告");
		titleList.add("投资策略报告");
		titleList.add("公司研究报告");
		
		list = new ArrayList<Fragment>();
		list.add(new ReportGjbFragment());	
		// The three report pages share one fragment class and differ only by the integer passed
		// in, 1 to 3, in the same order as their titles.
		list.add(new ReportDayFragment(1));	
		list.add(new ReportDayFragment(2));	
		list.add(new ReportDayFragment(3));	
		
		tabs_report_index = (PagerSlidingTabStrip) findViewById(R.id.tabs_report_index);
		tabs_report_index.setDividerPadding(0);
		tabs_report_index.setDividerColor(getResources().getColor(R.color.main_1BAEE2));
		tabs_report_index.setSelectedTabTextColor(getResources().getColor(R.color.main_1BAEE2));
		tabs_report_index.setTextColor(getResources().getColor(R.color.white));
		tabs_report_index.setInitBackgroundColor(getResources().getColor(R.color.black));
		
		pager_report_index = (LazyViewPager) findViewById(R.id.pager_report_index);
	
		adapter =new InformationAdapter(getSupportFragmentManager());
		
		adapter.setFragmentList(list);
		adapter.setTitleTist(titleList);
		pager_report_index.setAdapter(adapter);
		// Converts 4 dp to pixels for this display, for example 12 px at density 3.0.
		final int pageMargin = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 4, getResources()
						.getDisplayMetrics());
		pager_report_index.setPageMargin(pageMargin);
		tabs_report_index.setViewPager(pager_report_index);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Read here rather than in onCreate because onResume also runs when the user returns from
		// LoginActivity, which picks up a newly stored session id.
		sp = getSharedPreferences("jsessionid",Context.MODE_PRIVATE);
		jsessionid = sp.getString("jsessionid", "");
	}
  
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_report_index_dy:			//我要报名
			// The code passed here is compared again in the response handler to choose the target
			// screen.
			isLogin("YYDY");
			break;
		case R.id.ll_report_index_yj:		//财务研究
			isLogin("CWYJ");
			break;
		case R.id.ll_report_index_gz:		//企业跟踪
			isLogin("QYGZ");
			break;
		case R.id.ll_report_index_gj:		//研报观点
			isLogin("YBGJ");
			break;
		case R.id.ib_caiwb_back:
			finish();
			break;
		case R.id.ib_caiwb_suos:
			// Search opens without a login check. The indexSous extra marks this entry point for
			// MarketSearchActivity.
			Intent intent = new Intent(this, MarketSearchActivity.class);
			intent.putExtra("indexSous", "zuixybSous");
			startActivity(intent);
			break;
		default:
			break;
		}
	}
	
	 /**
     * 验证是否登录
     */
	
	public void isLogin(final String type){
		// Login is checked on the server on every tap, and navigation happens only in the
		// asynchronous response, so a tap opens nothing until the server replies.
		StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.portal.example/userinfo/appIsLogin.html", new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				JSONObject object = null;
				try {
					object = new JSONObject(response);
					// Only this exact state string leads to the requested screen, and any other
					// state opens LoginActivity. A type code outside the four known ones opens
					// nothing even when logged in.
					if ("101101".equals(object.getString("state"))) {
						if ("YYDY".equals(type)) {		//我要报名
							Intent intent = new Intent(ReportIndexActivity.this, JoinResearchActivity.class);
							startActivity(intent);
						}else if ("CWYJ".equals(type)) {	//财务研究
							Intent intent = new Intent(ReportIndexActivity.this, MarketSearchActivity.class);
							intent.putExtra("indexSous", "REPORTCWYJ");
							startActivity(intent);
						}else if ("YBGJ".equals(type)) {	//研报观点
							Intent intent = new Intent(ReportIndexActivity.this, MarketSearchActivity.class);
							intent.putExtra("indexSous", "REPORTYBGJ");
							startActivity(intent);
						}else if ("QYGZ".equals(type)) {	//企业跟踪
							Intent intent = new Intent(ReportIndexActivity.this, MarketSearchActivity.class);
							intent.putExtra("indexSous", "REPORTQYGZ");
							startActivity(intent);
						}
					}else {
						Intent intent = new Intent(ReportIndexActivity.this, LoginActivity.class);
						startActivity(intent);
					}
				} catch (Exception e) {
					// Malformed JSON or a missing state field is only printed, and no screen
					// opens.
					e.printStackTrace();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// A network failure or timeout shows a toast and keeps the user on this screen.
				ToastUtil.showTwo(ReportIndexActivity.this, R.string.timeOut,
						R.drawable.tishi);
			}
		}){
			@Override
			protected Map<String, String> getParams() {
				Map<String, String> map = new HashMap<String, String>();
				// getParams reads the field when the request is built for sending, so it uses the
				// session id from the latest onResume.
				map.put("jsessionid", jsessionid);
				map.put("mobileType", "ad");
				return map;
			}
		};
		Utils.setTimeOutTag(stringRequest, ReportIndexActivity.this);
		requestQueue.add(stringRequest);
	}
	
}
