/*
 * Shows a home panel for a user of the "Dongmi" section and routes taps on its entries to other
 * screens. It checks access with the server before each of those screens opens. onResume reads the
 * saved session id and sends two requests. getUserInfo fills the profile fields and posts a
 * message to the handler, which switches between the login panel and the profile panel. getSig
 * then fetches credentials for initSDK's instant-messaging login. Taps go through onClick to one
 * of two check methods, and the reply's state code picks the screen to open. The fields isChat and
 * errorDesc are shared between the tap, the check reply and the messaging login callbacks.
 */
package com.example.fragment.index.disclosure;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.gujb_mobile.LoginActivity;
import com.example.gujb_mobile.R;
import com.example.gujb_mobile.index.disclosure.DongmiActivity;
import com.example.gujb_mobile.index.disclosure.DongmiDymanicActivity;
import com.example.gujb_mobile.index.disclosure.DongmiMessageActivity;
import com.example.gujb_mobile.index.disclosure.DongmiNoticeActivity;
import com.example.gujb_mobile.index.disclosure.DongmiRemindActivity;
import com.example.gujb_mobile.index.disclosure.DongmiScheduleActivity;
import com.example.gujb_mobile.index.disclosure.DongmiTrainActivity;
import com.example.gujb_mobile.index.disclosure.DongmiWordActivity;
import com.example.gujb_mobile.index.disclosure.dongmi.DongmiSettingActivity;
import com.example.gujb_mobile.push.App;
import com.example.util.ToastUtil;
import com.example.util.Utils;
import com.example.view.RoundImageView;
import com.tencent.imsdk.TIMCallBack;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DongmiFragment extends Fragment implements View.OnClickListener {
	private LinearLayout ll_data_center_notice;
	private LinearLayout ll_data_center_message;
	private LinearLayout ll_data_center_industry;
	private LinearLayout ll_data_center_word;
	private LinearLayout ll_data_center_date;
	private LinearLayout ll_dongmi_center_login;
	private LinearLayout ll_dongmi_center_islogin;
	private LinearLayout ll_data_center_pei;
	private LinearLayout ll_data_center_guw;
	private LinearLayout ll_data_center_set;
	private LinearLayout ll_data_center_ti;
	private RoundImageView iv_dongmi_center_img;
	private View view;
	private TextView tv_dongmi_center_userName;
	private TextView tv_dongmi_center_time;
	/**
	 * Session id read from the "jsessionid" preferences file; it is empty when nothing is stored.
	 * Every request below sends it as a form parameter.
	 */
	private String jsessionid;
	private RequestQueue requestQueue;
	private SharedPreferences sp;
	/**
	 * One Intent field shared by every navigation path; each path overwrites it before calling
	 * startActivity.
	 */
	private Intent intent;
	/**
	 * userName, imagePath and loginTime stay null until a getUserInfo reply is parsed. The check
	 * methods pass userName and imagePath as extras to the screen they open.
	 */
	private String userName;
	private String imagePath;
	private String loginTime;
	private TextView tv_dongmi_center_name;
	private TextView tv_dongmi_center_industry;
	private TextView tv_dongmi_center_broker;
	/**
	 * stockCode, companyName, industry and sponsoredBroker are set together from basic_info in the
	 * same reply. REFRESH_DONGMI uses them to fill the company texts.
	 */
	private String stockCode;
	private String companyName;
	private String industry;
	private String sponsoredBroker;
	private TextView tv_dongmi_center_flag;
	/**
	 * The two values differ so that handleMessage can tell the two outcomes of getUserInfo apart.
	 */
	private final int REFRESH_DONGMI=0x10011;
	private final int REFRESH_RESULT=0x10012;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// The inflated view is kept in a field and reused, so initView and its listener setup run
		// only once per fragment instance.
		if (view == null) {
			view = inflater.inflate(R.layout.fragment_dongmi_center, null);
			initView();
		}
		// The cached view may still be attached to the container from an earlier onCreateView.
		// Android throws IllegalStateException when a view that already has a parent is added
		// again, so it is detached first.
		ViewGroup parent = (ViewGroup) view.getParent();
		if (parent != null) {
			parent.removeView(view);
		}
		return view;
	}


	private void initView() {
		requestQueue = Utils.getRequestQueue(requestQueue, getActivity());
		// Here and in onResume, a missing key reads as an empty string, not null.
		sp = getActivity().getSharedPreferences("jsessionid",Context.MODE_PRIVATE);
		jsessionid = sp.getString("jsessionid", "");

		ll_dongmi_center_islogin = (LinearLayout) view.findViewById(R.id.ll_dongmi_center_islogin);
		tv_dongmi_center_flag= (TextView) view.findViewById(R.id.tv_dongmi_center_flag);
		ll_dongmi_center_login = (LinearLayout) view.findViewById(R.id.ll_dongmi_center_login);

		iv_dongmi_center_img = (RoundImageView) view.findViewById(R.id.iv_dongmi_center_img);
		tv_dongmi_center_userName = (TextView) view.findViewById(R.id.tv_dongmi_center_userName);
		tv_dongmi_center_time = (TextView) view.findViewById(R.id.tv_dongmi_center_time);
		tv_dongmi_center_name = (TextView) view.findViewById(R.id.tv_dongmi_center_name);
		tv_dongmi_center_industry = (TextView) view.findViewById(R.id.tv_dongmi_center_industry);
		tv_dongmi_center_broker = (TextView) view.findViewById(R.id.tv_dongmi_center_broker);

		ll_data_center_date = (LinearLayout) view.findViewById(R.id.ll_data_center_date);
		ll_data_center_ti = (LinearLayout) view.findViewById(R.id.ll_data_center_ti);
		ll_data_center_notice = (LinearLayout) view.findViewById(R.id.ll_data_center_notice);
		ll_data_center_word = (LinearLayout) view.findViewById(R.id.ll_data_center_word);
		ll_data_center_message= (LinearLayout) view.findViewById(R.id.ll_data_center_message);
		ll_data_center_industry = (LinearLayout) view.findViewById(R.id.ll_data_center_industry);
		ll_data_center_pei= (LinearLayout) view.findViewById(R.id.ll_data_center_pei);
		ll_data_center_guw= (LinearLayout) view.findViewById(R.id.ll_data_center_guw);
		ll_data_center_set= (LinearLayout) view.findViewById(R.id.ll_data_center_set);
		
		// Ten rows route to onClick. ll_dongmi_center_islogin gets no listener and only changes
		// visibility.
		ll_data_center_notice.setOnClickListener(this);
		ll_data_center_word.setOnClickListener(this);
		ll_data_center_message.setOnClickListener(this);
		ll_data_center_industry.setOnClickListener(this);
		ll_data_center_pei.setOnClickListener(this);
		ll_data_center_guw.setOnClickListener(this);
		ll_data_center_set.setOnClickListener(this);
		ll_data_center_ti.setOnClickListener(this);
		ll_data_center_date.setOnClickListener(this);
		ll_dongmi_center_login.setOnClickListener(this);
	}


	@Override
	public void onResume() {
		super.onResume();
		// The session id is read again on every resume, so a value stored while another screen was
		// in front is used by the two requests below.
		sp = getActivity().getSharedPreferences("jsessionid",Context.MODE_PRIVATE);
		jsessionid = sp.getString("jsessionid", "");
		getUserInfo();
		//获取IM用户的sig
		getSig();
	}

	/**
	 * Posts the session id and reads the reply. State "200027" posts REFRESH_RESULT. Any other
	 * state is read as data.basic_info.user_info; the profile fields are stored and REFRESH_DONGMI
	 * is posted.
	 */
	private void getUserInfo() {
		StringRequest request = new StringRequest(Request.Method.POST,
				"https://www.portal.example/infoshow/mobileSecretariesHomePage2.html",
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						try {
							JSONObject result = new JSONObject(response);
							// getString throws JSONException when "state" is missing. The catch
							// below only prints it, so neither message is posted and the panels
							// keep their current visibility.
							String state = result.getString("state");
							if ("200027".equals(state)) {
								handler.sendMessage(handler.obtainMessage(REFRESH_RESULT));
							} else {
								JSONObject data= result.getJSONObject("data");
								JSONObject basic_info = data.getJSONObject("basic_info");
								
								JSONObject user_info = basic_info.getJSONObject("user_info");
								loginTime = user_info.optString("loginTime");
								userName = user_info.optString("userName");
								// userImg is read with getJSONObject, so a reply without it throws
								// here. The company fields, the preference write and the
								// REFRESH_DONGMI message are then all skipped.
								JSONObject userImg = user_info.getJSONObject("userImg");
								imagePath = userImg.optString("imagePath");
								stockCode = basic_info.optString("STOCK_CODE");
								companyName = basic_info.optString("NAME");
								industry = basic_info.optString("INDUSTRY");
								sponsoredBroker = basic_info.optString("SPONSORED_BROKER");
								// Writes the company name and stock code to the "codename"
								// preferences file under the keys mCOMPANY_name and mSTOCK_code.
								// apply writes to disk in the background.
								getActivity().getSharedPreferences("codename", Context.MODE_PRIVATE).edit()
										.putString("mCOMPANY_name", companyName).putString("mSTOCK_code", stockCode).apply();
								handler.sendMessage(handler.obtainMessage(REFRESH_DONGMI));
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// Only this request shows a toast when it fails; the other three pass a null error
				// listener.
				ToastUtil.showTwo(getActivity(), R.string.timeOut, R.drawable.tishi);
			}
		}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> map = new HashMap<String, String>();
				map.put("jsessionid", jsessionid);
				map.put("mobileType", "ad");
				return map;
			}
		};
		Utils.setTimeOutTag(request, getActivity());
		requestQueue.add(request);

	}

	/**跳转权限效验接口
	 * @param cls
	 */
	public void mobileSecretariesHomePage(final Class<?> cls) {
		// Checks access for every entry in onClick except settings and login. The reply decides
		// where the user goes. State "200027" opens LoginActivity. "200153" or "200137" opens
		// DongmiActivity with a showTitle extra. "100000" opens cls with the user extras. Any
		// other state shows the reply's "info" text in a dialog.
		StringRequest request = new StringRequest(Request.Method.POST,
				"https://www.portal.example/secretaries/mobileSecretariesIntercept.html", new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				try {
					JSONObject result = new JSONObject(response);
					String state = result.getString("state");
					if ("200027".equals(state)) {
						intent = new Intent(getActivity(),LoginActivity.class);
						startActivity(intent);
					}else if ("200153".equals(state) || "200137".equals(state)) {
						intent  = new Intent(getActivity(),DongmiActivity.class);
						intent.putExtra("showTitle", "\u8463\u79d8\u8eab\u4efd\u9a8c\u8bc1");
						startActivity(intent);
					}else if ("100000".equals(state)) {
						intent =  new Intent(getActivity(),cls);
						intent.putExtra("imagePath", imagePath);
						intent.putExtra("userName", userName);
						// Only a tap on the message entry sets isChat. When the instant-messaging
						// login has stored an error, that tap shows a toast with the error instead
						// of opening the screen. isChat is cleared on both paths, and onClick
						// clears it on every tap, so a later tap on another entry is not blocked
						// by an old error.
						if (isChat && !"".equals(errorDesc)) {
							isChat=false;
							ToastUtil.show(getActivity(), "\u767b\u9646\u5931\u8d25,"+errorDesc);
						}else{
							isChat=false;
							startActivity(intent);
						}
					}else{
						// If "info" is missing, getString throws and the catch below only prints
						// the stack trace, so nothing is shown.
						Utils.creatAlertDialog(getActivity(), result.getString("info"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}, null) {
			@Override
			protected Map<String, String> getParams()
					throws AuthFailureError {
				Map<String, String> map = new HashMap<String, String>();
				map.put("mobileType", "ad");
				map.put("jsessionid", jsessionid);
				return map;
			}

		};
		Utils.setTimeOutTag(request, getActivity());
		requestQueue.add(request);
	}

	/**跳转权限效验接口
	 * @param cls
	 */
	public void mobileSecretariesHomePageBySetting(final Class<?> cls) {
		// Same state handling as mobileSecretariesHomePage, but it posts to a different endpoint
		// and has no isChat or errorDesc check. "100000" always opens cls here.
		StringRequest request = new StringRequest(Request.Method.POST,
				"https://www.portal.example/secretaries/dmIntercept.html", new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				try {
					JSONObject result = new JSONObject(response);
					String state = result.getString("state");
					if ("200027".equals(state)) {
						intent = new Intent(getActivity(),LoginActivity.class);
						startActivity(intent);
					}else if ("200153".equals(state) || "200137".equals(state)) {
						intent  = new Intent(getActivity(),DongmiActivity.class);
						intent.putExtra("showTitle", "\u8463\u79d8\u8eab\u4efd\u9a8c\u8bc1");
						startActivity(intent);
					}else if ("100000".equals(state)) {
						intent =  new Intent(getActivity(),cls);
						intent.putExtra("imagePath", imagePath);
						intent.putExtra("userName", userName);
						startActivity(intent);
					}else{
						Utils.creatAlertDialog(getActivity(), result.getString("info"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}, null) {
			@Override
			protected Map<String, String> getParams()
					throws AuthFailureError {
				Map<String, String> map = new HashMap<String, String>();
				map.put("mobileType", "ad");
				map.put("jsessionid", jsessionid);
				return map;
			}

		};
		Utils.setTimeOutTag(request, getActivity());
		requestQueue.add(request);
	}
	
	/**
	 * The no-argument Handler constructor binds to the looper of the thread that builds the
	 * fragment. Both messages come from the Volley listeners in getUserInfo.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Fills the profile panel from the fields stored just before the message was sent.
			// Example: companyName "Acme" and stockCode "600000" show as "Acme(600000)".
			case REFRESH_DONGMI:
				//拉取到用户信息时才显示
				if (!TextUtils.isEmpty(userName)) {
					tv_dongmi_center_userName.setText(userName);
					tv_dongmi_center_time.setText(loginTime);
					Utils.getImg(getActivity(), imagePath, iv_dongmi_center_img, "dp");
				}
				// With an empty stockCode the company name, industry, broker and flag views keep
				// their earlier text.
				if (!TextUtils.isEmpty(stockCode)) {
					tv_dongmi_center_name.setText(companyName+"("+stockCode+")");
					tv_dongmi_center_industry.setText(industry);
					tv_dongmi_center_broker.setText(sponsoredBroker);
					tv_dongmi_center_flag.setText("\u8463\u79d8");
				}
				// The login panel is hidden even when userName or stockCode came back empty;
				// those checks only decide which texts are filled in.
				ll_dongmi_center_login.setVisibility(View.GONE);
				ll_dongmi_center_islogin.setVisibility(View.VISIBLE);
				break;
			// The server returned "200027", so the login entry is shown and the profile panel is
			// hidden.
			case REFRESH_RESULT:
				ll_dongmi_center_login.setVisibility(View.VISIBLE);
				ll_dongmi_center_islogin.setVisibility(View.GONE);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 点击事件设置
	 */
	@Override
	public void onClick(View v) {
		// Each tap starts with isChat cleared, so a message tap that never reached "100000" does
		// not block the next entry.
		isChat=false;
		// Each case either opens a screen directly, sends a check request, or shows a dialog.
		// Screens that are checked open later, when the reply arrives, not during this tap.
		switch (v.getId()) {
		case R.id.ll_dongmi_center_login://登录
			intent = new Intent(getActivity(), LoginActivity.class);
			startActivity(intent);
			break;
		case R.id.ll_data_center_set://设置
			// Settings uses the dmIntercept check, so the errorDesc rule does not apply to it.
			mobileSecretariesHomePageBySetting(DongmiSettingActivity.class);
			break;
		case R.id.ll_data_center_notice://公告
			mobileSecretariesHomePage(DongmiNoticeActivity.class);
			break;
		case R.id.ll_data_center_word://brief
			mobileSecretariesHomePage(DongmiWordActivity.class);
			break;
		case R.id.ll_data_center_message://message
			// isChat is set after the reset above. It stays true until the check reply arrives,
			// and the reply clears it on both paths.
			isChat=true;
			mobileSecretariesHomePage(DongmiMessageActivity.class);
			break;
		case R.id.ll_data_center_industry://行业动态
			mobileSecretariesHomePage(DongmiDymanicActivity.class);
			break;
		case R.id.ll_data_center_date://日程
			mobileSecretariesHomePage(DongmiScheduleActivity.class);
			break;
		case R.id.ll_data_center_ti://提醒
			mobileSecretariesHomePage(DongmiRemindActivity.class);
			break;
		case R.id.ll_data_center_pei:// 培训
			mobileSecretariesHomePage(DongmiTrainActivity.class);
			break;
		case R.id.ll_data_center_guw://法律
			// This entry sends no request; it only shows a fixed dialog text.
			Utils.creatAlertDialog(getActivity(), "\u5f8b\u5e08\u670d\u52a1\u656c\u8bf7\u671f\u5f85\uff01");
			break;

		default:
			break;
		}

	}


	/**
	 * sig and mobile come from the last successful getSig reply and are passed on to initSDK.
	 */
	private String sig;
	private String mobile;
	private boolean isChat=false;//是否点击聊天
	/**
	 * An empty errorDesc means no failure is stored. Before any login callback fires, the message
	 * entry opens normally.
	 */
	private String errorDesc="";
	/**
	 * Sent on every onResume, after getUserInfo. The replies are independent, so either one may
	 * arrive first.
	 */
	public void getSig() {
		StringRequest request = new StringRequest(Request.Method.POST,
				"https://www.portal.example/secretaries/getSig.html", new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				try {
					JSONObject result = new JSONObject(response);
					String state = result.optString("state");
					// optString returns an empty string for a missing "state", so such a reply, or
					// any state other than "100000", ends here without starting a login.
					if (state!=null && !"".equals(state)) {
						if (state.equals("100000")) {
							JSONObject data = result.optJSONObject("data");
							sig=data.optString("sig");
							// The server's "Mobile" value is used as the login identifier in
							// initSDK.
							mobile=data.optString("Mobile");
							initSDK(sig, mobile);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}, null) {
			@Override
			protected Map<String, String> getParams()
					throws AuthFailureError {
				Map<String, String> map = new HashMap<String, String>();
				map.put("mobileType", "ad");
				map.put("jsessionid", jsessionid);

				return map;
			}

		};
		Utils.setTimeOutTag(request, getActivity());
		requestQueue.add(request);
	}
	/**
	 * Starts a messaging login through App.msg with the identifier and sig. Because getSig runs on
	 * every resume, this login is repeated each time the fragment resumes. The callbacks only
	 * record the result in errorDesc, which the message entry reads later.
	 */
	public void initSDK(final String sig, final String mobile) {
		App.msg.login(mobile, sig, new TIMCallBack() {
			@Override
			public void onError(int code, String desc) {
				//错误码code和错误描述desc，可用于定位请求失败原因

				System.out.println(code+"login onError"+desc);
				// This stores the failure text that mobileSecretariesHomePage checks when the
				// message entry is opened; onSuccess clears it.
				errorDesc=desc;
			}

			@Override
			public void onSuccess() {
				// On success the earlier failure text is cleared, so a later tap on the message
				// entry opens the screen.
				System.out.println(mobile+"login succ");
				errorDesc="";
			}
		});
	}

}
