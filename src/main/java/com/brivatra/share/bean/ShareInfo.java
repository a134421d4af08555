/*
 * Holds one share record as private fields, each with a plain getter and setter and no logic
 * between them. One type serves both uses named in the class comment, so any field that a given
 * parse does not set stays null, or 0 for TDCount and id. Link and picture fields are kept as
 * strings and are never checked as URLs here.
 */
package com.brivatra.share.bean;

/**
 * Apprentice-invite share data (parseShareInfo) and share list rows (parseShareInfoList1).
 */
public class ShareInfo {

	/**
	 * TDCount and id are the only int fields; both default to 0, so an unset value reads the same
	 * as a real zero.
	 */
	private int TDCount;
	private String cash;
	private String allLink;
	private String shareUrl;
	/**
	 * QQLink, weChatLink and allLink are independent; setting one never changes the others.
	 */
	private String QQLink;
	private String weChatLink;
	private String shareTitle;
	private String shareContent;
	private String isMaster;
	/**
	 * Stored exactly as given, with no trimming or case change.
	 */
	private String invcode;
	private String photoIcon;
	private String FName;
	/**
	 * A separate field from ResponseInfo's gradeUrl; nothing here copies one into the other.
	 */
	private String gradeUrl;
	private String bannerUrl;
	private int id;
	private String nickName;
	private String userAvatar;
	/**
	 * One string, not a list; this class does not split it into several pictures.
	 */
	private String pics;
	/**
	 * Kept as text, so no date parsing or time zone applies here.
	 */
	private String createTime;

	public int getTDCount() {
		return TDCount;
	}

	public void setTDCount(int TDCount) {
		this.TDCount = TDCount;
	}

	public String getCash() {
		return cash;
	}

	public void setCash(String cash) {
		this.cash = cash;
	}

	public String getAllLink() {
		return allLink;
	}

	public void setAllLink(String allLink) {
		this.allLink = allLink;
	}

	public String getShareUrl() {
		return shareUrl;
	}

	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}

	public String getQQLink() {
		return QQLink;
	}

	public void setQQLink(String QQLink) {
		this.QQLink = QQLink;
	}

	public String getWeChatLink() {
		return weChatLink;
	}

	public void setWeChatLink(String weChatLink) {
		this.weChatLink = weChatLink;
	}

	public String getShareTitle() {
		return shareTitle;
	}

	public void setShareTitle(String shareTitle) {
		this.shareTitle = shareTitle;
	}

	public String getShareContent() {
		return shareContent;
	}

	public void setShareContent(String shareContent) {
		this.shareContent = shareContent;
	}

	public String getIsMaster() {
		return isMaster;
	}

	public void setIsMaster(String isMaster) {
		this.isMaster = isMaster;
	}

	public String getInvcode() {
		return invcode;
	}

	public void setInvcode(String invcode) {
		this.invcode = invcode;
	}

	public String getPhotoIcon() {
		return photoIcon;
	}

	public void setPhotoIcon(String photoIcon) {
		this.photoIcon = photoIcon;
	}

	public String getFName() {
		return FName;
	}

	public void setFName(String FName) {
		this.FName = FName;
	}

	public String getGradeUrl() {
		return gradeUrl;
	}

	public void setGradeUrl(String gradeUrl) {
		this.gradeUrl = gradeUrl;
	}

	public String getBannerUrl() {
		return bannerUrl;
	}

	public void setBannerUrl(String bannerUrl) {
		this.bannerUrl = bannerUrl;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getUserAvatar() {
		return userAvatar;
	}

	public void setUserAvatar(String userAvatar) {
		this.userAvatar = userAvatar;
	}

	public String getPics() {
		return pics;
	}

	public void setPics(String pics) {
		this.pics = pics;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
}
