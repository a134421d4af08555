/*
 * Mutable serializable profile record holding identifiers, invite and master details, a password,
 * amounts as strings, draw and lottery counters, contact and login ids, and display fields. All
 * accessors are direct field reads and writes with no validation or copying. nickName, userIconUrl
 * and userIp start as empty strings, so their getters return "" rather than null until a setter
 * stores something else, including null. Every other String field starts null and every int starts
 * 0.
 */
package com.brivatra.share.bean;

import java.io.Serializable;

public class UserInfo implements  Serializable{

	
	
	private static final long serialVersionUID = 1L;

	/**
	 * userId and sid are separate String fields with separate accessors, and nothing here keeps
	 * them in sync.
	 */
	private String userId;
	
	private String MasterNickName;
	
	/**
	 * isMaster is a String flag rather than a boolean, so callers compare its text; MasterNickName
	 * is stored independently of it.
	 */
	private String isMaster;
	
	private String invcode;
	
	private String password;
	
	private String userIconUrl = "";

	private String prizeurl;
	

	/**
	 * drawNum, myTuDi, partToM, winNum and cycle are int counters that read 0 until set.
	 */
	private int drawNum;
	
	private int myTuDi;
	
	private String  nickName ="";

	/**
	 * SurplusCashes, Cashes and TotleCashes are three independent String amounts, and no setter
	 * updates any other. Callers that change one must set the related ones themselves and parse
	 * them before arithmetic.
	 */
	private String SurplusCashes;
	

	private String hobby;
	private String addTime;
	private String location;
	private String lotteryTime;
	private int partToM;
	private int winNum;
	private int cycle;
	private String userIp = "";
	
	private int status;
	
	/**
	 * openID is reached through getOpenId and setOpenId, whose casing differs from the field,
	 * while TxOpenID keeps its own name in getTxOpenID.
	 */
	private String openID;
	
	private String TxOpenID;
	
	
	/**
	 * Sex is an int and reads 0 until set.
	 */
	private int Sex;
	
	private String Cashes;
	private String myPhone;
	private String TotleCashes;
	
	private String sid;
	
	
	
	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getMasterNickName() {
		return MasterNickName;
	}

	public void setMasterNickName(String masterNickName) {
		this.MasterNickName = masterNickName;
	}

	public String getIsMaster() {
		return isMaster;
	}

	public void setIsMaster(String isMaster) {
		this.isMaster = isMaster;
	}

	public String getInvcode() {
		return invcode;
	}

	public void setInvcode(String invcode) {
		this.invcode = invcode;
	}

	

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	
	/**
	 * getPrizeUrl/setPrizeUrl map to the lowercase field prizeurl.
	 */
	public String getPrizeUrl() {
		return prizeurl;
	}

	public void setPrizeUrl(String prizeurl) {
		this.prizeurl = prizeurl;
	}

	public int  getDrawNum() {
		return drawNum;
	}

	public void setDrawNum(int drawNum) {
		this.drawNum = drawNum;
	}

	public int  getMyTuDi() {
		return myTuDi;
	}

	public void setMyTuDi(int myTuDi) {
		this.myTuDi = myTuDi;
	}

	public String getSurplusCashes() {
		return SurplusCashes;
	}

	public void setSurplusCashes(String surplusCashes) {
		this.SurplusCashes = surplusCashes;
	}

	
	public String getHobby() {
		return hobby;
	}

	public void setHobby(String hobby) {
		this.hobby = hobby;
	}

	public String getAddTime() {
		return addTime;
	}

	public void setAddTime(String addTime) {
		this.addTime = addTime;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public String getLotteryTime() {
		return lotteryTime;
	}

	public void setLotteryTime(String lotteryTime) {
		this.lotteryTime = lotteryTime;
	}

	public int getPartToM() {
		return partToM;
	}

	public void setPartToM(int partToM) {
		this.partToM = partToM;
	}

	public int getWinNum() {
		return winNum;
	}

	public void setWinNum(int winNum) {
		this.winNum = winNum;
	}

	public int getCycle() {
		return cycle;
	}

	public void setCycle(int cycle) {
		this.cycle = cycle;
	}

	

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getOpenId() {
		return openID;
	}

	public void setOpenId(String openID) {
		this.openID = openID;
	}
	
	
	public String getTxOpenID() {
		return TxOpenID;
	}

	public void setTxOpenID(String txOpenID) {
		this.TxOpenID = txOpenID;
	}

	public int getSex() {
		return Sex;
	}

	public void setSex(int sex) {
		this.Sex = sex;
	}

	public String getCashes() {
		return Cashes;
	}

	
	public void setTotleCashes(String totleCashes) {
		this.TotleCashes = totleCashes;
	}
	
	public String getTotleCashes() {
		return TotleCashes;
	}

	
	
	public void setCashes(String cashes) {
		this.Cashes = cashes;
	}

	public String getMyPhone() {
		return myPhone;
	}

	public void setMyPhone(String myPhone) {
		this.myPhone = myPhone;
	}
	


	public String getSid() {
		return sid;
	}

	public void setSid(String sid) {
		this.sid = sid;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}


	public String getUserIconUrl() {
		return userIconUrl;
	}

	public void setUserIconUrl(String userIconUrl) {
		this.userIconUrl = userIconUrl;
	}

	public String getUserIp() {
		return userIp;
	}

	public void setUserIp(String userIp) {
		this.userIp = userIp;
	}

	

	
	
	
}
