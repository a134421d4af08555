/*
 * Serializable holder for one entry with a skip type and URL, picture ids and paths, a task type,
 * app and goods ids, status strings and task counts. Every accessor is a plain field read or
 * write.
 */
package com.brivatra.share.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM computes one from the class shape, and any change to
 * fields or methods can make previously serialized instances unreadable.
 */
public class TopAdvertInfo implements Serializable{
	
	private int skipType;
	
	private String SkipUrl;
	
	private int PicId;
	
	private String PicUrl;
	
	private String taskType;
	
	private String pic;
	
	private String skidUrl;
	
	private int AppId;
	
	private int t_sid;
	
	private int goodId;
	
	private String isVaild;
	
	private String status;
	
	private String PicPath;
	
	private int TotleTaskCount;
	
	private int SurplusTaskCount;
	
	private String path;

	
	
	public String getPath() {
		return path;
	}


	public void setPath(String path) {
		this.path = path;
	}


	/**
	 * getTid/setTid access the field t_sid.
	 */
	public int getTid() {
		return t_sid;
	}


	public void setTid(int tid) {
		this.t_sid = tid;
	}


	public int getPicId() {
		return PicId;
	}


	public void setPicId(int picId) {
		this.PicId = picId;
	}


	public String getTaskType() {
		return taskType;
	}


	public void setTaskType(String taskType) {
		this.taskType = taskType;
	}


	public String getStatus() {
		return status;
	}


	public void setStatus(String status) {
		this.status = status;
	}


	public String getIsVaild() {
		return isVaild;
	}


	public void setIsVaild(String isVaild) {
		this.isVaild = isVaild;
	}


	/**
	 * The complete-count accessors read and write SurplusTaskCount, the same mapping SurveryInfo
	 * uses.
	 */
	public int getCompleteTaskCount() {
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


	public void setSkipUrl(String skipUrl){
		this.SkipUrl=skipUrl;
	}
	
	public String getSkipUrl(){
		return SkipUrl;
	}
	
	
	public int getSkipType(){
		return skipType;
	}
	
	public void setSkipType(int skipType){
		this.skipType=skipType;
	}
	
	public int getAppId(){
		return AppId;
	}
	
	public void setAppId(int appId){
		this.AppId=appId;
	}
	
	
	/**
	 * getPathUrl/setPathUrl store into PicUrl, while PicPath, path and pic are three further
	 * separate fields with their own accessors.
	 */
	public void setPathUrl(String pathUrl){
		this.PicUrl=pathUrl;
	}
	
	public String getPathUrl(){
		return PicUrl;
	}
	
	public void setPicPath(String picPath){
		this.PicPath=picPath;
	}

	public String getPicPath() {
		return PicPath;
	}


	public int getGoodId() {
		return goodId;
	}


	public void setGoodId(int goodId) {
		this.goodId = goodId;
	}


	/**
	 * skidUrl is a field distinct from SkipUrl, and setting one does not affect the other.
	 */
	public void setSkidUrl(String skidUrl) {
		this.skidUrl = skidUrl;
	}


	public String getSkidUrl() {
		return skidUrl;
	}


	public String getPic() {
		return pic;
	}


	public void setPic(String pic) {
		this.pic = pic;
	}

}
