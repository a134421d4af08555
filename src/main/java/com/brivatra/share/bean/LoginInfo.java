/*
 * Carries the result of a login: the session id plus two mobile-binding flags. The flags read
 * false until set, and their getters use the get prefix rather than is.
 */
package com.brivatra.share.bean;

/**
 * Login reply: session id, isBindMobile (JSON "wxbd") and haveMobile (JSON "iphonebd").
 */
public class LoginInfo {

	private String sid;
	private boolean isBindMobile;
	private boolean haveMobile;

	public String getSid() {
		return sid;
	}

	public void setSid(String sid) {
		this.sid = sid;
	}

	public boolean getIsBindMobile() {
		return isBindMobile;
	}

	public void setIsBindMobile(boolean isBindMobile) {
		this.isBindMobile = isBindMobile;
	}

	public boolean getHaveMobile() {
		return haveMobile;
	}

	public void setHaveMobile(boolean haveMobile) {
		this.haveMobile = haveMobile;
	}
}
