/*
 * Plain holder for four strings, identifier, nickName, remark and faceurl, each with a getter and
 * setter and no checks.
 */
package com.example.entity.index.disclosure;

/**
 * A friend's IM profile.
 */
public class FriendInfo {
	private String identifier;
	private String nickName;
	private String remark;
	/**
	 * Kept as the raw text received; nothing here checks that it is a URL.
	 */
	private String faceurl;

	public String getIdentifier() {
		return identifier;
	}

	public void setIdentifier(String identifier) {
		this.identifier = identifier;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getFaceurl() {
		return faceurl;
	}

	public void setFaceurl(String faceurl) {
		this.faceurl = faceurl;
	}
}
