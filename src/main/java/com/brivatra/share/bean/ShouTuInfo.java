/*
 * Holds either one apprentice row or the rank header in plain fields with getters and setters;
 * because both uses share this type, fields that a given use leaves unset stay null.
 */
package com.brivatra.share.bean;

import java.util.List;

/**
 * One apprentice row, or the rank header (myRank and the rank list).
 */
public class ShouTuInfo {

	private String regdate;
	private String nickname;
	private String income;
	private String firstJd;
	private String secondJd;
	private String threeJd;
	/**
	 * Kept as text, unlike the int integral of ShouTuRankInfo.
	 */
	private String myRank;
	/**
	 * Stored by reference: the setter does not copy the list and the getter hands back the same
	 * object, so changes made through either show in the other; null until set.
	 */
	private List<ShouTuRankInfo> shouTuRankInfoList;

	public String getRegdate() {
		return regdate;
	}

	public void setRegdate(String regdate) {
		this.regdate = regdate;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getIncome() {
		return income;
	}

	public void setIncome(String income) {
		this.income = income;
	}

	public String getFirstJd() {
		return firstJd;
	}

	public void setFirstJd(String firstJd) {
		this.firstJd = firstJd;
	}

	public String getSecondJd() {
		return secondJd;
	}

	public void setSecondJd(String secondJd) {
		this.secondJd = secondJd;
	}

	public String getThreeJd() {
		return threeJd;
	}

	public void setThreeJd(String threeJd) {
		this.threeJd = threeJd;
	}

	public String getMyRank() {
		return myRank;
	}

	public void setMyRank(String myRank) {
		this.myRank = myRank;
	}

	public List<ShouTuRankInfo> getShouTuRankInfoList() {
		return shouTuRankInfoList;
	}

	public void setShouTuRankInfoList(List<ShouTuRankInfo> shouTuRankInfoList) {
		this.shouTuRankInfoList = shouTuRankInfoList;
	}
}
