/*
 * Serializable holder for one record's portrait, nickname, amount string, int status, id, reason
 * text, creation time and thirduser string. Its accessors are direct field reads and writes.
 */
package com.brivatra.share.bean;

import java.io.Serializable;

public class TxInfo implements  Serializable{

	private static final long serialVersionUID = 1L;
	
	
	private String portrait;
	
	private String NickName;
	
	/**
	 * Amount kept as text, so callers parse it before arithmetic.
	 */
	private String totalcashes;
	
	/**
	 * status is an int here and reads 0 until set, unlike the String status used in TaskInfo and
	 * SurveryInfo.
	 */
	private int status;
	
	private int TxId;
	
	private String FirmReason;
	
	private String CreateTime;
	
	private String thirduser;
	

	public String getNickName() {
		return NickName;
	}



	public void setNickName(String nickName) {
		this.NickName = nickName;
	}



	public String getPortrait() {
		return portrait;
	}

	public void setPortrait(String portrait) {
		this.portrait = portrait;
	}

	public int getTxId() {
		return TxId;
	}

	public void setTxId(int tx) {
		this.TxId = tx;
	}

	public String getFirmReason() {
		return FirmReason;
	}

	public void setFirmReason(String firmReason) {
		this.FirmReason = firmReason;
	}

	public String getCreateTime() {
		return CreateTime;
	}

	public void setCreateTime(String createTime) {
		this.CreateTime = createTime;
	}

	

	
	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	


	public String getTotalcashes() {
		return totalcashes;
	}


	public void setTotalcashes(String totalcashes) {
		this.totalcashes = totalcashes;
	}


	public String getThirduser() {
		return thirduser;
	}


	public void setThirduser(String thirduser) {
		this.thirduser = thirduser;
	}
	
	
	

}
