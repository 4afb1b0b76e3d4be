/*
 * Shows recent one-to-one conversations, each with its peer's profile and last message, and opens
 * a chat screen when a row is tapped. getConversationList runs on the handler's thread. It clears
 * the shared conversationList, then, for each non-system conversation, requests the peer's profile
 * and the newest message. Each message callback passes through showMessage, which builds a
 * Conversation row and replaces any older row for the same peer. REFRESH_RESULT sorts the rows and
 * redraws the adapter. fresh lets callers repeat the fetch once the view exists.
 */
package com.example.fragment.index.disclosure;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.example.adapter.index.disclosure.ConversationAdapter;
import com.example.entity.index.disclosure.Conversation;
import com.example.entity.index.disclosure.FriendInfo;
import com.example.gujb_mobile.R;
import com.example.gujb_mobile.index.disclosure.ChatActivity;
import com.example.gujb_mobile.push.App;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMElemType;
import com.tencent.imsdk.TIMFaceElem;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMTextElem;
import com.tencent.imsdk.TIMUserProfile;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.imsdk.ext.message.TIMConversationExt;
import com.tencent.imsdk.ext.message.TIMMessageExt;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

@SuppressLint("ValidFragment") 
public class DongmiMessageFragment extends Fragment {

	protected static final String TAG = "DongmiMessageFragment---TAG";
	
    private View view;
	
	private PullToRefreshListView lv_zuixyb_list;
	
	private final int REFRESH_RESULT = 0x00010012;
	
	private final int REFRESH_NOMORE = 0x00010013;
	
	/**
	 * The adapter holds this same instance, so it is cleared and refilled in place and never
	 * reassigned.
	 */
	private List<Conversation> conversationList = new LinkedList<Conversation>();
	 
	/**
	 * Profiles from every getFriendsProfile success are added here and never cleared; showMessage
	 * searches this list by identifier.
	 */
	private List<FriendInfo> mFriendInfoList = new LinkedList<FriendInfo>();
	
	private ConversationAdapter adapter;
	
	/**
	 * True until the first message callback completes; while true, showMessage posts its own
	 * redraw for each message.
	 */
	private boolean isGetList = true;
	
	/**
	 * The peer list read by getFriendsProfile; it is replaced for each conversation, so each
	 * request asks only for the peer set most recently.
	 */
	private List<String> users;
	
	private String imagePath = null;
	
	public DongmiMessageFragment(String imagePath){
		this.imagePath = imagePath;
	}

