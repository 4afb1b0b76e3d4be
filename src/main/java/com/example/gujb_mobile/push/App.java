/*
 * At process start, caches the IM SDK manager singletons in static fields for use anywhere in the
 * app. It also registers MessageEvent, so each incoming message reaches MessageEvent's observers.
 * The fields are null until onCreate runs.
 */
package com.example.gujb_mobile.push;

import android.app.Application;

import com.example.listener.MessageEvent;
import com.tencent.imsdk.TIMFriendshipManager;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.ext.message.TIMManagerExt;
import com.tencent.imsdk.ext.sns.TIMFriendshipManagerExt;

public class App extends Application {
	public static TIMManager msg;
	public static TIMManagerExt mTIMManagerExt;
	public static TIMFriendshipManagerExt mTIMFriendshipManagerExt;
	public static TIMFriendshipManager mTIMFriendshipManager;

	@Override
	public void onCreate() {
		super.onCreate();
		msg = TIMManager.getInstance();
		mTIMManagerExt = TIMManagerExt.getInstance();
		mTIMFriendshipManagerExt = TIMFriendshipManagerExt.getInstance();
		mTIMFriendshipManager = TIMFriendshipManager.getInstance();
		msg.addMessageListener(MessageEvent.getInstance());
	}
}
