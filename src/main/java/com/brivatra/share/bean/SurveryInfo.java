/*
 * Mutable serializable holder for one record's id, task counts, link, status, cash amount,
 * subtitle, package name and app display details. Each setter stores its argument as given and
 * each getter returns the stored value, with no validation or conversion.
 */
package com.brivatra.share.bean;

import java.io.Serializable;

public class SurveryInfo implements Serializable{

	/**
	 * Fixed at 1L so serialized copies stay readable after compatible field changes; changing it
	 * makes earlier streams fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;

	
	private int id;
	
	private int TotleTaskCount;
	
	private int SurplusTaskCount;
	
	private String Url;
	
	
	private String status; 
	
	private String totalcashes;
	
	private String subtitle;
	
	private String packName;
	
	
	private String AppAvatar;
	
	private String AppName;
	
	
	public String  getUrl() {
		return Url;
	}

	
	public void setUrl(String url) {
		this.Url = url;
	}

	/**
	 * Reads the SurplusTaskCount field, because no field carries the accessor's own name, so this
	 * getter/setter pair and that field are one value.
	 */
	public  int getCompleteTaskCount() {
		return SurplusTaskCount;
	}

	public void setCompleteTaskCount(int completeTaskCount) {
		this.SurplusTaskCount = completeTaskCount;
	}

	public int getTotleTaskCount() {
		return TotleTaskCount;
	}

	public void setTotleTaskCount(int totleTaskCount) {
		this.TotleTaskCount = totleTaskCount;
	}

	public String getPackName() {
		return packName;
	}

	public void setPackName(String packName) {
		this.packName = packName;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getTotalcashes() {
		return totalcashes;
	}

	public void setTotalcashes(String totalcashes) {
		this.totalcashes = totalcashes;
	}

	public String getAppAvatar() {
		return AppAvatar;
	}

	public void setAppAvatar(String appAvatar) {
		this.AppAvatar = appAvatar;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	

	public String getAppName() {
		return AppName;
	}

	public void setAppName(String appName) {
		this.AppName = appName;
	}

	/**
	 * The appId accessors read and write the field named id.
	 */
	public int getAppId() {
		return id;
	}

	public void setAppId(int appId) {
		this.id = appId;
	}

	
	
	

}
