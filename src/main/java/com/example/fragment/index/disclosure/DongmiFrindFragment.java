/*
 * Shows the signed-in user's instant-messaging friends in a pull-to-refresh list and deletes a
 * friend after the user confirms. onCreateView reuses one inflated view, and initView binds a new
 * adapter and starts a background fetch. The SDK callback turns each profile into a map keyed
 * FACEURL, NAME, REMARK and ID, then posts REFRESH_RESULT so the handler gives the list to the
 * adapter on the handler's thread. Tapping a row opens a confirm dialog that deletes that row's
 * ID, and each delete result starts another fetch.
 */
package com.example.fragment.index.disclosure;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.adapter.index.disclosure.ChatFriendAdapter;
import com.example.gujb_mobile.R;
import com.example.gujb_mobile.push.App;
import com.example.util.ToastUtil;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.tencent.imsdk.TIMUserProfile;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.imsdk.ext.sns.TIMDelFriendType;
import com.tencent.imsdk.ext.sns.TIMFriendResult;
import com.tencent.imsdk.ext.sns.TIMFriendshipManagerExt;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Suppresses the lint check against fragments with a non-default constructor, which this class
 * needs to receive imagePath.
 */
@SuppressLint("ValidFragment") 
public class DongmiFrindFragment extends Fragment {
	
	protected static final String tag = "DongmiFrindFragment----TAG";
	
	private View view;
	
	private ChatFriendAdapter mChatFriendAdapter;
	
	/**
	 * One map per friend, built by getFriendList; it stays null until the first fetch succeeds, so
	 * the first adapter is given null data.
	 */
	private List<Map<String, Object>> list;
	/**
	 * Sent when the fetch fails; the handler has no case for it, so a failure leaves the shown
	 * rows as they were.
	 */
	private final int REFRESH_NODATA = 0x00010011;
	/********** 已获取数据 **********/
	private final int REFRESH_RESULT = 0x00010012;
	
	private AlertDialog myDialog = null;
	
	private PullToRefreshListView lv_zuixyb_list;
	
	private String imagePath;
	
	@SuppressLint("ValidFragment")
	public DongmiFrindFragment(String imagePath){
		this.imagePath = imagePath;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		// The view is cached in a field, so the layout and the list widget are made only once per
		// fragment instance.
		if (view == null) {
			view = inflater.inflate(R.layout.activity_report_index_list2, null);
			lv_zuixyb_list = (PullToRefreshListView) view.findViewById(R.id.lv_zuixyb_list);
		}
		// A cached view can still be attached to an earlier container and must be detached before
		// it is returned again.
		ViewGroup parent = (ViewGroup) view.getParent();  
	    if (parent != null) {  
	        parent.removeView(view);  
	    } 
		// Runs on every onCreateView, so each call makes a new adapter and starts another fetch.
		initView();
		return view;
	}
	