	public void fresh(){
		// Before onCreateView has made the view, its own first fetch is still to come.
		if (view == null) {
			return;
		}
		// On the main thread, where the adapter reads the list that this clears and refills.
		handler.post(new Runnable() {
            @Override
            public void run() {
            	getConversationList();
            }
        });
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (view == null) {
			view = inflater.inflate(R.layout.activity_report_index_list2, null);
			lv_zuixyb_list = (PullToRefreshListView) view.findViewById(R.id.lv_zuixyb_list);
			adapter = new ConversationAdapter(getActivity(), R.layout.item_conversation, conversationList);
			lv_zuixyb_list.setAdapter(adapter);
			lv_zuixyb_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View v, int position,
						long id) {
					Intent intent = new Intent(getActivity(), ChatActivity.class);
					// List positions run one ahead of conversationList indexes, so tapping
					// position 1 opens the row at index 0.
					Conversation mConversation = conversationList.get(position - 1);
					// The title is the remark if it is non-empty, else the nickname if non-empty,
					// else the peer identifier; a blank remark and a nickname of "Ann" give "Ann".
					if(mConversation.getmFriendInfo().getRemark() != null && !"".equals(mConversation.getmFriendInfo().getRemark())){
						intent.putExtra("title", mConversation.getmFriendInfo().getRemark());
					}else{
						if(mConversation.getmFriendInfo().getNickName() != null && !"".equals(mConversation.getmFriendInfo().getNickName())){
							intent.putExtra("title", mConversation.getmFriendInfo().getNickName());
						}else{
							intent.putExtra("title", mConversation.getIdentify());
						}
					}
					intent.putExtra("id", mConversation.getIdentify());
					intent.putExtra("imagePath", imagePath);
					intent.putExtra("faceUrl", mConversation.getmFriendInfo().getFaceurl());
					startActivity(intent);
				}
			});
			
			// The first fetch is posted only when the view is first created; later refreshes come
			// through fresh.
			handler.post(new Runnable() {
	            @Override
	            public void run() {
	            	getConversationList();
	            }
	        });
		}
		
		// 缓存的rootView需要判断是否已经被加过parent，
		// 如果有parent需要从parent删除，要不然会发生这个rootview已经有parent的错误。
		ViewGroup parent = (ViewGroup) view.getParent();  
	    if (parent != null) {  
	        parent.removeView(view);  
	    } 
	    
		return view;
	}

	
    /**
     * 获取最近联系人列表
     */
    public void getConversationList(){
    	
    	// Rows disappear here and come back one by one as the message callbacks arrive.
    	conversationList.clear();
    	List<TIMConversation> list = App.mTIMManagerExt.getConversationList();

        if (list != null && list.size() > 0){
        	for (final TIMConversation conversation : list){
        		
        		// System conversations are skipped, so they never get a row.
        		if(conversation.getType() == TIMConversationType.System)continue;
        		
        		users = new ArrayList<String>();
        		users.add(conversation.getPeer());
        		getFriendsProfile();
        		
        		//获取这个会话的消息列表
                TIMConversationExt conversationExt = new TIMConversationExt(conversation); 
                //获取最后一条消息
                conversationExt.getMessage(1, null, new TIMValueCallBack<List<TIMMessage>>() {
                    @Override
                    public void onError(int code, String desc) {
                    	Log.e(TAG, "get message error" + desc);
                    }

                    @Override
                    public void onSuccess(List<TIMMessage> timMessages) {
                    	for(int i = 0; i < timMessages.size(); i++){
                    		TIMMessage msg = timMessages.get(i);
                    		showMessage(msg);
                    	}
                    	// After the first callback, each conversation's callback sends one redraw
                    	// and showMessage stops sending its own.
                    	isGetList = false;
                    	handler.sendMessage(handler.obtainMessage(REFRESH_RESULT));
                    }
                });
            }
        	// A further profile request, for the users list as the loop last set it.
        	getFriendsProfile();
        }
    }
    
    private Handler handler  = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case REFRESH_RESULT:{
                	// Sorts with Conversation's natural ordering, then redraws from the sorted
                	// list.
                	Collections.sort(conversationList);
                	adapter.notifyDataSetChanged();
                    break;
                }
            }
        };
    };
    
    public void getFriendsProfile() {
        App.mTIMFriendshipManagerExt.getFriendsProfile(users, new TIMValueCallBack<List<TIMUserProfile>>() {

            @Override
            public void onError(int code, String desc) {
            	Log.e(TAG, "getFriendsProfile failed: " + code + " desc: " + desc);
            	
            }

            @Override
            public void onSuccess(List<TIMUserProfile> result) {
            	Log.e(TAG, "getFriendsProfile succ");
            	FriendInfo mFriendInfo;
                // showMessage can only use profiles that arrived before its message callback,
                // because the two requests finish independently.
                for (TIMUserProfile profile : result) {
                	mFriendInfo = new FriendInfo();
                	mFriendInfo.setIdentifier(profile.getIdentifier());
                	mFriendInfo.setNickName(profile.getNickName());
                	mFriendInfo.setRemark(profile.getRemark());
                	mFriendInfo.setFaceurl(profile.getFaceUrl());
            		mFriendInfoList.add(mFriendInfo);
                }
            }
        });
    }
    
    public void showMessage(TIMMessage msg) {
    	StringBuilder sb = null;
        // Text elements give their text, face elements give their data decoded as UTF-8, and
        // images and all other types give a fixed placeholder.
        for (int j = 0; j < msg.getElementCount(); j++) {
            final TIMElemType elemType = msg.getElement(j).getType();
            sb = new StringBuilder();
            if (elemType == TIMElemType.Text){
                sb.append(((TIMTextElem) msg.getElement(j)).getText());
            }else if (elemType == TIMElemType.Face){
                byte[] data = ((TIMFaceElem) msg.getElement(j)).getData();
                if (data!=null){
                    sb.append(new String(data, Charset.forName("UTF-8")));
                }
            }else if (elemType == TIMElemType.Image){
                sb.append("[图片]");
            }else {
                sb.append("[不支持的消息类型]");
            }
        }
        
        TIMMessageExt timMessageExt = new TIMMessageExt(msg);
        
        Conversation mConversation = new Conversation();
        // The loop does not stop at a match, so when repeated fetches have stored the same
        // identifier more than once, the last entry wins.
        for (int i = 0; i < mFriendInfoList.size(); i++) {
			if(mFriendInfoList.get(i).getIdentifier().equals(msg.getConversation().getPeer())){
				mConversation.setmFriendInfo(mFriendInfoList.get(i));
			}
		}
        mConversation.setSelf(msg.isSelf());
        mConversation.setLastMessageContent(sb.toString());
        // Messages the user sent are always marked read, and only received messages take their
        // read state from the SDK.
        if(!msg.isSelf()){
        	mConversation.setRead(timMessageExt.isRead());
        }else{
        	mConversation.setRead(true);
        }
        mConversation.setIdentify(msg.getConversation().getPeer());
        mConversation.setLastMessageTime(msg.timestamp());
        // A fetch that overlaps an earlier one replaces that fetch's row for the same peer.
        for (int i = conversationList.size() - 1; i >= 0; i--) {
        	if (conversationList.get(i).getIdentify().equals(mConversation.getIdentify())) {
        		conversationList.remove(i);
        	}
        }
        conversationList.add(mConversation);
        // Gated by isGetList, so before the first callback completes every message row triggers
        // its own sort and redraw.
        if(isGetList){
        	handler.sendMessage(handler.obtainMessage(REFRESH_RESULT));
        }
    }
}
