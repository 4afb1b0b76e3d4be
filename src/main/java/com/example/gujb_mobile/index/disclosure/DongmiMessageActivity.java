/*
 * Hosts a two-tab pager with a conversation page and a friends page, both built from the avatar
 * path passed in the launching intent. On create it reads the user name and avatar path from the
 * intent and pushes them to the IM SDK as the user's own nickname and avatar. It then starts a
 * conversation observer that calls back through getConversationList. The "添加" action opens a
 * dialog whose input goes to addFriend, and a successful request makes the friends page reload its
 * list.
 */
package com.example.gujb_mobile.index.disclosure;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.example.adapter.index.information.InformationAdapter;
import com.example.fragment.index.disclosure.DongmiFrindFragment;
import com.example.fragment.index.disclosure.DongmiMessageFragment;
import com.example.gujb_mobile.BaseFragmentActivity;
import com.example.gujb_mobile.R;
import com.example.gujb_mobile.push.App;
import com.example.listener.ConversationInterface;
import com.example.listener.ConversationObsever;
import com.example.util.ToastUtil;
import com.example.util.Utils;
import com.example.view.LazyViewPager;
import com.example.view.PagerSlidingTabStrip;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMFriendshipManager;
import com.tencent.imsdk.TIMUserProfile;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.imsdk.ext.sns.TIMAddFriendRequest;
import com.tencent.imsdk.ext.sns.TIMFriendResult;
import com.tencent.imsdk.ext.sns.TIMFriendshipManagerExt;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的消息
 */
public class DongmiMessageActivity  extends BaseFragmentActivity implements View.OnClickListener, ConversationInterface{
	
	/**
	 * Created once in initView. onResume and getConversationList call into it directly, so both
	 * need initView to have run in onCreate first.
	 */
	private DongmiMessageFragment mDongmiMessageFragment;
	/**
	 * Asked to reload its list from the addFriend success callback.
	 */
	private DongmiFrindFragment mDongmiFrindFragment;				//我的好友
	protected static final String tag = "DongmiMessageActivity----TAG";
	
	private InformationAdapter adapter;
	private PagerSlidingTabStrip tabs;
	private LazyViewPager pager;
	private List<String> titleList;
	/**
	 * Holds the pages in tab order. Positions match titleList, so the two lists must change
	 * together.
	 */
	private List<Fragment> list = null;			//ViewPager 集合
	private TextView title,action;
	
	private RequestQueue requestQueue;
	private ImageButton ib_dongmq_fatie_back;
	
