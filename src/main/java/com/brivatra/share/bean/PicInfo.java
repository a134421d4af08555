package com.brivatra.share.bean;

/**
 * One screenshot url of DetailInfo.
 */
public class PicInfo {

	/**
	 * Null until set. DetailInfo holds these in picInfoList.
	 */
	private String picUrl;

	public String getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}
}
