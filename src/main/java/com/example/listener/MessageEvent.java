package com.example.listener;

import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageListener;

import java.util.List;
import java.util.Observable;

/** Receives the IM SDK's new messages and hands each one to the observers. */
public class MessageEvent extends Observable implements TIMMessageListener {

	private static MessageEvent instance = new MessageEvent();

	public static MessageEvent getInstance() {
		return instance;
	}

	@Override
	public boolean onNewMessages(List<TIMMessage> list) {
		for (TIMMessage message : list) {
			setChanged();
			notifyObservers(message);
		}
		return false;
	}
}
