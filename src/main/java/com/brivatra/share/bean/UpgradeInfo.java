/*
 * Serializable holder for a version code, package name, intro text, URL and an int force flag,
 * each read and set through plain accessors.
 */
package com.brivatra.share.bean;

import java.io.Serializable;

public class UpgradeInfo implements Serializable {
	/**
	 * Set to 2L, unlike the 1L of the other holders; changing it makes previously serialized
	 * instances fail to deserialize.
	 */
	private static final long serialVersionUID = 2L;

	private int VersionCode;

	private String upgrade_PackageName;

	private String upgrade_intro;

	private String upgrade_url;

	private int isForce;
	
	
	public int getIsForce() {
		return isForce;
	}

	public void setIsForce(int isForce) {
		this.isForce = isForce;
	}

	public int getVersionCode() {
		return VersionCode;
	}

	public void setVersionCode(int versionCode) {
		this.VersionCode = versionCode;
	}

	/**
	 * getPackageName and getIntro drop the upgrade_ prefix of their fields, while getUpgrade_url
	 * keeps it.
	 */
	public String getPackageName() {
		return upgrade_PackageName;
	}

	public void setPackageName(String packageName) {
		this.upgrade_PackageName = packageName;
	}

	public String getIntro() {
		return upgrade_intro;
	}

	public void setIntro(String intro) {
		this.upgrade_intro = intro;
	}

	public String getUpgrade_url(){
		return upgrade_url;
	}
	public void setUpgrade_url(String url){
		this.upgrade_url = url;
	}
}
