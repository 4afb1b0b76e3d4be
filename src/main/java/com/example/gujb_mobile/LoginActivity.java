/*
 * Login screen that checks that phone and password are filled in, then POSTs them as form fields
 * through a Volley queue built by Utils. On the reply it parses JSON: on success it stores the
 * session id and phone in the "jsessionid" preferences and closes the screen; otherwise it shows
 * the server's "info" text, or the timeOut string on a network error.
 */
package com.example.gujb_mobile;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.util.ToastUtil;
import com.example.util.Utils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 登录
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

	private EditText et_login_mobile, et_login_password;
	private Button bt_login;
	private ImageButton ib_dongmq_fatie_back;
	private TextView title;
	private RequestQueue requestQueue;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		// The queue must exist before any login call; building it through Utils makes every URL
		// pass the gujb.server override.
		requestQueue = Utils.getRequestQueue(requestQueue, LoginActivity.this);
		initView();
	}

	/**
	 * 设置标题
	 */
	private void initTitle() {
		ib_dongmq_fatie_back = (ImageButton) findViewById(R.id.ib_dongmq_fatie_back);
		title = (TextView) findViewById(R.id.title);
		title.setText("登录");
		ib_dongmq_fatie_back.setOnClickListener(this);
	}

	private void initView() {
		initTitle();
		et_login_mobile = (EditText) findViewById(R.id.et_login_mobile);
		et_login_password = (EditText) findViewById(R.id.et_login_password);
		bt_login = (Button) findViewById(R.id.bt_login);
		bt_login.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_dongmq_fatie_back:
			finish();
			break;
		case R.id.bt_login:
			// Trimmed, so blank input counts as empty; the mobile is checked first and only the
			// first missing field is reported.
			String mobile = et_login_mobile.getText().toString().trim();
			String password = et_login_password.getText().toString().trim();
			if (TextUtils.isEmpty(mobile)) {
				ToastUtil.show(this, "请输入手机号");
			} else if (TextUtils.isEmpty(password)) {
				ToastUtil.show(this, "请输入密码");
			} else {
				login(mobile, password);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 登录，成功后保存jsessionid和手机号
	 */
	private void login(final String mobile, final String password) {
		StringRequest request = new StringRequest(Request.Method.POST,
				"https://www.portal.example/userinfo/appLogin.html", new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				try {
					JSONObject result = new JSONObject(response);
					// Only this exact state string counts as success; any other state keeps the
					// screen open and toasts the reply's "info".
					if ("100000".equals(result.optString("state"))) {
						JSONObject data = result.getJSONObject("data");
						// commit() writes synchronously, so both values are saved before finish()
						// closes the screen.
						getSharedPreferences("jsessionid", Context.MODE_PRIVATE).edit()
								.putString("jsessionid", data.optString("jsessionid"))
								.putString("mobile", mobile).commit();
						finish();
					} else {
						ToastUtil.show(LoginActivity.this, result.optString("info"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError arg0) {
				// Any Volley error lands here, including the 15 second timeout with no retry set
				// by setTimeOutTag.
				ToastUtil.show(LoginActivity.this, R.string.timeOut);
			}
		}) {
			@Override
			protected Map<String, String> getParams() {
				// Volley sends this map as the form-encoded POST body.
				Map<String, String> map = new HashMap<String, String>();
				map.put("mobile", mobile);
				map.put("password", password);
				map.put("mobileType", "ad");
				return map;
			}
		};
		// Tagged with this activity, so Utils.cancelAllRequest(requestQueue, this) can drop it.
		Utils.setTimeOutTag(request, this);
		requestQueue.add(request);
	}
}