	private void initView(){
		
		mChatFriendAdapter = new ChatFriendAdapter(getActivity());
		mChatFriendAdapter.setImagePath(imagePath);
		mChatFriendAdapter.setmDatas(list);
		lv_zuixyb_list.setAdapter(mChatFriendAdapter);
		mChatFriendAdapter.setmItemOnClickListener(new ChatFriendAdapter.ItemOnClickListener() {
			
			@Override
			public void itemOnClickListener(View v, int position) {
				creatAlertDialog(position);
			}
		});
		
		// The SDK request starts off the main thread, and its results reach the list only through
		// the handler.
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				getFriendList();
			}
		}).start();
	}
	
	@SuppressLint("HandlerLeak") 
	private Handler handler = new Handler(){
		public void handleMessage(Message msg) {
            switch(msg.what){
                case REFRESH_RESULT:{
                	// Only an existing view updates the adapter; an empty friend list clears the rows.
                	if(view!=null){
                		if(mChatFriendAdapter == null){
                			mChatFriendAdapter = new ChatFriendAdapter(getActivity());
                			mChatFriendAdapter.setImagePath(imagePath);
                			mChatFriendAdapter.setmDatas(list);
                			lv_zuixyb_list.setAdapter(mChatFriendAdapter);
                		}else{
                			mChatFriendAdapter.setmDatas(list);
                			mChatFriendAdapter.setImagePath(imagePath);
                			mChatFriendAdapter.notifyDataSetChanged();
                		}
                	}
                    break;
                }
            }
        };
	};

	public void getFriendList() {
		App.mTIMFriendshipManagerExt.getFriendList(new TIMValueCallBack<List<TIMUserProfile>>() {
			@Override
			public void onError(int code, String desc) {
				Log.e(tag, "getFriendList failed: " + code + " desc: " + desc);
				handler.sendMessage(handler.obtainMessage(REFRESH_NODATA));
			}

			@Override
			public void onSuccess(List<TIMUserProfile> result) {
				// Each success builds a new list rather than changing the old one, and the handler
				// passes the new reference to the adapter.
				list = new ArrayList<Map<String, Object>>();
				Map<String, Object> map;
				for(TIMUserProfile profile : result){
					map = new HashMap<String, Object>();
					map.put("FACEURL", profile.getFaceUrl());
					map.put("NAME", profile.getNickName());
					map.put("REMARK", profile.getRemark());
					// ID is the key creatAlertDialog reads to choose which friend to delete.
					map.put("ID", profile.getIdentifier());
					list.add(map);
				}
				handler.sendMessage(handler.obtainMessage(REFRESH_RESULT));
			}
		});
	}
	
	private void delete(String identifier){
		
		TIMFriendshipManagerExt.DeleteFriendParam param = new TIMFriendshipManagerExt.DeleteFriendParam();
        // Removes the friendship on both sides, for a single identifier.
        param.setType(TIMDelFriendType.TIM_FRIEND_DEL_BOTH).setUsers(Collections.singletonList(identifier));
        TIMFriendshipManagerExt.getInstance().delFriend(param, new TIMValueCallBack<List<TIMFriendResult>>() {
			@Override
			public void onError(int code, String desc) {
				Log.e(tag, "delFriend failed: " + code + " desc: " + desc);
				ToastUtil.show(getActivity(), "删除失败，" + desc);
			}
			@Override
			public void onSuccess(List<TIMFriendResult> result) {
				Log.d(tag, "delFriend succ");
				// Each result entry shows its own toast and starts its own refetch, so the list is
				// rebuilt after every delete attempt that returns results.
				for (TIMFriendResult res: result) {
					Log.d(tag, "result id: " + res.getIdentifer() + "|status: " +res.getStatus());
					// Status 0 is the only success.
					ToastUtil.show(getActivity(), res.getStatus() == 0 ? "删除成功！" : "删除失败，" + res.getStatus());
					new Thread(new Runnable() {
						
						@Override
						public void run() {
							getFriendList();
						}
					}).start();
				}
			}
		});
    }
	
	private void creatAlertDialog(final int pos) {
		// The dialog is shown before its window's content is replaced, and the buttons are looked
		// up in the custom layout afterwards.
		myDialog = new AlertDialog.Builder(getActivity()).create();
		myDialog.show();
		myDialog.getWindow().setContentView(R.layout.alert_dialog_layout);
		myDialog.setCanceledOnTouchOutside(false);
		((TextView) (myDialog.getWindow().findViewById(R.id.alert_confirm))).setText("确定删除好友?");
		myDialog.getWindow().findViewById(R.id.alert_sure).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// pos indexes list as it stands when confirm is pressed; for example, pos 2
				// deletes the friend whose ID is in the third map.
				delete(list.get(pos).get("ID").toString());
				myDialog.dismiss();
			}
		});
		myDialog.getWindow().findViewById(R.id.alert_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				myDialog.dismiss();
			}
		});
	}
	
}
