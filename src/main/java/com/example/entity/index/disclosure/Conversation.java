/*
 * Bundles what one conversation row needs: partner profile, identify, last message text and time,
 * and the self and read flags. compareTo reads only lastMessageTime, so two conversations with
 * equal times compare as equal whatever else differs.
 */
package com.example.entity.index.disclosure;

/**
 * One row of the conversation list; sorts newest first. mFriendInfo starts non-null.
 */
public class Conversation implements Comparable<Conversation> {
	private FriendInfo mFriendInfo = new FriendInfo();
	private String identify;
	private String lastMessageContent;
	private long lastMessageTime;
	private boolean self;
	private boolean read;

	public FriendInfo getmFriendInfo() {
		return mFriendInfo;
	}

	/**
	 * Accepts null, which replaces the default instance.
	 */
	public void setmFriendInfo(FriendInfo mFriendInfo) {
		this.mFriendInfo = mFriendInfo;
	}

	public String getIdentify() {
		return identify;
	}

	public void setIdentify(String identify) {
		this.identify = identify;
	}

	public String getLastMessageContent() {
		return lastMessageContent;
	}

	public void setLastMessageContent(String lastMessageContent) {
		this.lastMessageContent = lastMessageContent;
	}

	public long getLastMessageTime() {
		return lastMessageTime;
	}

	public void setLastMessageTime(long lastMessageTime) {
		this.lastMessageTime = lastMessageTime;
	}

	public boolean isSelf() {
		return self;
	}

	public void setSelf(boolean self) {
		this.self = self;
	}

	public boolean isRead() {
		return read;
	}

	public void setRead(boolean read) {
		this.read = read;
	}

	@Override
	public int compareTo(Conversation another) {
		// The arguments are swapped to reverse the order: comparing a time of 200 against another
		// of 100 gives a negative result, so 200 sorts first. Long.compare avoids the overflow
		// that subtracting two long times into an int could cause.
		return Long.compare(another.lastMessageTime, lastMessageTime);
	}
}
