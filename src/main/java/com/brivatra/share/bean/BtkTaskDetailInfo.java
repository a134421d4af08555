/*
 * Plain holder of one task's detail fields, filled by setters and read by getters with no checks
 * or conversion. Unlike BtkInfo it is not Serializable, so it cannot be put into a Bundle as it
 * is.
 */
package com.brivatra.share.bean;

/**
 * Btk task detail, share record or settlement. Money values are ints in server units.
 */
public class BtkTaskDetailInfo {

	private int id;
	private String title;
	private String photoIcon;
	private String shareContent;
	/**
	 * The host, source and share URLs are stored separately, and nothing here derives one from
	 * another.
	 */
	private String hostUrl;
	private String sourceUrl;
	private String shareUrl;
	private int is_share;
	/**
	 * Counts and money are ints, so any value whose setter is never called reads as 0.
	 */
	private int totleCash;
	private int cash;
	private int totleReads;
	/**
	 * Settlement fields; like is_share, is_close is an int flag rather than a boolean.
	 */
	private int is_close;
	private int closeReads;
	/**
	 * Kept as the string it was set to; no date parsing happens here.
	 */
	private String time;
	private int closrMoney;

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

	public String getPhotoIcon() {
		return photoIcon;
	}

	public void setPhotoIcon(String photoIcon) {
		this.photoIcon = photoIcon;
	}

	public String getShareContent() {
		return shareContent;
	}

	public void setShareContent(String shareContent) {
		this.shareContent = shareContent;
	}

	public String getHostUrl() {
		return hostUrl;
	}

	public void setHostUrl(String hostUrl) {
		this.hostUrl = hostUrl;
	}

	public String getSourceUrl() {
		return sourceUrl;
	}

	public void setSourceUrl(String sourceUrl) {
		this.sourceUrl = sourceUrl;
	}

	public String getShareUrl() {
		return shareUrl;
	}

	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}

	public int getIs_share() {
		return is_share;
	}

	public void setIs_share(int is_share) {
		this.is_share = is_share;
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

	public int getTotleReads() {
		return totleReads;
	}

	public void setTotleReads(int totleReads) {
		this.totleReads = totleReads;
	}

	public int getIs_close() {
		return is_close;
	}

	public void setIs_close(int is_close) {
		this.is_close = is_close;
	}

	public int getCloseReads() {
		return closeReads;
	}

	public void setCloseReads(int closeReads) {
		this.closeReads = closeReads;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public int getClosrMoney() {
		return closrMoney;
	}

	public void setClosrMoney(int closrMoney) {
		this.closrMoney = closrMoney;
	}
}
