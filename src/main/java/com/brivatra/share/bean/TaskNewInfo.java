/*
 * Serializable aggregate grouping a money string, a status string, three NewsInfo objects, two
 * lists of NewTaskInfo, two URLs and an int. Each accessor stores or returns the reference it was
 * given, so a list passed to a setter is shared with the caller rather than copied.
 */
package com.brivatra.share.bean;

import java.io.Serializable;
import java.util.List;

public class TaskNewInfo implements Serializable{
	

	
	private static final long serialVersionUID = 1L;
	private String money;
	
	private String ExStatus;
	
	/**
	 * Java serialization of this object also needs any non-null NewsInfo, the list implementations
	 * and their elements to be serializable, or writing fails with NotSerializableException.
	 */
	private NewsInfo KsInfo;
	
	private NewsInfo ZfInfo;
	
	private NewsInfo signInfo;
	
	/**
	 * Exposed as getNewTaskList and setNewTaskInfo, whose names differ from each other and from
	 * the field.
	 */
	private List<NewTaskInfo> newTasklist;
	
	private List<NewTaskInfo> commTasklist;
	
	private String drawUrl;
	
	private int suplusTime;
	
	private String tuiaUrl;

	
	
	public String getTuiaUrl() {
		return tuiaUrl;
	}


	public void setTuiaUrl(String tuiaUrl) {
		this.tuiaUrl = tuiaUrl;
	}


	public int getSuplusTime() {
		return suplusTime;
	}


	public void setSuplusTime(int suplusTime) {
		this.suplusTime = suplusTime;
	}


	public String getDrawUrl() {
		return drawUrl;
	}


	public void setDrawUrl(String drawUrl) {
		this.drawUrl = drawUrl;
	}


	public List<NewTaskInfo> getCommTasklist() {
		return commTasklist;
	}


	public void setCommTasklist(List<NewTaskInfo> commTasklist) {
		this.commTasklist = commTasklist;
	}


	public  List<NewTaskInfo> getNewTaskList() {
		return newTasklist;
	}


	public void setNewTaskInfo(List<NewTaskInfo> newTaskInfo) {
		this.newTasklist = newTaskInfo;
	}


	public String getExStatus() {
		return ExStatus;
	}


	public void setExStatus(String exStatus) {
		this.ExStatus = exStatus;
	}


	public String getMoney() {
		return money;
	}


	public void setMoney(String money) {
		this.money = money;
	}


	public NewsInfo getZfInfo() {
		return ZfInfo;
	}


	public void setZfInfo(NewsInfo zfInfo) {
		this.ZfInfo = zfInfo;
	}


	public NewsInfo getKsInfo() {
		return KsInfo;
	}


	public void setKsInfo(NewsInfo ksInfo) {
		this.KsInfo = ksInfo;
	}


	public NewsInfo getSignInfo() {
		return signInfo;
	}


	public void setSignInfo(NewsInfo signInfo) {
		this.signInfo = signInfo;
	}
	
	

}