	/**
	 * userName and imagePath come from the launching intent. Both feed modifyProfile, and
	 * imagePath is also handed to both fragments.
	 */
	private String userName ;
	private String imagePath;
	/**
	 * Started at the end of initView and stopped in onDestroy. It is given this activity, which
	 * implements ConversationInterface.
	 */
	private ConversationObsever mConversationObsever;
	private Context context;
	/**
	 * Created on first use by addFriend and emptied after each submission, so each call passes a
	 * list that holds only the request it just built.
	 */
	private List<TIMAddFriendRequest> reqList ; 			//添加好友集合
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dongmi_message);
		requestQueue=Utils.getRequestQueue(requestQueue, DongmiMessageActivity.this);
		context = this;
		userName = getIntent().getStringExtra("userName");
		imagePath = getIntent().getStringExtra("imagePath");
		// Must come after the extras are read, because the fragments and the profile update use
		// imagePath and userName.
		initView();
	}
	
	/**
	 * 设置标题
	 */
	private void initTitle() {
		findViewById(R.id.opt_info_haerd).setVisibility(View.VISIBLE);
		ib_dongmq_fatie_back = (ImageButton) findViewById(R.id.ib_dongmq_fatie_back);
		title =(TextView) findViewById(R.id.title);
		action =(TextView) findViewById(R.id.action);
		action.setText("添加");
		action.setVisibility(View.VISIBLE);
		title.setText("我的消息");
		ib_dongmq_fatie_back.setOnClickListener(this);
		action.setOnClickListener(this);
		// titleList is created here, so initTitle has to run before initView hands the list to the
		// adapter.
		titleList = new ArrayList<String>();
		titleList.add("会话列表");
		titleList.add("我的好友");
	}
	
	/**
	 * 获取VIew
	 */
	private void initView() {
		initTitle();
		modifyProfile();//设置自己的头像和昵称
		list = new ArrayList<Fragment>();
		// The null checks keep existing fragment instances if initView runs again. The page list
		// itself is rebuilt on every call.
		if(mDongmiMessageFragment == null){
			mDongmiMessageFragment = new DongmiMessageFragment(imagePath);
		}
		if(mDongmiFrindFragment == null){
			mDongmiFrindFragment = new DongmiFrindFragment(imagePath);
		}
		list.add(mDongmiMessageFragment);
		list.add(mDongmiFrindFragment);

		adapter =new InformationAdapter(getSupportFragmentManager());
		tabs = (PagerSlidingTabStrip) findViewById(R.id.optional_information_tabs);
		pager = (LazyViewPager) findViewById(R.id.optional_information_pager);
		
		tabs.setShouldExpand(true);
		tabs.setSelectedTabBackgroundColor(getResources().getColor(R.color.main_F7F7F7));
		adapter.setFragmentList(list);
		adapter.setTitleTist(titleList);
		pager.setAdapter(adapter);
		// Converts 4 dp to pixels for this screen's density, for example 8 px at density 2.0.
		final int pageMargin = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 4, getResources()
						.getDisplayMetrics());
		pager.setPageMargin(pageMargin);
		tabs.setViewPager(pager);

		//观察者管理对象
		mConversationObsever = new ConversationObsever(this);
		mConversationObsever.start();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		//观察者停止工作
		mConversationObsever.stop();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Reloads conversations whenever the screen comes to the front, including right after
		// onCreate.
		mDongmiMessageFragment.fresh();
	}
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_dongmq_fatie_back:
			finish();
			break;
		case R.id.action:			//添加好友
			creatAlertDialog();
			break;
		default:
			break;
		}
	}
	
	/**
	 *  创建dialog。添加好友
	 */
	public void creatAlertDialog(){
		final AlertDialog myDialog = new AlertDialog.Builder(context).create();
		// The custom layout is set on the dialog's window after show(). The inputs and buttons
		// below are therefore looked up in that window, not in the activity.
		myDialog.show();
		final Window window = myDialog.getWindow();
		window.setContentView(R.layout.alert_dialog_add_friend);
		myDialog.setCanceledOnTouchOutside(true);// 点击屏幕时消失
		final EditText et_alert_dialog_add_name = (EditText) window.findViewById(R.id.et_alert_dialog_add_name);
		final EditText et_alert_dialog_add_bz = (EditText) window.findViewById(R.id.et_alert_dialog_add_bz);
		final Button sureButton=(Button) window.findViewById(R.id.bt_alert_dialog_add_sure);
		final Button cancelButton=(Button) window.findViewById(R.id.bt_alert_dialog_add_cancel);
		sureButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String accountName = et_alert_dialog_add_name.getText().toString().trim();
				String message = et_alert_dialog_add_bz.getText().toString().trim();
				// Only the account name is required. When it is empty the dialog stays open and a
				// toast asks for it. The remark may be blank, and addFriend skips it in that case.
				if(!TextUtils.isEmpty(accountName)){
					addFriend(accountName, message);
					myDialog.dismiss();
				}else{
					ToastUtil.show(context, context.getResources().getString(R.string.message_inputName), Gravity.CENTER, 0, 0);
				}
			}
		});
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				myDialog.dismiss();
			}
		});
		/**
		 * 清除不可聚焦标志，使输入框可以弹出软键盘
		 */
		myDialog.getWindow().clearFlags(
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
						| WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		// Asks for the soft keyboard to be shown as soon as the dialog window takes focus.
		myDialog.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
	}
	
	/**
	 *  添加好友 id,备注
	 */
	 public void addFriend(String accountName,String message){
		 TIMAddFriendRequest request = new TIMAddFriendRequest(accountName);
		 // An empty remark is left unset rather than stored as an empty string.
		 if(message != null && !"".equals(message)){
			 request.setRemark(message);
		 }
		 if(reqList == null) reqList = new ArrayList<TIMAddFriendRequest>();
		 reqList.add(request);
		 // The result arrives asynchronously. Failures are logged and shown as a toast with the
		 // SDK's description, and success reloads the friends tab if it exists.
		 TIMFriendshipManagerExt.getInstance().addFriend(reqList, new TIMValueCallBack<List<TIMFriendResult>>() {
		  @Override
		    public void onError(int code, String desc) {
			  Log.e(tag, "addFriend failed: " + code + " desc: " + desc);
			  ToastUtil.show(DongmiMessageActivity.this, "添加失败，"+desc);
		    }

		    @Override
		    public void onSuccess(List<TIMFriendResult> result) {
		    		if(mDongmiFrindFragment != null){
		    			mDongmiFrindFragment.getFriendList();
		    		}
		    }
		  });
		 reqList.clear();
		 
	 }
	 
	 /**
	 * 刷新会话列表
	 */
	@Override
	public void getConversationList(){
		// Called through ConversationInterface by the observer started in initView, and forwards
		// the refresh to the conversation tab.
		mDongmiMessageFragment.getConversationList();
	}
	
	/**
	 * 更新自身资料：头像和昵称
	 */
	public void modifyProfile(){
		TIMFriendshipManager.ModifyUserProfileParam param = new TIMFriendshipManager.ModifyUserProfileParam();
		// The avatar address is the server base with the relative imagePath from the intent
		// appended. The nickname is the userName extra.
		param.setFaceUrl("https://www.portal.example/"+imagePath);
		param.setNickname(userName);
		App.mTIMFriendshipManager.modifyProfile(param, new TIMCallBack() {
			@Override
			public void onSuccess() {
				Log.e(tag, "modifyProfile succ");
			}
			@Override
			public void onError(int code, String desc) {
				Log.e(tag, "modifyProfile failed: " + code + " desc" + desc);
			}
		});
	}
	
	/**
	 * 获取好友列表
	 */
	public  void getFriendList(){
		// Asks the SDK for the friend list. Failures are logged under tag with their code and
		// description.
		App.mTIMFriendshipManagerExt.getFriendList(new TIMValueCallBack<List<TIMUserProfile>>() {
			@Override
			public void onSuccess(List<TIMUserProfile> result) {
			}
			@Override
			public void onError(int code, String desc) {
				Log.e(tag, "getFriendList failed: " + code + " desc: " + desc);
			}
		});
	}
	
	
}
