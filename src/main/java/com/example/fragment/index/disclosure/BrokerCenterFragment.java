/*
 * Runs the broker center page. On first view creation and on every resume it reads the saved
 * jsessionid and mobile, asks the server for the user's profile, and fetches a sig that logs the
 * IM SDK in. Response callbacks store profile fields in instance fields and post REFRESH_DONGMI or
 * REFRESH_RESULT to the handler, which either shows the profile panel or shows the login entry.
 * Each menu tap except login first checks broker status with the server, then opens the chosen
 * screen, the broker info page, or login. The chat entry is also held back while errorDesc holds
 * an IM login error. Every request's getParams reads the jsessionid field, so that field must be
 * loaded before requests are queued.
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
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.gujb_mobile.LoginActivity;
import com.example.gujb_mobile.R;
import com.example.gujb_mobile.index.disclosure.BrokerNoticeActivity;
import com.example.gujb_mobile.index.disclosure.BrokerWordActivity;
import com.example.gujb_mobile.index.disclosure.DisclosureBrokerActivity;
import com.example.gujb_mobile.index.disclosure.DongmiMessageActivity;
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

/**
 * 信息披露——经纪人——经纪人中心
 */
public class BrokerCenterFragment extends Fragment implements OnClickListener {
	/**
	 * Cached root view, reused when the view is recreated so initView runs only once per fragment
	 * instance.
	 */
	private View view;
	private LinearLayout ll_broker_center_word,ll_broker_center_message,ll_broker_center_wdgd,ll_broker_center_set,ll_broker_center_login,ll_broker_center_islogin;
	private RequestQueue requestQueue;
	private SharedPreferences sp;
	private String jsessionid;
	private RoundImageView iv_broker_center_img;
	private TextView tv_broker_center_flag,tv_broker_center_userName,tv_broker_center_time,tv_broker_center_broker;
	/**
	 * Filled from getUserInfo's response and read both by the handler and by the extras in
	 * mobileQuanShangHomePage. They stay null until the first full response arrives.
	 */
	private String imagePath,userName,qsjc,loginTime;
	
	private final int REFRESH_DONGMI = 0x10011;
	private final int REFRESH_RESULT = 0x10012;

