/*
 * Holds one chat list entry's display data (sender, text, send time, element type, image list,
 * width-to-height ratio, friend info) together with the IM SDK's last message, and orders entries
 * by messageTimes. The time-display flag is not simply stored: isSetHasTime recalculates it from
 * the gap between the last message's timestamp and this entry's time each time it is read.
 */
package com.example.entity.index.disclosure;

import com.tencent.imsdk.TIMElemType;
import com.tencent.imsdk.TIMMessage;

import java.util.ArrayList;
import java.util.List;

public class ChatInfo implements Comparable<ChatInfo> {
	/**
	 * Created in the constructor, so getmFriendInfo returns a non-null object unless
	 * setmFriendInfo is given null.
	 */
	private FriendInfo mFriendInfo;
	
	private int id;
	private String name;
	private String chatMessage;
	private boolean isMeSend;
	private String userProfile;
	private String messageStatus;
	private boolean setHasTime;		//控制时间显示
	private long messageTimes;
	private double wToh;			//宽高比例
	private TIMMessage timLastMessage;//最后一条消息内容
	private TIMElemType mTIMElemType;// 消息类型
	/**
	 * Starts as an empty list; setImgList swaps in the caller's list reference rather than copying
	 * its items.
	 */
	private List<String> imgList = new ArrayList<String>();// 图片列表

	public ChatInfo() {
		mFriendInfo = new FriendInfo();
	}

	public FriendInfo getmFriendInfo() {
		return mFriendInfo;
	}

	public void setmFriendInfo(FriendInfo mFriendInfo) {
		this.mFriendInfo = mFriendInfo;
	}

	public String getMessageStatus() {
		return messageStatus;
	}

	public void setMessageStatus(String messageStatus) {
		this.messageStatus = messageStatus;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getChatMessage() {
		return chatMessage;
	}

	public void setChatMessage(String chatMessage) {
		this.chatMessage = chatMessage;
	}

	public boolean isMeSend() {
		return isMeSend;
	}

	public void setMeSend(boolean isMeSend) {
		this.isMeSend = isMeSend;
	}

	public long getMessageTimes() {
		return messageTimes;
	}

	public void setMessageTimes(long messageTimes) {
		this.messageTimes = messageTimes;
	}

	public TIMElemType getmTIMElemType() {
		return mTIMElemType;
	}

	public void setmTIMElemType(TIMElemType mTIMElemType) {
		this.mTIMElemType = mTIMElemType;
	}

	public List<String> getImgList() {
		return imgList;
	}

	public void setImgList(List<String> imgList) {
		this.imgList = imgList;
	}

	public double getwToh() {
		return wToh;
	}

	public void setwToh(double wToh) {
		this.wToh = wToh;
	}

	/**
	 * Overwrites setHasTime on every call, so a value passed to setSetHasTime is lost at the next
	 * read. With no last message the time is shown. Otherwise it is shown only when timestamp()
	 * minus messageTimes exceeds 100; for example, 1000 minus 950 gives 50, so the time is hidden.
	 */
	public boolean isSetHasTime() {
		if (timLastMessage != null) {
			if (timLastMessage.timestamp() - messageTimes > 100) {
				setHasTime = true;
			} else {
				setHasTime = false;
			}
		} else {
			setHasTime = true;
		}
		return setHasTime;
	}

	public void setSetHasTime(boolean setHasTime) {
		this.setHasTime = setHasTime;
	}

	public String getUserProfile() {
		return userProfile;
	}

	public void setUserProfile(String userProfile) {
		this.userProfile = userProfile;
	}

	public TIMMessage getTimLastMessage() {
		return timLastMessage;
	}

	public void setTimLastMessage(TIMMessage timLastMessage) {
		this.timLastMessage = timLastMessage;
	}

	@Override
	public int compareTo(ChatInfo another) {
		// The long difference is cast to int, so gaps outside the int range wrap and can flip the
		// sign. Equal times give 0, and 200 against 150 gives 50, which sorts entries by ascending
		// time.
		return (int) (messageTimes - another.getMessageTimes());
	}

}
