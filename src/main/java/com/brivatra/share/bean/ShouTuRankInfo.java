/*
 * Holds one ranking row in plain fields with getters and setters and no logic.
 */
package com.brivatra.share.bean;

/**
 * One row of the apprentice ranking.
 */
public class ShouTuRankInfo {

	/**
	 * The only int field, 0 until set; rankNum and bonusAmount are text, so no ordering or sums
	 * are computed from them here.
	 */
	private int integral;
	private String nickName;
	private String rankNum;
	private String bonusAmount;
	private String headUrl;

	public int getIntegral() {
		return integral;
	}

	public void setIntegral(int integral) {
		this.integral = integral;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getRankNum() {
		return rankNum;
	}

	public void setRankNum(String rankNum) {
		this.rankNum = rankNum;
	}

	public String getBonusAmount() {
		return bonusAmount;
	}

	public void setBonusAmount(String bonusAmount) {
		this.bonusAmount = bonusAmount;
	}

	public String getHeadUrl() {
		return headUrl;
	}

	public void setHeadUrl(String headUrl) {
		this.headUrl = headUrl;
	}
}
