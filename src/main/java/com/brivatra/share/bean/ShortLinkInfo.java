package com.brivatra.share.bean;

/**
 * One short link: QQ link (shortLink, JSON "link_qq") and WeChat link (JSON "link").
 */
public class ShortLinkInfo {

	private String title;
	/**
	 * QQ targets read shortLink. WeChat targets read wechatShortLink.
	 */
	private String shortLink;
	private String wechatShortLink;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getShortLink() {
		return shortLink;
	}

	public void setShortLink(String shortLink) {
		this.shortLink = shortLink;
	}

	public String getWechatShortLink() {
		return wechatShortLink;
	}

	public void setWechatShortLink(String wechatShortLink) {
		this.wechatShortLink = wechatShortLink;
	}
}
