/*
 * Collects an app task's details for display. It holds the app's identity (name, package,
 * versionCode, appId), the download url and size, money totals as strings, and two child lists:
 * TaskInfo sub-tasks and PicInfo screenshots. All members are set and read directly, with no
 * validation.
 */
package com.brivatra.share.bean;

import java.util.List;

/**
 * App task detail with its sub-tasks and screenshots.
 */
public class DetailInfo {

	private String icon;
	private String appName;
	private String size;
	private String appDescription;
	/**
	 * Int status kept as it was set to; no values are defined here.
	 */
	private int status;
	private int versionCode;
	/**
	 * Both money totals are strings as received, so no arithmetic is done on them in this class.
	 */
	private String totalmoney;
	private String totalcashes;
	private String downUrl;
	private int appId;
	private String packName;
	/**
	 * Both lists are null until set, and the getters return the stored list itself, so edits
	 * through it change this object.
	 */
	private List<TaskInfo> taskInfoList;
	private List<PicInfo> picInfoList;

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getAppName() {
		return appName;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public String getSize() {
		return size;
	}

	public void setSize(String size) {
		this.size = size;
	}

	public String getAppDescription() {
		return appDescription;
	}

	public void setAppDescription(String appDescription) {
		this.appDescription = appDescription;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getVersionCode() {
		return versionCode;
	}

	public void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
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

	public String getDownUrl() {
		return downUrl;
	}

	public void setDownUrl(String downUrl) {
		this.downUrl = downUrl;
	}

	public int getAppId() {
		return appId;
	}

	public void setAppId(int appId) {
		this.appId = appId;
	}

	public String getPackName() {
		return packName;
	}

	public void setPackName(String packName) {
		this.packName = packName;
	}

	public List<TaskInfo> getTaskInfoList() {
		return taskInfoList;
	}

	public void setTaskInfoList(List<TaskInfo> taskInfoList) {
		this.taskInfoList = taskInfoList;
	}

	public List<PicInfo> getPicInfoList() {
		return picInfoList;
	}

	public void setPicInfoList(List<PicInfo> picInfoList) {
		this.picInfoList = picInfoList;
	}
}
