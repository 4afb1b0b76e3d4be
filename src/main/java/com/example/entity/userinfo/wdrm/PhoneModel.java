/*
 * Plain holder of one contact's name, number, sortLetters, state and gjb_name, all strings set
 * through setters.
 */
package com.example.entity.userinfo.wdrm;

/**
 * A contact; state "0" is not an app user, gjb_name is the app nickname.
 */
public class PhoneModel {
	private String name;
	private String phoneNumber;
	/**
	 * Filled by the caller; nothing here derives it from name.
	 */
	private String sortLetters;
	/**
	 * Kept as a string, so it is compared with "0" as text, not as a number.
	 */
	private String state;
	private String gjb_name;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	public String getSortLetters() {
		return sortLetters;
	}

	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getGjb_name() {
		return gjb_name;
	}

	public void setGjb_name(String gjb_name) {
		this.gjb_name = gjb_name;
	}
}
