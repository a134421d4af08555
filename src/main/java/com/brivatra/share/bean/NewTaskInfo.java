/*
 * Holds one task row's name, status and price, all as strings. It is Serializable with a fixed
 * serialVersionUID so that it can be passed in a Bundle.
 */
package com.brivatra.share.bean;

import java.io.Serializable;

/**
 * One newcomer or daily task of the sign screen.
 */
public class NewTaskInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String taskName;
	private String status;
	private String taskPrice;

	public String getTaskName() {
		return taskName;
	}

	public void setTaskName(String taskName) {
		this.taskName = taskName;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getTaskPrice() {
		return taskPrice;
	}

	public void setTaskPrice(String taskPrice) {
		this.taskPrice = taskPrice;
	}
}
