/*
 * Holds one splash ad's data in plain fields with getters and setters.
 */
package com.brivatra.share.bean;

/**
 * Splash ad served by the app server.
 */
public class SplashInfo {

	private int id;
	private String adPic;
	/**
	 * A bare int with no unit given and no range check; it stays 0 until set.
	 */
	private int playTime;
	private String url;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getAdPic() {
		return adPic;
	}

	public void setAdPic(String adPic) {
		this.adPic = adPic;
	}

	public int getPlayTime() {
		return playTime;
	}

	public void setPlayTime(int playTime) {
		this.playTime = playTime;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
