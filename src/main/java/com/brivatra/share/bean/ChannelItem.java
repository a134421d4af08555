/*
 * Holds one category: name labels its tab in MainActivity, and id and type go into the
 * NewsFragment arguments for its page.
 */
package com.brivatra.share.bean;

/**
 * One article category (channel).
 */
public class ChannelItem {

	private String name;
	private int id;
	private int type;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
}
