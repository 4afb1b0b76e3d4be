/*
 * Shows the user's saved research reports. A worker thread posts the session id to the report
 * endpoint. The response's data.list is parsed into one string map per row, and a main-thread
 * Handler then fills the adapter, switching to a placeholder text when there are no rows and
 * dismissing the loading dialog in every outcome. Tapping a row of TYPE "1" whose file has a
 * document extension opens it through a PDF viewer page in PlateWebviewActivity.
 */
package com.example.gujb_mobile.index.report;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.adapter.index.report.MyTemplateAdapter;
import com.example.gujb_mobile.BaseActivity;
import com.example.gujb_mobile.LodingActivity;
import com.example.gujb_mobile.R;
import com.example.gujb_mobile.index.PlateWebviewActivity;
import com.example.util.DialogUtil;
import com.example.util.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 我的研报
 *
 */
public class MyTemplateActivity extends BaseActivity implements View.OnClickListener ,AdapterView.OnItemClickListener{

	private RequestQueue requestQueue;
	
	private SharedPreferences sp;//标识
	/**
	 * Read once in initView from private preferences. A missing value becomes the empty string and
	 * is still sent.
	 */
	private String jsessionid;
	
	private ImageButton ib_dongmq_fatie_back;
	private TextView title, action;
	private ListView lv_my_template;	//我的研报
	private MyTemplateAdapter myTemplateAdapter;
	private LodingActivity lodingActivity;
	private TextView tv_my_template;

	/**
	 * Replaced wholesale on each successful response. onItemClick indexes it by row position, so
	 * it must match what the adapter was given.
	 */
	private List<Map<String,Object>> mList;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_template);
		initView();
	}

	private void initView() {
		requestQueue = Utils.getRequestQueue(requestQueue, MyTemplateActivity.this);
		sp = getSharedPreferences("jsessionid",Context.MODE_PRIVATE);
		jsessionid = sp.getString("jsessionid", "");
		
		myTemplateAdapter = new MyTemplateAdapter(this);
		
		ib_dongmq_fatie_back = (ImageButton) findViewById(R.id.ib_dongmq_fatie_back);
		ib_dongmq_fatie_back.setOnClickListener(this);
		title = (TextView) findViewById(R.id.title);
		action = (TextView) findViewById(R.id.action);
		action.setVisibility(View.GONE);
		title.setText("我的研报");
		
		lv_my_template = (ListView) findViewById(R.id.lv_my_template);
		tv_my_template = (TextView) findViewById(R.id.tv_my_template);
		lv_my_template.setAdapter(myTemplateAdapter);
		lv_my_template.setOnItemClickListener(this);
		
		// getData is started off the main thread. All view changes it causes go through mHandler.
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				getData();
			}
		}).start();
		
	}
	
	public void getData(){
		// The helper hands back its loading object through this callback. It is kept so both
		// handler branches can dismiss it.
		DialogUtil.showDoalgo(this, 0, 0, new DialogUtil.SetLodingActivity() {
			@Override
			public void set(LodingActivity mlodingActivity) {
				lodingActivity = mlodingActivity;
			}
		});
		StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.portal.example/IntelligenceResearchReportData/queryYanBao.html", new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				try {
					JSONObject object = new JSONObject(response);
					JSONObject data =object.getJSONObject("data");
					JSONArray array = data.getJSONArray("list");
					// A new list is built for each response, so reloading replaces rows instead of
					// appending them.
					mList = new ArrayList<Map<String,Object>>();
					for(int i=0; i<array.length(); i++){
						JSONObject obj = array.getJSONObject(i);
						Map<String, Object> map = new HashMap<String,Object>();
						// Every value is stored as a string. optString yields "" for a missing
						// key, so each map always has all seven keys.
						map.put("ID",obj.optString("ID"));
						map.put("CODE",obj.optString("CODE"));
						map.put("USERID",obj.optString("ID"));
						map.put("YANBAOURL",obj.optString("YANBAOURL"));
						map.put("TIME",obj.optString("TIME"));
						map.put("TYPE",obj.optString("TYPE"));
						map.put("NAME",obj.optString("NAME"));
						mList.add(map);
					}
					mHandler.sendMessage(mHandler.obtainMessage(REFRESH_RESULT));
				} catch (Exception e) {
					e.printStackTrace();
					mHandler.sendMessage(mHandler.obtainMessage(REFRESH_NOMORE));
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				mHandler.sendMessage(mHandler.obtainMessage(REFRESH_NOMORE));
			}
		}){
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> map = new HashMap<String, String>();
				map.put("mobileType", "ad");
				map.put("jsessionid", jsessionid);
				return map;
			}
		};
		// 50 000 ms timeout and zero retries, so a slow server produces one error instead of
		// repeated posts.
		stringRequest.setRetryPolicy(new DefaultRetryPolicy(50000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		requestQueue.add(stringRequest);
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
	
	/**
	 * Message codes for mHandler. Their values only need to differ from each other.
	 */
	private  final int REFRESH_NOMORE = 0x10012;
	private  final int REFRESH_RESULT = 0x10010;
	/**
	 * Created as a field while the activity is constructed on the main thread, so handleMessage
	 * runs there and may touch views.
	 */
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(final Message msg) {
			switch (msg.what) {
			case REFRESH_RESULT:
				// With zero rows the placeholder text is shown and the list hidden, rather than
				// showing an empty list.
				if(mList.size()>0){
					myTemplateAdapter.setmDatas(mList);
					myTemplateAdapter.notifyDataSetChanged();
					tv_my_template.setVisibility(View.GONE);
					lv_my_template.setVisibility(View.VISIBLE);
				}else{
					tv_my_template.setVisibility(View.VISIBLE);
					lv_my_template.setVisibility(View.GONE);
				}
				 DialogUtil.dismissDialog(lodingActivity);
				break;
			case REFRESH_NOMORE:
				 DialogUtil.dismissDialog(lodingActivity);
				break;
			default:
				break;
			}
		};
	};

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(this, PlateWebviewActivity.class);
		String urlDf = "https://www.portal.example/" + mList.get(position).get("YANBAOURL").toString().trim();
		String type =  mList.get(position).get("TYPE").toString();
		// 跳转PDF页面
		if (!TextUtils.isEmpty(urlDf) && "1".equals(type)) {
			// The extension is whatever follows the last dot, so ".../r1.pdf" gives "pdf". With no
			// dot, lastIndexOf is -1 and the whole URL is compared, which matches none of the
			// listed types.
			String extension = urlDf.substring(urlDf.lastIndexOf(".") + 1);
			if ("doc".equals(extension)||"docx".equals(extension)||"txt".equals(extension)||"ppt".equals(extension)||"pptx".equals(extension) || "xls".equals(extension)||"xlsx".equals(extension)||"pdf".equals(extension)) {
				String code = mList.get(position).get("CODE").toString();
				// The document URL and CODE go to the viewer page as query parameters. CODE is
				// also used as the screen's title and content extras.
				intent.putExtra("url","https://www.portal.example/dongcaiAPI/showPDF.html?pdfURL="+urlDf+"&title="+code);
				intent.putExtra("type", "InformationDisclosureActivity");
				intent.putExtra("title", code);
				intent.putExtra("content", code);
				startActivity(intent);
			}
		}
	}
	
	
	
	
}
