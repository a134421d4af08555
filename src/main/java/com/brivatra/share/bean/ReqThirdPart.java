/*
 * Holds the profile returned by a third-party sign-in: openId, unionid, nickname, avatar url and
 * gender as an int. Values are stored exactly as set, and unset fields stay null or 0.
 */
package com.brivatra.share.bean;

/**
 * Third-party (WeChat/QQ) profile.
 */
public class ReqThirdPart {

	private String openId;
	private String nickName;
	private String avatar;
	private String unionid;
	private int gender;

	public String getOpenId() {
		return openId;
	}

	public void setOpenId(String openId) {
		this.openId = openId;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getUnionid() {
		return unionid;
	}

	public void setUnionid(String unionid) {
		this.unionid = unionid;
	}

	public int getGender() {
		return gender;
	}

	public void setGender(int gender) {
		this.gender = gender;
	}
}
