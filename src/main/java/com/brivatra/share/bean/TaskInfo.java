/*
 * Mutable serializable record for one task: ids, an app name with up to three avatar strings,
 * share links, amounts kept as strings, flags kept as int or String, and counters. Every accessor
 * is a direct field read or write with no checks, so unset String fields stay null and unset int
 * fields stay 0. Several accessors are named differently from the fields they touch, so code that
 * works by accessor name and code that works by field name see different property names.
 */
package com.brivatra.share.bean;

import java.io.Serializable;

public class TaskInfo implements  Serializable {

	/**
	 * Same fixed 1L as the other holders; serialized instances stay readable only while the field
	 * set changes compatibly.
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * id and Appid are separate fields: getId/setId use id while getAppId/setAppId use Appid, so
	 * the two must not be swapped.
	 */
	private int id;
	
	private String CreateTime;
	
	private String TaskMintue;
	
	private String description;
	
	private String status; 
	
	/**
	 * totalcashes and totalmoney are separate String values with no conversion between them; any
	 * numeric use needs parsing by the caller.
	 */
	private String totalcashes;
	
	private String totalmoney;
	
	private String AppName;
	
	private String AppAvatar;
	
	private String SecondAppAvatar; 
	
	private String ThreeAppAvatar;
	
	private String QQLink;
	
	private int Appid;

	private String WeChatLink;
	
	/**
	 * isShare is held as a String, unlike the int flags isUpLoad and isAd, so callers must compare
	 * it as text.
	 */
	private String isShare;
	
	private String taskName;
	
	private String taskSize;
	
	private int isUpLoad;
	
	
	private int taskOrderId;
	
	private int cate;
	
	private String mylink;
	
	private String Applink;
	
	/**
	 * Reached through getFxCate and setFxCate.
	 */
	private int fx_cate;
	
	private int reads;
	
	private String video_long;
	
	private int isAd;
	
	

	public int getIsAd() {
		return isAd;
	}


	public void setIsAd(int isAd) {
		this.isAd = isAd;
	}


	public String getVideo_long() {
		return video_long;
	}


	public void setVideo_long(String videolong) {
		this.video_long = videolong;
	}


	public int getReads() {
		return reads;
	}


	public void setReads(int reads) {
		this.reads = reads;
	}


	public int getFxCate() {
		return fx_cate;
	}


	public void setFxCate(int fx_cate) {
		this.fx_cate = fx_cate;
	}


	public String getApplink() {
		return Applink;
	}


	public void setApplink(String applink) {
		this.Applink = applink;
	}


	/**
	 * getMyLink/setMyLink map to the lowercase field mylink, which is distinct from Applink.
	 */
	public String getMyLink() {
		return mylink;
	}


	public void setMyLink(String mlink) {
		this.mylink = mlink;
	}


	public int getCate() {
		return cate;
	}


	public void setCate(int cate) {
		this.cate = cate;
	}


	public int getTaskOrderId() {
		return taskOrderId;
	}


	public void setTaskOrderId(int taskOrderId) {
		this.taskOrderId = taskOrderId;
	}


	public int getIsUpLoad() {
		return isUpLoad;
	}


	public void setIsUpLoad(int isUpLoad) {
		this.isUpLoad = isUpLoad;
	}


	public String getIsShare() {
		return isShare;
	}


	public void setIsShare(String isShare) {
		this.isShare = isShare;
	}


	public String getTaskSize() {
		return taskSize;
	}


	public void setTaskSize(String taskSize) {
		this.taskSize = taskSize;
	}


	public String getTaskName() {
		return taskName;
	}


	public void setTaskName(String taskName) {
		this.taskName = taskName;
	}


	public String getCreateTime() {
		return CreateTime;
	}

	public void setCreateTime(String createTime) {
		this.CreateTime = createTime;
	}

	

	public String getQQLink() {
		return QQLink;
	}

	public void setQQLink(String qQLink) {
		this.QQLink = qQLink;
	}

	public String getWeChatLink() {
		return WeChatLink;
	}

	public void setWeChatLink(String weChatLink) {
		this.WeChatLink = weChatLink;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getTotalmoney() {
		return totalmoney;
	}

	public void setTotalmoney(String totalmoney) {
		this.totalmoney = totalmoney;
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

	public String getSecondAppAvatar() {
		return SecondAppAvatar;
	}

	public void setSecondAppAvatar(String secondAppAvatar) {
		this.SecondAppAvatar = secondAppAvatar;
	}

	public String getThreeAppAvatar() {
		return ThreeAppAvatar;
	}

	public void setThreeAppAvatar(String threeAppAvatar) {
		this.ThreeAppAvatar = threeAppAvatar;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getAppName() {
		return AppName;
	}

	public void setAppName(String appName) {
		this.AppName = appName;
	}

	public int getAppId() {
		return Appid;
	}

	public void setAppId(int appId) {
		this.Appid = appId;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	/**
	 * getMintue and setMintue read and write TaskMintue, and no accessor carries that field's own
	 * name.
	 */
	public String getMintue() {
		return TaskMintue;
	}

	public void setMintue(String mintue) {
		this.TaskMintue = mintue;
	}
	
	

}
