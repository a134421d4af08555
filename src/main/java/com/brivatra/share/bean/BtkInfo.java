/*
 * Holds one reward task as parsed from the server and has no logic. Being Serializable lets
 * BtkTaskListAdapter put it in an intent Bundle, and the fixed serialVersionUID keeps the
 * serialized class identity stable.
 */
package com.brivatra.share.bean;

import java.io.Serializable;

/**
 * One row of the Btk task list; passed to BtkTaskDetailActivity in a Bundle ("taskInfo").
 */
public class BtkInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private int id;
	private String title;
	private String shareContent;
	/**
	 * Total reward in server units; the task list shows it divided by 200 as yuan.
	 */
	private int totleCash;
	/**
	 * Per-read reward in server units; the task list shows it divided by 2.
	 */
	private int cash;
	private String pics;
	/**
	 * Flag kept as the int it was set to, not as a boolean.
	 */
	private int is_share;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getShareContent() {
		return shareContent;
	}

	public void setShareContent(String shareContent) {
		this.shareContent = shareContent;
	}

	public int getTotleCash() {
		return totleCash;
	}

	public void setTotleCash(int totleCash) {
		this.totleCash = totleCash;
	}

	public int getCash() {
		return cash;
	}

	public void setCash(int cash) {
		this.cash = cash;
	}

	public String getPics() {
		return pics;
	}

	public void setPics(String pics) {
		this.pics = pics;
	}

	public int getIs_share() {
		return is_share;
	}

	public void setIs_share(int is_share) {
		this.is_share = is_share;
	}
}
