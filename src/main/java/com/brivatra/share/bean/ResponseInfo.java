/*
 * A mutable holder for one server reply: every field is private and is read and written only
 * through its own getter and setter, with no checks or conversions.
 */
package com.brivatra.share.bean;

/**
 * Reply of one request: status from JSON "code" (404 when the request failed locally), the payload in result and the server message.
 */
public class ResponseInfo {

	/**
	 * Like page, drawNum and is_switch, this stays 0 until its setter runs; the String fields stay
	 * null instead.
	 */
	private int status;
	private int page;
	private String islogin;
	private int drawNum;
	private String gradeUrl;
	/** Fed from JSON "ios_switch". */
	private int is_switch;
	private String message;
	/**
	 * Kept as text, so no number in it is parsed or rounded here.
	 */
	private String money;
	/**
	 * The payload stays a raw string; this class does not turn it into objects.
	 */
	private String result;

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getPage() {
		return page;
	}

	public void setPage(int page) {
		this.page = page;
	}

	public String getIslogin() {
		return islogin;
	}

	public void setIslogin(String islogin) {
		this.islogin = islogin;
	}

	public int getDrawNum() {
		return drawNum;
	}

	public void setDrawNum(int drawNum) {
		this.drawNum = drawNum;
	}

	public String getGradeUrl() {
		return gradeUrl;
	}

	public void setGradeUrl(String gradeUrl) {
		this.gradeUrl = gradeUrl;
	}

	public int getIs_switch() {
		return is_switch;
	}

	public void setIs_switch(int is_switch) {
		this.is_switch = is_switch;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}
}
