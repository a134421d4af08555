/*
 * Holds one notice's title, content, time and image url, plus three int fields: cate, readStatus
 * and showStatus. It does no conversion: time stays a string, and an unset image leaves imageUrl
 * null.
 */
package com.brivatra.share.bean;

/**
 * One notice/message.
 */
public class NoticeInfo {

	private String time;
	private String title;
	private String content;
	private int cate;
	/**
	 * readStatus and showStatus are ints as received, not booleans.
	 */
	private int readStatus;
	private int showStatus;
	private String imageUrl;

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public int getCate() {
		return cate;
	}

	public void setCate(int cate) {
		this.cate = cate;
	}

	public int getReadStatus() {
		return readStatus;
	}

	public void setReadStatus(int readStatus) {
		this.readStatus = readStatus;
	}

	public int getShowStatus() {
		return showStatus;
	}

	public void setShowStatus(int showStatus) {
		this.showStatus = showStatus;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
}