	/**
	 * Empty means no known IM login failure; only initSDK's callbacks change it.
	 */
	private String errorDesc = "";	//登陆sdk失败的原因
	private boolean isChat = false;	//是否立即跳转进入聊天界面
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (view == null) {
			view = inflater.inflate(R.layout.fragment_broker_center, null);
			initView();
		}
		// 缓存的rootView需要判断是否已经被加过parent，如果有parent需要从parent删除
		ViewGroup parent = (ViewGroup) view.getParent();
		if (parent != null) {
			parent.removeView(view);
		}
		return view;
	}
	
	
	/**
	 * Loaded from preferences, then replaced by the sig response's "Mobile" field before initSDK
	 * uses it.
	 */
	private String mobile;
	private void initView() {
		// requestQueue and jsessionid are set before getSig because that request needs both.
		// onResume repeats the sig fetch, so one is issued on each resume as well.
		requestQueue = Utils.getRequestQueue(requestQueue, getActivity());
		sp = getActivity().getSharedPreferences("jsessionid", Context.MODE_PRIVATE);
		jsessionid = sp.getString("jsessionid", "");
		mobile = sp.getString("mobile", "");
		
		//获取sig
		getSig();
		
		ll_broker_center_word = (LinearLayout) view.findViewById(R.id.ll_broker_center_word);
		ll_broker_center_message = (LinearLayout) view.findViewById(R.id.ll_broker_center_message);
		ll_broker_center_wdgd = (LinearLayout) view.findViewById(R.id.ll_broker_center_wdgd);
		ll_broker_center_set = (LinearLayout) view.findViewById(R.id.ll_broker_center_set);
		ll_broker_center_login = (LinearLayout) view.findViewById(R.id.ll_broker_center_login);
		ll_broker_center_islogin = (LinearLayout) view.findViewById(R.id.ll_broker_center_islogin);
		
		iv_broker_center_img = (RoundImageView) view.findViewById(R.id.iv_broker_center_img);
		tv_broker_center_flag = (TextView) view.findViewById(R.id.tv_broker_center_flag);
		tv_broker_center_userName = (TextView) view.findViewById(R.id.tv_broker_center_userName);
		tv_broker_center_time = (TextView) view.findViewById(R.id.tv_broker_center_time);
		tv_broker_center_broker = (TextView) view.findViewById(R.id.tv_broker_center_broker);
		
		ll_broker_center_word.setOnClickListener(this);
		ll_broker_center_message.setOnClickListener(this);
		ll_broker_center_wdgd.setOnClickListener(this);
		ll_broker_center_set.setOnClickListener(this);
		ll_broker_center_login.setOnClickListener(this);
	}
	
	/**
	 * 更新Ui
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case REFRESH_DONGMI:
				//更新UI
				if (!TextUtils.isEmpty(userName)) {//用户名
					tv_broker_center_userName.setText(userName);
					tv_broker_center_time.setText(loginTime);
					Utils.getImg(getActivity(), imagePath, iv_broker_center_img, "dp");
				}
				if (!TextUtils.isEmpty(qsjc)) {//券商简称
					tv_broker_center_broker.setText(qsjc);
					tv_broker_center_flag.setText("券商");
				}
				
				ll_broker_center_login.setVisibility(View.GONE);
				ll_broker_center_islogin.setVisibility(View.VISIBLE);
				break;
			case REFRESH_RESULT:
				ll_broker_center_login.setVisibility(View.VISIBLE);
				ll_broker_center_islogin.setVisibility(View.GONE);	
				break;		
			default:
				break;
			}
			
		}
	};
	
	@Override
	public void onResume() {
		super.onResume();
		// Preferences are read again on each resume so that a session saved by LoginActivity is
		// used on return.
		sp = getActivity().getSharedPreferences("jsessionid", Context.MODE_PRIVATE);
		jsessionid = sp.getString("jsessionid", "");
		getUserInfo();
		
		// mobile is re-read here, but getSig's response overwrites it whenever the state is
		// "100000".
		mobile = sp.getString("mobile", "");
		getSig();
	}

	/**
	 * 查询个人信息
	 */
	private void getUserInfo() {
		String url = "https://www.service-host.example/zhiNengXinPi/mobileQuanShangGeRenXinXi.html";
		StringRequest request = new StringRequest(Method.POST, url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						try {
							JSONObject object = new JSONObject(response);
							String state = object.getString("state");
							if ("200027".equals(state)) {//未登录
								//显示登录入口
								handler.sendMessage(handler.obtainMessage(REFRESH_RESULT));
								return;
							}
						
							// getJSONObject throws JSONException if data, UserXinXiMap or userImg
							// is missing. In that case no message is posted and the views keep
							// their previous state; optString yields "" for absent fields.
							JSONObject jsonObject = object.getJSONObject("data");
							qsjc = jsonObject.optString("qsjc");
							JSONObject userInfo = jsonObject.getJSONObject("UserXinXiMap");
							loginTime = userInfo.optString("loginTime");
							userName = userInfo.optString("userName");
								JSONObject userImg = userInfo.getJSONObject("userImg");
								imagePath = userImg.optString("imagePath");
								handler.sendMessage(handler.obtainMessage(REFRESH_DONGMI));
						} catch (JSONException e) {
							e.printStackTrace();
						}
		
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						ToastUtil.showTwo(getActivity(), R.string.timeOut, R.drawable.tishi);
					}
				}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> map = new HashMap<String, String>();
				map.put("jsessionid", jsessionid);
				// Every endpoint in this fragment receives mobileType "ad" along with the session
				// id.
				map.put("mobileType", "ad");
				return map;
			}
		};
		Utils.setTimeOutTag(request, getActivity());
		requestQueue.add(request);
	}
	
	
	/**
	 * 判断是否是券商
	 */
	public void mobileQuanShangHomePage(final Class<?> cls) {
		String url = "https://www.service-host.example/zhiNengXinPi/mobileQuanShangHomePage.html";
		StringRequest request = new StringRequest(Method.POST, url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						try {
							JSONObject object = new JSONObject(response);
							String state = object.getString("state");
							//未登录
							if ("200027".equals(state)) {
								//需要跳转到登录界面
								Intent intent = new Intent(getActivity(), LoginActivity.class);
								startActivity(intent);
							//非券商
							} else if ("200153".equals(state) || "200137".equals(state)) {
									//未存在券商信息（跳转至券商信息补充页面）
									Intent intent = new Intent(getActivity(), DisclosureBrokerActivity.class);
									startActivity(intent);
							}else if ("100000".equals(state)) { 
								//券商已认证成功，跳转到相应页面
								Intent intent = new Intent(getActivity(), cls);
								intent.putExtra("isBroker", "1");
								intent.putExtra("imagePath", imagePath);
								intent.putExtra("userName", userName);
								//点击聊天室，登陆失败
								if (isChat && !"".equals(errorDesc)) {
									isChat =false;
									ToastUtil.show(getActivity(), "登陆失败," + errorDesc);
								} else {
									isChat =false;
									startActivity(intent);
								}
							} else {
								Utils.creatAlertDialog(getActivity(), object.getString("info"));
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
				}, null) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> map = new HashMap<>();
				map.put("mobileType", "ad");
				map.put("jsessionid", jsessionid);
				return map;
			}
		};
		Utils.setTimeOutTag(request, getActivity());
		requestQueue.add(request);
	}

	@Override
	public void onClick(View v) {
		// Each tap starts with isChat cleared, so a message tap that never reached "100000" does
		// not block the next entry.
		isChat = false;
		switch (v.getId()) {
		case R.id.ll_broker_center_word://东觅行业术语
			mobileQuanShangHomePage(BrokerNoticeActivity.class);
			break;
		case R.id.ll_broker_center_message://经纪人 聊天
			//判断是否是券商，获登录聊天室，并跳转至相应页面
			isChat = true;
			mobileQuanShangHomePage(DongmiMessageActivity.class);
			break;
		case R.id.ll_broker_center_wdgd://经纪人 东米市场
			mobileQuanShangHomePage(BrokerWordActivity.class);
			break;
		case R.id.ll_broker_center_set://经纪人设置
			mobileQuanShangHomePage(DongmiSettingActivity.class);
			break;
		case R.id.ll_broker_center_login://登录
			Intent i = new Intent(getActivity(), LoginActivity.class);
			startActivity(i);
			break;
		}

	}
	
	
	
	
	/**
	 * 初始化sdk
	 */
	public void initSDK(String sig, final String mobile) {
		// A failure stores desc in errorDesc, which is what blocks the chat entry in
		// mobileQuanShangHomePage; a success clears it.
		App.msg.login(mobile, sig, new TIMCallBack() {// 登录IM到服务器

					@Override
					public void onSuccess() {
						System.out.println(mobile + "login succ");
						errorDesc = "";
					}

					@Override
					public void onError(int code, String desc) {// 登录失败
						System.out.println(code + "login onError" + desc);
						errorDesc = desc;
					}
				});

	}
	
	
	

	/**
	 * 获取sig
	 */

	public void getSig() {
		String url = "https://www.service-host.example/secretaries/getSig.html";
		StringRequest request = new StringRequest(Method.POST, url,
				new Response.Listener<String>() {
					// Kept on the listener, so the most recent sig from this request stays there
					// after the call.
					private String sig;

					@Override
					public void onResponse(String response) {
						try {
							JSONObject object = new JSONObject(response);
							String state = object.getString("state");
							// equals("100000") already excludes null and empty values; any other
							// state leaves the SDK not logged in and errorDesc unchanged.
							if (state != null && !"".equals(state)
									&& state.equals("100000")) {
								JSONObject jsonObject = object
										.getJSONObject("data");
								sig = jsonObject.getString("sig");
								// Writes the fragment's mobile field, so the server's number
								// replaces the stored one for this and later logins. It becomes ""
								// if the field is absent.
								mobile = jsonObject.optString("Mobile");
								
								initSDK(sig, mobile);
							} 
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
				}, null) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> map = new HashMap<>();
				map.put("mobileType", "ad");
				map.put("jsessionid", jsessionid);
				return map;
			}
		};
		Utils.setTimeOutTag(request, getActivity());
		requestQueue.add(request);
	}
	
}
